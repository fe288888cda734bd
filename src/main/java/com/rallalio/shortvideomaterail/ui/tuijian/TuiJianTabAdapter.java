/*
 * Feeds a ViewPager2 with one TuiJianListFragment per entry of the given list, passing that
 * entry's id, so the list's size fixes the page count.
 */
package com.rallalio.shortvideomaterail.ui.tuijian;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.rallalio.shortvideomaterail.bean.LaiDianTabResponse;

import java.util.List;

public class TuiJianTabAdapter extends FragmentStateAdapter {

    /**
     * Held as passed in; position i in createFragment and getItemCount both refer to entry i.
     */
    private List<LaiDianTabResponse.DataBean> dataBeans;

    public TuiJianTabAdapter(@NonNull FragmentActivity fragmentActivity,
                             List<LaiDianTabResponse.DataBean> dataBeans) {
        super(fragmentActivity);
        this.dataBeans = dataBeans;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return TuiJianListFragment.newInstance(dataBeans.get(position).getId());
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

}
