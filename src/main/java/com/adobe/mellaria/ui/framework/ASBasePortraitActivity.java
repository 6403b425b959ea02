/*
 * Base activity whose creation runs the inherited setup, then applies Helper's orientation lock
 * with threshold 600.
 */
package com.adobe.mellaria.ui.framework;

import android.os.Bundle;

import com.adobe.mellaria.ui.BaseActivity;
import com.adobe.mellaria.util.Helper;

public class ASBasePortraitActivity extends BaseActivity {
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the inherited setup has already finished.
        Helper.lockOrientationIfSmallerThan(this, 600, true);
    }
}
