/*
 * Shows one web page in a WebView, taking its URL, action-bar title and closing animations from
 * the starting intent. The page stays hidden behind a progress bar until the WebViewClient reports
 * that loading finished. A load error replaces the page with a short "no preview" HTML message.
 * Before loading, Helper.clearCookies runs, saving form data and passwords is turned off, and
 * caching is disabled. Back walks the page history before leaving the activity.
 */
package com.adobe.mellaria.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.adobe.mellaria.R;
import com.adobe.mellaria.ui.framework.ASPortraitBaseFragmentActivity;
import com.adobe.mellaria.util.Helper;

public class WebViewActivity extends ASPortraitBaseFragmentActivity {

    private WebView mWebView;
    private int mEnterAnim, mExitAnim;
    private ProgressBar mWebProgressBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Helper.overrideActionBarBackBehavior(this);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.setVisibility(View.GONE);
        // Keep the progress visible until the page has finished loading
        mWebProgressBar = (ProgressBar) findViewById(R.id.webProgressBar);
        mWebProgressBar.setVisibility(View.VISIBLE);
        Helper.clearCookies(this);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setSavePassword(false);
        // The title is applied only when both the extra and the action bar exist; otherwise the
        // layout's default title stays.
        if (getIntent().getStringExtra("title") != null && getActionBar() != null)
            getActionBar().setTitle(getIntent().getStringExtra("title"));
        // Without a "url" extra nothing is loaded here.
        if (getIntent().getStringExtra("url") != null) {
            mWebView.clearCache(true);
            mWebView.loadUrl(getIntent().getStringExtra("url"));
        }
        // A missing extra yields 0, which finish() treats as "no custom transition".
        mEnterAnim = getIntent().getIntExtra("enterAnim", 0);
        mExitAnim = getIntent().getIntExtra("exitAnim", 0);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int default_dpi = DisplayMetrics.DENSITY_DEFAULT;
        int deviceDensity = metrics.densityDpi;
        // Scales the page by device density relative to the baseline DENSITY_DEFAULT (160 dpi): a
        // 480 dpi screen gives 480*100/160 = 300 percent, and integer division drops fractions, so
        // 420 dpi gives 262.
        int percent = ((deviceDensity * 100) / default_dpi);
        mWebView.setInitialScale(percent);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(final WebView view, final String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // Swapping visibility here is what ends the loading state; the error message
                // loaded below goes through the same callback and becomes visible the same way.
                mWebProgressBar.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(final WebView view, final int errorCode,
                                        final String description, final String failingUrl) {
                // If Any error Occurs while loading the URL, show the Text
                // "Preview Not Available".
                String no_item = getResources().getString(R.string.IDS_NO_PREVIEW_AVAILABLE);
                String html_data = "<html><body><b><font size=6>" + no_item
                        + "</font></b></body></html>";
                // Loading the message into the same WebView replaces the failed page, so the
                // hidden-until-finished flow still applies to it.
                mWebView.loadData(html_data, "text/html", null);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Returning false lets the WebView load every tapped link itself instead of
                // handing it to another app.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Both animation ids must be non-zero; if either is missing, the system default transition
        // is used.
        if (mEnterAnim != 0 && mExitAnim != 0) {
            overridePendingTransition(mEnterAnim, mExitAnim);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView, and the activity closes only
        // once no history is left.
        if (mWebView.canGoBack()) mWebView.goBack();
        else super.onBackPressed();
    }
}
