/*
 * Request body asking for one packet's details by its id.
 */
package com.zalrelia.voicechange.api.params;

/**
 * 语音包详情
 */
public class VPacketParamsVO {
    private String packageId;//语音包ID

    public VPacketParamsVO(String packageId) {
        this.packageId = packageId;
    }
}
