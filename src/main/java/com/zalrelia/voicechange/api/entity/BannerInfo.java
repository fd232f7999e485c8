/*
 * One banner of the home page as read from the reply, with getters only.
 */
package com.zalrelia.voicechange.api.entity;

/**
 * 首页Banner
 */
public class BannerInfo {
    private String imgUrl;//图片地址
    private String linkUrl;//点击打开的网页

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
