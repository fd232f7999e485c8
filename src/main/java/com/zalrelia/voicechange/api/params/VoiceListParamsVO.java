/*
 * Request body for one page of voices inside a packet, or inside the collected voices.
 */
package com.zalrelia.voicechange.api.params;

/**
 * 语音包内的语音列表
 */
public class VoiceListParamsVO {
    private String packageId;//语音包ID，为空时为【我收藏的语音】
    private String packageSource;//1 官方，2 自建收藏夹
    private int pageSize;
    private int pageNo;

    /**
     * packageSource takes the string a packet row reports: "1" official, "2" own folder, null for
     * the default folder.
     */
    public VoiceListParamsVO(String packageId, String packageSource, int pageSize, int pageNo) {
        this.packageId = packageId;
        this.packageSource = packageSource;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }
}
