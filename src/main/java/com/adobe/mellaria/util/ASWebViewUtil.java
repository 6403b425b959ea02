package com.adobe.mellaria.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.adobe.mellaria.R;
import com.adobe.mellaria.echosignutils.MellariaConfig;
import com.adobe.mellaria.echosignutils.MellariaLog;

public class ASWebViewUtil {

    public static final String PAGE_LOAD_EVENT = "PAGE_LOAD";
    public static final String AGREEMENT_COMPLETION_EVENT = "ESIGN";

    public static final String POST_SEND_PAGE_NAME = "POST_SEND";

    /**
     * Creates a new WebView and initializes it with necessary settings and client callbacks.
     *
     * @param context Context
     * @param webViewChromeClient   WebChromeClient
     * @param webViewClient WebViewClient
     * @param webViewDownloadListener DownloadListener
     * @param parentViewGroup - ViewGroup in which the new WebView will be added, can be null
     * @return the new WebView
     */
    public static WebView createNewWebView(Context context, WebChromeClient webViewChromeClient, WebViewClient webViewClient, DownloadListener webViewDownloadListener, ViewGroup parentViewGroup, Object jsInterfaceObject, String jsInterfaceObjectName) {
        // The view fills its parent, and form data and password saving are off.
        WebView newWebView = new WebView(context);
        newWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        newWebView.clearCache(true);
        newWebView.getSettings().setSaveFormData(false);
        newWebView.getSettings().setSavePassword(false);
        newWebView.getSettings().setLoadWithOverviewMode(true);
        newWebView.getSettings().setUseWideViewPort(true);
        newWebView.getSettings().setBuiltInZoomControls(true);
        newWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        newWebView.getSettings().setJavaScriptEnabled(true);
        newWebView.getSettings().setSupportMultipleWindows(true);
        newWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        newWebView.getSettings().setDomStorageEnabled(true);
        newWebView.setWebViewClient(webViewClient);
        newWebView.setWebChromeClient(webViewChromeClient);
        newWebView.setDownloadListener(webViewDownloadListener);
        // The interface object is reachable from every page loaded in this view, under
        // jsInterfaceObjectName.
        newWebView.addJavascriptInterface(jsInterfaceObject, jsInterfaceObjectName);

        if(MellariaConfig.PRE_RC) {
            // This switch is static, so in PRE_RC builds it enables debugging for every WebView in
            // the app, not just this one.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        if (parentViewGroup != null) {
            parentViewGroup.addView(newWebView);
        }

        return newWebView;
    }

    public static void destroyWebView(WebView webViewToBeDestroyed) {
        if (webViewToBeDestroyed != null) {
            // Clients are detached before the blank loads, so the caller's callbacks do not fire
            // for the teardown navigation.
            webViewToBeDestroyed.clearHistory();
            webViewToBeDestroyed.clearCache(true);
            webViewToBeDestroyed.setWebViewClient(null);
            webViewToBeDestroyed.setWebChromeClient(null);
            webViewToBeDestroyed.loadUrl("about:blank");
            webViewToBeDestroyed.loadUrl("javascript:(function() { window.close();})()");
            webViewToBeDestroyed.freeMemory();
            webViewToBeDestroyed.destroy();
        }
    }

    public static void hideElementByClassName(WebView webView, String className) {
        // Only the first element with the class is hidden. className goes inside a single-quoted
        // JS string, so it must not contain a quote.
        webView.loadUrl("javascript:(function() { var elems = document.getElementsByClassName('" + className + "');"
                + "if(elems.length > 0 && elems[0] && elems[0].style) { "
                + " elems[0].style.display='none';"
                + "}" +
                "})()");
    }

    /**
     * Removes the webView from the parent container and calls destroyWebView on it.
     * @param webView
     * @param webViewContainerView
     * @param debugTag Helpful in debugging which WebView is being destroyed. Example the webViewTag, or the classname where this method is being called from
     */
    public static void removeAndDestroyWebView(WebView webView, ViewGroup webViewContainerView, String debugTag) {
        if (webView != null) {
            // Tags are read by key; when a tag is unset, the ID logs as null and no progress bar
            // is touched.
            String webViewID = (String) webView.getTag(R.string.web_view_key);

            if (webViewContainerView != null) {
                webViewContainerView.removeView(webView);
                MellariaLog.log(debugTag + ": webView with ID: " + webViewID + " has been removed");
            }

            //Set the progress bar visibility to gone, if there is one attached to this webView
            ProgressBar progressBar = (ProgressBar) webView.getTag(R.string.progress_bar_key);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            ASWebViewUtil.destroyWebView(webView);
            MellariaLog.log(debugTag + ": webView with ID: " + webViewID + " has been destroyed");
        }
    }

    /**
     * Removes all WebView instances from the ViewGroup one by one and calls removeAndDestroyWebView on it.
     * @param webViewContainerViewGroup
     * @param debugTag
     */
    public static void destroyAllWebViews(ViewGroup webViewContainerViewGroup, String debugTag) {
        if (webViewContainerViewGroup != null) {
            // Runs from the end because each removal shifts the indices of later children. Every
            // child must be a WebView or the cast throws.
            for (int index = webViewContainerViewGroup.getChildCount() - 1; index >= 0; --index) {
                WebView webView = (WebView) webViewContainerViewGroup.getChildAt(index);
                ASWebViewUtil.removeAndDestroyWebView(webView, webViewContainerViewGroup, debugTag);
            }
        }
    }
}
