/*
 * Runs a Facebook sign-in on top of the IMS login activity. onCreate shows progress, and
 * showSignInUI checks that Facebook is enabled, gets an access token through the Facebook SDK,
 * then passes it to the auth manager as a social login under the Facebook request code.
 * mFBCallbackManager joins these steps: it is created before the SDK login starts, and
 * onActivityResult feeds it the SDK screen's result. Each failure or cancel ends the activity
 * through exitLoginActivity with an error bundle.
 */
package com.adobe.dcm.libs.ui;

import android.content.Intent;
import android.os.Bundle;

import com.adobe.creativesdk.foundation.adobeinternal.auth.AdobeAuthSocialSessionLauncher;
import com.adobe.creativesdk.foundation.adobeinternal.auth.AdobeFacebookLoginParams;
import com.adobe.creativesdk.foundation.adobeinternal.auth.AdobeSocialLoginParams;
import com.adobe.dcm.libs.adobeinternal.SAAuthManager;
import com.adobe.dcm.libs.auth.SAAuthError;
import com.adobe.dcm.libs.utils.SAConstants;
import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * Activity that handles facebook sign in flow.
 */
public class SAFacebookLoginActivity extends SAIMSLoginActivity
{
    private static final String TAG = "[SAFacebookLoginActivity]";
    /**
     * Created anew on each getFacebookToken call and null before the first one; onActivityResult
     * treats null as a cancel.
     */
    private CallbackManager mFBCallbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        showProgressDialog();
    }

    @Override
    protected void showSignInUI()
    {

        // Converts the provider enum from the CSDK type to this library's own type before asking
        // whether it is enabled.
        boolean fbLoginStatus = SAAuthManager.getSharedInstance().isSocialProviderEnabled(SAConstants.SASocialProvider
                .convertCSDKSocialProviderToSASocialProvider(AdobeSocialLoginParams.SocialProvider.FACEBOOK));
        if(!fbLoginStatus)
        {
            BBLogUtils.logFlow(TAG + " Facebook login is not enabled for this client.");
            // The early return keeps the SDK login from starting when Facebook is disabled.
            exitLoginActivity(RESULT_LOGIN_ERROR, getErrorData(SAAuthError.AUTH_ERROR_FACEBOOK_LOGIN_NOT_ENABLED));
            return;
        }
        getFacebookToken(new FacebookLoginResult()
        {
            @Override
            public void onSuccess(String token)
            {
                // Only reached with a non-null token, since the SDK callback filters out null.
                AdobeFacebookLoginParams params = new AdobeFacebookLoginParams(token);
                AdobeAuthSocialSessionLauncher launcher = new AdobeAuthSocialSessionLauncher.Builder()
                        .withActivity(SAFacebookLoginActivity.this).withSocialLoginParams(params)
                        .withRequestCode(SAConstants.LoginRequestCode.FACEBOOK_SIGN_IN_REQUEST_CODE.getVal()).build();
                mAuthManager.socialLogin(launcher);
            }
        });
    }

    public  void getFacebookToken(final FacebookLoginResult facebookLoginResult)
    {
        // Drops any current Facebook session before the new login begins.
        LoginManager.getInstance().logOut();
        mFBCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mFBCallbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(LoginResult loginResult)
            {
                String fbToken = loginResult.getAccessToken().getToken();
                // A null token ends with a login error instead of reaching the social login step.
                if (fbToken != null)
                {
                    BBLogUtils.logFlow(TAG + " Facebook token received.");
                    facebookLoginResult.onSuccess(fbToken);
                }
                else
                {
                    BBLogUtils.logFlow(TAG + " Facebook token is null.");
                    exitLoginActivity(RESULT_LOGIN_ERROR, SAIMSLoginActivity.getErrorData(SAAuthError
                            .AUTH_ERROR_FACEBOOK_LOGIN_ERROR, "Facebook token is null."));
                }
            }

            @Override
            public void onCancel()
            {
                BBLogUtils.logFlow(TAG + " User cancel Facebook login.");
                exitLoginActivity(RESULT_CANCELED, SAIMSLoginActivity.getErrorData(SAAuthError
                        .AUTH_ERROR_USER_CANCELLED, "user cancelled the facebook login"));
            }

            @Override
            public void onError(FacebookException e)
            {
                BBLogUtils.logException(TAG + " Exception in Facebook login ", e);
                exitLoginActivity(RESULT_LOGIN_ERROR, SAIMSLoginActivity.getErrorData
                        (SAAuthError.AUTH_ERROR_FACEBOOK_LOGIN_ERROR, e.getMessage()));
            }
        });

        // Asks for the public profile and email read permissions; the outcome comes back through
        // onActivityResult and then the callback registered above.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The auth manager's social login was started with this code, so the base class handles
        // its result.
        if (requestCode == SAConstants.LoginRequestCode.FACEBOOK_SIGN_IN_REQUEST_CODE.getVal())
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
        else
        {
            // Any other result comes from the Facebook SDK login screen
            if (resultCode == RESULT_OK && mFBCallbackManager != null)
            {
                mFBCallbackManager.onActivityResult(requestCode, resultCode, data);
            }
            else
            {
                // A non-OK result code, or a result that arrives before any callback manager
                // exists, counts as a user cancel, so the registered onCancel is not reached from
                // this path.
                exitLoginActivity(RESULT_CANCELED, getErrorData(SAAuthError.AUTH_ERROR_USER_CANCELLED));
            }
        }
    }

    /**
     * A single-method callback that carries the token from the SDK callback to the social login
     * step.
     */
    interface FacebookLoginResult
    {
        void onSuccess(String token);
    }
}
