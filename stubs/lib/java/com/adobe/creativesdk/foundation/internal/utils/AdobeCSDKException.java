/*
 * Stand-in for the vendor SDK (not served by any registry): base of the SDK's exceptions, with an
 * optional map of details.
 */
package com.adobe.creativesdk.foundation.internal.utils;

import java.util.HashMap;

public class AdobeCSDKException extends Exception {
    private final HashMap<String, Object> data;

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

    public String getDescription() {
        return getMessage();
    }
}
