/*
 * Tests PayLauncher's dispatch on params.launch_type and OrderPoller's behaviour when it is
 * restarted. launch() parses a JSON order with Gson, launches it through a WeChat API made with an
 * empty app id and records the callback as text. The text is read right after launch returns, so
 * these tests expect the callback during that call. order() wraps the given params in an order
 * numbered "N1". Link types are checked through the intents the plain Robolectric activity starts.
 */
package com.rallalio.shortvideomaterail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.rallalio.mylibrary.bean.v2.OrderCreateResponse;
import com.rallalio.mylibrary.bean.v2.OrderQueryResponse;
import com.rallalio.shortvideomaterail.pay.OrderPoller;
import com.rallalio.shortvideomaterail.pay.PayLauncher;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PayLauncherTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Launches an order given as JSON and returns "launched:&lt;order_no&gt;" or "error:&lt;message&gt;". */
    private String launch(String json) {
        StringBuilder out = new StringBuilder();
        new PayLauncher(activity, WXAPIFactory.createWXAPI(activity, "", true))
                .launch(new Gson().fromJson(json, OrderCreateResponse.class), new PayLauncher.Callback() {
                    @Override
                    public void onLaunched(String orderNo) {
                        out.append("launched:").append(orderNo);
                    }

                    @Override
                    public void onError(String message) {
                        out.append("error:").append(message);
                    }
                });
        // Empty if neither callback was called during launch.
        return out.toString();
    }

    private String order(String params) {
        return launch("{\"order_no\":\"N1\",\"params\":{" + params + "}}");
    }

    private void assertViewed(String url) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(url, started.getDataString());
    }

    /** WeChat launch types need the WeChat app, which is not installed. */
    @Test
    public void wechatNeedsWeChat() {
        assertEquals("error:请先安装微信", order("\"launch_type\":\"wx_app_pay\",\"appid\":\"a\",\"partnerid\":\"p\","
                + "\"prepayid\":\"x\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\""));
        assertEquals("error:请先安装微信", order("\"launch_type\":\"wx_miniprogram\",\"mini_program_id\":\"gh_1\""));
    }

    /** alipay_scheme opens the scheme, else the H5 url; wx_openlink opens its link; each reports the order; with no handler each fails. */
    @Test
    public void linkTypesOpenTheirUrl() {
        // When both are given, the alipay scheme is opened rather than the H5 url.
        assertEquals("launched:N1", order("\"launch_type\":\"alipay_scheme\",\"alipay_scheme\":\"alipays://pay?x=1\","
                + "\"alipay_h5_url\":\"https://h5.example/pay\""));
        assertViewed("alipays://pay?x=1");
        // Without a scheme the H5 url is opened instead.
        assertEquals("launched:N1", order("\"launch_type\":\"alipay_scheme\",\"alipay_h5_url\":\"https://h5.example/pay\""));
        assertViewed("https://h5.example/pay");
        assertEquals("launched:N1", order("\"launch_type\":\"wx_openlink\",\"open_link\":\"weixin://dl/business/?t=1\""));
        assertViewed("weixin://dl/business/?t=1");
        // From here on, startActivity throws when no activity resolves the intent, so link
        // launches end in onError instead of onLaunched.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals("error:唤起支付宝失败，请确认已安装支付宝", order("\"launch_type\":\"alipay_scheme\",\"alipay_scheme\":\"alipays://pay\""));
        assertEquals("error:唤起支付失败，请确认已安装微信", order("\"launch_type\":\"wx_openlink\",\"open_link\":\"weixin://dl/x\""));
    }

    /** Missing params or launch fields fail the order; unknown or empty launch types ask for an upgrade. */
    @Test
    public void badOrdersAreRefused() {
        // An order without params fails before launch_type is looked at.
        assertEquals("error:下单失败，请重试", launch("{\"order_no\":\"N1\"}"));
        // An empty order_string counts as missing.
        assertEquals("error:下单失败，请重试", order("\"launch_type\":\"alipay_sdk\",\"order_string\":\"\""));
        assertEquals("error:下单失败，请重试", order("\"launch_type\":\"alipay_scheme\""));
        assertEquals("error:下单失败，请重试", order("\"launch_type\":\"wx_openlink\""));
        assertEquals("error:不支持的支付方式，请升级到最新版本", order("\"launch_type\":\"union_pay\""));
        // An empty launch_type is treated like an unknown one.
        assertEquals("error:不支持的支付方式，请升级到最新版本", order("\"launch_type\":\"\""));
    }

    /** A stop and quick start while a query is out: its late reply is dropped, so one chain polls on. */
    @Test
    public void pollerRestartDropsLateReply() {
        TestSupport.backend();
        boolean[] unsettled = {false};
        OrderPoller.Callback callback = new OrderPoller.Callback() {
            @Override
            public void onSettled(OrderQueryResponse result) {
            }

            @Override
            public void onUnsettled() {
                unsettled[0] = true;
            }
        };
        OrderPoller poller = new OrderPoller();
        // The backend knows no such order, so every query stays unsettled until the attempts run
        // out and onUnsettled is called.
        poller.watch("no-such-order");
        poller.start(callback);
        // One second in, the first query has been sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        poller.stop();
        // Restarting at once leaves the first query's reply pending; it must be dropped so that
        // only the new chain goes on polling.
        poller.start(callback);
        long start = SystemClock.uptimeMillis();
        TestSupport.waitFor(Duration.ofMillis(200), () -> unsettled[0]);
        // The first query used one attempt; the nine left start at 1 + 8 × 2 = 17 s.
        assertTrue(SystemClock.uptimeMillis() - start >= 17_000);
    }
}
