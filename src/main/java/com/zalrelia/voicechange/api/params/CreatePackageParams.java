/*
 * Request body for creating a favourites folder. Only the name is sent.
 */
package com.zalrelia.voicechange.api.params;

/**
 * 创建收藏夹Params
 */
public class CreatePackageParams {
    private String packageName;//收藏夹名称

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
