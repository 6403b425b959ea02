/*
 * Wraps failures from the ABP profile flow in a CSDK exception that carries a typed error code and
 * a description. It is built either directly from an error code, with no network cause, or from an
 * AdobeNetworkException. In the second case the HTTP response is handed to the base class and its
 * status code picks the error code. Callers branch on getErrorCode and reach the underlying cause
 * through getNetworkException, which is null for the first constructor.
 */
package com.adobe.creativesdk.foundation.internal.ngl;

import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpResponse;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

import java.util.HashMap;

public class AdobeABPProfileException extends AdobeCSDKException {
    private final AdobeNetworkException networkException;
    private final AdobeABPProfileErrorCode errorCode;
    private final String description;

    AdobeABPProfileException(AdobeABPProfileErrorCode errorCode, String description) {
        // A locally raised error passes no extra parameters to the base class.
        super(null);
        this.networkException = null;
        this.errorCode = errorCode;
        this.description = description;
    }

    /**
     * networkException must not be null, because its response is read straight away.
     */
    AdobeABPProfileException(AdobeNetworkException networkException, String description,
                      HashMap<String, Object> params) {
        super(params);
        this.networkException = networkException;
        if (networkException.getResponse() != null) {
            setResponse(networkException.getResponse());
        }

        this.description = description;
        this.errorCode = getErrorCodeFromNetworkException(networkException);
    }

    /**
     * Maps the HTTP status to an error code: 400, 429, 500, 503 and 504 each get their own code.
     * Any other status, such as 502 or 404, and a missing response all fall back to UNKNOWN_ERROR.
     */
    private AdobeABPProfileErrorCode getErrorCodeFromNetworkException(AdobeNetworkException exception) {
        AdobeNetworkHttpResponse response = exception.getResponse();
        AdobeABPProfileErrorCode errorCode = AdobeABPProfileErrorCode.UNKNOWN_ERROR;
        if (response != null) {
            switch (response.getStatusCode()) {
                case 400:
                    errorCode = AdobeABPProfileErrorCode.BAD_REQUEST;
                    break;
                case 503:
                    errorCode = AdobeABPProfileErrorCode.SERVICE_UNAVAILABLE;
                    break;
                case 500:
                    errorCode = AdobeABPProfileErrorCode.INTERNAL_SERVER_ERROR;
                    break;
                case 504:
                    errorCode = AdobeABPProfileErrorCode.GATEWAY_TIMEOUT;
                    break;
                case 429:
                    errorCode = AdobeABPProfileErrorCode.TOO_MANY_REQUESTS;
                    break;
            }
        }
        return errorCode;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    public AdobeABPProfileErrorCode getErrorCode() {
        return errorCode;
    }

    public AdobeNetworkException getNetworkException() {
        return networkException;
    }
}
