/*
 * Envelope of every reply. SchedulersCompat runs each one through HttpResultFunc, which turns a
 * failed head into an ApiException.
 */
package com.zalrelia.voicechange.api.response;

import com.zalrelia.voicechange.common.Commons;

/**
 * http返回基本实体：{ "head": { "code", "msg" }, "data" }
 */
public class ResultTBean<T> {
    private Head head;
    private T data;

    public Head getHead() {
        return head;
    }

    public T getData() {
        return data;
    }

    /**
     * A reply without a head throws NullPointerException here. Only the exact success code passes;
     * every other code fails, 110 included.
     */
    public boolean isSuccess() {
        return head.getCode() == Commons.RESPONSE_SUCCESS;
    }

    /**
     * 返回头
     */
    public static class Head {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
