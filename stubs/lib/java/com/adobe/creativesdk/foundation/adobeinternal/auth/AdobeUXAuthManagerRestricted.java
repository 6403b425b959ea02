/*
 * Stand-in for the vendor sign-in SDK (not served by any registry). A plain stand-in of the
 * sign-in manager: there is no identity service behind it. It keeps the account that is saved
 * into it (saveAuthInfo), reports it as signed in and signs it out again; every step that needs
 * the identity service (interactive or social sign-in, token refresh, continuable events, the
 * social-provider lookup) fails with a network error. Results reach screens through the
 * AdobeAuthLoginNotification of the local notification centre, as AdobeAuthSessionHelper expects.
 */
package com.adobe.creativesdk.foundation.adobeinternal.auth;

import android.accounts.Account;

import com.adobe.creativesdk.foundation.auth.AdobeAuthErrorCode;
import com.adobe.creativesdk.foundation.auth.AdobeAuthException;
import com.adobe.creativesdk.foundation.auth.AdobeAuthSessionLauncher;
import com.adobe.creativesdk.foundation.auth.AdobeAuthUserProfile;
import com.adobe.creativesdk.foundation.auth.AdobeUXAuthManager;
import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIMSEnvironment;
import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIdentityManagementService;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.AdobeLocalNotificationCenter;
import com.adobe.creativesdk.foundation.internal.notification.AdobeNotification;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AdobeUXAuthManagerRestricted extends AdobeUXAuthManager {

    private static final String DEFAULT_ACCOUNT_TYPE = "com.adobe.creativesdk.foundation.auth.adobeID";
    private static final AdobeUXAuthManagerRestricted SHARED = new AdobeUXAuthManagerRestricted();
    private static String sAccessGroupAccountType = DEFAULT_ACCOUNT_TYPE;

    private String mDeviceToken;
    private String mAdobeID;
    private String mAccessToken;
    private String mEmail;

    public static AdobeUXAuthManagerRestricted getSharedAuthManagerRestricted() {
        return SHARED;
    }

    public static void setAccessGroupAccountType(String accountType) {
        sAccessGroupAccountType = accountType;
    }

    public void setAuthenticationEnvironment(AdobeAuthIMSEnvironment environment) {
        AdobeAuthIdentityManagementService.getSharedInstance().setEnvironment(environment);
    }

    /**
     * The scopes and analytics fields would go with each sign-in request; there is none here.
     */
    public void setAdditionalAuthenticationParameters(String analyticsFields, String deviceID, String deviceName,
                                                      String idpFlow, String[] additionalScopes) {
    }

    public void ignoreCCeScope() {
    }

    public synchronized void saveAuthInfo(String deviceToken, String adobeID, String accessToken, String email,
                                          Date accessTokenExpiration) {
        mDeviceToken = deviceToken;
        mAdobeID = adobeID;
        mAccessToken = accessToken;
        mEmail = email;
    }

    public synchronized boolean isAuthenticated() {
        return mDeviceToken != null;
    }

    public synchronized String getAccessToken() {
        return mAccessToken;
    }

    public synchronized Account getAccountFromAccountManager() {
        return mAdobeID == null ? null : new Account(mEmail != null ? mEmail : mAdobeID, sAccessGroupAccountType);
    }

    public synchronized AdobeAuthUserProfile getUserProfile() {
        return mAdobeID == null ? null : new AdobeAuthUserProfile(mAdobeID, mEmail);
    }

    public void logout() {
        synchronized (this) {
            mDeviceToken = null;
            mAdobeID = null;
            mAccessToken = null;
            mEmail = null;
        }
        AdobeLocalNotificationCenter.getDefaultNotificationCenter()
                .postNotification(new AdobeNotification(AdobeInternalNotificationID.AdobeAuthLogoutNotification, null));
    }

    /**
     * A new access token needs the identity service: the refresh fails.
     */
    public boolean reAuthenticate() {
        postLoginResult(serviceUnavailable());
        return false;
    }

    /**
     * A saved account is signed in at once; a new sign-in needs the identity service and fails.
     */
    public void login(AdobeAuthSessionLauncher launcher) {
        postLoginResult(isAuthenticated() ? null : serviceUnavailable());
    }

    /**
     * Creating an account needs the identity service: the sign-up fails.
     */
    public void signUp(AdobeAuthSessionLauncher launcher) {
        postLoginResult(serviceUnavailable());
    }

    public void socialLogin(AdobeAuthSocialSessionLauncher launcher) {
        postLoginResult(serviceUnavailable());
    }

    public void openContinuableAuthenticationEvent(AdobeAuthSessionLauncher launcher) {
        postLoginResult(serviceUnavailable());
    }

    public void getSocialProviders(IAdobeSocialProviderCallback callback) {
        callback.onFailure(serviceUnavailable());
    }

    private static AdobeAuthException serviceUnavailable() {
        return new AdobeAuthException(AdobeAuthErrorCode.ADOBE_AUTH_ERROR_CODE_NETWORK_ERROR,
                "The identity service is not available");
    }

    private static void postLoginResult(AdobeAuthException error) {
        Map<String, Object> info = null;
        if (error != null) {
            info = new HashMap<>();
            info.put("Error", error);
        }
        AdobeLocalNotificationCenter.getDefaultNotificationCenter()
                .postNotification(new AdobeNotification(AdobeInternalNotificationID.AdobeAuthLoginNotification, info));
    }
}
