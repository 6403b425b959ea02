/*
 * Stand-in for the vendor SDK's HTTP layer (not served by any registry): a failed HTTP request,
 * with the response when one came back.
 */
package com.adobe.creativesdk.foundation.network;

import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpResponse;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;

import java.util.HashMap;

public class AdobeNetworkException extends AdobeCSDKException {

    public AdobeNetworkException(AdobeNetworkHttpResponse response, HashMap<String, Object> data) {
        super(data);
        setResponse(response);
    }

    /**
     * The "Retry-After" header of the response, or "" when there is none.
     */
    public String getRetryInterval() {
        String retryAfter = getResponse() != null ? getResponse().getHeaderValueForKey("Retry-After") : null;
        return retryAfter != null ? retryAfter : "";
    }
}
