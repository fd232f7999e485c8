/*
 * One page of voices with the overall count. The total spans all pages, unlike the list size.
 */
package com.zalrelia.voicechange.api.response;

import com.zalrelia.voicechange.api.entity.VoiceInfo;

import java.util.List;

/**
 * 一页语音
 */
public class ResultVoiceList {
    private int totalCount;//总数
    private List<VoiceInfo> list;//本页

    public int getTotalCount() {
        return totalCount;
    }

    public List<VoiceInfo> getList() {
        return list;
    }
}
