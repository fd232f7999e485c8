/*
 * Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK). The real one pays through the Alipay app or,
 * without it, through Alipay's servers; neither can be reached here, so every payment answers as the
 * SDK does when the network fails: resultStatus 6002, nothing paid. Only tests put another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** What payV2 answers; null: Alipay can't be reached (6002). */
    public static volatile Map<String, String> answer;

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        if (answer != null) {
            return answer;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6002");
        result.put("memo", "网络连接出错");
        result.put("result", "");
        return result;
    }
}
