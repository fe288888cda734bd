/*
 * Supplies a BaseQuickAdapter over TuiJianBean items that inflates R.layout.video_item for each
 * row; its convert step writes no bean data into the row's views.
 */
package com.rallalio.shortvideomaterail.ui.tuijian;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallalio.shortvideomaterail.R;

public class TuiJianAdapter extends BaseQuickAdapter<TuiJianBean, BaseViewHolder> {
    public TuiJianAdapter() {
        super(R.layout.video_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, TuiJianBean tuiJianBean) {
    }
}
