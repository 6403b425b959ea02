/*
 * Stand-in for the vendor SDK (not served by any registry): base of the SDK's exceptions, with an
 * optional map of details and the HTTP response it came from.
 */
package com.adobe.creativesdk.foundation.internal.utils;

import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpResponse;

import java.util.HashMap;

public class AdobeCSDKException extends Exception {
    private final HashMap<String, Object> data;
    private AdobeNetworkHttpResponse response;

    public AdobeCSDKException(HashMap<String, Object> data) {
        this.data = data;
    }

    public AdobeCSDKException(HashMap<String, Object> data, Exception cause) {
        super(cause);
        this.data = data;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public AdobeNetworkHttpResponse getResponse() {
        return response;
    }

    public void setResponse(AdobeNetworkHttpResponse response) {
        this.response = response;
    }

    public String getDescription() {
        return getMessage();
    }
}
