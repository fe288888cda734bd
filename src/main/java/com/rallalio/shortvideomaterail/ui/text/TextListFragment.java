/*
 * Shows one category's items as a paged list and handles the copy, share and download buttons on
 * each row. The category id arrives through the fragment arguments. init builds the adapter,
 * requests page 1, and installs the click and load-more listeners; later pages are fetched through
 * the load-more callback using mPageIndex, which the success handler advances. Row taps pass
 * through a gate that may require login and VIP status before onMyClick runs. Share and download
 * fetch the image to a local file with FileDownloader, then share it or save it to the gallery.
 */
package com.rallalio.shortvideomaterail.ui.text;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liys.dialoglib.LDialog;
import com.rallalio.mylibrary.base.BaseFragment;
import com.rallalio.mylibrary.bean.v2.PageResult;
import com.rallalio.mylibrary.bean.v2.VideoItem;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.net.util.AppUtil;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.mylibrary.util.ToastUtils;
import com.rallalio.shortvideomaterail.App;
import com.rallalio.shortvideomaterail.LoginActivity;
import com.rallalio.shortvideomaterail.R;
import com.rallalio.shortvideomaterail.VipCenterActivity;
import com.rallalio.shortvideomaterail.bean.TextListResponse;
import com.rallalio.shortvideomaterail.databinding.FragmentTextListBinding;
import com.rallalio.shortvideomaterail.net.HttpEngine;
import com.rallalio.shortvideomaterail.util.BuildConfigUtil;
import com.rallalio.shortvideomaterail.util.Constant;
import com.rallalio.shortvideomaterail.util.FileUtil;
import com.rallalio.shortvideomaterail.util.MediaStoreSaver;
import com.rallalio.shortvideomaterail.util.QqUtils;
import com.rallalio.shortvideomaterail.util.ShareIntentUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link TextListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TextListFragment extends BaseFragment<FragmentTextListBinding> {

    /**
     * Bundle key under which newInstance stores the category id and onCreate reads it back.
     */
    private static final String ARG_CLASS_ID = "param1";
    /**
     * Next page for load-more. It moves forward only after a successful response that reports more
     * pages, so a failed request is retried with the same number.
     */
    private int mPageIndex = 1;
    private TextListAdapter textListAdapter;

    private int mClassId;

    public TextListFragment() {
        // Required empty public constructor
    }

    /**
     * Passing the id through arguments lets it survive when the framework recreates the fragment
     * with the empty constructor.
     */
    public static TextListFragment newInstance(int classId) {
        TextListFragment fragment = new TextListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CLASS_ID, classId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mClassId stays 0 and that value is sent as the category.
        if (getArguments() != null) {
            mClassId = getArguments().getInt(ARG_CLASS_ID);
        }
    }

    @Override
    protected void init() {
        // The adapter must exist before the listener and load-more setup below, since both call
        // into it.
        initRecycleView();
        // A (re)created view starts again from page 1.
        getTextList(1);
        initListener();
        initLoadMore();
    }

    private void initLoadMore() {
        textListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Auto load-more asks for the next page when the list is scrolled to its end. The
        // not-full-page option allows this even when the first page does not fill the screen.
        textListAdapter.getLoadMoreModule().setAutoLoadMore(true);
        textListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
    }

    private void loadMore() {
        getTextList(mPageIndex);
    }

    private void initListener() {
        textListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // When isShowTime() is false, every tap goes straight to onMyClick. Otherwise rows
                // 0 and 1 are open to everyone, and later rows need a logged-in VIP user. A user
                // who is not logged in gets the login sheet, and a non-VIP user is sent to the VIP
                // center. The two-row limit matches the mark drawn by TextListAdapter.
                if (!BuildConfigUtil.isShowTime()) {
                    onMyClick(view, position);
                } else {
                    if (position < 2) {//展示前两张不用登录
                        onMyClick(view, position);
                    } else {
                        if (!SPUtils.isLogin(requireActivity())) {
                            ToastUtils.show("请先登陆");
                            login();
                        } else {
                            if (SPUtils.isVip(requireActivity())) {
                                onMyClick(view, position);
                            } else {
                                startActivity(new Intent(requireActivity(), VipCenterActivity.class));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Holds the login sheet currently shown. login() replaces it each time, and the click handler
     * dismisses this field rather than its lDialog argument.
     */
    LDialog dialog;

    private void login() {
        dialog = LDialog.newInstance(requireActivity(), R.layout.login_dialog)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new LDialog.DialogOnClickListener() {

                    @Override
                    public void onClick(View v, LDialog lDialog) {
                        // Each of the three buttons closes the sheet. Phone login also opens
                        // LoginActivity, and QQ login hands over to QqUtils.
                        int id = v.getId();
                        if (id == R.id.wxLogin) {
                            dialog.dismiss();
                        } else if (id == R.id.phoneLogin) {
                            startActivity(new Intent(requireActivity(), LoginActivity.class));
                            dialog.dismiss();
                        } else if (id == R.id.qqLogin) {
                            QqUtils.getInstance().login(requireActivity());
                            dialog.dismiss();
                        }
                    }
                }, R.id.wxLogin, R.id.phoneLogin, R.id.qqLogin);
        dialog.show();
    }

    private void onMyClick(View view, int position) {
        // Share and download fetch the same image to the same path and differ only in the isShare
        // flag. Share passes the finished file to ShareIntentUtil, while download animates the
        // icon and saves the file to the gallery. Copy puts the row's title on the clipboard.
        int id = view.getId();
        if (id == R.id.shareTv) {
            withStoragePermission(() -> {
                // The icon is animated only when isShare is false, so on the share path this
                // lookup's result goes unused.
                ImageView downloadIcon = view.findViewById(R.id.downloadIcon);
                downloadImg(
                        textListAdapter.getItem(position).getUrl(),
                        imageTarget(position).getAbsolutePath(),
                        downloadIcon,
                        true
                );
            });
        } else if (id == R.id.copyTv) {
            AppUtil.copyTxt(requireActivity(), textListAdapter.getItem(position).getTitle());
            ToastUtils.show("复制成功");
        } else if (id == R.id.downloadLayout) {
            withStoragePermission(() -> {
                ImageView downloadIcon = view.findViewById(R.id.downloadIcon);
                downloadImg(
                        textListAdapter.getItem(position).getUrl(),
                        imageTarget(position).getAbsolutePath(),
                        downloadIcon,
                        false
                );
            });
        }
    }

    private File imageTarget(int position) {
        // The name comes from the item's URL, so one URL always maps to one file, which the forced
        // re-download below overwrites.
        String fileName = FileUtil.getFileNameWithSuffix(textListAdapter.getItem(position).getUrl());
        return Constant.imageFile(requireContext(), fileName);
    }

    private void withStoragePermission(Runnable action) {
        // Runs the action at once on the calling thread.
        action.run();
    }

    private void downloadImg(String imgUrl, String targetPath, ImageView downloadIcon, boolean isShare) {
//        做动画
        // Each download holds and ends its own animation.
        ObjectAnimator animator = isShare ? null : animationStart(downloadIcon);
        App.ensureDownloader(requireContext());
        // With setForceReDownload, FileDownloader fetches the file again even if one already
        // exists at targetPath.
        FileDownloader.getImpl().create(imgUrl)
                .setPath(targetPath)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The screen may be gone by now: the save uses the app, and the share
                        // sheet is shown only while the screen is there.
                        if (!isShare) {
                            stopAnimation(animator);
                            File downloaded = new File(task.getTargetFilePath());
                            Uri saved = MediaStoreSaver.saveImage(
                                    App.getInstance(), downloaded, downloaded.getName());
                            // A null Uri from the save selects the failure toast.
                            ToastUtils.show(saved != null
                                    ? "已保存到「相册 / 短视频素材」"
                                    : "保存失败，请重试");
                        } else if (isAdded()) {
                            ShareIntentUtil.shareOneImg(requireActivity(), task.getTargetFilePath(), "分享");
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Share and save downloads get the same error toast.
                        ToastUtils.show("服务器异常,请稍后再试");
                        stopAnimation(animator);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                })
                .start();
    }

    //动画
    private ObjectAnimator animationStart(ImageView downLoadIcon) {
        // animator1 swings the icon from -100 to 100 px along Y once per second, restarting from
        // -100 each time. With 100 repeats it makes 101 passes, about 101 seconds, unless ended
        // sooner. animator2 animates from 0 to 0, so starting it when animator1 ends puts the icon
        // back at rest.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(downLoadIcon, "translationY", -100.0f, 100.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(downLoadIcon, "translationY", 0.0f, 0.0f);
        animator1.setDuration(1000); //设置动画时间
        animator1.setRepeatCount(100); //设置动画重复次数
        animator1.setRepeatMode(ValueAnimator.RESTART);//动画重复模式
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs when stopAnimation calls end(), because end() jumps to the final
                // value and fires this callback.
                animator2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator1.start();
        return animator1;
    }

    private void stopAnimation(ObjectAnimator animator1) {
        // a failed share download never started an animation
        if (animator1 != null) {
            animator1.end();
        }
    }

    private void initRecycleView() {
        textListAdapter = new TextListAdapter();
        binding.recycleView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        binding.recycleView.setAdapter(textListAdapter);
    }

    private void getTextList(int pageIndex) {
        // Uses the category id from newInstance and the given page for the request.
        HttpEngine.getVideos(mClassId, pageIndex, new BaseObserver<PageResult<VideoItem>>() {
            @Override
            public void onSuccess(PageResult<VideoItem> page) {
                // Each VideoItem is copied into the adapter's bean. The long id is cast to int,
                // and thumb_url goes into picSrc.
                List<TextListResponse.InfoBean.DataBean> beans = new ArrayList<>();
                for (VideoItem item : page.getData()) {
                    TextListResponse.InfoBean.DataBean bean = new TextListResponse.InfoBean.DataBean();
                    bean.setId((int) item.getId());
                    bean.setTitle(item.getTitle());
                    bean.setUrl(item.getUrl());
                    bean.setPicSrc(item.getThumb_url());
                    beans.add(bean);
                }
                // The page number is taken from the response meta, not from the requested index.
                // Page 1 replaces the whole list, so a recreated view does not duplicate rows; any
                // later page is appended.
                if (page.getMeta().getPage() == 1) {
                    textListAdapter.setList(beans);
                } else {
                    textListAdapter.addData(beans);
                }
                // For example, a response for page 2 that has more pages sets mPageIndex to 3 and
                // lets load-more fire again. With no more pages, loadMoreEnd stops further calls
                // and mPageIndex stays as it is.
                if (page.hasMore()) {
                    textListAdapter.getLoadMoreModule().loadMoreComplete();
                    mPageIndex = page.getMeta().getPage() + 1;
                } else {
                    textListAdapter.getLoadMoreModule().loadMoreEnd();
                }
                // Rebinds every row, which also reruns the position-based VIP mark in the
                // adapter's convert.
                textListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorMsg) {
                // mPageIndex is left unchanged, so the retry after a failure requests the same
                // page again.
                textListAdapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

}
