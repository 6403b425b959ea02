/*
 * Wraps AIS failures as an AdobeCSDKException that carries an AISErrorCode and a description. One
 * constructor takes the code and text directly. The other derives both from an
 * AdobeNetworkException: the x-adobe-status-message header feeds the description, and the
 * x-adobe-status header or a 503 status feeds the code. That second constructor also keeps the
 * network exception so getRetryInterval can read it.
 */
package com.adobe.creativesdk.foundation.paywall.ais.error;

import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpResponse;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

import java.util.HashMap;

public class AISException extends AdobeCSDKException {

    private final AISErrorCode errorCode;
    private final String description;
    /**
     * Not final because only the network constructor sets it, so it stays null after the first
     * constructor.
     */
    private AdobeNetworkException networkException;

    public AISException(AISErrorCode errorCode, String description, HashMap<String, Object> data) {
        super(data);
        this.errorCode = errorCode;
        this.description = description;
    }

    public AISException(final AdobeNetworkException error, final StringBuilder description) {
        super(error.getData(), error);

        // Appends the header message plus a space to the caller's builder, which changes that
        // builder too. For example, "Purchase failed: " with header "Bad receipt" gives "Purchase
        // failed: Bad receipt ".
        this.description = description.append(getErrorDescription(error)).toString();
        this.errorCode = getErrorCodeFromNetworkException(error);
        this.networkException = error;
        if (error.getResponse() != null) {
            this.setResponse(error.getResponse());
        }
    }

    private String getErrorDescription(AdobeNetworkException connectorError) {
        String errorDescription = "";
        if (connectorError.getResponse() != null) {
            errorDescription = connectorError.getResponse().getHeaderValueForKey("x-adobe-status-message");
        }
        // A missing response or header yields a single space, so the result always ends in a
        // space.
        errorDescription = (errorDescription != null) ? errorDescription + " " : " ";

        return errorDescription;
    }

    /**
     * Utility to fetch ais error code from network exception
     */
    private AISErrorCode getErrorCodeFromNetworkException(AdobeNetworkException connectorError) {
        AISErrorCode errorCodeReceived = null;
        String errorCodeString;

        final AdobeNetworkHttpResponse aisErrorResponse = connectorError.getResponse();
        if (aisErrorResponse != null) {
            //Update matching error code
            errorCodeString = aisErrorResponse.getHeaderValueForKey("x-adobe-status");

            // The header takes priority, and the 503 status is consulted only when the header is
            // absent or empty.
            if (errorCodeString != null && !errorCodeString.isEmpty()) {
                // Returns null for an unknown string, which then falls through to
                // ErrorFromAISServer below.
                errorCodeReceived = AISErrorCode.fromString(errorCodeString);
            } else if (aisErrorResponse.getStatusCode() == 503) {
                errorCodeReceived = AISErrorCode.ServiceTemporarilyUnavailable;
            }
        }

        // If the error code is not found then return general error
        if (errorCodeReceived == null) {
            errorCodeReceived = AISErrorCode.ErrorFromAISServer;
        }

        return errorCodeReceived;
    }

    public String getRetryInterval() {
        if (networkException != null) {
            return networkException.getRetryInterval();
        }
        // Empty when the exception was built from a code and description, since no network
        // exception is stored then.
        return "";
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    public AISErrorCode getErrorCode() {
        return this.errorCode;
    }

    public AdobeNetworkException getNetworkException() {
        return networkException;
    }

}
