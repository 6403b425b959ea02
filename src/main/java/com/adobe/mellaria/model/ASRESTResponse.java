package com.adobe.mellaria.model;

/**
 * Result of a SOAP/REST action (reminder, cancel, replace signer): the service's result or error
 * code and, when given, its message.
 */
public class ASRESTResponse {

    private String mErrorCode;
    private String mMsg;

    public String getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }
}
