package com.rallalio.mylibrary.net.observer;

import android.app.Activity;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.Disposable;

/**
 * A {@link BaseObserver} bound to a screen: the activity is held weakly, and once it is finishing,
 * destroyed or collected the subscription is disposed and the result dropped, so no callback
 * touches a screen that is gone.
 */
public abstract class MyObserver<T> extends BaseObserver<T> {

    private final WeakReference<Activity> activityRef;

    public MyObserver(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        if (isGone()) {
            d.dispose();
        }
    }

    @Override
    public void onNext(T t) {
        if (dropIfGone()) {
            return;
        }
        super.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        if (dropIfGone()) {
            return;
        }
        super.onError(e);
    }

    private boolean dropIfGone() {
        if (!isGone()) {
            return false;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        return true;
    }

    private boolean isGone() {
        Activity activity = activityRef.get();
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
