package com.adobe.dcm.libs.auth;

import com.adobe.creativesdk.foundation.auth.IAdobeAuthClientCredentials;
import com.adobe.dcm.libs.utils.SAConstants;

import org.json.JSONObject;

/**
 * Passed once to SAAuthContext.register. Its SSO, Facebook, NGL app ID, analytics, device ID and
 * environment values are read during registration; the server API client ID is read on each
 * subscription request.
 */
public interface IAuthClientHandler extends IAdobeAuthClientCredentials
{
    /**
     * Returns the server API client ID.
     */
    String getServerApiClientId();

    /**
     * Returns the custom URI.
     */
    String getCustomURI();

    /**
     * Returns the IMS analytics fields as JSON.
     */
    JSONObject getIMSAnalyticsFieldsInJson();

    /**
     * Returns device ID. DeviceID is passed to the CSDK authentication parameters.
     */
    String getDeviceID();

    /**
     * Returns Facebook Client ID
     */
    String getFacebookClientId();

    /**
     * Returns Facebook Client Token
     */
    String getFacebookClientToken();

    /**
     * Returns Google Client ID
     */
    String getGoogleAndroidClientId();

    /**
     * Returns current environment
     */
    SAConstants.SAEnvironment getEnvironment();

    /**
     * Returns the NGL app ID used to initialize the CSDK foundation.
     */
    String getNGLAppId();

    /**
     * Returns true if the account should be added to SSO.
     */
    boolean shouldAddToSSO();
}
