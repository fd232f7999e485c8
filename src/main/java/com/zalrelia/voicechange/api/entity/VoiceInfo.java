package com.zalrelia.voicechange.api.entity;

import java.util.Objects;

/**
 * 语音
 */
public class VoiceInfo {
    private String id;//语音ID
    private String voiceName;//语音名称
    private String packageName;//所属语音包名称
    private String voiceUrl;//音频地址
    private int vipStatus;//1：VIP专享
    private int collectStatus;//1：已收藏到【我收藏的语音】

    /**
     * List state only: transient, so never sent nor expected from the server.
     */
    private transient boolean expand;
    private transient boolean check;
    private transient int delayTime;

    public String getId() {
        return id;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Same id, same voice: the adapters keep voices in a HashSet while the check state changes,
     * and find them again with indexOf/remove.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof VoiceInfo && Objects.equals(id, ((VoiceInfo) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
