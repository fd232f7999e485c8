/*
 * Same shape as the voice page, but the list holds packets.
 */
package com.zalrelia.voicechange.api.response;

import java.util.List;

/**
 * 一页语音包
 */
public class ResultVoicePackets {
    private int totalCount;//总数
    private List<VoicePacketInfo> list;//本页

    public int getTotalCount() {
        return totalCount;
    }

    public List<VoicePacketInfo> getList() {
        return list;
    }
}
