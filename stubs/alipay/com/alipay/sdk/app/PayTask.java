/*
 * Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK). The real one pays through the Alipay app or,
 * without it, through Alipay's servers; neither can be reached here, so every payment answers as the
 * SDK does when the network fails: resultStatus 6002, nothing paid. Only tests put another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

public class PayTask {
    /** What payV2 answers; null: Alipay can't be reached (6002). */
    public static volatile Map<String, String> answer;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        return answer != null ? answer : Collections.singletonMap("resultStatus", "6002");
    }
}
