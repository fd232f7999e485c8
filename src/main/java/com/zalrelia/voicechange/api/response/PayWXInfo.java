/*
 * Reply data for a WeChat app payment, turned into the SDK's PayReq by toPayReq.
 */
package com.zalrelia.voicechange.api.response;

import com.google.gson.annotations.SerializedName;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付订单，字段名同微信APP支付参数
 */
public class PayWXInfo {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key is package, a Java keyword, so it is mapped onto packageValue.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    /**
     * Copies each field one to one onto the SDK request. Nothing is checked or changed here.
     */
    public PayReq toPayReq() {
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        return req;
    }
}
