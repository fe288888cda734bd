/*
 * Robolectric tests of the mine tab in MainActivity: the login and VIP display, logout and account
 * cancel, the customer-service and agreement rows, and the ad switch. setUp stores privacy version
 * 1 so that the consent dialog does not block the tab. open() builds the activity, selects the
 * mine tab and idles the main looper. Users and orders come from VipCenterTest helpers that call
 * HttpEngine against the StubBackend. controller.pause().resume() is used to make the tab show the
 * state changed behind it.
 */
package com.rallalio.shortvideomaterail;

import static com.rallalio.shortvideomaterail.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.liys.dialoglib.LDialog;
import com.rallalio.mylibrary.bean.v2.AuthResponse;
import com.rallalio.mylibrary.bean.v2.OrderCreateResponse;
import com.rallalio.mylibrary.bean.v2.ProfileResponse;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.shortvideomaterail.net.HttpEngine;
import com.rallalio.shortvideomaterail.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        // Without an agreed version the consent dialog would come up over the tab.
        SPUtils.setAgreedPrivacyVersion(app, 1);
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_mine);
        // Runs the tab switch so the mine views exist before the tests look them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        // The mine fragment's views sit in the activity's hierarchy, so activity.findViewById
        // reaches them.
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void confirm(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logout and account cancel both confirm through a DialogFragment tagged "loginOut" in the
        // nav host's child fragment manager.
        DialogFragment d = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main).getChildFragmentManager().findFragmentByTag("loginOut");
        d.requireView().findViewById(R.id.sureButton).performClick();
    }

    private int slide() {
        // getCreatedFromResId tells which mipmap the switch image was loaded from.
        return shadowOf(((ImageView) view(R.id.imgSlide)).getDrawable()).getCreatedFromResId();
    }

    /** Logged out shows 未登录; a VIP user shows the nickname and the expiry date. */
    @Test
    public void loginStateAndVip() {
        // Opened before the user is created, so the tab first shows the logged-out text.
        open();
        assertEquals("未登录", text(R.id.tvLoginState));
        AuthResponse user = VipCenterTest.newUser(app);
        OrderCreateResponse order = (OrderCreateResponse) VipCenterTest.call(o -> HttpEngine.createOrder(1, "alipay", "", o));
        // The order is marked paid directly at the StubBackend; queryOrder then lets the client
        // see it, and the profile carries the new VIP due time.
        StubBackend.order(order.getOrder_no()).paid = true;
        VipCenterTest.call(o -> HttpEngine.queryOrder(order.getOrder_no(), o));
        ProfileResponse profile = (ProfileResponse) VipCenterTest.call(HttpEngine::getProfile);
        // Pause and resume make the tab refresh, and the refresh is asynchronous, hence the wait.
        controller.pause().resume();
        waitFor(() -> user.getNickname().equals(text(R.id.tvLoginState)));
        // The expiry line is the formatted due time followed by "到期".
        assertEquals(AppUtil.formatTime(profile.getVip_due_time()) + "到期", text(R.id.mTvExpiredTime));
        assertEquals(View.VISIBLE, view(R.id.mTvExpiredTime).getVisibility());
        assertTrue(SPUtils.isVip(app));
    }

    /** Logout after confirm clears the session; account cancel after confirm removes the user at the backend and logs out. */
    @Test
    public void logoutAndCancel() {
        AuthResponse user = VipCenterTest.newUser(app);
        open();
        confirm(R.id.tvLoginOut);
        assertFalse(SPUtils.isLogin(app));
        assertEquals("", SPUtils.getAccessToken(app));
        assertEquals("未登录", text(R.id.tvLoginState));
        // Logout cleared the session, so the login flag and token are restored before testing
        // account cancel.
        SPUtils.setHasLogin(app, true);
        SPUtils.setAccessToken(app, user.getToken());
        confirm(R.id.zhuXiaoLayout);
        waitFor(() -> !SPUtils.isLogin(app));
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        // The token is put back only to prove the backend dropped the user: call returns the
        // failure text instead of a profile.
        SPUtils.setAccessToken(app, user.getToken());
        assertEquals("fail: 请先登录", VipCenterTest.call(HttpEngine::getProfile));
    }

    /** The customer-service rows and agreements follow the settings: values shown, WeChat copies, QQ opens the sheet. */
    @Test
    public void settingsRows() {
        open();
        // These values come from the backend's settings, loaded asynchronously after the tab
        // opens.
        waitFor(() -> "800000000".equals(text(R.id.customerTv)));
        assertEquals("material_kefu", text(R.id.customerWechatTv));
        assertEquals("support@example.com", text(R.id.customerEmailTv));
        view(R.id.contactServiceWechat).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("material_kefu", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制微信号", ShadowToast.getTextOfLatestToast());
        view(R.id.contactService).performClick();
        // The customer-service row opens an AlertDialog whose list has the QQ row first and the
        // email row second.
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("QQ 联系客服：800000000", rows.getAdapter().getItem(0));
        assertEquals("邮件反馈：support@example.com", rows.getAdapter().getItem(1));
        int[] rowIds = {R.id.privacyLayout, R.id.userAgreementLayout};
        String[] pages = {"privacy", "user"};
        for (int i = 0; i < 2; i++) {
            view(rowIds[i]).performClick();
            Intent h5 = shadowOf(activity).getNextStartedActivity();
            assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
            // Each agreement row opens H5Activity on the backend's "/agreement/<page>.html" url.
            assertEquals(TestSupport.backend() + "/agreement/" + pages[i] + ".html", h5.getStringExtra(H5Activity.EXTRA_URL));
        }
    }

    /** The ad switch shows the stored state, toggles only for a VIP, else opens the login sheet or the VIP centre. */
    @Test
    public void adSwitch() {
        // Starts as a logged-in VIP with ads off; in this state the switch shows slide_open.
        SPUtils.setAdShow(app, false);
        SPUtils.setHasLogin(app, true);
        SPUtils.setVip(app, 1);
        open();
        assertEquals(R.mipmap.slide_open, slide());
        // A VIP click turns ads on, shown as slide_close, and a second click turns them off again.
        view(R.id.imgSlide).performClick();
        assertEquals(R.mipmap.slide_close, slide());
        assertTrue(SPUtils.isAdShow(app));
        view(R.id.imgSlide).performClick();
        assertFalse(SPUtils.isAdShow(app));
        // Without VIP the click opens the VIP centre and leaves the setting unchanged.
        SPUtils.setVip(app, 0);
        view(R.id.imgSlide).performClick();
        assertEquals(VipCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SPUtils.isAdShow(app));
        // Logged out, the click opens the login sheet instead.
        SPUtils.setHasLogin(app, false);
        view(R.id.imgSlide).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LDialog && ShadowDialog.getLatestDialog().isShowing());
        controller.pause().resume();
        // After resume the icon still reflects the stored off state.
        assertEquals(R.mipmap.slide_open, slide());
    }
}
