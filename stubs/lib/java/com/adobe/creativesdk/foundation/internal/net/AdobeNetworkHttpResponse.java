/*
 * Stand-in for the vendor SDK's HTTP layer (not served by any registry): one HTTP response, its
 * status, headers and body text.
 */
package com.adobe.creativesdk.foundation.internal.net;

import java.util.HashMap;
import java.util.Map;

public class AdobeNetworkHttpResponse {
    private final int statusCode;
    private final Map<String, String> headers;
    private final String dataString;

    public AdobeNetworkHttpResponse(int statusCode, Map<String, String> headers, String dataString) {
        this.statusCode = statusCode;
        this.headers = headers != null ? headers : new HashMap<String, String>();
        this.dataString = dataString;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getDataString() {
        return dataString;
    }

    public String getHeaderValueForKey(String key) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(key)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public String getRequestId() {
        return getHeaderValueForKey("x-request-id");
    }
}
