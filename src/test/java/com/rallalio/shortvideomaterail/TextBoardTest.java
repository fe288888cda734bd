/*
 * Checks the text board of the main screen against the backend from TestSupport: its class tabs
 * and paging, copying a row's text, saving a row's image into the media provider, and sharing it
 * through a chooser. Each test opens MainActivity on the text tab and reaches the list of class 41
 * through the VideoBoardsTest helpers. The download tests then start FileDownloader's service by
 * hand and run the main looper until the toast or the started activity appears.
 */
package com.rallalio.shortvideomaterail;

import static com.rallalio.shortvideomaterail.TestSupport.waitFor;
import static com.rallalio.shortvideomaterail.VideoBoardsTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallalio.shortvideomaterail.ui.text.TextFragment;
import com.rallalio.shortvideomaterail.ui.text.TextListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TextBoardTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        // Runs before any activity is built, so the media fixture and the cleared FileProvider
        // cache are in place when a save or share starts.
        TestSupport.allowDownloads();
        app = RuntimeEnvironment.getApplication();
    }

    private RecyclerView list() {
        // Opens a fresh MainActivity on every call and waits until the page for class 41 holds at
        // least ten rows.
        return VideoBoardsTest.list(VideoBoardsTest.main(R.id.navigation_text), TextListFragment.class, 41);
    }

    @Test
    public void listFillsPagesAndCopies() {
        // board has already asserted the tab names, the vip marks and paging to 13 rows, so only
        // the copy step is left to check here.
        RecyclerView rv = VideoBoardsTest.board(R.id.navigation_text, TextFragment.class,
                TextListFragment.class, 41, R.id.titleTv, "励志文案 情感文案 节日祝福", "坚持就是胜利", "不负韶华");
        row(rv, 0, R.id.copyTv).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("坚持就是胜利", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /** Saves to Pictures, also when the list is gone before the download ends. */
    @Test
    public void savesImageToPictures() throws Exception {
        RecyclerView rv = list();
        row(rv, 0, R.id.downloadLayout).performClick();
        Fragment page = FragmentManager.findFragment(rv);
        // commitNow removes the page at once, before the download service runs, so the saved
        // result has to reach the toast without the fragment that started it.
        page.getParentFragmentManager().beginTransaction().remove(page).commitNow();
        TestSupport.runDownloadService();
        waitFor(() -> "已保存到「相册 / 短视频素材」".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one row shows that one insert reached the fixture; its path, MIME type and bytes
        // are then matched to the served text.png.
        assertEquals(1, MediaStoreFixture.rows.size());
        assertEquals("Pictures/短视频素材",
                MediaStoreFixture.rows.get(0).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("image/png", MediaStoreFixture.rows.get(0).getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertArrayEquals(getClass().getResourceAsStream("/stub/backend/media/text.png").readAllBytes(),
                Files.readAllBytes(MediaStoreFixture.files.get(0).toPath()));
    }

    @Test
    public void sharesImage() {
        row(list(), 1, R.id.shareTv).performClick();
        TestSupport.runDownloadService();
        // Polls because the chooser starts only after the download ends on a background thread and
        // is posted back to the main looper.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT; its stream must be a content Uri of
        // the app's FileProvider authority, named after row 1's image.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.rallalio.shortvideomaterail.FileProvider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/text-4102.png"));
    }
}
