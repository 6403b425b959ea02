package com.box.androidsdk.content.auth;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Box SDK's sign-in screen: the Box service can't be had here, so it returns at
 * once (RESULT_CANCELED).
 */
public class OAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
