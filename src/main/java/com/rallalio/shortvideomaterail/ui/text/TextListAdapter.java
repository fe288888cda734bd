/*
 * Binds each text item row. It loads the row's image with Glide, sets its title, and shows a VIP
 * mark on every row from the third onward. The copy, share and download views are registered so
 * that their taps reach the adapter's child-click listener.
 */
package com.rallalio.shortvideomaterail.ui.text;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.rallalio.shortvideomaterail.R;
import com.rallalio.shortvideomaterail.bean.TextListResponse;

public class TextListAdapter extends BaseQuickAdapter<TextListResponse.InfoBean.DataBean, BaseViewHolder> implements LoadMoreModule {

    public TextListAdapter() {
        super(R.layout.text_item);
        addChildClickViewIds(R.id.copyTv);
        addChildClickViewIds(R.id.shareTv);
        addChildClickViewIds(R.id.downloadLayout);
    }

    @Override
    protected void convert(BaseViewHolder helper, TextListResponse.InfoBean.DataBean item) {
        ShapeableImageView imageView = helper.getView(R.id.image);
        ImageView icon = helper.getView(R.id.vipMark);
        Glide.with(getContext()).load(item.getUrl()).into(imageView);
        helper.setText(R.id.titleTv, item.getTitle());

        // 前两张免费，从第三条开始受限
        int pos = getItemPosition(item);
        if (pos < 2) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
        }
    }
}
