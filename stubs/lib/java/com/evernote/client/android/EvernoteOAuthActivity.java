package com.evernote.client.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Evernote SDK's sign-in screen: the Evernote service can't be had here, so it
 * returns at once without signing anyone in (RESULT_CANCELED).
 */
public class EvernoteOAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
