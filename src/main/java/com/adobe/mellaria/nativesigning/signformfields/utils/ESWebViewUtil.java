/*
 * Builds WebViews with one fixed settings profile, wires in the caller's clients and download
 * listener, and can place the new view in a container. Teardown runs the other way:
 * removeAndDestroyWebView detaches the view, hides a ProgressBar kept as a view tag, then hands it
 * to destroyWebView, and destroyAllWebViews applies that to every child of a container. The action
 * bar helpers turn on the up button for an activity hosting these views.
 */
package com.adobe.mellaria.nativesigning.signformfields.utils;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.adobe.mellaria.nativesigning.R;
import com.adobe.libs.esignservices.ESConfig;

public class ESWebViewUtil {

    public static final String AGREEMENT_COMPLETION_EVENT = "ESIGN";

    @SuppressLint("SetJavaScriptEnabled")
    public static WebView createNewWebView(Context context,
                                           WebChromeClient webChromeClient,
                                           WebViewClient webViewClient,
                                           DownloadListener downloadListener,
                                           ViewGroup webViewContainerView,
                                           Object javaScriptInterfaceObject,
                                           String interfaceName) {

        WebView webView = new WebView(context);

        // MATCH_PARENT makes the view fill whatever container it is added to below.
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Passing true also deletes the disk cache files, so each new view loads resources fresh.
        webView.clearCache(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        // With multiple windows supported, a page's window.open goes to the WebChromeClient's
        // onCreateWindow instead of loading in this view.
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setDownloadListener(downloadListener);

        // setWebContentsDebuggingEnabled is a static setting, so when isPreRC() returns true it
        // applies to every WebView in the process, not just this one.
        if (ESConfig.isPreRC()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // With a null container the view is only returned, and the caller must attach it.
        if(webViewContainerView != null) {
            webViewContainerView.addView(webView);
        }

        return webView;
    }

    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            // Clients are dropped before the blank and script loads, so those loads send no
            // callbacks to the caller's handlers; destroy runs last because the view cannot be
            // used after it.
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.loadUrl("about:blank");
            webView.loadUrl("javascript:(function() { window.close();})()");
            webView.freeMemory();
            webView.destroy();
        }
    }

    public static void removeAndDestroyWebView(WebView webView, ViewGroup webViewContainerView, final String activityName) {
        if(webView != null) {
            // Detaching before destroyWebView keeps the container from holding a destroyed view.
            if(webViewContainerView != null) {
                webViewContainerView.removeView(webView);
            }

            // hide the progressBar stored as tag on the webview
            ProgressBar progressBar = (ProgressBar)webView.getTag(R.string.progress_bar_key);
            if(progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            destroyWebView(webView);
        }
    }

    public static void destroyAllWebViews(ViewGroup webViewContainerView, final String activityName) {
        if(webViewContainerView != null) {
            //iterate through every webview and destroy them.
            for(int i = webViewContainerView.getChildCount() - 1; i >= 0; i--) {
                // Walking from the last index down keeps the earlier indices valid while children
                // are removed. Every child must be a WebView, or the cast throws
                // ClassCastException.
                WebView webViewToDelete = (WebView) webViewContainerView.getChildAt(i);
                removeAndDestroyWebView(webViewToDelete, webViewContainerView, activityName);
            }
        }
    }

    /**
     * A backResId of 0 keeps the current up indicator. If the activity has no ActionBar, nothing
     * changes.
     */
    private static void setActionBarBackBehavior(final Activity appActivity,
                                                 boolean showBackIcon,
                                                 int backResId) {
        ActionBar appActionBar = appActivity.getActionBar();
        if (appActionBar != null) {
            if (backResId != 0)
                appActionBar.setHomeAsUpIndicator(backResId);
            appActionBar.setDisplayHomeAsUpEnabled(showBackIcon);
            appActionBar.setHomeButtonEnabled(showBackIcon);
            appActionBar.setDisplayShowHomeEnabled(false);
        }
    }

    public static void overrideActionBarBackBehavior(final Activity appActivity) {
        // Passing 0 shows the up button with the existing indicator.
        overrideActionBarBackBehavior(appActivity, 0);
    }

    public static void overrideActionBarBackBehavior(final Activity appActivity,
                                                     int backResId) {
        setActionBarBackBehavior(appActivity, true, backResId);
    }
}
