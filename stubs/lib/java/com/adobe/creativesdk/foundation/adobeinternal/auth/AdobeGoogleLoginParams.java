/*
 * Stand-in for the vendor sign-in SDK (not served by any registry): a Google sign-in token handed
 * to the sign-in manager.
 */
package com.adobe.creativesdk.foundation.adobeinternal.auth;

public class AdobeGoogleLoginParams extends AdobeSocialLoginParams {
    public AdobeGoogleLoginParams(String token) {
        setIdp_token(token);
        socialProvider = SocialProvider.GOOGLE;
    }
}
