/*
 * Stand-in for the vendor sign-in SDK (not served by any registry): a Facebook sign-in token handed
 * to the sign-in manager.
 */
package com.adobe.creativesdk.foundation.adobeinternal.auth;

public class AdobeFacebookLoginParams extends AdobeSocialLoginParams {
    public AdobeFacebookLoginParams(String token) {
        setIdp_token(token);
        socialProvider = SocialProvider.FACEBOOK;
    }
}
