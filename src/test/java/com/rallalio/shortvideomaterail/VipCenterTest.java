/*
 * Tests VipCenterActivity against the backend: the package list and its selected prices, paying
 * with order polling, and the dialog shown on back. call turns a callback-based HttpEngine request
 * into a returned value by running the main looper until the observer fires, and newUser uses it
 * for an SMS sign-in whose token is stored through SPUtils. The pay test reads the activity's
 * OrderPoller and its order number by reflection, and flips the backend order to paid to let
 * polling settle.
 */
package com.rallalio.shortvideomaterail;

import static com.rallalio.shortvideomaterail.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rallalio.mylibrary.bean.v2.AuthResponse;
import com.rallalio.mylibrary.bean.v2.PackageItem;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.shortvideomaterail.adapter.VipDetailAdapter;
import com.rallalio.shortvideomaterail.net.HttpEngine;
import com.rallalio.shortvideomaterail.pay.OrderPoller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class VipCenterTest {

    private Application app;

    @Before
    public void setUp() {
        TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static Object call(Consumer<BaseObserver> request) {
        AtomicReference<Object> out = new AtomicReference<>();
        request.accept(new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                out.set(data);
            }

            @Override
            public void onFail(String message) {
                out.set("fail: " + message);
            }
        });
        waitFor(() -> out.get() != null);
        return out.get();
    }

    /** Signs a new user in at the stub backend by SMS code and stores the session. */
    static AuthResponse newUser(Application app) {
        // 139 followed by eight digits taken from nanoTime gives each call its own user: nanoTime
        // 12345678901234 gives 12345678901 % 100000000 = 45678901 and the number 13945678901.
        String mobile = String.format("139%08d", System.nanoTime() / 1000 % 100_000_000L);
        call(o -> HttpEngine.sendSmsCode(mobile, o));
        // smsCode reads back the code issued for this number, which is why the send call has
        // finished first.
        AuthResponse auth = (AuthResponse) call(o -> HttpEngine.mobileLogin(mobile, StubBackend.smsCode(mobile), "", o));
        // Login flag and token are stored so screens built afterwards see this user's session.
        SPUtils.setHasLogin(app, true);
        SPUtils.setAccessToken(app, auth.getToken());
        return auth;
    }


    private static String price(VipCenterActivity a, int layout, int id) {
        return ((TextView) a.findViewById(layout).findViewById(id)).getText().toString();
    }

    /** Packages load with the third selected and its prices; a tap moves the selection and prices. */
    @Test
    public void packagesAndSelection() {
        VipCenterActivity a = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycleView);
        VipDetailAdapter adapter = (VipDetailAdapter) rv.getAdapter();
        // The four packages arrive asynchronously; index 2 is selected on load and sets the level
        // label and both prices.
        waitFor(() -> adapter.getData().size() == 4);
        assertTrue(adapter.getData().get(2).isSelected());
        TextView level = a.findViewById(R.id.tvRechargeLevel);
        assertEquals("充值: 年卡", level.getText().toString());
        assertEquals("¥99.9", price(a, R.id.aliLayout, R.id.tvAliAmount));
        assertEquals("¥109.9", price(a, R.id.wechatLayout, R.id.tvWechatAmount));
        // measure(0, 0) uses unspecified specs; the layout pass creates the holders so row 1 can
        // be clicked.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("充值: 季卡", level.getText().toString());
        assertEquals("¥49.9", price(a, R.id.aliLayout, R.id.tvAliAmount));
        assertEquals("¥52.9", price(a, R.id.wechatLayout, R.id.tvWechatAmount));
        // Only the tapped package may stay selected; each other one must have lost its flag.
        for (PackageItem p : adapter.getData()) {
            assertEquals(p == adapter.getData().get(1), p.isSelected());
        }
    }

    /** Pay creates an unpaid order; on return the poller ends unsettled after 10 polls and refreshes the profile, then settles once paid. */
    @Test
    public void payPollsUntilPaid() throws Exception {
        newUser(app);
        // Set before the screen loads so the wait below proves the profile was fetched and turned
        // VIP off for this new user.
        SPUtils.setVip(app, 1);
        ActivityController<VipCenterActivity> c = Robolectric.buildActivity(VipCenterActivity.class).setup();
        VipCenterActivity a = c.get();
        waitFor(() -> !SPUtils.isVip(app) && ((RecyclerView) a.findViewById(R.id.recycleView)).getAdapter().getItemCount() == 4);
        a.findViewById(R.id.tvPay).performClick();
        // orderPoller and orderNo are private, so reflection reads them; orderNo stays null until
        // the backend answers the pay request.
        Field f = VipCenterActivity.class.getDeclaredField("orderPoller");
        f.setAccessible(true);
        Object poller = f.get(a);
        Field no = OrderPoller.class.getDeclaredField("orderNo");
        no.setAccessible(true);
        waitFor(() -> get(no, poller) != null);
        StubBackend.Order order = StubBackend.order((String) get(no, poller));
        assertEquals("alipay", order.method);
        assertFalse(order.paid);
        // Creating the order alone shows no toast, neither success nor failure.
        assertNull(ShadowToast.getTextOfLatestToast());
        // VIP is turned on again so the refresh after the unsettled polling can be seen turning it
        // off.
        SPUtils.setVip(app, 1);
        long start = SystemClock.uptimeMillis();
        // pause then resume stands for returning from payment, which starts the poller.
        c.pause().resume();
        // Steps the looper clock 200 ms per round; the check after it requires at least 19 seconds
        // of looper time before polling gave up.
        waitFor(Duration.ofMillis(200), () -> !SPUtils.isVip(app));
        assertTrue(SystemClock.uptimeMillis() - start >= 19_000);
        // With the backend order marked paid, the next polling round settles it, shows the success
        // toast and turns VIP on.
        order.paid = true;
        c.pause().resume();
        waitFor(Duration.ofMillis(200), () -> "开通成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SPUtils.isVip(app));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /**
     * Wraps the checked exception so the lookup can run inside the waitFor lambdas.
     */
    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Back without paying shows the retention dialog, whose cancel finishes. */
    @Test
    public void backShowsRetentionDialog() {
        VipCenterActivity a = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        a.onBackPressed();
        // idle runs the pending transaction, so the dialog is added under the tag "dialog" before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
        assertFalse(a.isFinishing());
        // Back alone left the activity open; the dialog's cancel button is what finishes it.
        d.requireView().findViewById(R.id.cancelButton).performClick();
        assertTrue(a.isFinishing());
    }
}
