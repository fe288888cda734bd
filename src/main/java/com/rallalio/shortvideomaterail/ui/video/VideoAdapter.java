/*
 * Adapter that inflates the video_item layout for each VideoBean row and leaves view holder
 * creation and recycling to BaseQuickAdapter.
 */
package com.rallalio.shortvideomaterail.ui.video;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallalio.shortvideomaterail.R;

public class VideoAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {
    public VideoAdapter() {
        super(R.layout.video_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VideoBean videoBean) {

    }
}
