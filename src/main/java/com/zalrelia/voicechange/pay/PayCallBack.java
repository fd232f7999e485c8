package com.zalrelia.voicechange.pay;

/**
 * Result of a payment, delivered on the main thread.
 */
public interface PayCallBack {

    /**
     * The payment succeeded.
     */
    void onCallBack(String result);

    /**
     * The payment failed or was cancelled; message says which.
     */
    void onFailure(String message);
}
