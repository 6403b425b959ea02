/*
 * Wraps the CSDK restricted auth manager in a lazily created singleton that drives login, logout,
 * access tokens and subscription lookups. Most public calls first run isUserLoggedIn, which
 * reconciles the CSDK authenticated state with the account-manager account and the signing-in and
 * signing-out flags kept on SAAuthManager, and logs out when they disagree. login and
 * performLoginWithDefaultUI store the session helper that onActivityResult reads later, so one of
 * them must run before a result arrives. refreshTokens registers two notification observers before
 * reauthenticating: one clears cached subscriptions when user interaction is required, the other
 * logs out on any continuable error. migrateExistingUsersToCSDK copies a locally stored device
 * token and cloud-preference identity into the CSDK.
 */
package com.adobe.dcm.libs.adobeinternal.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.adobe.creativesdk.foundation.adobeinternal.auth.AdobeUXAuthManagerRestricted;
import com.adobe.creativesdk.foundation.auth.AdobeAuthErrorCode;
import com.adobe.creativesdk.foundation.auth.AdobeAuthException;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.AdobeLocalNotificationCenter;
import com.adobe.creativesdk.foundation.internal.notification.AdobeNotification;
import com.adobe.dcm.libs.adobeinternal.SAAuthManager;
import com.adobe.dcm.libs.adobeinternal.SARefreshAccessTokenAsyncTask;
import com.adobe.dcm.libs.auth.ILoginResponseCallback;
import com.adobe.dcm.libs.auth.IUIEventCallbacks;
import com.adobe.dcm.libs.auth.IUserSubscriptionCallback;
import com.adobe.dcm.libs.auth.SAAuthContext;
import com.adobe.dcm.libs.auth.SAAuthError;
import com.adobe.dcm.libs.auth.SAAuthException;
import com.adobe.dcm.libs.auth.SAAuthSessionHelper;
import com.adobe.dcm.libs.model.SAUserInfo;
import com.adobe.dcm.libs.model.SAUserSubscriptionSummary;
import com.adobe.dcm.libs.ui.SADefaultLoginActivity;
import com.adobe.dcm.libs.ui.SAGoogleLoginController;
import com.adobe.dcm.libs.utils.SAConstants;
import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.facebook.login.LoginManager;

import java.util.Observable;
import java.util.Observer;

public class SAAuthManagerImpl {


    private static final String TAG = "[SAAuthManagerImpl]";
    /**
     * volatile makes the double-checked locking in getSharedInstance correct: another thread never
     * sees a reference to a partly constructed instance.
     */
    private static volatile SAAuthManagerImpl s_sharedInstance;


    private final AdobeUXAuthManagerRestricted mSharedAuthManager;
    private final SAUserProfileService mSAUserProfileService;

    /**
     * Both observers are recreated by registerReauthObservers and set back to null by
     * unregisterReauthObservers.
     */
    private DCMReauthLoginObserver mReauthLoginClient;
    private DCMReauthContinuableObserver mReauthContinuableClient;
    /**
     * Set by login and performLoginWithDefaultUI, and read by onActivityResult and getAuthBuilder.
     * It stays null until one of those setters runs, so onActivityResult needs a prior login call.
     */
    private SAAuthSessionHelper mSAAuthSessionHelper;
    


    // Observers
    private class DCMReauthLoginObserver implements Observer {
        /**
         * Acts only when the notification info holds an "Error" whose code is
         * USER_INTERACTION_REQUIRED. It then clears the cached subscription preferences but does
         * not call logout. The casts assume the data is an AdobeNotification and the error an
         * AdobeAuthException; any other type throws ClassCastException.
         */
        @Override
        public void update(Observable observable, Object data) {
            AdobeNotification adobeNotification = (AdobeNotification) data;
            if (adobeNotification.getInfo() != null && adobeNotification.getInfo().get("Error") != null) {
                AdobeAuthException adobeAuthException = (AdobeAuthException) adobeNotification.getInfo().get("Error");
                if (adobeAuthException != null && adobeAuthException.getErrorCode() == AdobeAuthErrorCode.ADOBE_AUTH_ERROR_CODE_USER_INTERACTION_REQUIRED) {
                    BBLogUtils.logError("Access Token permanently dead, CSDK performing emergency logout");
                    mSAUserProfileService.clearUserSubscriptionSharedPref();
                }
            }
        }
    }

    /**
     * Unlike the login observer, any non-null "Error" in the notification info triggers logout,
     * whatever its error code.
     */
    private class DCMReauthContinuableObserver implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            AdobeNotification adobeNotification = (AdobeNotification) data;
            if (adobeNotification.getInfo() != null && adobeNotification.getInfo().get("Error") != null) {
                AdobeAuthException adobeAuthException = (AdobeAuthException) adobeNotification.getInfo().get("Error");
                BBLogUtils.logError("Received continuable event from CSDK " + adobeAuthException.getDescription());
                logout();
            }
        }
    }

    /**
     * The unsynchronized first check skips locking once the instance exists; the second check
     * inside the lock stops two racing threads from each creating one.
     */
    public static SAAuthManagerImpl getSharedInstance() {
        if(s_sharedInstance == null) {
            synchronized (SAAuthManagerImpl.class) {
                if (s_sharedInstance == null) {
                    s_sharedInstance = new SAAuthManagerImpl();
                }
            }
        }
        return s_sharedInstance;
    }


    /**
     * Public, so callers can build extra instances beside the shared one; each gets its own
     * SAUserProfileService.
     */
    public SAAuthManagerImpl() {
        mSAUserProfileService = new SAUserProfileService();
        mSharedAuthManager = AdobeUXAuthManagerRestricted.getSharedAuthManagerRestricted();
    }

    /**
     * Delegates the social provider check to SAAuthManager.getSharedInstance()
     */
    public boolean isSocialProviderEnabled(SAConstants.SASocialProvider provider) {
        return SAAuthManager.getSharedInstance().isSocialProviderEnabled(provider);
    }

    /**
     * Has side effects: when shouldPerformSharedLogout reports a mismatch, the user is logged out
     * and false is returned, even if the CSDK said it was authenticated a moment before.
     */
    public boolean isUserLoggedIn() {
        boolean userLoggedIn = mSharedAuthManager.isAuthenticated();
        if (shouldPerformSharedLogout()) {
            logout();
            userLoggedIn = false;
        }
        return userLoggedIn;
    }

    /**
     * The mismatch is "CSDK authenticated but no account-manager account". The signing-in flag
     * survives only while that mismatch holds, and the result is the XOR of the two. Trace:
     * mismatch true and flag false gives true (log out); mismatch true and flag true, as set by
     * migrateExistingUsersToCSDK, gives false (keep the session); mismatch false clears the flag,
     * giving false XOR false, which is false.
     */
    private boolean shouldPerformSharedLogout() {
        boolean doLocalAuthAndCSDKAuthDiffer = mSharedAuthManager.isAuthenticated() &&
                mSharedAuthManager.getAccountFromAccountManager() == null;
        SAAuthManager.getSharedInstance()
                .setUserIsSigningIn(SAAuthManager
                        .getSharedInstance()
                        .isUserIsSigningIn() && doLocalAuthAndCSDKAuthDiffer);
        boolean shouldPerformSharedLogout = doLocalAuthAndCSDKAuthDiffer
                ^ SAAuthManager.getSharedInstance().isUserIsSigningIn();
        if (shouldPerformSharedLogout) {
            BBLogUtils.logFlow(TAG + " shouldPerformSharedLogout " + shouldPerformSharedLogout);
        }
        return shouldPerformSharedLogout;
    }


    /**
     * Mirror of shouldPerformSharedLogout. The mismatch is "CSDK not authenticated but an
     * account-manager account exists", and it is paired with the signing-out flag. Trace: just
     * after logout sets that flag, a leftover account gives true XOR true, which is false, so no
     * SSO login is offered. Once the account is gone, the flag is cleared.
     */
    private boolean shouldPerformSharedLogin() {
        boolean doLocalAuthAndCSDKAuthDiffer = !mSharedAuthManager.isAuthenticated() &&
                mSharedAuthManager.getAccountFromAccountManager() != null;
        SAAuthManager.getSharedInstance().setUserIsSigningOut(
                SAAuthManager.getSharedInstance().isUserIsSigningOut() && doLocalAuthAndCSDKAuthDiffer);
        boolean shouldPerformSharedLogin = doLocalAuthAndCSDKAuthDiffer
                ^ SAAuthManager.getSharedInstance().isUserIsSigningOut();
        if (shouldPerformSharedLogin) {
            BBLogUtils.logFlow(TAG + " shouldPerformSharedLogin " + shouldPerformSharedLogin);
        }
        return shouldPerformSharedLogin;
    }

    /**
     * Does nothing unless the CSDK is authenticated. It signs out the CSDK, Facebook and Google
     * sessions, then sets the signing-out flag so shouldPerformSharedLogin does not offer the
     * account straight back, and clears the cached subscriptions.
     */
    public void logout() {
        if (mSharedAuthManager.isAuthenticated()) {
            BBLogUtils.logFlow(TAG + " Logging out user.");
            mSharedAuthManager.logout();
            LoginManager.getInstance().logOut();
            SAGoogleLoginController.getSharedInstance().signOutGoogleAccount();
            SAAuthManager.getSharedInstance().setUserIsSigningOut(true);
            mSAUserProfileService.clearUserSubscriptionSharedPref();
        }
    }

    /**
     * Launches the default Login UI
     */
    public void performLoginWithDefaultUI( SAAuthSessionHelper authSessionHelper) {
        // Unlike login, this does not check for a launcher activity or a response callback.
        // onActivityResult later calls the stored helper's login callback without a null check.
        BBLogUtils.logFlow(TAG + " Login with default UI.");
        mSAAuthSessionHelper = authSessionHelper;
        Context appContext = authSessionHelper.getAppContext();
        Intent intent = new Intent(appContext, SADefaultLoginActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context.
        if (!(appContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        appContext.startActivity(intent);
    }

    public void login(SAAuthSessionHelper authSessionHelper,
                      SAConstants.SIGNINTYPE signintype)
            throws SAAuthException {
        // The helper is replaced only after validation, so a rejected call keeps the
        // previous session helper.
        if (authSessionHelper.getLauncherActivity() == null) {
            BBLogUtils.logError(TAG + " Login - Launcher activity not set.");
            throw new SAAuthException(SAAuthError.AUTH_ERROR_LAUNCHING_ACTIVITY_CONTEXT_IS_NOT_SET);
        }
        if (authSessionHelper.getLoginResponseCallback() == null) {
            BBLogUtils.logError(TAG + " Login - LoginResponseCallback not set.");
            throw new SAAuthException(SAAuthError.AUTH_ERROR_LOGIN_RESPONSE_HANDLER_NOT_SET);
        }
        this.mSAAuthSessionHelper = authSessionHelper;
        // If the user is already logged in after reconciliation, no activity starts and no
        // callback fires.
        if (!isUserLoggedIn()) {
            BBLogUtils.logFlow(TAG + " Login starting");
            Activity activity = this.mSAAuthSessionHelper.getLauncherActivity();
            Intent intent = SALoginFactory.getLoginIntent(activity, signintype);
            // The request code is read back from the extra that SALoginFactory put on the intent,
            // defaulting to 0. onActivityResult rejects codes that are not in
            // DefaultLoginRequestCode.
            activity.startActivityForResult(intent, intent.getIntExtra(SAConstants.SIGN_IN_REQUEST_CODE_STR, 0));
        }
    }


    /**
     * Throws rather than returning null when the user is not logged in. The profile is then read
     * from SAUserProfileService.
     */
    public SAUserInfo getUserInfo() throws SAAuthException {
        if (!isUserLoggedIn()) {
            BBLogUtils.logFlow(TAG + " getUserInfo User not logged-in.");
            throw new SAAuthException(SAAuthError.AUTH_ERROR_USER_IS_NOT_LOGGED_IN,
                    "Before calling getUserInfo user has to be logged in.");
        }
        BBLogUtils.logFlow(TAG + " getUserInfo.");
        return mSAUserProfileService.getUserInfo();
    }

    /**
     * Returns the subscription cached in preferences, with no network call. When the user is not
     * logged in, the failure callback runs synchronously on the caller's thread.
     */
    public void getUserSubscriptions(IUserSubscriptionCallback userSubscriptionCallback) {
        if (isUserLoggedIn()) {
            BBLogUtils.logFlow(TAG + " getUserSubscriptions.");
            mSAUserProfileService.readUserSubscriptionFromPref(userSubscriptionCallback);
        } else {
            BBLogUtils.logFlow(TAG + " getUserSubscriptions User not logged-in.");
            userSubscriptionCallback.onFailure(new SAAuthException(SAAuthError.AUTH_ERROR_USER_IS_NOT_LOGGED_IN,
                    "User has to be logged-in before getting feting user subscription."));
        }
    }

    /**
     * Two steps: getAccessToken, possibly with a background refresh, then a server fetch with that
     * token. A token error goes unchanged to the subscription callback's onFailure.
     */
    public void getUserSubscriptionsFromServer(IUserSubscriptionCallback userSubscriptionCallback) {
        if (isUserLoggedIn()) {
            BBLogUtils.logFlow(TAG + " getUserSubscriptionsFromServer.");
            getAccessToken(new ILoginResponseCallback() {
                @Override
                public void onLoginSuccess(String accessToken) {
                    mSAUserProfileService.getUserSubscriptionsFromServer(accessToken, userSubscriptionCallback);
                }

                @Override
                public void onLoginError(SAAuthException error) {
                    BBLogUtils.logFlow(TAG + " access token could not be fetched.");
                    userSubscriptionCallback.onFailure(error);
                }
            });

        } else {
            BBLogUtils.logFlow(TAG + " getUserSubscriptionsFromServer User not logged-in.");
            userSubscriptionCallback.onFailure(new SAAuthException(SAAuthError.AUTH_ERROR_USER_IS_NOT_LOGGED_IN,
                    "User has to be logged-in before getting user subscriptions."));
        }
    }

    /**
     * Routes the login activity's result to the callbacks. An unknown request code is always
     * reported as an error. RESULT_OK reports the CSDK's current access token. Other results
     * prefer the error carried in the result data. The UI callback is optional, but the login
     * response callback must be non-null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ILoginResponseCallback loginResponseCallback = mSAAuthSessionHelper.getLoginResponseCallback();
        IUIEventCallbacks UIEventCallback = mSAAuthSessionHelper.getUIEventCallback();

        boolean isUIEventCallbackSet = UIEventCallback != null ? true : false;
        if (!SAConstants.DefaultLoginRequestCode.contains(requestCode)) {
            if (isUIEventCallbackSet) {
                UIEventCallback.onLoginError();
            }
            loginResponseCallback.onLoginError(new SAAuthException(SAAuthError.AUTH_ERROR_INVALID_LOGIN_REQUEST_CODE, "Request code is not valid"));

        } else {
            if (resultCode == Activity.RESULT_OK) {
                if (isUIEventCallbackSet) {
                    UIEventCallback.onLoginSuccess();
                }
                loginResponseCallback.onLoginSuccess(mSharedAuthManager.getAccessToken());

            } else {
                SAAuthException error = null;
                // When result data is present, its error is used whatever the result code, and the
                // UI callback is not notified on this branch.
                if (data != null) {
                    // If the RESULT_STR extra is absent, getSerializableExtra returns null, and
                    // the exception is built with a null error.
                    SAAuthError errObj = (SAAuthError) data.getSerializableExtra(SAConstants.RESULT_STR);
                    String msg = data.getStringExtra(SAConstants.RESULT_MSG);
                    error = new SAAuthException(errObj, msg);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (isUIEventCallbackSet) {
                        UIEventCallback.onLoginCancel();
                    }
                    error = new SAAuthException(SAAuthError.AUTH_ERROR_USER_CANCELLED);
                } else {
                    if (isUIEventCallbackSet) {
                        UIEventCallback.onLoginError();
                    }
                    error = new SAAuthException(SAAuthError.AUTH_ERROR_UNKNOWN_ERROR);
                }
                loginResponseCallback.onLoginError(error);
            }
        }
    }

    /**
     * Checks whether a shared (SSO) login is possible
     */
    public boolean isSSOLoginPossible() {
        // Not a pure query: shouldPerformSharedLogin may clear the signing-out flag on
        // SAAuthManager.
        return shouldPerformSharedLogin();
    }

    /**
     * A logged-in user with a null cached token gets a background refresh that reports to the same
     * callback. The callback may therefore run synchronously or later, depending on the branch.
     */
    public void getAccessToken(ILoginResponseCallback loginResponseCallback) {
        if (isUserLoggedIn()) {
            String accessToken = mSharedAuthManager.getAccessToken();
            if (accessToken != null) {
                loginResponseCallback.onLoginSuccess(accessToken);
            } else {
                // refresh access token in background
                BBLogUtils.logFlow(TAG + " Access token not valid but user is logged-in. Hence refreshing token.");
                SARefreshAccessTokenAsyncTask refreshAccessTokenAsyncTask = new SARefreshAccessTokenAsyncTask(loginResponseCallback);
                refreshAccessTokenAsyncTask.taskExecute();
            }
        } else {
            loginResponseCallback.onLoginError(new SAAuthException(SAAuthError.AUTH_ERROR_USER_IS_NOT_LOGGED_IN, "User is not logged-in"));
        }
    }


    /**
     * After a successful reauthentication, this still waits for a server subscription fetch before
     * reporting the token. A subscription failure is passed to the caller as a login error, even
     * though the reauthentication itself succeeded.
     */
    public void refreshTokens(final ILoginResponseCallback loginResponseCallback) {
        if (isReauthSucceed()) {
            mSAUserProfileService.getUserSubscriptionsFromServer(mSharedAuthManager.getAccessToken(), new IUserSubscriptionCallback() {
                @Override
                public void onSuccess(SAUserSubscriptionSummary userSubSummary) {
                    BBLogUtils.logFlow(TAG + " Refresh token succeeds. Sending access token");
                    loginResponseCallback.onLoginSuccess(mSharedAuthManager.getAccessToken());
                }

                @Override
                public void onFailure(SAAuthException authException) {
                    BBLogUtils.logException(TAG + " UserSubscriptions failed while refreshing token.", authException);
                    loginResponseCallback.onLoginError(authException);
                }
            });
        } else {
            BBLogUtils.logFlow(TAG + " Refresh token failed");
            loginResponseCallback.onLoginError(new SAAuthException(SAAuthError.AUTH_ERROR_REAUTHENTICATION_FAILED, "reauth Failed"));
        }
    }

    /**
     * The observers are registered before reAuthenticate so that notifications posted during it
     * are caught. They stay registered afterwards, until the next call replaces them.
     */
    private boolean isReauthSucceed() {
        registerReauthObservers();
        return mSharedAuthManager.reAuthenticate();

    }

    /**
     * Unregistering first stops repeated refreshes from stacking observers. Because unregistering
     * nulls both fields, the null checks below always create fresh observers.
     */
    private void registerReauthObservers() {
        unregisterReauthObservers();
        if (mReauthLoginClient == null) {
            mReauthLoginClient = new DCMReauthLoginObserver();
        }
        if (mReauthContinuableClient == null) {
            mReauthContinuableClient = new DCMReauthContinuableObserver();
        }

        AdobeLocalNotificationCenter.getDefaultNotificationCenter()
                .addObserver(AdobeInternalNotificationID.AdobeAuthLoginNotification, mReauthLoginClient);
        AdobeLocalNotificationCenter.getDefaultNotificationCenter()
                .addObserver(AdobeInternalNotificationID.AdobeAuthContiuableEventNotification, mReauthContinuableClient);
    }

    /**
     * Removes the current observers from both notification IDs and forgets them, so
     * registerReauthObservers never re-adds stale instances.
     */
    private void unregisterReauthObservers() {
        AdobeLocalNotificationCenter.getDefaultNotificationCenter()
                .removeObserver(AdobeInternalNotificationID.AdobeAuthLoginNotification, mReauthLoginClient);
        AdobeLocalNotificationCenter.getDefaultNotificationCenter()
                .removeObserver(AdobeInternalNotificationID.AdobeAuthContiuableEventNotification, mReauthContinuableClient);
        mReauthLoginClient = null;
        mReauthContinuableClient = null;
    }

    /**
     * Private preferences file for social sign-in state, opened from the application context held
     * by SAAuthContext.
     */
    private static SharedPreferences getSocialSignInSharedPref() {
        return SAAuthContext.getAppContext()
                .getSharedPreferences(SAConstants.SOCIAL_SIGN_IN_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * For existing users on DCM, if we have the user information locally
     * stored, we should transfer it our to AdobeUXAuthManagerRestricted
     */
    public final boolean migrateExistingUsersToCSDK() {
        BBLogUtils.logFlow(TAG + "[CSDK][migrateExistingUsersToCSDK]" + " -- begin");
        boolean migrated = false;
        if (!isUserLoggedIn()) {
            String deviceToken = SAAccessTokenCryptor.getDeviceToken();
            if (deviceToken != null) {
                // If we don't have an account with CSDK, we move our copy onto it
                if (mSharedAuthManager.getAccountFromAccountManager() == null) {
                    String userEmail = getCloudPreferences().getString("userAdobeID_KEY", null);
                    String userID = getCloudPreferences().getString("userID_KEY", null);
                    if (userEmail != null && userID != null) {
                        BBLogUtils.logFlow(TAG + "[CSDK][migrateExistingUsersToCSDK]" + " -- migrating " + userEmail);
                        mSharedAuthManager.saveAuthInfo(deviceToken, userID, null, userEmail, null);
                        SAAuthManager.getSharedInstance().setUserIsSigningIn(true);
                    } else {
                        BBLogUtils.logError(TAG + "[CSDK][migrateExistingUsersToCSDK]" + " -- user Email/AdobeID missing");
                        removeAccountTokens();
                    }
                } else {
                    BBLogUtils.logFlow(TAG + "[CSDK][migrateExistingUsersToCSDK]" + " -- emptying local state");
                    removeAccountTokens();
                }
                // this should make the SDK account refresh.
                SARefreshAccessTokenAsyncTask refreshAccessTokenAsyncTask = new SARefreshAccessTokenAsyncTask(new ILoginResponseCallback() {
                    @Override
                    public void onLoginSuccess(String accessToken) {
                        BBLogUtils.logFlow(TAG + "[CSDK][migrateExistingUsersToCSDK]" + " -- account token refresh success.");
                    }

                    @Override
                    public void onLoginError(SAAuthException e) {
                        BBLogUtils.logFlow(TAG + "[CSDK][migrateExistingUsersToCSDK]" + " -- account token refresh failed.");
                    }
                });
                refreshAccessTokenAsyncTask.taskExecute();
                migrated = true;
            }
        }
        BBLogUtils.logFlow(TAG + "[CSDK][migrateExistingUsersToCSDK]" + " -- " + (migrated ? "yes" : "no"));
        return migrated;
    }

    /**
     * Removes the encrypted tokens, then the cached identity and subscription preferences, so no
     * local login state is left for a later migration.
     */
    protected void removeAccountTokens() {
        SAAccessTokenCryptor.removeTokens();
        mSAUserProfileService.clearUserIdentityFromSharedPref();
        mSAUserProfileService.clearUserSubscriptionSharedPref();
    }


    /**
     * Cloud preferences file that holds the userAdobeID_KEY and userID_KEY values read during
     * migration.
     */
    public SharedPreferences getCloudPreferences() {
        return SAAuthContext.getAppContext()
                .getSharedPreferences(
                        SAConstants.SERVICES_CLOUD_PREFERENCES,
                        android.content.Context.MODE_PRIVATE);
    }


    /**
     * Returns the helper from the last login or performLoginWithDefaultUI call, or null if neither
     * has run.
     */
    public SAAuthSessionHelper getAuthBuilder() {
        return this.mSAAuthSessionHelper;
    }
}
