/*
 * Maps a sign-in type to the intent for its login activity. The intent carries the request code
 * that SAAuthManagerImpl.login passes to startActivityForResult, and that onActivityResult checks
 * against DefaultLoginRequestCode.
 */
package com.adobe.dcm.libs.adobeinternal.impl;

import android.content.Context;
import android.content.Intent;

import com.adobe.dcm.libs.ui.SAFacebookLoginActivity;
import com.adobe.dcm.libs.ui.SAGoogleLoginActivity;
import com.adobe.dcm.libs.ui.SAIMSLoginActivity;
import com.adobe.dcm.libs.ui.SAIMSSignUpActivity;
import com.adobe.dcm.libs.utils.SAConstants;

public class SALoginFactory {
    public SALoginFactory() {
    }

    /**
     * FACEBOOK, GOOGLE and IMS_SIGNUP each get their own activity and request code. Any other type
     * falls through to the IMS sign-in activity. A null signintype throws NullPointerException at
     * the enum switch.
     */
    public static Intent getLoginIntent(Context context, SAConstants.SIGNINTYPE signintype) {
        Intent intent;
        switch(signintype) {
            case FACEBOOK:
                intent = new Intent(context, SAFacebookLoginActivity.class);
                intent.putExtra(SAConstants.SIGN_IN_REQUEST_CODE_STR, SAConstants.DefaultLoginRequestCode.DEFAULT_FB_REQ_CODE.getVal());
                return intent;
            case GOOGLE:
                intent = new Intent(context, SAGoogleLoginActivity.class);
                intent.putExtra(SAConstants.SIGN_IN_REQUEST_CODE_STR, SAConstants.DefaultLoginRequestCode.DEFAULT_GOOGLE_REQ_CODE.getVal());
                return intent;
            case IMS_SIGNUP:
                intent = new Intent(context, SAIMSSignUpActivity.class);
                intent.putExtra(SAConstants.SIGN_IN_REQUEST_CODE_STR, SAConstants.DefaultLoginRequestCode.DEFAULT_SIGN_UP_REQ_CODE.getVal());
                return intent;
            default:
                intent = new Intent(context, SAIMSLoginActivity.class);
                intent.putExtra(SAConstants.SIGN_IN_REQUEST_CODE_STR, SAConstants.DefaultLoginRequestCode.DEFAULT_SIGN_IN_REQ_CODE.getVal());
                return intent;
        }
    }
}
