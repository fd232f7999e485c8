package com.zalrelia.voicechange.api.response;

import com.zalrelia.voicechange.common.Commons;

/**
 * http返回基本实体：{ "head": { "code", "msg" }, "data" }
 */
public class ResultTBean<T> {
    private Head head;
    private T data;

    /**
     * Never null: a reply without a head reads as a failed one, so HttpResultFunc can always
     * build its ApiException from it.
     */
    public Head getHead() {
        return head != null ? head : new Head(Commons.RESPONSE_500, "服务器返回数据异常");
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return head != null && head.getCode() == Commons.RESPONSE_SUCCESS;
    }

    /**
     * 返回头
     */
    public static class Head {
        private int code;
        private String msg;

        public Head() {
        }

        public Head(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
