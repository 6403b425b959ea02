/*
 * Inflates the help layout, sets the action bar title, and loads the page whose address is the
 * string resource IDS_HELP_URL into its web view.
 */
package com.adobe.mellaria.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.adobe.mellaria.R;
import com.adobe.mellaria.ui.framework.ASPortraitBaseFragmentActivity;
import com.adobe.mellaria.util.Helper;

/**
 * Home's Help: the help pages, shown in a web view.
 */
public class ASHelpActivity extends ASPortraitBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Helper.overrideActionBarBackBehavior(this, R.string.IDS_HELP, null);
        ((WebView) findViewById(R.id.help_web_view)).loadUrl(getString(R.string.IDS_HELP_URL));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's up arrow is handled here, closing the screen; other items go to
        // the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
