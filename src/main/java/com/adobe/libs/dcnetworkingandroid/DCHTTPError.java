/*
 * Carries the outcome of a failed HTTP call: a status or client-side code, the error body text
 * and, when available, the response headers. The annotations fix the field names Gson uses, and
 * getRetryAfterHeader reads one header from the stored set.
 */
package com.adobe.libs.dcnetworkingandroid;

import com.google.gson.annotations.SerializedName;

import okhttp3.Headers;

public class DCHTTPError {
    @SerializedName("mErrorCode")
    private int mErrorCode;
    @SerializedName("mErrorResponseMessage")
    private String mErrorResponseMessage;
    @SerializedName("mHeader")
    private Headers mHeader;

    public DCHTTPError(int errorCode, String responseMessage, Headers header) {
        mErrorCode = errorCode;
        mErrorResponseMessage = responseMessage;
        mHeader = header;
    }

    /**
     * Leaves the headers null, so getRetryAfterHeader returns null for errors built this way.
     */
    public DCHTTPError(final int errorCode, final String responseMessage) {
        mErrorCode = errorCode;
        mErrorResponseMessage = responseMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorResponseMessage() {
        return mErrorResponseMessage;
    }

    public Headers getHeader() {
        return mHeader;
    }

    public String getRetryAfterHeader() {
        if (getHeader() == null || getHeader().get("Retry-After") == null) {
            return null;
        }
        return getHeader().get("Retry-After");
    }

    public void setErrorCode(final int errorCode) {
        mErrorCode = errorCode;
    }

    public void setHeader(final Headers header) {
        mHeader = header;
    }
}
