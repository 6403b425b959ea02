package com.adobe.libs.esignservices;

import com.adobe.libs.esignservices.models.ESUserAgreementModel;

/**
 * Callbacks of the cached agreement list: the cached copy first, then the list from the server.
 */
public interface ESCacheResponseHandler
{
    void onFetchFromCacheSuccess(ESUserAgreementModel response);

    void onFetchFromServerSuccess(ESUserAgreementModel response);

    void onFailure(int errorCode, ESErrorResponse errorResponse);

    void onAuthenticationFailure();

    void onNetworkFailure();

    void sendHTTPProgress(long bytesTransfered, long totalSize);
}
