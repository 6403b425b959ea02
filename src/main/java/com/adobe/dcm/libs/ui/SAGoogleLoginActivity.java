/*
 * Runs a Google sign-in on top of the IMS login activity. onCreate shows progress and gets a
 * GoogleApiClient from the shared controller. showSignInUI checks that Google is enabled, signs
 * out any earlier Google account and starts Google's sign-in screen. That screen's result yields
 * an ID token, which goes to the auth manager as a social login under a second request code, and
 * the result for that code goes to the session helper. Every other outcome exits with a cancel or
 * a login error.
 */
package com.adobe.dcm.libs.ui;

import android.content.Intent;
import android.os.Bundle;

import com.adobe.creativesdk.foundation.adobeinternal.auth.AdobeAuthSocialSessionLauncher;
import com.adobe.creativesdk.foundation.adobeinternal.auth.AdobeGoogleLoginParams;
import com.adobe.creativesdk.foundation.adobeinternal.auth.AdobeSocialLoginParams;
import com.adobe.dcm.libs.adobeinternal.SAAuthManager;
import com.adobe.dcm.libs.auth.SAAuthError;
import com.adobe.dcm.libs.utils.SAConstants;
import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Activity that handles google sign in flow.
 */
public class SAGoogleLoginActivity extends SAIMSLoginActivity implements GoogleApiClient.OnConnectionFailedListener
{

    private static final String TAG = "[SAGoogleLoginActivity]";
    /**
     * Request code for Google's own sign-in screen, kept apart from the social login code that is
     * handled later.
     */
    private static final int GOOGLE_SIGN_IN_REQ_CODE = 9001;
    /**
     * Set in onCreate, which must run before showSignInUI builds the sign-in intent from it.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        showProgressDialog();
        // The controller returns a client tied to this activity, built anew when the activity
        // changes.
        mGoogleApiClient = SAGoogleLoginController.getSharedInstance().createGoogleApiClient(this);
    }

    @Override
    protected void showSignInUI()
    {
        boolean googleLoginStatus = SAAuthManager.getSharedInstance().isSocialProviderEnabled(SAConstants.SASocialProvider
                .convertCSDKSocialProviderToSASocialProvider(AdobeSocialLoginParams.SocialProvider.GOOGLE));
        if(!googleLoginStatus)
        {
            BBLogUtils.logError(TAG + " Google login is not enabled for this client.");
            exitLoginActivity(RESULT_LOGIN_ERROR, getErrorData(SAAuthError.AUTH_ERROR_GOOGLE_LOGIN_NOT_ENABLED));
            return;
        }
        // The sign-out may finish after the intent below starts, because the controller waits for
        // a connection first when the client is not yet connected.
        SAGoogleLoginController.getSharedInstance().signOutGoogleAccount();
        Intent intent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(intent, GOOGLE_SIGN_IN_REQ_CODE);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        BBLogUtils.logFlow(TAG + " An unresolvable error has occurred and Google APIs will not be available");
        // Ends with a login error that carries the connection's error message.
        exitLoginActivity(RESULT_LOGIN_ERROR, getErrorData(SAAuthError.AUTH_ERROR_GOOGLE_LOGIN_ERROR, connectionResult.getErrorMessage()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first for every request code; only then does this class pick a branch.
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked for Google's screen, so the parsed result decides
        // success. A social login result is forwarded only with RESULT_OK, and anything else,
        // including a non-OK social login result, counts as a cancel.
        if ( requestCode == GOOGLE_SIGN_IN_REQ_CODE )
            handleGoogleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        else if(requestCode == SAConstants.LoginRequestCode.GOOGLE_SIGN_IN_REQUEST_CODE.getVal() && resultCode == RESULT_OK)
            mAuthSessionHelper.onActivityResult(requestCode, resultCode, data);
        else
            exitLoginActivity(RESULT_CANCELED, getErrorData(SAAuthError.AUTH_ERROR_USER_CANCELLED));
    }

    private void handleGoogleSignInResult(GoogleSignInResult result)
    {
        // A null parsed result counts as a user cancel rather than an error.
        if(result == null)
        {
            exitLoginActivity(RESULT_CANCELED, getErrorData(SAAuthError.AUTH_ERROR_USER_CANCELLED));
            return;
        }
        if(result.isSuccess())
        {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null)
            {
                // An ID token is present only when the sign-in options asked for one, as the
                // controller's options do with the configured client ID.
                String token = acct.getIdToken();
                if(token == null)
                {
                    BBLogUtils.logFlow(TAG + " Google authtoken is null.");
                    exitLoginActivity(RESULT_LOGIN_ERROR, getErrorData(SAAuthError.AUTH_ERROR_GOOGLE_LOGIN_ERROR, "Google auth Token is null"));
                    return;
                }

                BBLogUtils.logFlow(TAG + "Received the Google token.");
                // The social login started here returns to onActivityResult with
                // GOOGLE_SIGN_IN_REQUEST_CODE, where the session helper takes it.
                AdobeGoogleLoginParams params = new AdobeGoogleLoginParams(token);
                AdobeAuthSocialSessionLauncher launcher = new AdobeAuthSocialSessionLauncher.Builder().withActivity(this)
                        .withSocialLoginParams(params)
                        .withRequestCode(SAConstants.LoginRequestCode.GOOGLE_SIGN_IN_REQUEST_CODE.getVal()).build();
                mAuthManager.socialLogin(launcher);
            }
            else
            {
                BBLogUtils.logError(TAG + " Google signin account is null.");
                exitLoginActivity(RESULT_LOGIN_ERROR, getErrorData(SAAuthError.AUTH_ERROR_GOOGLE_LOGIN_ERROR, "Google signin account is null"));
            }
        }
        else
        {
            BBLogUtils.logError(TAG + " Google auth failed " + result.getStatus());
            // The failure status message becomes the error detail in the bundle.
            exitLoginActivity(RESULT_LOGIN_ERROR, getErrorData(SAAuthError.AUTH_ERROR_GOOGLE_LOGIN_ERROR, result.getStatus().getStatusMessage()));
        }
    }
}
