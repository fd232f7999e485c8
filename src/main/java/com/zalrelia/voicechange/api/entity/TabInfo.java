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

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
