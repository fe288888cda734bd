/*
 * Polls the order-query endpoint on the main looper until the server reports the order settled or
 * the attempt budget runs out. watch() must be called first to set the order number. start() then
 * schedules the first query after 1s. Each reply that is not settled, and each failure or
 * exception, schedules another query 2s later, and once the tenth query is answered the callback
 * gets onUnsettled. The fields running, attempts and generation are shared between the Handler
 * posts and the network callbacks, and all of them run on the main thread.
 */
package com.rallalio.shortvideomaterail.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rallalio.mylibrary.bean.v2.OrderQueryResponse;
import com.rallalio.mylibrary.net.exception.ExceptionReason;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.shortvideomaterail.net.HttpEngine;

/**
 * 订单结算轮询：
 * - settled=true → 回调结算态
 * - 否则固定间隔（2s）查询，最多 10 次后放弃
 *
 * stop() 后回调不再触发。
 */
public class OrderPoller {

    public interface Callback {
        /** 订单已结算 */
        void onSettled(OrderQueryResponse result);
        /** 轮询用尽仍未结算 */
        void onUnsettled();
    }

    private static final long FIRST_DELAY_MS = 1000;
    private static final long INTERVAL_MS = 2000;
    /**
     * With the delays above, the last query goes out no sooner than 1s + 9×2s = 19s after start(),
     * plus the time each reply takes.
     */
    private static final int MAX_ATTEMPTS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private String orderNo;
    private boolean running;
    private int attempts;
    private Callback callback;
    /** Counts stop() calls, so a reply to a query sent before the last stop() is known as stale. */
    private int generation;

    /** 记录待查询的订单号并重置次数 */
    public void watch(String orderNo) {
        this.orderNo = orderNo;
        this.attempts = 0;
    }

    public boolean hasPendingOrder() {
        return !TextUtils.isEmpty(orderNo);
    }

    /** 开始轮询（已在轮询或无订单号时忽略） */
    public void start(Callback cb) {
        // Ignores a second start while polling is already running. Because attempts is left
        // untouched here, a start() after stop() without a new watch() continues the old count.
        if (running || TextUtils.isEmpty(orderNo)) return;
        this.callback = cb;
        running = true;
        handler.postDelayed(this::query, FIRST_DELAY_MS);
    }

    /** 停止轮询（停止后回调不触发） */
    public void stop() {
        running = false;
        generation++;
        // Drops queued query posts. A request already in flight is not cancelled, which is why
        // generation is bumped.
        handler.removeCallbacksAndMessages(null);
    }

    private void query() {
        if (!running) return;
        // Counted when a query is sent rather than when its reply arrives, so failed requests use
        // up attempts too.
        attempts++;
        final int sentIn = generation;
        HttpEngine.queryOrder(orderNo, new BaseObserver<OrderQueryResponse>() {
            @Override
            public void onSuccess(OrderQueryResponse data) {
                // A reply that arrives after stop() is dropped here, even when start() has run
                // again since; onFail and onException make the same check.
                if (!running || sentIn != generation) return;
                if (data.isSettled()) {
                    finish(data);
                } else {
                    scheduleNext();
                }
            }

            @Override
            public void onFail(String message) {
                // 单次失败不终止轮询，继续下一次
                if (sentIn == generation) scheduleNext();
            }

            @Override
            public void onException(ExceptionReason reason) {
                if (sentIn == generation) scheduleNext();
            }
        });
    }

    private void scheduleNext() {
        if (!running) return;
        // attempts already includes the query just answered, so with MAX_ATTEMPTS at 10 the tenth
        // reply ends polling here and no eleventh request is sent.
        if (attempts >= MAX_ATTEMPTS) {
            running = false;
            if (callback != null) callback.onUnsettled();
            return;
        }
        handler.postDelayed(this::query, INTERVAL_MS);
    }

    private void finish(OrderQueryResponse data) {
        running = false;
        // Clearing orderNo makes hasPendingOrder() false and makes later start() calls return
        // early until watch() is called again; the onUnsettled path keeps it.
        orderNo = null;
        handler.removeCallbacksAndMessages(null);
        if (callback != null) callback.onSettled(data);
    }
}
