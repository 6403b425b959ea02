package com.adobe.dcm.libs.ui;

import com.adobe.creativesdk.foundation.auth.AdobeAuthSessionLauncher;
import com.adobe.dcm.libs.utils.SAConstants;

/**
 * Activity that takes the user through IMS sign up. It shares the sign in flow of
 * SAIMSLoginActivity and only opens the sign up page instead of the sign in page.
 */
public class SAIMSSignUpActivity extends SAIMSLoginActivity
{
    @Override
    protected void showSignInUI() {

        AdobeAuthSessionLauncher launcher = new AdobeAuthSessionLauncher.Builder()
                .withActivity(this)
                .withRequestCode(SAConstants.LoginRequestCode.IMS_SIGN_UP_REQUEST_CODE.getVal())
                .build();

        mAuthManager.signUp(launcher);
    }
}
