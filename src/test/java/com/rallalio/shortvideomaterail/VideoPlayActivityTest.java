/*
 * Exercises VideoPlayActivity opened with a title and a url under the backend's /media/ path:
 * playback through ShadowMediaPlayer and the fullscreen back steps, saving the clip into the media
 * provider, and setting it as a live wallpaper. Download tests click the button, start
 * FileDownloader's service and run the main looper until the toast or started activity shows the
 * result. The wallpaper tests also check the file under the app's external wallpaper folder and
 * the path VideoWallPaperService keeps in its preferences.
 */
package com.rallalio.shortvideomaterail;

import static com.rallalio.shortvideomaterail.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.MediaStore;

import com.rallalio.shortvideomaterail.util.Constant;
import com.rallalio.shortvideomaterail.util.VideoWallPaperService;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    private String media;
    private ActivityController<VideoPlayActivity> controller;
    private VideoPlayActivity activity;

    @Before
    public void setUp() throws Exception {
        // Every url is this prefix plus a file name, so open builds the same address the media
        // info and save checks use.
        media = TestSupport.backend() + "/media/";
        TestSupport.allowDownloads();
    }

    private void open(String name) {
        Intent intent = new Intent().putExtra("title", "山间晨雾").putExtra("url", media + name);
        controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        activity = controller.get();
    }

    @Test
    public void playsUrlWithTitleAndTogglesFullscreen() {
        // Registered before open() for the exact data source, so the MediaPlayer the activity
        // creates can prepare it: 5000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media + "clip.mp4"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each MediaPlayer built after this point, so index 0 is the one
        // the activity's player view made.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        open("clip.mp4");
        StandardGSYVideoPlayer player = activity.findViewById(R.id.videoPlayer);
        assertEquals("山间晨雾", player.getTitleTextView().getText().toString());
        assertEquals(DataSource.toDataSource(media + "clip.mp4"), players.get(0).getDataSource());
        // STARTED is reached only after prepareAsync completes and the prepared callback runs on
        // the looper.
        waitFor(() -> players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        player.getFullscreenButton().performClick();
        // The button only requests landscape; the configuration change is applied by hand and the
        // same activity instance must survive it.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        assertTrue(activity == controller.get());
        // The first back returns to portrait and keeps the activity open; only the second back
        // finishes it.
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savesToGallery() throws Exception {
        open("clip.mp4");
        activity.findViewById(R.id.downloadLayout).performClick();
        TestSupport.runDownloadService();
        waitFor(() -> "已保存到「相册 / 短视频素材」".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, MediaStoreFixture.rows.size());
        assertEquals("Movies/短视频素材",
                MediaStoreFixture.rows.get(0).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertArrayEquals(getClass().getResourceAsStream("/stub/backend/media/clip.mp4").readAllBytes(),
                Files.readAllBytes(MediaStoreFixture.files.get(0).toPath()));
        // The save goes to the media store only, so no copy may remain at the app's own video file
        // for the name.
        assertFalse(Constant.videoFile(activity, "clip.mp4").exists());
    }

    @Test
    public void setsWallpaperDownloadingOnce() {
        open("clip.mp4");
        activity.findViewById(R.id.setVideo).performClick();
        TestSupport.runDownloadService();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertWallpaperChooser();
        File file = new File(activity.getExternalFilesDir(null), "wallpaper/clip.mp4");
        // The downloaded file must stay under wallpaper/ with content, and the path stored under
        // KEY_PATH must be its absolute path.
        assertTrue(file.length() > 0);
        assertEquals(file.getAbsolutePath(), activity.getSharedPreferences(
                VideoWallPaperService.PREFS_NAME, 0).getString(VideoWallPaperService.KEY_PATH, null));
        // The toast count is taken before the second click; an unchanged count together with a
        // second chooser shows the existing file is used without a new download.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.setVideo).performClick();
        assertWallpaperChooser();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void failedWallpaperDownloadLeavesNoFile() {
        open("missing.mp4");
        activity.findViewById(R.id.setVideo).performClick();
        TestSupport.runDownloadService();
        // Waits for the failure toast, then no chooser may have been started and no file may be
        // left at the target path.
        waitFor(() -> "壁纸素材下载失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(activity.getExternalFilesDir(null), "wallpaper/missing.mp4").exists());
    }

    private void assertWallpaperChooser() {
        // Takes one started activity and then asserts none follows, so each chooser is counted
        // exactly once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
        assertEquals(new ComponentName(activity, VideoWallPaperService.class),
                started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
