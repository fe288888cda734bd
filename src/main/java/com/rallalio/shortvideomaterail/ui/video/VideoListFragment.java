/*
 * Shows the videos of one class in a two-column staggered grid with endless paging. The class id
 * arrives through the fragment arguments. getVideoList fetches a page, maps each VideoItem to a
 * VideoListResponse.DataBean and either replaces or appends the adapter's list, while mPageIndex
 * holds the page that load-more asks for next. Item clicks are gated: playback may require a
 * login, offered through a bottom dialog, and VIP status, and otherwise the VIP center opens.
 */
package com.rallalio.shortvideomaterail.ui.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.liys.dialoglib.LDialog;
import com.rallalio.mylibrary.base.BaseFragment;
import com.rallalio.mylibrary.bean.v2.PageResult;
import com.rallalio.mylibrary.bean.v2.VideoItem;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.mylibrary.util.ToastUtils;
import com.rallalio.shortvideomaterail.LoginActivity;
import com.rallalio.shortvideomaterail.R;
import com.rallalio.shortvideomaterail.VideoPlayActivity;
import com.rallalio.shortvideomaterail.VipCenterActivity;
import com.rallalio.shortvideomaterail.adapter.VideoListAdapter;
import com.rallalio.shortvideomaterail.bean.VideoListResponse;
import com.rallalio.shortvideomaterail.databinding.FragmentVideoListBinding;
import com.rallalio.shortvideomaterail.net.HttpEngine;
import com.rallalio.shortvideomaterail.util.BuildConfigUtil;
import com.rallalio.shortvideomaterail.util.QqUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link VideoListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VideoListFragment extends BaseFragment<FragmentVideoListBinding> {

    /**
     * Bundle key for the class id: newInstance writes it and onCreate reads it back.
     */
    private static final String ARG_CLASS_ID = "param1";

    /**
     * Class whose videos are listed. It stays 0 when the fragment has no arguments.
     */
    private int mClassId;

    private VideoListAdapter homeListAdapter;
    /**
     * Next page that load-more requests. Only a successful response that reports more pages
     * advances it, so a failed load retries the same page.
     */
    private int mPageIndex = 1;
    /**
     * Login dialog from the most recent login() call, kept so its click handler can dismiss it.
     */
    LDialog dialog;

    public static VideoListFragment newInstance(int classId) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CLASS_ID, classId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mClassId = getArguments().getInt(ARG_CLASS_ID, 0);
        }
    }


    @Override
    protected void init() {
        // The adapter must exist before the first request and before listeners are attached,
        // because both use homeListAdapter. A (re)created view starts again from page 1.
        initRecycleView();
        getVideoList(1);
        initListener();
        initLoadMore();
    }

    private void initLoadMore() {
        homeListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        // Auto load-more fires when the list nears its end, and with the second flag it also fires
        // when page 1 is too short to fill the screen.
        homeListAdapter.getLoadMoreModule().setAutoLoadMore(true);
        homeListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
    }

    private void loadMore() {
        getVideoList(mPageIndex);
    }

    private void initListener() {
        homeListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Until isShowTime() turns true, every item plays without any login or VIP check.
                if (!BuildConfigUtil.isShowTime()){
                    VideoPlayActivity.goToVideoPlayActivity(requireActivity(),homeListAdapter.getItem(position).getTitle(),homeListAdapter.getItem(position).getUrl());
                    return;
                }
                // Positions 0 and 1 play for everyone. From position 2 on, login and then VIP
                // status are checked.
                if (position < 2){
                    VideoPlayActivity.goToVideoPlayActivity(requireActivity(),homeListAdapter.getItem(position).getTitle(),homeListAdapter.getItem(position).getUrl());
                    return;
                }
                // A logged-out user gets a prompt toast and the login dialog, and nothing plays.
                if (!SPUtils.isLogin(requireActivity())){
                    ToastUtils.show("请先登陆");
                    login();
                    return;
                }

                if (SPUtils.isVip(requireActivity())){
                    VideoPlayActivity.goToVideoPlayActivity(requireActivity(),homeListAdapter.getItem(position).getTitle(),homeListAdapter.getItem(position).getUrl());
                }else {
                    // A logged-in user without VIP is sent to the VIP center instead of the
                    // player.
                    startActivity(new Intent(requireActivity(), VipCenterActivity.class));
                }

            }
        });
    }

    private void login() {
        dialog = LDialog.newInstance(requireActivity(), R.layout.login_dialog)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new LDialog.DialogOnClickListener() {
                    @Override
                    public void onClick(View v, final LDialog dialog) {
                          int id = v.getId();
                      // The wxLogin button only closes the dialog. The phoneLogin button opens
                      // LoginActivity and the qqLogin button starts the QqUtils login, and each
                      // then closes the dialog.
                      if (id == R.id.wxLogin) {
                           VideoListFragment.this.dialog.dismiss();
                      } else if (id == R.id.phoneLogin) {
                           startActivity(new Intent(requireActivity(), LoginActivity.class));
                           VideoListFragment.this.dialog.dismiss();
                      } else if (id == R.id.qqLogin) {
                           QqUtils.getInstance().login(requireActivity());
                           VideoListFragment.this.dialog.dismiss();
                      }
                    }
                }, R.id.wxLogin, R.id.phoneLogin, R.id.qqLogin);
        dialog.show();
    }

    private void initRecycleView() {
        homeListAdapter = new VideoListAdapter();
        // Lays items out in two vertical columns whose item heights may differ.
        binding.recycleView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        binding.recycleView.setAdapter(homeListAdapter);
    }

    private void getVideoList(int pageIndex) {
        HttpEngine.getVideos(mClassId, pageIndex, new BaseObserver<PageResult<VideoItem>>() {
            @Override
            public void onFail(String message) {
                // Marks the load-more footer as failed so the user can retry. mPageIndex is left
                // unchanged, so the retry asks for the same page.
                homeListAdapter.getLoadMoreModule().loadMoreFail();
            }

            @Override
            public void onSuccess(PageResult<VideoItem> response) {
                List<VideoListResponse.DataBean> data = new ArrayList<>();
                for (VideoItem item : response.getData()) {
                    VideoListResponse.DataBean dataBean = new VideoListResponse.DataBean();
                    // Each VideoItem is copied field by field into the adapter's item type, with
                    // thumb_url becoming the image.
                    dataBean.setId((int) item.getId());
                    dataBean.setTitle(item.getTitle());
                    dataBean.setUrl(item.getUrl());
                    dataBean.setImage(item.getThumb_url());
                    data.add(dataBean);
                }
                // The page number echoed in the response meta decides the mode, not the page that
                // was requested. Page 1 replaces the list, so a recreated view does not duplicate
                // items, and later pages append.
                if (response.getMeta().getPage() == 1) {
                    homeListAdapter.setList(data);
                } else {
                    homeListAdapter.addData(data);
                }
                if (response.hasMore()) {
                    homeListAdapter.getLoadMoreModule().loadMoreComplete();
                    // Example: a response for page 2 that has more data sets mPageIndex to 3.
                    // Without more data, loadMoreEnd stops further load-more calls and mPageIndex
                    // keeps its value.
                    mPageIndex = response.getMeta().getPage() + 1;
                } else {
                    homeListAdapter.getLoadMoreModule().loadMoreEnd();
                }
                homeListAdapter.notifyDataSetChanged();
            }
        });
    }
}
