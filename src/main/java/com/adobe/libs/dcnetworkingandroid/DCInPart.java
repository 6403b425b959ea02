/*
 * Holds one part of a parsed multipart response: its headers and a stream over its content.
 * Headers start as an empty map, and both fields are replaced through the protected setters.
 * getContentType reads the first Content-Type value and defaults to text/plain when the part has
 * none.
 */
package com.adobe.libs.dcnetworkingandroid;

import java.io.InputStream;

/**
 * DCInPart is any one part of DCInMultiPart
 * which has {headers, inputstream}
 */
public class DCInPart {
    private DCMultivaluedMap<String, String> mHeaders;
    private InputStream mInputStream;

    DCInPart() {
        mHeaders = new DCMultivaluedMap<>();
    }


    public String getContentType() {
        String contentType = getHeaders().getFirst("Content-Type");
        if(contentType == null) {
            contentType = "text/plain";
        }
        return contentType ;
    }

    public DCMultivaluedMap<String, String> getHeaders() {
        return mHeaders;
    }

    public InputStream getInputStream() {
        return mInputStream;
    }

    protected void  setHeaders(DCMultivaluedMap<String, String> headers) {
        mHeaders = headers;

    }

    protected void  setInputStream(InputStream inputStream) {
        mInputStream = inputStream;
    }
}
