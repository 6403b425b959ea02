/*
 * Stand-in for the vendor sign-in SDK (not served by any registry): result of a headless sign-in.
 */
package com.adobe.creativesdk.foundation.internal.auth;

import com.adobe.creativesdk.foundation.auth.AdobeAuthException;

public interface IAdobeAuthIMSSignInClient {
    void onSuccess(String adobeID, String deviceToken, String accessToken);

    void onError(AdobeAuthException e);

    void onInfoNeeded(AdobeAuthIMSInfoNeeded result);
}
