/*
 * Launches the app as a user would and prints what its first screen shows, for a human to read
 * rather than to assert. It starts the stub backend and resolves the launcher activity from the
 * package manager. It waits for the dialog tagged "consent" and taps its confirm view. It then
 * prints the bottom navigation titles, the class tabs, the first few list rows with their VIP
 * mark, and whether an `AdView` is showing. Each `waitFor` polls until the async content loaded
 * from the backend appears.
 */
package com.rallalio.shortvideomaterail;

import static com.rallalio.shortvideomaterail.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command (README): starts the stub backend, lets Robolectric create {@code App} from the
 * manifest, launches the manifest's launcher activity and prints what its first screen shows.
 * Not a test of its own: surefire runs it only when named ({@code -Dtest=AppStart}).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("stub backend: " + TestSupport.backend());
        android.content.Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // The launch intent comes from the manifest's launcher entry, so the activity class is
        // found without naming it here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(launcher, launch).setup();
        FragmentActivity activity = (FragmentActivity) controller.get();
        System.out.println("launcher activity: " + activity.getClass().getName());

        // The consent dialog is added after launch, not during `setup()`, so it must be polled
        // for.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("consent") != null);
        DialogFragment consent = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("consent");
        TextView text = consent.requireView().findViewById(R.id.tv_content);
        System.out.println("consent dialog: " + text.getText());
        // Everything printed below is read after the agreement is given.
        consent.requireView().findViewById(R.id.tv_sure).performClick();
        System.out.println("-> agreed");

        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        Menu menu = nav.getMenu();
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            // Builds text such as "A (selected) | B | C", marking whichever menu item is checked.
            tabs.append(i == 0 ? "" : " | ").append(menu.getItem(i).getTitle())
                    .append(menu.getItem(i).isChecked() ? " (selected)" : "");
        }
        System.out.println("bottom tabs: " + tabs);

        TabLayout classTabs = activity.findViewById(R.id.tabLayout);
        waitFor(() -> classTabs.getTabCount() > 0);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < classTabs.getTabCount(); i++) {
            names.append(i == 0 ? "" : " | ").append(classTabs.getTabAt(i).getText());
        }
        System.out.println("video board class tabs: " + names);

        waitFor(() -> firstList(activity) != null && firstList(activity).getAdapter().getItemCount() > 1);
        RecyclerView list = firstList(activity);
        // A measure and layout pass at a phone-sized 1080×1920 is needed for `RecyclerView` to
        // create child views. Without it, `getChildCount()` stays 0.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        System.out.println("first items:");
        // At most the first six laid-out rows are printed.
        for (int i = 0; i < list.getChildCount() && i < 6; i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            // Rows without a title view are skipped, so only item rows are printed.
            if (title != null) {
                boolean vip = list.getChildAt(i).findViewById(R.id.vipMark).getVisibility()
                        == android.view.View.VISIBLE;
                System.out.println("  " + title.getText() + (vip ? "  [VIP]" : "  [free]"));
            }
        }
        System.out.println("dialog ad shown: " + adShown(activity));
        // Takes the activity back down its lifecycle so nothing keeps running after the printout.
        controller.pause().stop().destroy();
    }

    private static RecyclerView firstList(FragmentActivity activity) {
        // Returns the list of the first fragment, in the manager's order, whose view holds a
        // `recycleView`. It returns null until one exists, which `waitFor` relies on.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.recycleView) != null) {
                return f.getView().findViewById(R.id.recycleView);
            }
        }
        return null;
    }

    private static boolean adShown(Activity activity) {
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        // Only direct children of the decor view are checked, and the first `AdView` found decides
        // the result.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof com.rallalio.shortvideomaterail.util.AdView) {
                return decor.getChildAt(i).getVisibility() == android.view.View.VISIBLE;
            }
        }
        return false;
    }
}
