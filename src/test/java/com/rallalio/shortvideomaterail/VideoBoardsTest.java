/*
 * Checks two of the main screen's boards and holds the helpers TextBoardTest reuses: opening
 * MainActivity on a bottom tab, finding a loaded list page, laying out a RecyclerView to reach one
 * row, and the shared board walk. board asserts the tab names, the first title and the vip mark on
 * rows 1 and 2, then drives load-more until the adapter reports End with 13 rows. Every wait goes
 * through TestSupport.waitFor, as backend answers are posted to the paused main looper.
 */
package com.rallalio.shortvideomaterail;

import static com.rallalio.shortvideomaterail.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.shortvideomaterail.ui.tuijian.TuiJianFragment;
import com.rallalio.shortvideomaterail.ui.tuijian.TuiJianListFragment;
import com.rallalio.shortvideomaterail.ui.video.VideoFragment;
import com.rallalio.shortvideomaterail.ui.video.VideoListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoBoardsTest {

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    /** MainActivity with consent stored, switched to the given bottom tab. */
    static FragmentActivity main(int tab) {
        // Stored before setup() so the activity is created with consent already in place.
        SPUtils.setAgreedPrivacyVersion(RuntimeEnvironment.getApplication(), 1);
        FragmentActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) a.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        return a;
    }

    /**
     * Depth-first search over each manager's fragments and then their child managers, returning
     * the first fragment of the type whose view exists. classId 0 matches any page; otherwise the
     * param1 argument must equal classId, and a matching fragment without arguments throws from
     * requireArguments.
     */
    static Fragment find(FragmentManager fm, Class<?> type, int classId) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && (classId == 0 || f.requireArguments().getInt("param1") == classId)
                    && f.getView() != null) {
                return f;
            }
            Fragment child = find(f.getChildFragmentManager(), type, classId);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The list of the class's page once its first page has arrived. */
    static RecyclerView list(FragmentActivity a, Class<?> type, int classId) {
        FragmentManager fm = a.getSupportFragmentManager();
        // find is repeated on each poll because the page may not exist yet or be replaced; the
        // page's view must exist before its list is read.
        waitFor(() -> find(fm, type, classId) != null && rv(find(fm, type, classId)).getAdapter()
                .getItemCount() >= 10);
        return rv(find(fm, type, classId));
    }

    static RecyclerView rv(Fragment f) {
        return f.requireView().findViewById(R.id.recycleView);
    }

    static View row(RecyclerView rv, int i, int id) {
        // A view holder exists only after a layout pass, so the row is scrolled to and the list
        // measured and laid out at 1080 by 1920; a position outside that window has no holder and
        // fails with a NullPointerException.
        rv.scrollToPosition(i);
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View item = rv.findViewHolderForAdapterPosition(i).itemView;
        // An id of 0 returns the whole row view instead of a child.
        return id == 0 ? item : item.findViewById(id);
    }

    static String title(RecyclerView rv, int i, int id) {
        return ((TextView) row(rv, i, id)).getText().toString();
    }

    /** Class tabs, first page, load-more to page 2 (13 rows), then the end. */
    static RecyclerView board(int tab, Class<?> board, Class<?> listType, int classId, int titleId,
                              String tabs, String first, String last) {
        FragmentActivity a = main(tab);
        // The board is looked up with classId 0, so only its type decides the match; its tabs are
        // filled later, hence the second wait.
        waitFor(() -> find(a.getSupportFragmentManager(), board, 0) != null);
        TabLayout tl = find(a.getSupportFragmentManager(), board, 0).requireView()
                .findViewById(R.id.tabLayout);
        waitFor(() -> tl.getTabCount() > 0);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tl.getTabCount(); i++) {
            names.append(tl.getTabAt(i).getText()).append(' ');
        }
        // Tab texts are joined with single spaces and trimmed, so tabs must be written as
        // space-separated names.
        assertEquals(tabs, names.toString().trim());
        RecyclerView rv = list(a, listType, classId);
        assertEquals(first, title(rv, 0, titleId));
        // Rows 1 and 2 cover both states of the vip mark, hidden and shown.
        assertEquals(View.GONE, row(rv, 1, R.id.vipMark).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 2, R.id.vipMark).getVisibility());
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        BaseLoadMoreModule more = adapter.getLoadMoreModule();
        // Complete means the first page's load finished and nothing more is asked for, so loading
        // is triggered by hand; other states are left to the wait below.
        if (more.getLoadMoreStatus() == LoadMoreStatus.Complete) {
            more.loadMoreToLoading();
        }
        // End means the backend reported no further page; row 12 is then the last of the 13 rows.
        waitFor(() -> more.getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals(13, adapter.getData().size());
        assertEquals(last, title(rv, 12, titleId));
        return rv;
    }

    @Test
    public void videoTabFillsAndPages() {
        board(R.id.navigation_home, VideoFragment.class, VideoListFragment.class, 11, R.id.title,
                "自然风光 城市夜景 萌宠动物", "山间晨雾", "雨后彩虹");
    }

    @Test
    public void laiDianTabFillsAndPages() {
        board(R.id.navigation_notifications, TuiJianFragment.class, TuiJianListFragment.class, 31, R.id.title,
                "炫酷来电 温馨来电", "霓虹闪电来电", "流星划过来电");
    }
}
