package com.adobe.creativesdk.foundation.adobeinternal.auth;

import com.adobe.creativesdk.foundation.auth.AdobeAuthException;

import java.util.Set;

/**
 * Result of detecting supported social providers: success gives a set of SocialProvider values,
 * and failure gives an AdobeAuthException.
 */
public interface IAdobeSocialProviderCallback {
    /**
     * This method will be invoked when the detection of the supported social providers is successful.
     * @param socialProviders The set of supported social providers
     */

    void onSuccess(Set<AdobeSocialLoginParams.SocialProvider> socialProviders);

    /**
     * This method will be invoked when there is an error during detection for the supported social providers.
     * @param error The error that occurred.
     */
    void onFailure(AdobeAuthException error);
}
