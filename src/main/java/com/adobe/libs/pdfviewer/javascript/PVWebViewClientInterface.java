package com.adobe.libs.pdfviewer.javascript;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Interface extended for callbacks received on the WebViewClient
 */
public interface PVWebViewClientInterface {
    /**
     * Lets a client receive WebViewClient page start and finish events.
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon);
    public void onPageFinished(WebView view, String url);
}
