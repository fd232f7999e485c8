/*
 * Reply data of folder creation, carrying only the new folder's id.
 */
package com.zalrelia.voicechange.api.response;

/**
 * 新建收藏夹的ID
 */
public class PacketIdInfo {
    private String packageId;

    public String getPackageId() {
        return packageId;
    }
}
