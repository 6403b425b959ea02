/*
 * Shows a sign-in screen with four click handlers. Each handler first notifies an optional UI
 * event callback, then asks a login factory for an intent and starts it for a result. The request
 * code for that start is read from an extra on the same intent, and every result that comes back
 * is handed to the shared auth manager.
 */
package com.adobe.dcm.libs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.adobe.dcm.libs.adobeinternal.SAAuthManager;
import com.adobe.dcm.libs.adobeinternal.impl.SALoginFactory;
import com.adobe.dcm.libs.auth.IUIEventCallbacks;
import com.adobe.dcm.libs.auth.SAAuthSessionHelper;
import com.adobe.dcm.libs.utils.SAConstants;

/**
 * Activity that displays the default sign in/sign up screen.
 */
public class SADefaultLoginActivity extends AppCompatActivity
{
   /**
    * Read once, at construction, from the shared session helper. It may be null, so each handler
    * checks it before calling it.
    */
   IUIEventCallbacks mUIEventCallback;

    public SADefaultLoginActivity()
    {
        super();
        mUIEventCallback = SAAuthSessionHelper.getSharedInstance().getUIEventCallback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.adobe.libs.dcm.auth.R.layout.default_login_screen);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Passes on every result whatever its request code, so the auth manager decides which
        // results it owns.
        SAAuthManager.getSharedInstance().onActivityResult(requestCode, resultCode, data);

    }

    private void doLogin(SAConstants.SIGNINTYPE signinType) {
        Intent intent = SALoginFactory.getLoginIntent(this, signinType);
        // Reads the request code from the factory's intent extra; if the extra is absent the code
        // is 0.
        startActivityForResult(intent, intent.getIntExtra(SAConstants.SIGN_IN_REQUEST_CODE_STR, 0));
    }

    /**
     * The callback fires before the login starts; a null callback only skips the notification,
     * never the login.
     */
    public void onFBButtonClicked(View v) {
        if ( null != mUIEventCallback){
            mUIEventCallback.facebookButtonClicked();
        }
        doLogin(SAConstants.SIGNINTYPE.FACEBOOK);
    }

    public void onGoogleButtonClicked(View v) {
        if ( null != mUIEventCallback ){
            mUIEventCallback.googleButtonClicked();
        }
        doLogin(SAConstants.SIGNINTYPE.GOOGLE);
    }

    public void onSignedinClicked(View v)
    {
        if ( null != mUIEventCallback ){
            mUIEventCallback.signInClicked();
        }
        doLogin( SAConstants.SIGNINTYPE.IMS );
    }

    public void onSignedUpClicked(View v)
    {
        if ( null != mUIEventCallback ){
            mUIEventCallback.signUpClicked();
        }
        doLogin( SAConstants.SIGNINTYPE.IMS_SIGNUP );
    }
}
