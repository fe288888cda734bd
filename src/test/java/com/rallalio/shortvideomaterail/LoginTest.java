/*
 * Robolectric tests of LoginActivity's SMS, password and QQ login paths against the StubBackend.
 * The test registers itself on the default EventBus so that onLogin keeps the AuthResponse the
 * login posts, and assertLoggedIn compares that token with the one SPUtils stored. screen()
 * resolves the login NavHostFragment's current destination, so type and click act on whichever
 * login screen is showing. The tests check validation toasts before any network call, then wait
 * for the asynchronous backend replies.
 */
package com.rallalio.shortvideomaterail;

import static com.rallalio.shortvideomaterail.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.rallalio.mylibrary.bean.v2.AuthResponse;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.shortvideomaterail.fragment.PhoneLoginFragment;
import com.rallalio.shortvideomaterail.fragment.PswLoginFragment;
import com.rallalio.shortvideomaterail.util.QqUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Application app;
    private AuthResponse posted;
    private LoginActivity activity;

    @Before
    public void setUp() {
        // Called only for its effect here; the returned address is not used.
        TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        // Registered before the activity exists so that no AuthResponse post can be missed;
        // without it posted stays null and assertLoggedIn fails on getToken.
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The default bus outlives the test, so this instance must leave it or it would keep
        // receiving later tests' events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogin(AuthResponse auth) {
        posted = auth;
    }

    private Fragment screen() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.login_nav_host);
        // The primary navigation fragment is the current destination, so after navigating to the
        // password screen the helpers act on PswLoginFragment.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void type(int id, String text) {
        ((EditText) screen().requireView().findViewById(id)).setText(text);
    }

    private void click(int id) {
        screen().requireView().findViewById(id).performClick();
    }

    private void assertLoggedIn() {
        // A successful login finishes the activity, so waiting for that ensures the stored login
        // state is read only after the flow completes.
        waitFor(activity::isFinishing);
        assertTrue(SPUtils.isLogin(app));
        assertEquals(posted.getToken(), SPUtils.getAccessToken(app));
    }

    /**
     * SMS login: each check stops before a code is made; a good phone gets a code and counts down,
     * during which no new code is sent; a wrong code says so; the right one logs in.
     */
    @Test
    public void smsLogin() {
        assertTrue(screen() instanceof PhoneLoginFragment);
        // A fresh 11-digit number per run, so codes stored by the backend for earlier runs do not
        // interfere: if nanoTime / 1000 is 123456789012, the remainder is 56789012 and the number
        // is "13756789012".
        String mobile = String.format("137%08d", System.nanoTime() / 1000 % 100_000_000L);
        click(R.id.getCodeTv);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Dropping the leading digit leaves ten digits, which fails the format check.
        type(R.id.phoneEdit, mobile.substring(1));
        click(R.id.getCodeTv);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.phoneEdit, mobile);
        click(R.id.getCodeTv);
        assertEquals("请同意相关用户协议", ShadowToast.getTextOfLatestToast());
        // The agreement check also stops before any code is requested.
        assertNull(StubBackend.smsCode(mobile));
        click(R.id.agreeCheck);
        click(R.id.getCodeTv);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Three seconds of main-looper time into the countdown, the button reads "还剩5x秒", as the
        // regex checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView counter = screen().requireView().findViewById(R.id.getCodeTv);
        assertTrue(counter.getText().toString().matches("还剩5\\d秒"));
        String code = StubBackend.smsCode(mobile);
        click(R.id.getCodeTv);
        type(R.id.codeEdit, "0");
        click(R.id.loginTv);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(code, StubBackend.smsCode(mobile));
        type(R.id.codeEdit, code);
        click(R.id.loginTv);
        assertLoggedIn();
    }

    /** Password login through the nav graph: a wrong password says so and stays logged out, the demo user logs in. */
    @Test
    public void passwordLogin() {
        click(R.id.accountLoginTv);
        // Runs the navigation transaction so screen() returns the password fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen() instanceof PswLoginFragment);
        type(R.id.phoneEdit, "13800138000");
        type(R.id.pswEdit, "654321");
        click(R.id.agreeCheck);
        click(R.id.loginTv);
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused password neither stores a login nor finishes the activity.
        assertFalse(SPUtils.isLogin(app) || activity.isFinishing());
        type(R.id.pswEdit, "123456");
        click(R.id.loginTv);
        assertLoggedIn();
        // The demo account "13800138000" with "123456" has uid 1.
        assertEquals(1, SPUtils.getUid(app));
    }

    /** QQ: the SDK's token logs in at the backend; a result without a token is refused. */
    @Test
    public void qqLogin() throws Exception {
        // onComplete is called directly, as the SDK would call it; a result without access_token
        // is refused with a toast before any backend call.
        QqUtils.getInstance().login(activity);
        QqUtils.getInstance().onComplete(new JSONObject("{}"));
        assertEquals("QQ 授权失败，请重试", ShadowToast.getTextOfLatestToast());
        QqUtils.getInstance().onComplete(new JSONObject("{\"access_token\":\"tok\"}"));
        // With a token the backend login is asynchronous, so the test waits for the EventBus post.
        waitFor(() -> posted != null);
        assertTrue(SPUtils.isLogin(app));
        assertEquals(posted.getToken(), SPUtils.getAccessToken(app));
    }
}
