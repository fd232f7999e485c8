package com.zalrelia.voicechange.api;

import com.zalrelia.voicechange.api.response.ResultTBean;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx schedulers for API calls.
 */
public class SchedulersCompat {

    /**
     * Requests run on the io scheduler and results arrive on the main thread. Every ResultTBean
     * passes HttpResultFunc first, so a failed head ends the stream in onError(ApiException).
     */
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<T, T> applyApiSchedulers() {
        return upstream -> upstream.map(t -> {
            if (t instanceof ResultTBean) {
                new HttpResultFunc<Object>().apply((ResultTBean<Object>) t);
            }
            return t;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
