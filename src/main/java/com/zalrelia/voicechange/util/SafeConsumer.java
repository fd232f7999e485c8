package com.zalrelia.voicechange.util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer that only needs accept(T). An exception thrown by accept, or an error of the
 * stream, is logged and never rethrown.
 */
public abstract class SafeConsumer<T> implements Observer<T> {

    private static final String TAG = "SafeConsumer";

    public abstract void accept(T t);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        try {
            accept(t);
        } catch (Exception e) {
            L.e(TAG, "accept failed: " + android.util.Log.getStackTraceString(e));
        }
    }

    @Override
    public void onError(Throwable e) {
        L.e(TAG, "onError: " + e);
    }

    @Override
    public void onComplete() {
    }
}
