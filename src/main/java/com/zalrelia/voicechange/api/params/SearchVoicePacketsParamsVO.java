/*
 * Request body for a paged search of packets by name.
 */
package com.zalrelia.voicechange.api.params;

/**
 * 按名称搜索语音包
 */
public class SearchVoicePacketsParamsVO {
    private String packageName;//搜索内容，匹配语音包名称
    private int pageSize;
    private int pageNo;

    /**
     * The search text is stored as packageName, the field the server matches against packet names.
     */
    public SearchVoicePacketsParamsVO(String content, int pageSize, int pageNo) {
        this.packageName = content;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }
}
