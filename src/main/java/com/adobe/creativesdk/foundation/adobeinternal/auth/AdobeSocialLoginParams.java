/*
 * Holds a social identity-provider token and its provider; both start null, and only subclasses or
 * same-package code can set them.
 */
package com.adobe.creativesdk.foundation.adobeinternal.auth;

public abstract class AdobeSocialLoginParams {
    protected String idp_token = null;
    protected SocialProvider socialProvider = null;

    public String getIdp_token(){
        return idp_token;
    }
    public SocialProvider getProvider(){
        return socialProvider;
    }

    /**
     * Protected, so outside code can only read the token.
     */
    protected void setIdp_token(String idp_token){
        this.idp_token = idp_token;
    }

    public enum SocialProvider {
        GOOGLE,
        FACEBOOK,
        APPLE
    }
}
