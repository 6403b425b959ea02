/*
 * Stand-in for the vendor sign-in SDK (not served by any registry): the client credentials an
 * app hands to the sign-in SDK.
 */
package com.adobe.creativesdk.foundation.auth;

public interface IAdobeAuthClientCredentials {
    String getClientID();

    String getClientSecret();

    String getRedirectURI();

    String[] getAdditionalScopesList();
}
