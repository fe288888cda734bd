/*
 * Robolectric tests that click rows in the video and text lists and check how each click is gated
 * by login and VIP state. The VideoBoardsTest helpers open a bottom-nav tab, find its list
 * fragment's RecyclerView and return a row's view. next() takes one intent from the application's
 * started-activity queue, so each assertion consumes exactly the launches it expects. Between
 * clicks the tests set SPUtils flags, so the same third row is tried logged out, then logged in
 * without VIP, then as a VIP.
 */
package com.rallalio.shortvideomaterail;

import static com.rallalio.shortvideomaterail.VideoBoardsTest.list;
import static com.rallalio.shortvideomaterail.VideoBoardsTest.main;
import static com.rallalio.shortvideomaterail.VideoBoardsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.liys.dialoglib.LDialog;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.shortvideomaterail.ui.text.TextListFragment;
import com.rallalio.shortvideomaterail.ui.video.VideoListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListGateTest {

    private Application app;
    private String media;

    @Before
    public void setUp() {
        // The expected player url is this prefix plus the row's id and ".mp4", for example the
        // prefix followed by "1101.mp4" for the first video row.
        media = TestSupport.backend() + "/media/clip-";
        app = RuntimeEnvironment.getApplication();
    }

    private Intent next() {
        // Returns null when no activity was started since the last call, which assertLoginSheet
        // relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertPlayer(String title, int id) {
        Intent i = next();
        assertEquals(VideoPlayActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(title, i.getStringExtra("title"));
        assertEquals(media + id + ".mp4", i.getStringExtra("url"));
    }

    /** Logged out: toast and the login sheet, whose phone row opens LoginActivity. */
    private void assertLoginSheet() {
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof LDialog && sheet.isShowing());
        assertTrue(sheet.findViewById(R.id.wxLogin) != null && sheet.findViewById(R.id.qqLogin) != null);
        // The gated click starts no activity by itself; only the toast and the sheet answer it.
        assertNull(next());
        // The phone row must both start LoginActivity and dismiss the sheet, as the next two
        // assertions check.
        sheet.findViewById(R.id.phoneLogin).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(sheet.isShowing());
    }

    private void assertVipCentre() {
        assertEquals(VipCenterActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void videoRowGate() {
        RecyclerView rv = list(main(R.id.navigation_home), VideoListFragment.class, 11);
        row(rv, 0, 0).performClick();
        assertPlayer("山间晨雾", 1101);
        // The first two rows play even when logged out.
        row(rv, 1, 0).performClick();
        assertPlayer("海浪拍岸", 1102);
        // The third row is gated: when logged out the click shows the login sheet instead of the
        // player.
        row(rv, 2, 0).performClick();
        assertLoginSheet();
        // Login alone is not enough: the same row then opens the VIP centre, and it plays only
        // after the VIP flag is set.
        SPUtils.setHasLogin(app, true);
        row(rv, 2, 0).performClick();
        assertVipCentre();
        SPUtils.setVip(app, 1);
        row(rv, 2, 0).performClick();
        assertPlayer("林间小溪", 1103);
    }

    @Test
    public void textRowGate() {
        RecyclerView rv = list(main(R.id.navigation_text), TextListFragment.class, 41);
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying row 1 needs neither login nor VIP.
        row(rv, 1, R.id.copyTv).performClick();
        assertEquals("每天进步一点点", cm.getPrimaryClip().getItemAt(0).getText().toString());
        row(rv, 2, R.id.copyTv).performClick();
        assertLoginSheet();
        // The refused copy left the clipboard with the earlier text.
        assertEquals("每天进步一点点", cm.getPrimaryClip().getItemAt(0).getText().toString());
        SPUtils.setHasLogin(app, true);
        row(rv, 2, R.id.copyTv).performClick();
        assertVipCentre();
        SPUtils.setVip(app, 1);
        row(rv, 2, R.id.copyTv).performClick();
        assertEquals("梦想不会逃跑", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // A VIP copy starts no activity; the VIP centre intent was already consumed by
        // assertVipCentre.
        assertNull(next());
    }
}
