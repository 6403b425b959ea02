/*
 * Stand-in for the vendor sign-in SDK (not served by any registry): the client of the identity
 * service. There is no identity service behind this stand-in: it keeps the environment and the
 * client parameters it is given, and a sign-in with a device token reports that the service
 * cannot be reached.
 */
package com.adobe.creativesdk.foundation.internal.auth;

import com.adobe.creativesdk.foundation.auth.AdobeAuthErrorCode;
import com.adobe.creativesdk.foundation.auth.AdobeAuthException;

public class AdobeAuthIdentityManagementService {
    private static final AdobeAuthIdentityManagementService SHARED = new AdobeAuthIdentityManagementService();

    private AdobeAuthIMSEnvironment environment = AdobeAuthIMSEnvironment.AdobeAuthIMSEnvironmentProductionUS;
    private String clientID;
    private String deviceID;

    public static AdobeAuthIdentityManagementService getSharedInstance() {
        return SHARED;
    }

    public AdobeAuthIMSEnvironment getEnvironment() {
        return environment;
    }

    public void setEnvironment(AdobeAuthIMSEnvironment environment) {
        this.environment = environment;
    }

    public void setAuthenticationParameters(String clientID, String clientSecret, String redirectURI,
                                            String deviceID, String deviceName) {
        this.clientID = clientID;
        this.deviceID = deviceID;
    }

    public void signInWithDeviceToken(String deviceToken, IAdobeAuthIMSSignInClient client) {
        client.onError(new AdobeAuthException(AdobeAuthErrorCode.ADOBE_AUTH_ERROR_CODE_NETWORK_ERROR,
                "The identity service is not available (" + environment + ")"));
    }
}
