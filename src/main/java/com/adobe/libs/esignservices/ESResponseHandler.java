package com.adobe.libs.esignservices;

import okhttp3.Headers;

/**
 * Callbacks of one e-sign REST call. Exactly one terminal callback (OnSuccess, OnFailure,
 * OnAuthenticationFailure or OnNetworkFailure) is made per call unless the call is cancelled.
 * @param <T> type the JSON response is parsed into
 */
public interface ESResponseHandler<T>
{
    /**
     * Success without a parsed body.
     */
    void OnSuccess();

    /**
     * Success with the parsed body and the response headers (headers may be null).
     */
    void OnSuccess(T response, Headers headers);

    void OnFailure(int errorCode, ESErrorResponse errorResponse);

    void OnAuthenticationFailure();

    void OnNetworkFailure();

    void sendHTTPProgress(long bytesTransfered, long totalSize);
}
