/*
 * Stand-in for the vendor SDK's HTTP layer (not served by any registry): one HTTP response, its
 * status, headers and body.
 */
package com.adobe.creativesdk.foundation.internal.net;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AdobeNetworkHttpResponse {
    private int statusCode;
    private final Map<String, String> headers = new HashMap<>();
    private ByteBuffer data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setData(ByteBuffer data) {
        this.data = data;
    }

    public void setHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * The body as UTF-8 text, or null when there is none.
     */
    public String getDataString() {
        if (data == null) {
            return null;
        }
        ByteBuffer copy = data.duplicate();
        copy.rewind();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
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
