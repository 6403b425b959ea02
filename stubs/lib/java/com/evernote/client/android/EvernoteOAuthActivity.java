package com.evernote.client.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Evernote SDK's sign-in screen: sign-in is a plain stand-in, so it returns at once
 * without signing anyone in (RESULT_CANCELED); a session gets its token from its preferences.
 */
public class EvernoteOAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
