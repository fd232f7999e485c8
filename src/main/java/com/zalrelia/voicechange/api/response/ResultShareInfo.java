/*
 * Share settings from the server: the title, description and link that a web-page share needs.
 */
package com.zalrelia.voicechange.api.response;

/**
 * 分享配置
 */
public class ResultShareInfo {
    private String shareTitle;
    private String shareContent;
    private String shareUrl;

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
