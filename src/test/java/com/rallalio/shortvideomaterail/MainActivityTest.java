/*
 * Robolectric tests of MainActivity: the five bottom-nav tabs, the privacy consent dialog, the
 * dialog ad with its backend reports, and exiting on a double back press. start(agreed) can store
 * privacy version 1 before the activity is built, and that decides whether the "consent" fragment
 * appears. ad() looks for the AdView among the window decor's direct children, and events() reads
 * the StubBackend's ad reports from a given index on. This lets a test count only the reports made
 * after it began.
 */
package com.rallalio.shortvideomaterail;

import static com.rallalio.shortvideomaterail.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.shortvideomaterail.dialog.ConsentGate;
import com.rallalio.shortvideomaterail.ui.audio.AudioFragment;
import com.rallalio.shortvideomaterail.ui.mine.MineFragment;
import com.rallalio.shortvideomaterail.ui.text.TextFragment;
import com.rallalio.shortvideomaterail.ui.tuijian.TuiJianFragment;
import com.rallalio.shortvideomaterail.ui.video.VideoFragment;
import com.rallalio.shortvideomaterail.util.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.Collectors;

import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    private MainActivity start(boolean agreed) {
        if (agreed) {
            // With version 1 stored, no consent dialog is shown, as tabsKeepTheirFragments
            // asserts.
            SPUtils.setAgreedPrivacyVersion(app, 1);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static AdView ad(MainActivity a) {
        // The AdView is searched among the decor view's direct children; null means no ad was
        // added, which the consent test uses before agreeing.
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof AdView) {
                return (AdView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Skipping the first from reports leaves only newer ones, each written as "ad_id:event", for
     * example "1:impression,1:click".
     */
    private static String events(int from) {
        return StubBackend.adReports().stream().skip(from)
                .map(r -> r.get("ad_id") + ":" + r.get("event")).collect(Collectors.joining(","));
    }

    /** Five tabs; each shows its fragment, and a tab visited before returns the same instance. */
    @Test
    public void tabsKeepTheirFragments() {
        MainActivity a = start(true);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("consent"));
        BottomNavigationView nav = a.findViewById(R.id.nav_view);
        assertEquals(5, nav.getMenu().size());
        FragmentManager fm = a.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main).getChildFragmentManager();
        int[] ids = {R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications,
                R.id.navigation_text, R.id.navigation_mine};
        Class<?>[] types = {VideoFragment.class, AudioFragment.class, TuiJianFragment.class,
                TextFragment.class, MineFragment.class};
        Fragment[] seen = new Fragment[5];
        for (int i = 0; i < 5; i++) {
            nav.setSelectedItemId(ids[i]);
            waitFor(() -> true);
            // Each tab's fragment is found under its menu id as a string, so the activity must add
            // it with that tag.
            seen[i] = fm.findFragmentByTag(String.valueOf(ids[i]));
            assertTrue(types[i].isInstance(seen[i]));
            assertTrue(seen[i].isVisible());
            // The tab just left is hidden, not removed, which is what lets a revisit return the
            // same instance.
            assertTrue(i == 0 || seen[i - 1].isHidden());
        }
        nav.setSelectedItemId(R.id.navigation_home);
        waitFor(() -> true);
        // assertSame proves the home fragment was reused, not recreated.
        assertSame(seen[0], fm.findFragmentByTag(String.valueOf(R.id.navigation_home)));
        assertTrue(seen[0].isVisible());
        assertTrue(seen[4].isHidden());
    }

    /** Fresh install: cancel finishes; a link opens H5Activity; agree records the version and loads the ad. */
    @Test
    public void consentGate() {
        MainActivity first = start(false);
        // The consent fragment is added asynchronously, so the test waits for it before touching
        // its views.
        waitFor(() -> first.getSupportFragmentManager().findFragmentByTag("consent") != null);
        ((Fragment) first.getSupportFragmentManager().findFragmentByTag("consent")).requireView()
                .findViewById(R.id.tv_cancel).performClick();
        assertTrue(first.isFinishing());
        // Cancel records no agreed version, so the value stays 0.
        assertEquals(0, SPUtils.getAgreedPrivacyVersion(app));

        MainActivity a = start(false);
        FragmentManager fm = a.getSupportFragmentManager();
        waitFor(() -> fm.findFragmentByTag("consent") != null);
        View dialog = fm.findFragmentByTag("consent").requireView();
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The first clickable span in the consent text is the user agreement link.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        Intent h5 = shadowOf(a).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals(a.getString(R.string.agreement_title_user), h5.getStringExtra(H5Activity.EXTRA_TITLE));
        assertEquals(ConsentGate.URL_USER_AGREEMENT, h5.getStringExtra(H5Activity.EXTRA_URL));
        // No ad is shown while consent is pending.
        assertNull(ad(a));

        dialog.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> fm.findFragmentByTag("consent") == null);
        assertEquals(1, SPUtils.getAgreedPrivacyVersion(app));
        assertFalse(a.isFinishing());
        // Agreeing stores version 1 and only then is the ad added and made visible.
        waitFor(() -> ad(a) != null && ad(a).getVisibility() == View.VISIBLE);
    }

    /** The dialog ad shows the backend's ad, reports impression and click, opens its url, closes. */
    @Test
    public void dialogAd() {
        // Taken before the activity starts so that reports from earlier tests are skipped.
        int before = StubBackend.adReports().size();
        MainActivity a = start(true);
        waitFor(() -> ad(a) != null && ad(a).getVisibility() == View.VISIBLE);
        AdView ad = ad(a);
        waitFor(() -> events(before).contains("1:impression"));
        // Child 0 is the ad body, which opens the ad's url and reports a click; child 1 closes the
        // ad.
        ad.getChildAt(0).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://www.example.com/"), view.getData());
        waitFor(() -> events(before).contains("1:click"));
        ad.getChildAt(1).performClick();
        assertEquals(View.GONE, ad.getVisibility());
    }

    /** First back shows the hint and stays; a second one within 2 s finishes. */
    @Test
    public void backTwiceExits() {
        MainActivity a = start(true);
        // No clock time passes between the two presses, so the second falls inside the 2 s window
        // and finishes the activity.
        a.onBackPressed();
        assertEquals(a.getString(R.string.exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
