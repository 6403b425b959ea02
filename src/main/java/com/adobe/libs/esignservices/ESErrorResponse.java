package com.adobe.libs.esignservices;

import com.google.gson.annotations.SerializedName;

import okhttp3.Headers;

/**
 * Error body of the e-sign REST service: {"code": ..., "message": ...}, plus the headers of the
 * failed response when known.
 */
public class ESErrorResponse
{
    @SerializedName("code")
    private String mCode;

    @SerializedName("message")
    private String mMessage;

    private transient Headers mHeaders;

    public ESErrorResponse(String code, String message)
    {
        mCode = code;
        mMessage = message;
    }

    public String getCode()
    {
        return mCode;
    }

    public String getMessage()
    {
        return mMessage;
    }

    public Headers getHeaders()
    {
        return mHeaders;
    }

    public void setHeaders(Headers headers)
    {
        mHeaders = headers;
    }

    @Override
    public String toString()
    {
        return "ESErrorResponse{code='" + mCode + "', message='" + mMessage + "'}";
    }
}
