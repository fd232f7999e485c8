/*
 * Request body for user feedback: the text plus the addresses of images already uploaded, so
 * images go up before this request.
 */
package com.zalrelia.voicechange.api.params;

import java.util.List;

/**
 * 用户反馈Params
 */
public class FeedbackParams {
    private String suggestDesc;//反馈内容
    private List<String> suggestImgs;//已上传图片的地址

    public void setSuggestDesc(String suggestDesc) {
        this.suggestDesc = suggestDesc;
    }

    public void setSuggestImgs(List<String> suggestImgs) {
        this.suggestImgs = suggestImgs;
    }
}
