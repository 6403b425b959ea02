/*
 * Fills the about layout's two text views, the version formatted into IDS_VERSION and the legal
 * text from Helper, after setting the action bar title; the up arrow closes the screen.
 */
package com.adobe.mellaria.ui.fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.adobe.mellaria.R;
import com.adobe.mellaria.ui.framework.ASPortraitBaseFragmentActivity;
import com.adobe.mellaria.util.Helper;

/**
 * Settings' About page: the app's version and legal text.
 */
public class ASAboutActivity extends ASPortraitBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Helper.overrideActionBarBackBehavior(this, R.string.IDS_ABOUT, null);
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.IDS_VERSION, Helper.getAppVersion()));
        ((TextView) findViewById(R.id.about_legal)).setText(Helper.getLegalText(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the action bar's up arrow; finishing returns to the screen below, and
        // other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
