package com.zalrelia.voicechange.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.zalrelia.voicechange.pay.PayCallBack;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Pays an order with the Alipay SDK. PayTask blocks until Alipay answers, so it runs on an io
 * thread; the result comes back on the main thread: resultStatus "9000" is a success, anything
 * else a failure.
 */
public class AliPay {

    private final Activity activity;

    public AliPay(Activity activity) {
        this.activity = activity;
    }

    public void startPay(final String orderInfo, final PayCallBack callBack) {
        Observable.fromCallable(() -> new PayTask(activity).payV2(orderInfo, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if ("9000".equals(result.get("resultStatus"))) {
                        callBack.onCallBack("支付成功!");
                    } else {
                        callBack.onFailure("支付失败");
                    }
                }, e -> callBack.onFailure("支付失败"));
    }
}
