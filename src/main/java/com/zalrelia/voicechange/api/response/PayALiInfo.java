/*
 * Reply data of an Alipay order: one order string, passed on unchanged.
 */
package com.zalrelia.voicechange.api.response;

/**
 * 支付宝订单
 */
public class PayALiInfo {
    private String payInfo;//交给支付宝SDK（PayTask.payV2）的订单串

    public String getPayInfo() {
        return payInfo;
    }
}
