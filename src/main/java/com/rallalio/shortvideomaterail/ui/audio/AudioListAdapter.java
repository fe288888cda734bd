/*
 * Binds one audio row: the title, a VIP mark on every row from the third on, and the play icon's
 * selected state taken from the item's playing flag. The play, share and download icons are
 * registered as child-click views, so their taps reach the fragment's OnItemChildClickListener
 * together with the row position.
 */
package com.rallalio.shortvideomaterail.ui.audio;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallalio.shortvideomaterail.R;
import com.rallalio.shortvideomaterail.bean.AudioListResponse;

public class AudioListAdapter extends BaseQuickAdapter<AudioListResponse.DataBean, BaseViewHolder> implements LoadMoreModule {
    public AudioListAdapter() {
        super(R.layout.music_item);
        addChildClickViewIds(R.id.playIcon);
        addChildClickViewIds(R.id.shareImg);
        addChildClickViewIds(R.id.downloadIcon);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AudioListResponse.DataBean dataBean) {
        ImageView downloadIcon = baseViewHolder.getView(R.id.downloadIcon);
        ImageView shareImg = baseViewHolder.getView(R.id.shareImg);
        ImageView mVipImgView = baseViewHolder.getView(R.id.vipMark);
        ImageView playIcon = baseViewHolder.getView(R.id.playIcon);

        // Rows 0 and 1 hide the mark. This matches the fragment's click gate, which lets the first
        // two rows through without login or VIP.
        int position = getItemPosition(dataBean);
        if (position < 2) {
            mVipImgView.setVisibility(View.GONE);
        } else {
            mVipImgView.setVisibility(View.VISIBLE);
        }
        baseViewHolder.setText(R.id.title, dataBean.getTitle());

        playIcon.setSelected(dataBean.isPlaying());
    }
}
