package com.adobe.dcm.libs.adobeinternal;

import android.content.Intent;

import com.adobe.dcm.libs.adobeinternal.impl.SAAuthManagerImpl;
import com.adobe.dcm.libs.auth.ILoginResponseCallback;
import com.adobe.dcm.libs.auth.IUserSubscriptionCallback;
import com.adobe.dcm.libs.auth.SAAuthException;
import com.adobe.dcm.libs.auth.SAAuthSessionHelper;
import com.adobe.dcm.libs.model.SAUserInfo;
import com.adobe.dcm.libs.utils.SAConstants;

/**
 * This class provides APIs for performing authentication and authorization for the user.
 * All calls are delegated to {@link SAAuthManagerImpl}.
 */

public class SAAuthManager {

    // Impl of this object
    private SAAuthManagerImpl mAuthManagerImpl;

    /**
     * The sign-in and sign-out flags live only in this wrapper, not in the impl. The setters keep
     * at most one of them true at a time.
     */
    private boolean mUserIsSigningIn;
    private boolean mUserIsSigningOut;

    /**
     * volatile is required for the double-checked locking below, so another thread never sees a
     * reference to a partly constructed instance.
     */
    private static volatile SAAuthManager s_instance;

    private SAAuthManager() {
        // Every call below goes to this shared impl, so all callers work on the same auth state.
        mAuthManagerImpl = SAAuthManagerImpl.getSharedInstance();
    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both passed the first check from each building one.
     */
    public static SAAuthManager getSharedInstance() {
        if (s_instance == null) {
            synchronized (SAAuthManager.class) {
                if (s_instance == null) {
                    s_instance = new SAAuthManager();

                }
            }
        }
        return s_instance;
    }

    /**
     * This method checks if a particular social auth provider is enabled
     *
     * @param inProvider One of the enum defined in {@link SAConstants.SASocialProvider}
     * @return True if the social provider is enabled, otherwise false
     */
    public boolean isSocialProviderEnabled(SAConstants.SASocialProvider inProvider) {
        return mAuthManagerImpl.isSocialProviderEnabled(inProvider);
    }

    /**
     * This method checks if the user is logged in or not.
     *
     * @return boolean isUserLoggedIn - True if the user is logged in, otherwise false
     */
    public boolean isUserLoggedIn() {
        return mAuthManagerImpl.isUserLoggedIn();
    }

    /**
     * This method logs the user out from the app.
     */
    final public void logout() {
        mAuthManagerImpl.logout();
    }

    /**
     * This method is used to perform the login process by showing a default login UI.
     *
     * @param inSessionHelper The authentication session context
     */
    public void performLoginWithDefaultUI(SAAuthSessionHelper inSessionHelper) {
        mAuthManagerImpl.performLoginWithDefaultUI(inSessionHelper);
    }

    /**
     * This method is used to perform the login process.
     *
     * @param inSessionHelper   The authentication session context
     * @param inSignInType      The type of sign-in, which is defined in
     *                          {@link com.adobe.dcm.libs.utils.SAConstants.SIGNINTYPE}
     */
    public void login(SAAuthSessionHelper inSessionHelper, SAConstants.SIGNINTYPE inSignInType) throws SAAuthException {
        mAuthManagerImpl.login(inSessionHelper, inSignInType);
    }

    /**
     * This method is used to get the user info by a user info model object.
     *
     * @return SAUserInfo regarding current login state
     */
    public SAUserInfo getUserInfo() throws SAAuthException {
        return mAuthManagerImpl.getUserInfo();
    }

    /**
     * This method is used get userSubscription object.
     *
     * @param inSubscriptionCallback A callback method to be implemented by the caller
     */
    public void getUserSubscriptions(IUserSubscriptionCallback inSubscriptionCallback) {
        mAuthManagerImpl.getUserSubscriptions(inSubscriptionCallback);
    }

    /**
     * This method is used get userSubscription object by making network calls.
     *
     * @param inSubscriptionCallback A callback method to be implemented by the caller
     */
    public void getUserSubscriptionsFromServer(IUserSubscriptionCallback inSubscriptionCallback) {
        mAuthManagerImpl.getUserSubscriptionsFromServer(inSubscriptionCallback);
    }

    /**
     * This method is used to obtain a valid access token for the user.
     *
     * @param inLoginResponseCallback A callback that receives the access token or an error
     */
    public void getAccessToken(ILoginResponseCallback inLoginResponseCallback) {
        mAuthManagerImpl.getAccessToken(inLoginResponseCallback);
    }

    /**
     * This method is used to perform any operations on results of activities started from the
     * current Activity. This function needs to be called from onActivityResult of the current
     * Activity.
     *
     * @param inRequestCode The integer constant used for starting the Activity
     * @param inResultCode  The result code returned by the Activity
     * @param inData        The result data returned by the Activity
     */
    public void onActivityResult(int inRequestCode, int inResultCode, Intent inData) {
        mAuthManagerImpl.onActivityResult(inRequestCode, inResultCode, inData);
    }

    /**
     * This method returns whether implicit login can be performed or not.
     *
     * @return boolean isSSOLoginPossible
     */
    public boolean isSSOLoginPossible() {
        return mAuthManagerImpl.isSSOLoginPossible();
    }

    /**
     * This method performs user migration to the CSDK
     */
    final public boolean migrateExistingUsersToCSDK() {
        return mAuthManagerImpl.migrateExistingUsersToCSDK();
    }

    public boolean isUserIsSigningIn() {
        return mUserIsSigningIn;
    }

    public boolean isUserIsSigningOut() {
        return mUserIsSigningOut;
    }

    /**
     * Setting true clears the sign-out flag. Setting false leaves sign-out untouched, so both
     * flags may end up false.
     */
    public void setUserIsSigningIn(boolean userIsSigningIn) {
        if (userIsSigningIn) {
            mUserIsSigningOut = false;
        }
        mUserIsSigningIn = userIsSigningIn;
    }

    /**
     * Mirrors setUserIsSigningIn: setting true clears the sign-in flag, and setting false leaves
     * it as it is.
     */
    public void setUserIsSigningOut(boolean userIsSigningOut) {
        if (userIsSigningOut) {
            mUserIsSigningIn = false;
        }
        mUserIsSigningOut = userIsSigningOut;
    }
}
