/*
 * Runs real `HttpEngine` requests against the stub backend that `TestSupport.backend()` starts
 * before each test. `Rec` records which `BaseObserver` callback fired, and `waitFor` polls until
 * the async answer lands. The error cases that need no server call `onError` directly with a built
 * exception, which checks how `BaseObserver` turns each kind into `onException` and `onFail`
 * messages. The token test shows that a token saved through `SPUtils` changes what the next
 * user-bound call returns.
 */
package com.rallalio.mylibrary;

import static com.rallalio.shortvideomaterail.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.stream.MalformedJsonException;
import com.rallalio.mylibrary.bean.v2.AuthResponse;
import com.rallalio.mylibrary.bean.v2.ClassItem;
import com.rallalio.mylibrary.bean.v2.PageResult;
import com.rallalio.mylibrary.bean.v2.ProfileResponse;
import com.rallalio.mylibrary.net.exception.ExceptionReason;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.shortvideomaterail.TestSupport;
import com.rallalio.shortvideomaterail.net.HttpEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.util.Arrays;
import java.util.stream.Collectors;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Keeps the last value from each callback. Null means that callback never fired, and the tests
     * assert on that.
     */
    static class Rec<T> extends BaseObserver<T> {
        T data;
        String fail;
        ExceptionReason reason;

        @Override
        public void onSuccess(T d) {
            data = d;
        }

        @Override
        public void onFail(String message) {
            fail = message;
        }

        @Override
        public void onException(ExceptionReason r) {
            reason = r;
            // Calling `super` keeps `BaseObserver`'s own handling. The assertions below show it
            // goes on to call `onFail` with a readable message.
            super.onException(r);
        }
    }

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    /** A request through HttpEngine reaches onSuccess with the backend's root classes. */
    @Test
    public void requestReachesOnSuccess() {
        Rec<PageResult<ClassItem>> rec = new Rec<>();
        HttpEngine.getClasses(0, 1, rec);
        // Success is detected by `data` turning non-null, since the answer arrives on another
        // thread.
        waitFor(() -> rec.data != null);
        assertEquals(Arrays.asList("视频素材", "音频", "来电", "文案"),
                rec.data.getData().stream().map(ClassItem::getName).collect(Collectors.toList()));
        assertEquals(1, rec.data.getMeta().getPage());
    }

    /** Error answer → onFail(message); bare error answer, no server, bad JSON → onException → onFail. */
    @Test
    public void errorPaths() {
        Rec<AuthResponse> wrong = new Rec<>();
        HttpEngine.mobileLogin("13800138000", "x", "test", wrong);
        waitFor(() -> wrong.fail != null);
        assertEquals("验证码错误", wrong.fail);
        // A business error from the server goes straight to `onFail`. `onException` is never
        // reached, so `reason` stays null.
        assertNull(wrong.reason);

        Rec<Object> bare = new Rec<>();
        // A 502 whose body is plain text and not JSON still yields a message, built from the
        // status code.
        bare.onError(new HttpException(Response.error(502, ResponseBody.create(null, "oops"))));
        assertEquals("请求失败（502）", bare.fail);

        Rec<Object> down = new Rec<>();
        down.onError(new ConnectException("refused"));
        // A refused connection maps to `CONNECT_ERROR`, and the super call then reports the fixed
        // connect message via `onFail`.
        assertEquals(ExceptionReason.CONNECT_ERROR, down.reason);
        assertEquals("连接服务器失败，请稍后再试", down.fail);

        Rec<Object> bad = new Rec<>();
        bad.onError(new MalformedJsonException("x"));
        assertEquals(ExceptionReason.PARSE_ERROR, bad.reason);
        assertEquals("数据解析错误", bad.fail);
    }

    /** The stored token reaches a user-bound call; without one the server's 请先登录 comes back. */
    @Test
    public void tokenHeaderReachesUserCall() {
        Rec<ProfileResponse> anon = new Rec<>();
        // No token has been saved yet in this test's fresh application, so the server refuses the
        // profile call.
        HttpEngine.getProfile(anon);
        waitFor(() -> anon.fail != null);
        assertEquals("请先登录", anon.fail);

        Rec<AuthResponse> login = new Rec<>();
        HttpEngine.passwordLogin("13800138000", "123456", "test", login);
        waitFor(() -> login.data != null);
        // The token must be saved before the next `getProfile`, since the call picks it up from
        // `SPUtils` at request time. The matching `user_id` shows the same account answered.
        SPUtils.setAccessToken(RuntimeEnvironment.getApplication(), login.data.getToken());
        Rec<ProfileResponse> me = new Rec<>();
        HttpEngine.getProfile(me);
        waitFor(() -> me.data != null);
        assertEquals("演示用户", me.data.getNickname());
        assertEquals(login.data.getUser_id(), me.data.getUser_id());
    }
}
