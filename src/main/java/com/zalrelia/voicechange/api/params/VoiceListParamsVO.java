package com.zalrelia.voicechange.api.params;

/**
 * 语音包内的语音列表
 */
public class VoiceListParamsVO {
    private String packageId;//语音包ID，为空时为【我收藏的语音】
    /**
     * 1 official, 2 own folder (VoicePacketInfo.getPackageSourceStr()); only a hint to the
     * server, which finds the packet by its id.
     */
    private String packageSource;
    private int pageSize;
    private int pageNo;

    public VoiceListParamsVO(String packageId, String packageSource, int pageSize, int pageNo) {
        this.packageId = packageId;
        this.packageSource = packageSource;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageSource() {
        return packageSource;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }
}
