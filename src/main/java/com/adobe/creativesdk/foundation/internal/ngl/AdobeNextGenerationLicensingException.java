/*
 * Wraps next generation licensing failures in a CSDK exception with a typed error code and a
 * description. A caller either supplies the code directly or passes an AdobeNetworkException. In
 * that case the HTTP response goes to the base class and the status decides the code.
 * getRetryInterval forwards the retry hint from the network cause when there is one.
 */
package com.adobe.creativesdk.foundation.internal.ngl;

import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpResponse;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

import java.util.HashMap;

public class AdobeNextGenerationLicensingException extends AdobeCSDKException {

    private AdobeNetworkException networkException;
    private AdobeNextGenerationLicensingErrorCode errorCode;
    private String description;

    public AdobeNextGenerationLicensingException(AdobeNextGenerationLicensingErrorCode errorCode,
                                          String description) {
        // A locally raised error keeps networkException null, so getRetryInterval later returns an
        // empty string.
        super(null);
        this.errorCode = errorCode;
        this.description = description;
    }

    /**
     * networkException must not be null, as its response is read at once.
     */
    AdobeNextGenerationLicensingException(AdobeNetworkException networkException, String description,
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
     * Only status 503 maps to NGLServiceTemporarilyUnavailable. Every other status, and a missing
     * response, yields ErrorFromNGLServer, so a 500 and a 429 are reported alike.
     */
    private AdobeNextGenerationLicensingErrorCode getErrorCodeFromNetworkException(AdobeNetworkException exception) {
        AdobeNetworkHttpResponse response = exception.getResponse();
        AdobeNextGenerationLicensingErrorCode errorCode = AdobeNextGenerationLicensingErrorCode.ErrorFromNGLServer;
        if (response != null) {
            if (response.getStatusCode() == 503) {
                errorCode = AdobeNextGenerationLicensingErrorCode.NGLServiceTemporarilyUnavailable;
            }
        }
        return errorCode;
    }

    public String getRetryInterval() {
        String retryInterval = "";
        if (networkException != null) {
            retryInterval = networkException.getRetryInterval();
        }

        return retryInterval;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    public AdobeNextGenerationLicensingErrorCode getErrorCode() {
        return errorCode;
    }

    public AdobeNetworkException getNetworkException() {
        return networkException;
    }
}
