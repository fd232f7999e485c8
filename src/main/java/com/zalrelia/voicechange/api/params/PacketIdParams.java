/*
 * Request body naming one packet by id, used to like or unlike it.
 */
package com.zalrelia.voicechange.api.params;

/**
 * 语音包ID（点赞/取消点赞）
 */
public class PacketIdParams {
    private String packageId;//语音包ID

    public PacketIdParams(String packageId) {
        this.packageId = packageId;
    }
}
