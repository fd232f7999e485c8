/*
 * Request body for one page of packets in a category. typeId is a TabInfo id.
 */
package com.zalrelia.voicechange.api.params;

/**
 * 按分类获取语音包
 */
public class VoicePacketsParamsVO {
    private String typeId;//分类ID（TabInfo.id）
    private int pageSize;
    private int pageNo;

    public VoicePacketsParamsVO(String typeId, int pageSize, int pageNo) {
        this.typeId = typeId;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }
}
