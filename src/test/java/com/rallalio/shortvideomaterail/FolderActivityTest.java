/*
 * Checks `FolderActivity`'s list of downloaded audio. `setUp` writes two 3-byte files and records
 * items 2101 and 2102 with their paths in the Room DAO. Only then is the activity built, so it
 * loads them on creation. `row` lays out the list before taking a row's view. `deleteFirst` taps
 * row 0's delete icon, waits for the confirm dialog tagged "aa", taps the given button, and waits
 * for the dialog to close. The tests check the DAO, the adapter, the empty view, sharing, and the
 * play marks kept by `AudioPlayer`.
 */
package com.rallalio.shortvideomaterail;

import static com.rallalio.shortvideomaterail.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rallalio.shortvideomaterail.adapter.AudioDownloadAdapter;
import com.rallalio.shortvideomaterail.bean.AudioListResponse;
import com.rallalio.shortvideomaterail.dao.AudioDao;
import com.rallalio.shortvideomaterail.dao.MaterialDataBase;
import com.rallalio.shortvideomaterail.util.AudioPlayer;
import com.rallalio.shortvideomaterail.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {
    /**
     * `%d` is filled with each item's id. The same strings are registered with `ShadowMediaPlayer`
     * in `sharesAndPlays` so playback can prepare.
     */
    private static final String URL = "http://127.0.0.1/media/tone-%d.mp3";
    private AudioDao dao;
    private ActivityController<FolderActivity> controller;
    private FolderActivity activity;
    private RecyclerView rv;
    private AudioDownloadAdapter adapter;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.allowDownloads();
        dao = MaterialDataBase.getInstance(RuntimeEnvironment.getApplication()).getAudioDao();
        // Seeds ids 2101 and 2102. Each gets a real file at `Constant.audioFile` and a record
        // pointing at it.
        for (int id = 2101; id <= 2102; id++) {
            File f = Constant.audioFile(RuntimeEnvironment.getApplication(), id + ".mp3");
            Files.write(f.toPath(), new byte[] {1, 2, 3});
            AudioListResponse.DataBean b = new AudioListResponse.DataBean();
            b.setId(id);
            b.setTitle("曲" + id);
            b.setUrl(String.format(URL, id));
            b.setDownloadPath(f.getAbsolutePath());
            dao.collectAudio(b);
        }
        // Built after seeding, because the activity reads the records when it starts.
        controller = Robolectric.buildActivity(FolderActivity.class).setup();
        activity = controller.get();
        rv = activity.findViewById(R.id.recycleView);
        adapter = (AudioDownloadAdapter) rv.getAdapter();
    }

    private View row(int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private void deleteFirst(int button) {
        row(0).findViewById(R.id.deleteIcon).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("aa") != null);
        DialogFragment d = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("aa");
        d.requireView().findViewById(button).performClick();
        // Waiting for the tag to disappear ensures the dialog's action has finished before the
        // caller asserts.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("aa") == null);
    }

    /** Lists the records; delete asks first, cancel keeps, confirm removes, none left shows the empty view. */
    @Test
    public void listsAndDeletesAfterConfirm() {
        assertEquals(2, adapter.getData().size());
        assertEquals("曲2101", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
        View tip = activity.findViewById(R.id.pathTipsTv);
        // The path tip is visible while records exist, and becomes `GONE` once the last one is
        // deleted.
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Cancel leaves both the list and the record untouched.
        deleteFirst(R.id.cancelButton);
        assertEquals(2, adapter.getData().size());
        assertNotNull(dao.getCollectAudioById(2101));
        deleteFirst(R.id.sureButton);
        assertNull(dao.getCollectAudioById(2101));
        // After deleting 2101, the list shifts, so 2102 is now row 0 and the next `deleteFirst`
        // removes it.
        assertEquals("曲2102", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
        deleteFirst(R.id.sureButton);
        assertTrue(dao.getCollectAudioListByAll().isEmpty());
        assertTrue(adapter.hasEmptyView());
        assertEquals(View.GONE, tip.getVisibility());
    }

    /** Share opens the chooser for the file; play marks one row at a time, a second tap pauses; leaving stops play. */
    @Test
    public void sharesAndPlays() {
        row(0).findViewById(R.id.shareImg).performClick();
        // Unlike the audio board, the chooser is started during the click itself, so no polling is
        // needed.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.rallalio.shortvideomaterail.FileProvider", stream.getAuthority());

        for (int id = 2101; id <= 2102; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(String.format(URL, id)),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        AudioPlayer player = AudioPlayer.getPlayer();
        // Row 0 then row 1 is played. Each time, only the tapped row's icon is selected.
        for (int i : new int[] {0, 1}) {
            row(i).findViewById(R.id.playIcon).performClick();
            waitFor(player::isPlaying);
            assertTrue(row(i).findViewById(R.id.playIcon).isSelected());
            assertFalse(row(1 - i).findViewById(R.id.playIcon).isSelected());
        }
        // Tapping the playing row pauses and clears its mark.
        row(1).findViewById(R.id.playIcon).performClick();
        assertFalse(player.isPlaying());
        assertFalse(row(1).findViewById(R.id.playIcon).isSelected());
        row(0).findViewById(R.id.playIcon).performClick();
        waitFor(player::isPlaying);
        // Playback is restarted first, so the check below shows that tearing the activity down
        // stops the shared player.
        controller.pause().stop().destroy();
        assertFalse(player.isPlaying());
    }
}
