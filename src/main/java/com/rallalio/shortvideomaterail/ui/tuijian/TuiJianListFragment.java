/*
 * Shows the videos of one class in a two-column staggered grid and pages through them with the
 * adapter's load-more module. init creates the adapter, fetches page 1, then wires taps and
 * automatic load-more; each successful response replaces the list when it is page 1, otherwise
 * appends, and sets mPageIndex to the next page that loadMore asks for. Taps are gated: when
 * BuildConfigUtil.isShowTime() is false every item plays, otherwise the first two play freely and
 * later ones need a login and then VIP.
 */
package com.rallalio.shortvideomaterail.ui.tuijian;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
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
import com.rallalio.shortvideomaterail.adapter.TuiJianListAdapter;
import com.rallalio.shortvideomaterail.bean.LaiDianListBean;
import com.rallalio.shortvideomaterail.databinding.FragmentVideoListBinding;
import com.rallalio.shortvideomaterail.net.HttpEngine;
import com.rallalio.shortvideomaterail.util.BuildConfigUtil;
import com.rallalio.shortvideomaterail.util.QqUtils;

import java.util.ArrayList;
import java.util.List;

public class TuiJianListFragment extends BaseFragment<FragmentVideoListBinding> {


    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ARG_CLASS_ID = "param1";

    /**
     * The tab's class id; it stays 0 when no arguments were set.
     */
    private int mClassId;
    private TuiJianListAdapter homeListAdapter;
    /**
     * Next page for loadMore to request; it moves forward only after a successful response that
     * reports more data.
     */
    private int mPageIndex = 1;
    /**
     * Kept in a field so the dialog's click handler can dismiss it; each login() call replaces it.
     */
    LDialog dialog;


    /**
     * The tab id travels in the arguments Bundle, which Android restores when it recreates the
     * fragment, so mClassId survives recreation.
     */
    public static TuiJianListFragment newInstance(int tabId) {
        TuiJianListFragment fragment = new TuiJianListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CLASS_ID, tabId);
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
        // The adapter must exist before the first fetch, the click listener and the load-more
        // setup, because all three use it. A (re)created view starts again from page 1.
        initRecycleView();
        getVideoList(1);
        initListener();
        initLoadMore();
    }

    private void initLoadMore() {
        homeListAdapter.getLoadMoreModule()
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadMore();
                    }
                });
        // Fires onLoadMore by itself when the list reaches the load-more footer, instead of
        // waiting for a tap.
        homeListAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // 当自动加载开启，同时数据不满一屏时，是否继续执行自动加载更多
        homeListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
    }

    private void loadMore() {
        // Example: after page 1 returns with more data, mPageIndex is 2, so this requests page 2.
        getVideoList(mPageIndex);
    }

    private void initListener() {
        homeListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // With isShowTime() false, any position plays at once with no login or VIP check.
                if (!BuildConfigUtil.isShowTime()) {
                    VideoPlayActivity.goToVideoPlayActivity(requireActivity(),
                            homeListAdapter.getItem(position).getTitle()
                            , homeListAdapter.getItem(position).getUrl());
                    return;
                }
                // Positions 0 and 1 play without checking login or VIP.
                if (position < 2) {
                    VideoPlayActivity.goToVideoPlayActivity(requireActivity(),
                            homeListAdapter.getItem(position).getTitle()
                            , homeListAdapter.getItem(position).getUrl());
                } else {
                    // From position 2 on, a logged-out user gets a toast and the login dialog, and
                    // nothing plays.
                    if (!SPUtils.isLogin(requireActivity())) {
                        ToastUtils.show("请先登陆");
                        login();
                        return;
                    }
                    // A logged-in VIP plays the video; any other logged-in user is sent to
                    // VipCenterActivity.
                    if (SPUtils.isVip(requireActivity())) {
                        VideoPlayActivity.goToVideoPlayActivity(requireActivity(),
                                homeListAdapter.getItem(position).getTitle()
                                , homeListAdapter.getItem(position).getUrl());
                    } else {
                        startActivity(new Intent(requireActivity(), VipCenterActivity.class));
                    }
                }
            }
        });

    }

    private void login() {
        // Bottom dialog listening on three buttons only: wxLogin just closes it, phoneLogin opens
        // LoginActivity, and qqLogin starts the QQ login flow through QqUtils; the latter two also
        // close it.
        dialog = LDialog.newInstance(requireActivity(), R.layout.login_dialog)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new LDialog.DialogOnClickListener() {
                    @Override
                    public void onClick(View view, LDialog lDialog) {

                        if (view.getId() == R.id.wxLogin) {
                            TuiJianListFragment.this.dialog.dismiss();
                        } else if (view.getId() == R.id.phoneLogin) {
                            startActivity(new Intent(requireActivity(), LoginActivity.class));
                            TuiJianListFragment.this.dialog.dismiss();
                        } else if (view.getId() == R.id.qqLogin) {
                            QqUtils.getInstance().login(requireActivity());
                            TuiJianListFragment.this.dialog.dismiss();
                        }
                    }
                }, R.id.wxLogin, R.id.phoneLogin, R.id.qqLogin);
        dialog.show();
    }

    private void initRecycleView() {
        homeListAdapter = new TuiJianListAdapter();
        // Two columns stacked vertically, so items of different heights pack without aligned rows.
        binding.recycleView.setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL));
        binding.recycleView.setAdapter(homeListAdapter);
    }

    private void getVideoList(int pageIndex) {
        HttpEngine.getVideos(mClassId, pageIndex, new BaseObserver<PageResult<VideoItem>>() {
            @Override
            public void onFail(String errorMessage) {
                // The list and mPageIndex stay as they were, so a retry from the footer requests
                // the same page again.
                homeListAdapter.getLoadMoreModule().loadMoreFail();
            }

            @Override
            public void onSuccess(PageResult<VideoItem> response) {
                List<LaiDianListBean.InfoBean.DataBean> data = new ArrayList<>();
                for (VideoItem v : response.getData()) {
                    LaiDianListBean.InfoBean.DataBean bean = new LaiDianListBean.InfoBean.DataBean();
                    // Same int narrowing as the tab ids; thumb_url is stored as the bean's image.
                    bean.setId((int) v.getId());
                    bean.setTitle(v.getTitle());
                    bean.setUrl(v.getUrl());
                    bean.setImage(v.getThumb_url());
                    data.add(bean);
                }
                // The page number comes from the response meta rather than the argument, so a
                // page-1 response after view recreation replaces rows instead of duplicating them.
                if (response.getMeta().getPage() == 1) {
                    homeListAdapter.setList(data);
                } else {
                    homeListAdapter.addData(data);
                }
                // 根据返回的数据处理 成功与失败
                if (response.hasMore()) {
                    // 查询到数据调用
                    homeListAdapter.getLoadMoreModule().loadMoreComplete();
                    // Next page is the returned page plus one, e.g. page 3 sets mPageIndex to 4.
                    mPageIndex = response.getMeta().getPage() + 1;
                } else {
                    // 已经加载全部
                    homeListAdapter.getLoadMoreModule().loadMoreEnd();
                }
                // Redraws every row after setList or addData.
                homeListAdapter.notifyDataSetChanged();
            }
        });
    }


}
