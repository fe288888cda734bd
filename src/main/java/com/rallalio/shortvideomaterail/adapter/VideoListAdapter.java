package com.rallalio.shortvideomaterail.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallalio.shortvideomaterail.R;
import com.rallalio.shortvideomaterail.bean.VideoListResponse;

/**
 * Grid cells of the video tab: cover, title and, from the third row on, the VIP mark. Pages come
 * in through LoadMoreModule.
 */
public class VideoListAdapter extends BaseQuickAdapter<VideoListResponse.DataBean, BaseViewHolder> implements LoadMoreModule {

    public VideoListAdapter() {
        super(R.layout.video_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoListResponse.DataBean item) {
        ImageView image = holder.getView(R.id.image);
        Glide.with(getContext()).load(item.getImage()).into(image);
        holder.setText(R.id.title, item.getTitle());

        // Positions 0 and 1 are the free previews the list's click gate lets through, so they
        // carry no VIP mark.
        int position = getItemPosition(item);
        holder.getView(R.id.vipMark).setVisibility(position < 2 ? View.GONE : View.VISIBLE);
    }
}
