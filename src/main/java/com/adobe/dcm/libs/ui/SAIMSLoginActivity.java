/*
 * Runs the sign-in flow as a short-lived screen that reports its outcome to the caller through the
 * activity result. onCreate builds a back-press handler for the progress dialog and an auth status
 * callback, then gives the callback to a session helper. Every lifecycle method and
 * onActivityResult is forwarded to that helper, which calls the callback as the auth state
 * changes. The callback launches the login page once when logged out. Logged-in, failed and
 * cancelled outcomes go through exitLoginActivity, which sets the result, records the signing-in
 * flag on the shared manager and finishes.
 */
package com.adobe.dcm.libs.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.adobe.creativesdk.foundation.adobeinternal.auth.AdobeUXAuthManagerRestricted;
import com.adobe.creativesdk.foundation.auth.AdobeAuthErrorCode;
import com.adobe.creativesdk.foundation.auth.AdobeAuthException;
import com.adobe.creativesdk.foundation.auth.AdobeAuthSessionHelper;
import com.adobe.creativesdk.foundation.auth.AdobeAuthSessionLauncher;
import com.adobe.creativesdk.foundation.internal.analytics.AdobeAnalyticsETSAuthEvent;
import com.adobe.creativesdk.foundation.paywall.PayWallData;
import com.adobe.dcm.libs.adobeinternal.SAAuthManager;
import com.adobe.dcm.libs.auth.SAAuthError;
import com.adobe.dcm.libs.utils.SAConstants;
import com.adobe.libs.buildingblocks.dialogs.BBProgressView;
import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.adobe.libs.dcm.auth.R;

public class SAIMSLoginActivity extends AppCompatActivity {

    //return val for login error, identifies if login flow failed.
    public static final int RESULT_LOGIN_ERROR = Activity.RESULT_FIRST_USER + 1;

    private static final String TAG = "[SAIMSLoginActivity]";

    //used to check if login page has been shown so that it isn't shown twice
    private boolean mSignInUIShown;
    /**
     * Null means no dialog is showing: showProgressDialog only builds one while this is null, and
     * dismissProgressDialog sets it back to null.
     */
    private BBProgressView mProgressView;
    private BBProgressView.BackPressHandler mProgressBackHandler;
    /**
     * Shared manager used both to open the login page and to open follow-up continuable auth
     * screens.
     */
    protected final AdobeUXAuthManagerRestricted mAuthManager = AdobeUXAuthManagerRestricted.getSharedAuthManagerRestricted();
    private AdobeAuthSessionHelper.IAdobeAuthStatusCallback mAuthStatusCbk;

    /* The AdobeAuthSessionHelper instance */
    protected AdobeAuthSessionHelper mAuthSessionHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.IDS_ADOBE_DOCUMENT_CLOUD_LABEL);
        }
        mSignInUIShown = false;

        // initialise progressbar dialog shown at launch
        initProgressDialog();
        // intitialise callback for login completion
        initCSDKAuthStatusCallback();
        //initialise session helper for handling login state transition
        mAuthSessionHelper = new AdobeAuthSessionHelper(mAuthStatusCbk);
        // The helper gets mAuthStatusCbk in its constructor, so initCSDKAuthStatusCallback must
        // run first or the helper would hold null.
        mAuthSessionHelper.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //initiate session helper resume which should launch login page if user is logged out
        mAuthSessionHelper.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAuthSessionHelper.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dropped while paused; the next status callback builds a fresh one because
        // the field is null again.
        dismissProgressDialog();
        mAuthSessionHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAuthSessionHelper.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAuthSessionHelper.onDestroy();
    }

    // Auth status call back provides update of all possible transitions during sign-in process
    private void initCSDKAuthStatusCallback() {
        mAuthStatusCbk = new AdobeAuthSessionHelper.IAdobeAuthStatusCallback() {
            @Override
            public void call(AdobeAuthSessionHelper.AdobeAuthStatus adobeAuthStatus, AdobeAuthException e) {
                // Every status shows the dialog first, even terminal ones; exitLoginActivity then
                // dismisses it before finishing.
                showProgressDialog();
                switch (adobeAuthStatus) {
                    case AdobeAuthLoggedOut:
                        //show the login page only once
                        if (!mSignInUIShown) {
                            showSignInUI();
                            mSignInUIShown = true;
                        }
                        break;
                    case AdobeAuthLoggedIn: {
                        BBLogUtils.logFlow(TAG + " AdobeAuthLoggedIn.");
                        exitLoginActivity(Activity.RESULT_OK, null);
                        break;
                    }
                    case AdobeAuthLoginAttemptFailed:
                        BBLogUtils.logError(TAG + " AdobeAuthLoginAttemptFailed " + e.getErrorCode());
                        // A user cancel returns RESULT_CANCELED with AUTH_ERROR_USER_CANCELLED and
                        // sends no analytics event; every other error is tracked and returns
                        // RESULT_LOGIN_ERROR.
                        if (e.getErrorCode() == AdobeAuthErrorCode.ADOBE_AUTH_ERROR_CODE_USER_CANCELLED) {
                            //Capture user cancel as a separate case
                            exitLoginActivity(Activity.RESULT_CANCELED, SAIMSLoginActivity.getErrorData(SAAuthError.AUTH_ERROR_USER_CANCELLED));

                        } else {
                            //Log error to ETS as login failed,
                            AdobeAnalyticsETSAuthEvent etsEvent = new AdobeAnalyticsETSAuthEvent("access_token");
                            etsEvent.trackError(e.getErrorCode().toString(), e.getDescription());
                            etsEvent.endAndTrackEvent();

                            //unknown error is default error for auth failure
                            Intent result = getErrorData(SAAuthError.AUTH_ERROR_UNKNOWN_ERROR);
                            // For example, a network error code gives RESULT_LOGIN_ERROR with
                            // AUTH_ERROR_NO_NETWORK_ERROR, and any other code keeps
                            // AUTH_ERROR_UNKNOWN_ERROR.
                            if (e.getErrorCode() == AdobeAuthErrorCode.ADOBE_AUTH_ERROR_CODE_NETWORK_ERROR) {
                                //change intent to network error for network error cases
                                result = getErrorData(SAAuthError.AUTH_ERROR_NO_NETWORK_ERROR);
                            }

                            exitLoginActivity(RESULT_LOGIN_ERROR, result);
                        }
                        break;
                    case AdobeAuthContinuableEvent:
                        showContinuableUI(e.getErrorCode());
                        break;
                }
            }

            @Override
            public void call(PayWallData payWallData) {
                // paywall data is ignored
            }
        };
    }

    /**
     * Age verification, email verification and updated terms of use open a follow-up auth screen
     * and leave this activity running. Any other code finishes with RESULT_LOGIN_ERROR,
     * AUTH_ERROR_UNKNOWN_ERROR, and the code's enum name under RESULT_MSG.
     */
    private void showContinuableUI(AdobeAuthErrorCode errorCode) {
        switch (errorCode) {
            case ADOBE_AUTH_ERROR_CODE_AGE_VERIFICATION:
            case ADOBE_AUTH_ERROR_CODE_EMAIL_VERIFICATION:
            case ADOBE_AUTH_ERROR_CODE_UPDATED_TOU:
                AdobeAuthSessionLauncher launcher = new AdobeAuthSessionLauncher.Builder()
                        .withActivity(SAIMSLoginActivity.this)
                        .withContinuableErrorCode(errorCode)
                        .build();
                mAuthManager.openContinuableAuthenticationEvent(launcher);
                break;
            default:
                Intent result = getErrorData(SAAuthError.AUTH_ERROR_UNKNOWN_ERROR, errorCode.name());
                exitLoginActivity(RESULT_LOGIN_ERROR, result);
        }
    }

    //init processs dialog shown at launch with user cancel handler
    protected void initProgressDialog() {
        // Backing out of the progress dialog is treated like a cancelled login: RESULT_CANCELED
        // with AUTH_ERROR_USER_CANCELLED.
        mProgressBackHandler =
                new BBProgressView.BackPressHandler() {

                    @Override
                    public void handleBackPress() {
                        exitLoginActivity(Activity.RESULT_CANCELED, SAIMSLoginActivity.getErrorData(SAAuthError.AUTH_ERROR_USER_CANCELLED));
                    }
                };
        // Starts with no dialog, so the first status callback creates one.
        mProgressView = null;
    }

    protected void showProgressDialog() {
        // The null check stops repeated callbacks from stacking dialogs; once the activity is
        // finishing, no new dialog is made and any existing one is dismissed.
        if (mProgressView == null && !isFinishing()) {
            mProgressView = new BBProgressView(this, mProgressBackHandler);
            mProgressView.show();
        } else if (isFinishing()) {
            dismissProgressDialog();
        }
    }

    protected void dismissProgressDialog() {
        if (mProgressView != null) {
            mProgressView.dismiss();
            mProgressView = null;
        }
    }

    protected void exitLoginActivity(int resultCode, Intent result) {
        // The dialog is dismissed before finish so it is not left attached to a closing activity.
        dismissProgressDialog();

        // RESULT_OK is set with no data and marks the user as signing in; any other code attaches
        // the given intent and clears that flag.
        if (resultCode == Activity.RESULT_OK) {
            setResult(resultCode);
            SAAuthManager.getSharedInstance().setUserIsSigningIn(true);
        } else {
            setResult(resultCode, result);
            SAAuthManager.getSharedInstance().setUserIsSigningIn(false);
        }

        finish();
    }

    protected void showSignInUI() {

        // Uses request code 2002 from IMS_SIGN_IN_REQUEST_CODE; the login page's result comes back
        // through onActivityResult.
        AdobeAuthSessionLauncher launcher = new AdobeAuthSessionLauncher.Builder()
                .withActivity(this)
                .withRequestCode(SAConstants.LoginRequestCode.IMS_SIGN_IN_REQUEST_CODE.getVal())
                .build();

        mAuthManager.login(launcher);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper handles the login page's result and then reports the new state through
        // mAuthStatusCbk.
        mAuthSessionHelper.onActivityResult(requestCode, resultCode, data);
    }

    protected static Intent getErrorData(SAAuthError err) {
        return getErrorData(err, null);
    }
    
    /**
     * Puts the error under RESULT_STR and adds RESULT_MSG only for a non-null message, so the
     * one-argument form never carries RESULT_MSG.
     */
    protected static Intent getErrorData(SAAuthError err, String msg) {
        Intent data = new Intent();
        data.putExtra(SAConstants.RESULT_STR, err);
        if (msg != null) {
            data.putExtra(SAConstants.RESULT_MSG, msg);
        }
        return data;
    }
}
