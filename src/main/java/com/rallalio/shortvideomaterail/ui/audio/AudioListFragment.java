/*
 * Shows one audio class as a paged list in which each row can be played, downloaded or shared.
 * Pages come from HttpEngine.getVideos, and the load-more module asks for the next page, tracked
 * in mPageIndex. Row taps pass a gate when BuildConfigUtil.isShowTime() is true and then reach
 * myOnClick. That method drives the shared AudioPlayer and the per-row playing flags, or starts a
 * FileDownloader task that saves to MediaStore and records the item in the audio database, or
 * shares the file. init must call initRecycleView first, since every later step uses the adapter
 * it creates.
 */
package com.rallalio.shortvideomaterail.ui.audio;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.mylibrary.util.ToastUtils;
import com.rallalio.shortvideomaterail.App;
import com.rallalio.shortvideomaterail.LoginActivity;
import com.rallalio.shortvideomaterail.R;
import com.rallalio.shortvideomaterail.VipCenterActivity;
import com.rallalio.shortvideomaterail.bean.AudioListResponse;
import com.rallalio.shortvideomaterail.dao.MaterialDataBase;
import com.rallalio.shortvideomaterail.databinding.FragmentAudioListBinding;
import com.rallalio.shortvideomaterail.net.HttpEngine;
import com.rallalio.shortvideomaterail.util.AudioPlayer;
import com.rallalio.shortvideomaterail.util.BuildConfigUtil;
import com.rallalio.shortvideomaterail.util.Constant;
import com.rallalio.shortvideomaterail.util.FileUtil;
import com.rallalio.shortvideomaterail.util.MediaStoreSaver;
import com.rallalio.shortvideomaterail.util.QqUtils;
import com.rallalio.shortvideomaterail.util.ShareIntentUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioListFragment extends BaseFragment<FragmentAudioListBinding> {
    private static final String ARG_CLASS_ID = "param1";
    private int mClassId;

    /**
     * Next page to request on load-more. After each reply that reports more pages it is set to the
     * server's page plus 1.
     */
    private int mPageIndex = 1;
    private AudioListAdapter homeListAdapter;
    /**
     * Obtained in onCreate. playMusic releases it before every new track, so only one track from
     * this list plays at a time.
     */
    private AudioPlayer audioPlayer;
    /**
     * Kept in a field so the sheet's own click listener can dismiss it.
     */
    LDialog dialog;

    public static AudioListFragment newInstance(int classId) {
        AudioListFragment fragment = new AudioListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CLASS_ID, classId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioPlayer = AudioPlayer.getPlayer();
        if (getArguments() != null) {
            // Without arguments mClassId stays 0.
            mClassId = getArguments().getInt(ARG_CLASS_ID);
        }
    }

    @Override
    protected void init() {
        initRecycleView();
        getAudioList(1);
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
        homeListAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Lets load-more fire even when the first page doesn't fill the screen, so a short first
        // page still pulls the next one.
        homeListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
    }

    private void loadMore() {
        getAudioList(mPageIndex);
    }

    private void initListener() {
        homeListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // When isShowTime() is false every row acts at once. Otherwise rows 0 and 1 are
                // free, and later rows need a login and then VIP; without them the login sheet or
                // the VIP center opens instead.
                if (!BuildConfigUtil.isShowTime()) {
                    myOnClick(view, position);
                } else {
                    if (position < 2) {
                        myOnClick(view, position);
                    } else {
                        if (!SPUtils.isLogin(requireActivity())) {
                            ToastUtils.show("请先登陆");
                            login();
                        } else {
                            if (SPUtils.isVip(requireActivity())) {
                                myOnClick(view, position);
                            } else {
                                startActivity(new Intent(requireActivity(), VipCenterActivity.class));
                            }
                        }
                    }
                }
            }
        });

    }

    private void login() {
        // Bottom sheet with three login choices. Phone opens LoginActivity, QQ hands off to
        // QqUtils, and each choice dismisses the sheet.
        dialog = LDialog.newInstance(requireActivity(), R.layout.login_dialog)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new LDialog.DialogOnClickListener() {
                    @Override
                    public void onClick(View v, LDialog lDialog) {
                        int viewId = v.getId();
                        if (viewId == R.id.wxLogin) {
                            dialog.dismiss();
                        } else if (viewId == R.id.phoneLogin) {
                            startActivity(new Intent(requireActivity(), LoginActivity.class));
                            dialog.dismiss();
                        } else if (viewId == R.id.qqLogin) {
                            QqUtils.getInstance().login(requireActivity());
                            dialog.dismiss();
                        }
                    }
                }, R.id.wxLogin, R.id.phoneLogin, R.id.qqLogin);
        dialog.show();
    }

    private void myOnClick(@NonNull View view, int position) {
        int viewId = view.getId();
        if (viewId == R.id.playIcon) {
            // Clears every row's playing flag first, so at most one row shows as playing after the
            // tap.
            resetAllState();
            // Tapping the row whose URL is already playing pauses it. A different URL, or no
            // playback at all, starts that row's track, so a paused row goes through playMusic
            // again on its next tap.
            if (audioPlayer.isPlaying()) {
                if (audioPlayer.getPath().equals(homeListAdapter.getItem(position).getUrl())) {
                    pauseMusic(homeListAdapter.getItem(position));
                } else {
                    playMusic(homeListAdapter.getItem(position));
                }
            } else {
                playMusic(homeListAdapter.getItem(position));
            }
        } else if (viewId == R.id.downloadIcon) {
            withStoragePermission(() -> {
                // A stored record for this id exists only after an earlier plain download finished
                // and was saved; only then is the download skipped.
                AudioListResponse.DataBean data = MaterialDataBase.getInstance(getContext()).getAudioDao().getCollectAudioById(homeListAdapter.getItem(position).getId());
                if (data == null) {
                    // With isShare and isSetRing both false, the icon animates, and on completion
                    // the file is saved to MediaStore and the item recorded.
                    downloadAudio(view.findViewById(R.id.downloadIcon), homeListAdapter.getItem(position), audioTarget(position).getAbsolutePath(), false, false);
                } else {
                    ToastUtils.show("已经下载，请在「音乐」中查看");
                }
            });

        } else if (viewId == R.id.shareImg) {
            withStoragePermission(() -> {
                File target = audioTarget(position);
                // An existing non-empty file is shared directly. A missing or empty file is
                // downloaded first and shared from the completed callback.
                if (target.exists() && target.length() > 0) {
                    ShareIntentUtil.shareOneFile(getContext(), target.getAbsolutePath(), "分享");
                } else {
                    downloadAudio(view.findViewById(R.id.downloadIcon), homeListAdapter.getItem(position), target.getAbsolutePath(), true, false);
                }
            });
        }
    }

    /**
     * Builds the local path from the row's title made file-safe with a .mp3 suffix, so download
     * and share of the same row resolve to the same file.
     */
    private File audioTarget(int position) {
        return Constant.audioFile(requireContext(),
                FileUtil.safeName(homeListAdapter.getItem(position).getTitle(), ".mp3"));
    }

    private void withStoragePermission(Runnable action) { action.run(); }

    private void downloadAudio(ImageView imageView, AudioListResponse.DataBean dataBean, String path, boolean isShare, boolean isSetRing) {
        // Only a plain download animates its row's icon; each download ends its own animation.
        ObjectAnimator animator = !isShare && !isSetRing ? animationStart(imageView) : null;
        // Called before getImpl() so the downloader setup in App has run before the task is built.
        App.ensureDownloader(requireContext());
        // setForceReDownload makes the task fetch the URL again even if a file already sits at
        // path.
        BaseDownloadTask task = FileDownloader.getImpl().create(dataBean.getUrl())
                .setPath(path)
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
                        // A download made for sharing skips the MediaStore save and the database
                        // record, so a later download tap still fetches the file. The screen may be
                        // gone by now: the share sheet needs it, the save uses the app instead.
                        if (isShare) {
                            if (isAdded()) {
                                ShareIntentUtil.shareOneFile(getContext(), task.getTargetFilePath(), "分享");
                            }
                        } else {
                            stopAnimation(animator);
                            File downloaded = new File(task.getTargetFilePath());
                            // A null Uri means the MediaStore save failed; in that case no path is
                            // stored and no record is written.
                            Uri uri = MediaStoreSaver.saveAudio(App.getInstance(), downloaded, downloaded.getName());
                            ToastUtils.show(uri != null ? "已保存到「音乐 / 短视频素材」" : "保存失败，请重试");
                            if (uri != null) {
                                dataBean.setDownloadPath(task.getTargetFilePath());
                                // This record is what the download branch looks up, so after a
                                // failed save the row stays downloadable.
                                MaterialDataBase.getInstance(App.getInstance()).getAudioDao().collectAudio(dataBean);
                            }
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {}

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.e("dev_user", "download failed", e);
                        ToastUtils.show("服务器异常,请稍后再试");
                        // Resets the icon on failure too. stopAnimation ignores the null animator
                        // of a share download.
                        stopAnimation(animator);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                });
        task.start();
    }

    private ObjectAnimator animationStart(ImageView iconDown) {
        // Moves the icon between -100 and 100 px along Y once per 1000 ms and restarts 100 times
        // after the first pass, about 101 s in all unless stopAnimation ends it sooner.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(iconDown, "translationY", -100, 100);
        // A zero-to-zero animator; started when the bounce ends, it snaps the icon back to
        // translationY 0.
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(iconDown, "translationY", 0, 0);
        animator1.setDuration(1000);
        animator1.setRepeatCount(100);
        animator1.setRepeatMode(ObjectAnimator.RESTART);
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs both when the repeats run out and when stopAnimation calls end().
                objectAnimator2.start();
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
        // end() triggers onAnimationEnd, which resets the icon. A share download has no animation.
        if (animator1 != null) {
            animator1.end();
        }
    }

    private void pauseMusic(AudioListResponse.DataBean dataBean) {
        // Only reached after resetAllState, so this row's flag is already false. The refresh
        // redraws its play icon as unselected.
        dataBean.setPlaying(false);
        audioPlayer.pause();
        homeListAdapter.notifyDataSetChanged();
    }

    private void resetAllState() {
        // Every row is refreshed because the previously playing row's position isn't tracked.
        List<AudioListResponse.DataBean> data = homeListAdapter.getData();
        for (int i = 0; i < data.size(); ++i) {
            data.get(i).setPlaying(false);
        }
        homeListAdapter.notifyDataSetChanged();
    }

    private void playMusic(AudioListResponse.DataBean dataBean) {
        // Releases the current track before starting the new URL, so two rows never play together.
        audioPlayer.release();
        audioPlayer.play(dataBean.getUrl());
        dataBean.setPlaying(true);
        homeListAdapter.notifyDataSetChanged();
        // Each play replaces the callback, so only the latest row receives duration, completion
        // and error updates; the captured dataBean is that row.
        audioPlayer.setAudioCallback(new AudioPlayer.AudioCallback() {
            @Override
            public void playDuration(int duration) {
                dataBean.setPlaying(true);
                homeListAdapter.notifyDataSetChanged();
            }

            @Override
            public void playTrial() {

            }

            @Override
            public void playProgress(int currentProgress, int maxProgress) {

            }

            @Override
            public void playComplete() {
                // Completion and error both clear this row's flag, so its icon returns to the
                // unselected state.
                dataBean.setPlaying(false);
                homeListAdapter.notifyDataSetChanged();
            }

            @Override
            public void playError(String error) {
                dataBean.setPlaying(false);
                homeListAdapter.notifyDataSetChanged();
            }
        });

    }

    private void initRecycleView() {
        homeListAdapter = new AudioListAdapter();
        binding.recycleView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recycleView.setAdapter(homeListAdapter);
    }

    private void getAudioList(int pageIndex) {
        // Requests the given page: 1 when the view is (re)created, else mPageIndex, which starts at
        // 1 and advances only when the server reports more pages.
        HttpEngine.getVideos(mClassId, pageIndex, new BaseObserver<PageResult<VideoItem>>() {
            @Override
            public void onSuccess(PageResult<VideoItem> response) {
                List<AudioListResponse.DataBean> list = new ArrayList<>();
                // Maps each VideoItem to a DataBean. The id is narrowed from long to int, and the
                // thumbnail goes to image, which the rows do not show.
                for (VideoItem v : response.getData()) {
                    AudioListResponse.DataBean d = new AudioListResponse.DataBean();
                    d.setId((int) v.getId());
                    d.setTitle(v.getTitle());
                    d.setUrl(v.getUrl());
                    d.setImage(v.getThumb_url());
                    list.add(d);
                }
                // The page number comes from the reply, not the request. Page 1 replaces the list,
                // which also drops a stale list when the view is recreated; any later page
                // appends.
                if (response.getMeta().getPage() == 1) {
                    homeListAdapter.setList(list);
                } else {
                    homeListAdapter.addData(list);
                }
                // Example: a reply for page 2 with more pages sets mPageIndex to 3 and lets
                // load-more fire again. The last page calls loadMoreEnd instead and leaves
                // mPageIndex unchanged.
                if (response.hasMore()) {
                    homeListAdapter.getLoadMoreModule().loadMoreComplete();
                    mPageIndex = response.getMeta().getPage() + 1;
                } else {
                    homeListAdapter.getLoadMoreModule().loadMoreEnd();
                }
                homeListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                // A failure leaves mPageIndex as it is, so the load-more retry asks for the same
                // page again. No message is shown.
                homeListAdapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }
}
