/*
 * Holds the result of a document URL lookup as plain fields: a success flag, an error code and
 * message, and a vector of URLs; nothing is computed, and callers fill it through setters and read
 * it back.
 */
package com.adobe.mellaria.model;

import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.VectorDocumentUrl;

public class DocumentUrlResult {
    private String mErrorCode;
    private String mErrorMsg;
    /**
     * A Boolean, so it is null until setIsSuccess is called, and unboxing it before then throws
     * NullPointerException.
     */
    private Boolean isSuccess;
    /**
     * Public as well as exposed through getUrls and setUrls, so callers can also change it
     * directly.
     */
    public VectorDocumentUrl urls;

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public VectorDocumentUrl getUrls() {
        return urls;
    }

    public String getmErrorCode() {
        return mErrorCode;
    }

    public String getmErrorMsg() {
        return mErrorMsg;
    }

    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setUrls(VectorDocumentUrl urls) {
        this.urls = urls;
    }

    public void setmErrorCode(String mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public void setmErrorMsg(String mErrorMsg) {
        this.mErrorMsg = mErrorMsg;
    }
}
