package com.zalrelia.voicechange.api;

import com.zalrelia.voicechange.api.response.ResultTBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx schedulers for API calls.
 */
public class SchedulersCompat {

    private SchedulersCompat() {
    }

    /**
     * Requests run on the io scheduler and results arrive on the main thread. Every ResultTBean
     * passes HttpResultFunc first, so a failed head ends the stream in onError(ApiException).
     */
    public static <T> ObservableTransformer<T, T> applyApiSchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.map(new Function<T, T>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public T apply(T t) throws Exception {
                        if (t instanceof ResultTBean) {
                            new HttpResultFunc<Object>().apply((ResultTBean<Object>) t);
                        }
                        return t;
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
