/*
 * Plays one video from the URL in the launching intent, looped, in a window marked secure, and
 * offers two actions on it. Setting it as live wallpaper reuses a file cached under the app's
 * external files dir, or downloads it there first, then hands the path to VideoWallPaperService.
 * Downloading fetches the video to the path from Constant.videoFile, copies it into the media
 * store and deletes the local copy. Each download starts its own bouncing icon animation and stops
 * it from the listener's end callbacks. Fullscreen works by switching screen orientation, and back
 * from landscape returns to portrait first.
 */
package com.rallalio.shortvideomaterail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.rallalio.mylibrary.base.BaseActivity;
import com.rallalio.mylibrary.util.ToastUtils;
import com.rallalio.shortvideomaterail.databinding.ActivityVideoPlayBinding;
import com.rallalio.shortvideomaterail.util.Constant;
import com.rallalio.shortvideomaterail.util.FileUtil;
import com.rallalio.shortvideomaterail.util.MediaStoreSaver;
import com.rallalio.shortvideomaterail.util.VideoWallPaperService;

import java.io.File;

public class VideoPlayActivity extends BaseActivity<ActivityVideoPlayBinding> {
    /**
     * Kept in a field because the wallpaper and download click handlers read it after initData.
     */
    private String url;
    private String title;
    /**
     * True while landscape is requested; toggleFullscreen flips it and onBackPressed reads it.
     */
    private boolean isLand = false;

    /**
     * The "title" and "url" extras set here are the ones getIntentUrl reads back.
     */
    public static void goToVideoPlayActivity(Context context,String title ,String url) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }


    @Override
    protected void setContentViewPre() {
        super.setContentViewPre();

        // Added before the content view is set; FLAG_SECURE keeps the window out of screenshots
        // and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void initData() {
        getIntentUrl();

        initListener();

    }

    //下载用的文件（外部文件目录下固定路径，跨次复用避免重复下载）
    private File wallpaperFile() {
        File dir = new File(getExternalFilesDir(null), "wallpaper");
        if (!dir.exists()) dir.mkdirs();
        // The name is derived from the URL via FileUtil, letting a later tap for the same video
        // find the file an earlier download left.
        return new File(dir, FileUtil.getFileNameWithSuffix(url));
    }

    /** 下载短视频后直接设为动态壁纸（不保存到相册） */
    private void downloadForWallpaper(File target) {
        // Each download holds and ends its own animation.
        ObjectAnimator animator = animationStart();
        App.ensureDownloader(this);
        // setForceReDownload(true) makes the library fetch again rather than accept an existing
        // file at the path.
        FileDownloader.getImpl().create(url)
                .setPath(target.getAbsolutePath())
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        stopAnimation(animator);
                        VideoWallPaperService.startWallPaper(VideoPlayActivity.this, target.getAbsolutePath());
                    }
                    // A pause or a warning only stops the animation; the file is neither used for
                    // the wallpaper nor deleted.
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) { stopAnimation(animator); }
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        stopAnimation(animator);
                        Log.e("mxyang", "壁纸下载失败", e);
                        ToastUtils.show("壁纸素材下载失败，请检查网络后重试");
                        // Deleting the partial file keeps the exists-and-nonempty check in the
                        // click handler from treating it as ready next time.
                        target.delete();
                    }
                    @Override
                    protected void warn(BaseDownloadTask task) { stopAnimation(animator); }
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) { }
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) { }
                }).start();
    }

    private void downloadVideo(String video_url,String videoPath) {
        //下载动画开始
        ObjectAnimator animator = animationStart();
        App.ensureDownloader(this);
        FileDownloader.getImpl().create(video_url)
                .setPath(videoPath)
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

                        stopAnimation(animator);
                        File videoFile = new File(videoPath);
                        // A non-null result from saveVideo counts as success; the downloaded file
                        // is deleted afterwards in either case.
                        ToastUtils.show(MediaStoreSaver.saveVideo(VideoPlayActivity.this, videoFile, videoFile.getName()) != null ? "已保存到「相册 / 短视频素材」" : "保存失败，请重试");
                        videoFile.delete();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {

                        ToastUtils.show("服务器异常,请稍后再试");
                        stopAnimation(animator);

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }


                }).start();

    }

    private void initListener() {


        binding.setVideo.setOnClickListener(v -> {
            //设成动态壁纸：直接用本地文件(没有则先下载，完成后再设)，永不保存到相册
            File target = wallpaperFile();
            // A zero-length file counts as missing and triggers a fresh download.
            if (target.exists() && target.length() > 0) {
                VideoWallPaperService.startWallPaper(this, target.getAbsolutePath());
            } else {
                ToastUtils.show("正在准备壁纸，请稍候…");
                downloadForWallpaper(target);
            }
        });

        binding.downloadLayout.setOnClickListener(v -> withStoragePermission(() -> {
            // The file name comes from the URL and is passed to Constant.videoFile to build the
            // download path.
            File videoFile = Constant.videoFile(this, FileUtil.getFileNameWithSuffix(url));
            downloadVideo(url, videoFile.getAbsolutePath());
        }));
    }

    /** Pass-through: runs the action directly without requesting any permission. */
    private void withStoragePermission(Runnable action) {
        action.run();
    }

    private void getIntentUrl() {
        url = getIntent().getStringExtra("url");
        // Only url is stored in the field; the title goes straight to the player setup.
        String title = getIntent().getStringExtra("title");
        initVideo(url,title);
    }

    private void initVideo(String url,String title) {

        // Initialize GSYVideoPlayer
        binding.videoPlayer.setUp(url, true, title);
        // Looping restarts the video whenever it reaches its end.
        binding.videoPlayer.setLooping(true);
        binding.videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        binding.videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //不使用播放器自带的旋转工具
        binding.videoPlayer.setNeedOrientationUtils(false);
        //外部辅助的旋转，帮助全屏
        binding.videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullscreen();
            }
        });

        binding.videoPlayer.setIsTouchWiget(true);
        //设置返回按键功能
        binding.videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Start playback
        binding.videoPlayer.startPlayLogic();
    }

    /**
     * Example: in portrait isLand is false, so landscape is requested, isLand becomes true and the
     * button shows the shrink icon; the next call reverses all three.
     */
    private void toggleFullscreen() {
        // Toggle landscape/portrait orientation
        int orientation = isLand ?
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        isLand = !isLand;
        setRequestedOrientation(orientation);
        // Update button icon
        binding.videoPlayer.getFullscreenButton().setImageResource(isLand ? binding.videoPlayer.getShrinkImageRes() : binding.videoPlayer.getEnlargeImageRes());
    }

    private ObjectAnimator animationStart() {
        // animator1 moves the icon between -100 and 100 px in 1000 ms cycles, repeated 100 times
        // after the first, so about 101 s if nothing ends it sooner; animator2 is a fixed 0-to-0
        // animation that puts the icon back at rest.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(binding.downloadIcon, "translationY", -100,100);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(binding.downloadIcon, "translationY",0 ,0);
        animator1.setDuration(1000); // 使用ofFloat()创建的动画都是ValueAnimator
        animator1.setRepeatCount(100); // 动画的重复次数
        animator1.setRepeatMode(ValueAnimator.RESTART); // 动画的重复模式
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs whenever animator1 ends, including through end() in stopAnimation, so the
                // icon is reset after every download outcome that stops the animation.
                animator2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator1.start(); // 启动动画
        return animator1;
    }

    private void stopAnimation(ObjectAnimator animator1){
        // end() jumps the animation to its final value and fires onAnimationEnd.
        animator1.end();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback follows the activity: paused when it leaves the foreground, resumed when it
        // returns.
        binding.videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video GSYVideoManager holds once the activity is gone.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only clicks the fullscreen button, whose listener calls
        // toggleFullscreen to return to portrait.
        if (isLand) {
            // 如果当前是全屏状态，点击返回按钮返回竖屏
            binding.videoPlayer.getFullscreenButton().performClick();
        } else {
            // 如果当前是竖屏状态，点击返回按钮退出页面
            binding.videoPlayer.setVideoAllCallBack(null);
            super.onBackPressed();
        }
    }

    private boolean checkIsCollect() {

        return false;
    }
}
