/*
 * Supplies one TextListFragment per category to the ViewPager2. The page count equals the size of
 * the category list, and each page is created from the id at the same position.
 */
package com.rallalio.shortvideomaterail.ui.text;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.rallalio.shortvideomaterail.bean.TextTabResponse;

import java.util.List;

public class TextTabAdapter extends FragmentStateAdapter {

    private List<TextTabResponse.InfoBean> dataBeans;

    public TextTabAdapter(@NonNull FragmentActivity fragmentActivity,List<TextTabResponse.InfoBean> dataBeans) {
        super(fragmentActivity);
        this.dataBeans=dataBeans;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // A new fragment is built each time the pager asks for a position.
        return TextListFragment.newInstance(dataBeans.get(position).getId());
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }
}
