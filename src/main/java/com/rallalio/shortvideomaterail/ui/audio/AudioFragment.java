/*
 * Builds the audio screen's tabs from server data. It resolves the board named "音频" to a source
 * id, fetches page 1 of that board's classes, and turns each class into one tab whose page lists
 * that class's audio. Control runs from the resolve callback to the getClasses callback to
 * initTabLayout, so tabs appear only after both requests succeed. A failure at either step only
 * shows its message as a toast and leaves the pager empty.
 */
package com.rallalio.shortvideomaterail.ui.audio;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.rallalio.mylibrary.base.BaseFragment;
import com.rallalio.mylibrary.bean.v2.ClassItem;
import com.rallalio.mylibrary.bean.v2.PageResult;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.util.ToastUtils;
import com.rallalio.shortvideomaterail.bean.AudioTabResponse;
import com.rallalio.shortvideomaterail.databinding.FragmentAudioBinding;
import com.rallalio.shortvideomaterail.net.HttpEngine;
import com.rallalio.shortvideomaterail.util.ContentBoards;

import java.util.ArrayList;
import java.util.List;

public class AudioFragment extends BaseFragment<FragmentAudioBinding> {
    /**
     * Stays null until the class list arrives and initTabLayout runs.
     */
    private AudioTabAdapter audioTabAdapter;

    @Override
    protected void init() {
        ContentBoards.resolve("音频", new ContentBoards.Callback() {
            @Override
            public void onResolved(long laiyuanId) {
                HttpEngine.getClasses(laiyuanId, 1, new BaseObserver<PageResult<ClassItem>>() {
                    @Override
                    public void onSuccess(PageResult<ClassItem> response) {
                        AudioTabResponse audioTabResponse = new AudioTabResponse();
                        List<AudioTabResponse.InfoBean> info = new ArrayList<>();
                        for (ClassItem c : response.getData()) {
                            AudioTabResponse.InfoBean infoBean = new AudioTabResponse.InfoBean();
                            // The class id is narrowed from long to int here, the type
                            // AudioTabAdapter hands to AudioListFragment.
                            infoBean.setId((int) c.getId());
                            infoBean.setName(c.getName());
                            info.add(infoBean);
                        }
                        audioTabResponse.setInfo(info);
                        initTabLayout(audioTabResponse);
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtils.show(msg);
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    private void initTabLayout(AudioTabResponse response) {
        // The adapter and the mediator below read the same info list, so tab n's title and page
        // n's class always come from the same entry.
        audioTabAdapter = new AudioTabAdapter(requireActivity(), response.getInfo());
        // Keeps one page on each side of the current tab alive, so swiping to a neighbour reuses
        // its list instead of rebuilding it.
        binding.viewPager.setOffscreenPageLimit(1);
        binding.viewPager.setAdapter(audioTabAdapter);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(binding.tabLayout, binding.viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                String title = response.getInfo().get(position).getName();
                tab.setText(title);
            }
        });
        // attach() requires the pager's adapter to be set already, which is why setAdapter comes
        // first.
        tabLayoutMediator.attach();
    }
}
