/*
 * Feeds the video pager one VideoListFragment per tab entry and passes each entry's id as that
 * fragment's class id.
 */
package com.rallalio.shortvideomaterail.ui.video;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.rallalio.shortvideomaterail.bean.VideoTabResponse;

import java.util.List;

public class VideoTabAdapter extends FragmentStateAdapter {

    /**
     * The caller's list, held by reference. VideoFragment's TabLayoutMediator reads tab titles
     * from this same list, so the positions line up.
     */
    private List<VideoTabResponse.InfoBean> dataBeans;

    public VideoTabAdapter(@NonNull FragmentActivity fragmentActivity, List<VideoTabResponse.InfoBean> dataBeens) {
        super(fragmentActivity);
        this.dataBeans = dataBeens;
    }


    @Override
    public Fragment createFragment(int position) {
        return VideoListFragment.newInstance(dataBeans.get(position).getId());
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

}
