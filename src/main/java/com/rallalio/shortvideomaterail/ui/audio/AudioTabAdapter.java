/*
 * Supplies one AudioListFragment per audio class, each created with that class's id. The pager
 * therefore has exactly as many pages as the list has entries.
 */
package com.rallalio.shortvideomaterail.ui.audio;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.rallalio.shortvideomaterail.bean.AudioTabResponse;

import java.util.List;

public class AudioTabAdapter extends FragmentStateAdapter {
    private List<AudioTabResponse.InfoBean> dataBeans;

    public AudioTabAdapter(@NonNull FragmentActivity fragmentActivity, List<AudioTabResponse.InfoBean> dataBeans) {
        // Built from the activity, so the page fragments live in the activity's fragment manager
        // and lifecycle rather than the hosting fragment's.
        super(fragmentActivity);
        this.dataBeans = dataBeans;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return AudioListFragment.newInstance(dataBeans.get(position).getId());
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }
}
