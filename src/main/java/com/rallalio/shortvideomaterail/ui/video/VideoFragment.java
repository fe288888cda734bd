/*
 * Builds the video screen's tabs in two network steps. ContentBoards first turns a fixed board
 * name into a class id, then HttpEngine fetches page 1 of that class's children. Each child
 * becomes one InfoBean, and the resulting list feeds both VideoTabAdapter, which creates one
 * VideoListFragment per entry, and the TabLayoutMediator that titles the tabs. A failure in either
 * step only shows a toast, so the pager stays empty.
 */
package com.rallalio.shortvideomaterail.ui.video;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.rallalio.mylibrary.base.BaseFragment;
import com.rallalio.mylibrary.bean.v2.ClassItem;
import com.rallalio.mylibrary.bean.v2.PageResult;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.util.ToastUtils;
import com.rallalio.shortvideomaterail.bean.VideoTabResponse;
import com.rallalio.shortvideomaterail.databinding.FragmentVideoBinding;
import com.rallalio.shortvideomaterail.net.HttpEngine;
import com.rallalio.shortvideomaterail.util.BuildConfigUtil;
import com.rallalio.shortvideomaterail.util.ContentBoards;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment<FragmentVideoBinding> {


    private VideoTabAdapter videoTabAdapter;

    @Override
    protected void init() {
        ContentBoards.resolve("视频素材", new ContentBoards.Callback() {
            @Override
            public void onResolved(long classId) {
                // Only page 1 of the child classes is requested, so classes on any later page
                // never become tabs.
                HttpEngine.getClasses(classId, 1, new BaseObserver<PageResult<ClassItem>>() {
                    @Override
                public void onSuccess(PageResult<ClassItem> response) {
                    VideoTabResponse videoTabResponse = new VideoTabResponse();
                    List<VideoTabResponse.InfoBean> infoBeans = new ArrayList<>();
                    for (ClassItem item : response.getData()) {
                        VideoTabResponse.InfoBean infoBean = new VideoTabResponse.InfoBean();
                        // The id is cast to int here and later reaches VideoListFragment as its
                        // class id argument.
                        infoBean.setId((int) item.getId());
                        infoBean.setName(item.getName());
                        infoBeans.add(infoBean);
                    }
                    videoTabResponse.setInfo(infoBeans);
                    initTabLayout(videoTabResponse);
                }

                @Override
                public void onFail(String message) {
                    ToastUtils.show(message);
                }
                });
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    private void initTabLayout(VideoTabResponse response) {
        // The tab strip stays hidden until BuildConfigUtil.isShowTime() turns true, but the pager
        // is set up either way.
        if (BuildConfigUtil.isShowTime()) {
            binding.tabLayout.setVisibility(View.VISIBLE);
        } else {
            binding.tabLayout.setVisibility(View.GONE);
        }
        videoTabAdapter = new VideoTabAdapter(requireActivity(),response.getInfo());
        // Keeps one page on each side of the visible one alive in the pager.
        binding.viewPager.setOffscreenPageLimit(1);
        binding.viewPager.setAdapter(videoTabAdapter);
        // Tab text is read from the same list by position, so tab i is titled after the class
        // whose VideoListFragment the adapter creates at position i.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        tab.setText(response.getInfo().get(position).getName());
                    }
                }).attach();

    }

}
