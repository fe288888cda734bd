package com.rallalio.shortvideomaterail.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallalio.shortvideomaterail.R;
import com.rallalio.shortvideomaterail.bean.AudioListResponse;

/**
 * Rows of the downloads folder. Taps on delete, share and play go to the child-click listener
 * FolderActivity registers.
 */
public class AudioDownloadAdapter extends BaseQuickAdapter<AudioListResponse.DataBean, BaseViewHolder> {

    public AudioDownloadAdapter() {
        super(R.layout.audio_download_item);
        addChildClickViewIds(R.id.deleteIcon, R.id.shareImg, R.id.playIcon);
    }

    @Override
    protected void convert(BaseViewHolder holder, AudioListResponse.DataBean item) {
        holder.setText(R.id.title, item.getTitle());
        // The selected state follows the item's playing flag.
        holder.getView(R.id.playIcon).setSelected(item.isPlaying());
    }
}
