package com.zalrelia.voicechange.api;

/**
 * A reply whose head is not a success: carries the head's code and message (HttpResultFunc).
 * 110 (Commons.RESPONSE_LOGIN_OUT) means the login has expired.
 */
public class ApiException extends Exception {
    private final int errorCode;

    public ApiException(int code, String msg) {
        super(msg);
        this.errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
