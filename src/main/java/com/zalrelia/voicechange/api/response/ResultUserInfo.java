/*
 * Login reply data: the profile and the token, both read-only once parsed.
 */
package com.zalrelia.voicechange.api.response;

/**
 * 用户信息（登录时带token）
 */
public class ResultUserInfo {
    private UserInfo userInfo;
    private String authorization;//token，登录后放在请求头authorization里

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getAuthorization() {
        return authorization;
    }
}
