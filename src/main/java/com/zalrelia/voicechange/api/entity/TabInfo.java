/*
 * A packet category from the reply. Its id is what VoicePacketsParamsVO sends.
 */
package com.zalrelia.voicechange.api.entity;

/**
 * 语音包分类
 */
public class TabInfo {
    private String id;//分类ID
    private String typeName;//分类名称

    public String getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }
}
