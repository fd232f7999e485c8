package com.zalrelia.voicechange.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.zalrelia.voicechange.pay.PayCallBack;
import com.zalrelia.voicechange.util.L;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Pays an order with the Alipay SDK. PayTask blocks until Alipay answers, so it runs on an io
 * thread; the result comes back on the main thread: resultStatus "9000" is a success, "6001" a
 * cancel, anything else a failure.
 */
public class AliPay {

    private static final String TAG = "AliPay";

    private final Activity activity;

    public AliPay(Activity activity) {
        this.activity = activity;
    }

    public void startPay(final String orderInfo, final PayCallBack callBack) {
        Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() {
                try {
                    Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                    return result != null ? result : Collections.<String, String>emptyMap();
                } catch (Throwable e) {
                    L.e(TAG, "payV2 failed: " + e);
                    return Collections.emptyMap();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> result) {
                        String status = result.get("resultStatus");
                        L.i(TAG, "pay result: " + result);
                        if ("9000".equals(status)) {
                            callBack.onCallBack("支付成功!");
                        } else if ("6001".equals(status)) {
                            callBack.onFailure("支付已取消");
                        } else {
                            callBack.onFailure("支付失败");
                        }
                    }
                });
    }
}
