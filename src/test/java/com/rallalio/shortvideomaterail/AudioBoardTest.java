/*
 * Checks the audio board in `MainActivity` against the stub backend: list paging, play marks,
 * downloads and sharing. `setUp` records the privacy agreement, opens the dashboard tab and waits
 * for the page whose "param1" is 21 to hold items. It keeps that page's list and adapter. The
 * helpers `row` and `tap` lay the list out before finding a row, because view holders exist only
 * for laid-out rows. Downloads finish only when `TestSupport.runDownloadService()` is called, so
 * each download test controls when that happens relative to the list.
 */
package com.rallalio.shortvideomaterail;

import static com.rallalio.shortvideomaterail.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.shortvideomaterail.bean.AudioListResponse;
import com.rallalio.shortvideomaterail.dao.MaterialDataBase;
import com.rallalio.shortvideomaterail.ui.audio.AudioFragment;
import com.rallalio.shortvideomaterail.ui.audio.AudioListAdapter;
import com.rallalio.shortvideomaterail.ui.audio.AudioListFragment;
import com.rallalio.shortvideomaterail.util.AudioPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;


@RunWith(RobolectricTestRunner.class)
public class AudioBoardTest {
    /**
     * The three fields are set in `setUp` and point at the first list found.
     */
    private FragmentActivity activity;
    private RecyclerView rv;
    private AudioListAdapter adapter;

    /** FileProvider caches each authority's roots statically, and Robolectric gives every test new folders. */

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.allowDownloads();
        Application app = RuntimeEnvironment.getApplication();
        // Privacy version 1 is stored as agreed before `MainActivity` is built, unlike `AppStart`,
        // which answers the consent dialog by tapping.
        SPUtils.setAgreedPrivacyVersion(app, 1);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view))
                .setSelectedItemId(R.id.navigation_dashboard);
        // Waits for more than one item because the list can briefly hold fewer before the backend
        // answers.
        waitFor(() -> list() != null && list().getAdapter().getItemCount() > 1);
        rv = list();
        adapter = (AudioListAdapter) rv.getAdapter();
    }

    private RecyclerView list() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AudioListFragment && f.getView() != null
                    && f.requireArguments().getInt("param1") == 21) {
                return f.getView().findViewById(R.id.recycleView);
            }
        }
        return null;
    }

    private View tap(int row, int id) {
        View v = row(row).findViewById(id);
        v.performClick();
        return v;
    }

    private View row(int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // Returns the view holder's item view. Only rows inside the 1080×1920 layout have a
        // holder; any other position would throw `NullPointerException` here.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private boolean marked(int i) {
        // The play icon's selected state is how a row shows it is the one playing.
        return row(i).findViewById(R.id.playIcon).isSelected();
    }

    /** The 轻音乐 tab fills from the stub backend and pages to all 13 items; a view made again starts at page 1. */
    @Test
    public void listFillsAndPages() {
        Fragment host = activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main);
        Fragment audio = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(audio instanceof AudioFragment);
        TabLayout tabs = audio.requireView().findViewById(R.id.tabLayout);
        assertEquals("轻音乐", tabs.getTabAt(0).getText().toString());
        // The first page holds 10 items, and loading more brings the total to 13.
        assertEquals(10, adapter.getData().size());
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> adapter.getData().size() == 13);
        Fragment page = FragmentManager.findFragment(rv);
        // Detach then attach destroys and recreates the page's view. The list found afterwards has
        // its own adapter and must start again from the first 10 items.
        page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
        page.getParentFragmentManager().beginTransaction().attach(page).commitNow();
        waitFor(() -> list().getAdapter().getItemCount() > 1);
        AudioListAdapter again = (AudioListAdapter) list().getAdapter();
        assertEquals(10, again.getData().size());
        assertEquals(adapter.getItem(0).getTitle(), again.getItem(0).getTitle());
    }

    /** Play marks only the tapped row, another row takes the mark, a second tap pauses. */
    @Test
    public void playMovesMarkAndPauses() {
        AudioPlayer player = AudioPlayer.getPlayer();
        for (int i = 0; i < 2; i++) {
            // Robolectric's `MediaPlayer` can prepare only sources registered with media info.
            // Here that is 5000 ms long with no preparation delay, for rows 0 and 1.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(adapter.getItem(i).getUrl()),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        // Row 0 is tapped first and row 1 second, and `1 - i` names the other row each time, so
        // the mark is checked to move.
        for (int i : new int[] {0, 1}) {
            tap(i, R.id.playIcon);
            waitFor(player::isPlaying);
            assertEquals(adapter.getItem(i).getUrl(), player.getPath());
            assertTrue(marked(i));
            assertFalse(marked(1 - i));
        }
        // Row 1 is the one playing now, so tapping it again pauses, and neither row stays marked.
        tap(1, R.id.playIcon);
        assertFalse(player.isPlaying());
        assertFalse(marked(0) || marked(1));
    }

    /** Download saves to Music and records the item; a second tap only says so; share opens the chooser. */
    @Test
    public void downloadRecordsAndShareOpensChooser() {
        AudioListResponse.DataBean item = adapter.getItem(0);
        tap(0, R.id.downloadIcon);
        // The download does not finish until the download service is run here.
        TestSupport.runDownloadService();
        waitFor(() -> "已保存到「音乐 / 短视频素材」".equals(ShadowToast.getTextOfLatestToast()));
        // `MediaStoreFixture.rows` holds the values inserted into the media store. Exactly one row
        // was saved, under Music.
        assertEquals(1, MediaStoreFixture.rows.size());
        assertEquals("Music/短视频素材",
                MediaStoreFixture.rows.get(0).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        AudioListResponse.DataBean saved = MaterialDataBase.getInstance(activity).getAudioDao()
                .getCollectAudioById(item.getId());
        assertNotNull(saved);
        assertNotNull(saved.getDownloadPath());
        // The item is now recorded with a download path, so this tap only shows a toast. The test
        // checks the toast text only.
        tap(0, R.id.downloadIcon);
        assertEquals("已经下载，请在「音乐」中查看", ShadowToast.getTextOfLatestToast());

        tap(1, R.id.shareImg);
        // Sharing may start its activity after the click returns, so it is polled for.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getType().startsWith("audio/"));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The shared file is passed as a content URI from the app's `FileProvider`, not as a file
        // path.
        assertEquals("com.rallalio.shortvideomaterail.FileProvider", stream.getAuthority());
    }

    /** A download that ends after its list is gone is still saved and recorded. */
    @Test
    public void downloadEndsAfterListIsGone() {
        AudioListResponse.DataBean item = adapter.getItem(1);
        tap(1, R.id.downloadIcon);
        Fragment page = FragmentManager.findFragment(rv);
        // The page is removed before the download service runs. The saved record shows the
        // download completes with no list left to update.
        page.getParentFragmentManager().beginTransaction().remove(page).commitNow();
        TestSupport.runDownloadService();
        waitFor(() -> "已保存到「音乐 / 短视频素材」".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(MaterialDataBase.getInstance(activity).getAudioDao().getCollectAudioById(item.getId()));
    }
}
