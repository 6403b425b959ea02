package com.adobe.libs.pdfviewer.javascript;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Runs JavaScript in a WebView of its own. exec returns once the script has run: the script is
 * wrapped so that it reports javaScript_finished or javaScript_error through PVJavaScriptInterface,
 * and exec waits for that report (bounded by a timeout).
 */
public class PVJavascriptExecutor {

    private static final String INTERFACE_NAME = "_pdfviewer";
    private static final long EXEC_TIMEOUT_MS = 2000;

    protected WebView mWebView;

    private final Object mLock = new Object();
    private boolean mScriptDone;
    private String mLastError;

    public PVJavascriptExecutor(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public PVJavascriptExecutor(Context context, final PVWebViewClientInterface webViewClientInterface) {
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new PVJavaScriptInterface(this), INTERFACE_NAME);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (webViewClientInterface != null) {
                    webViewClientInterface.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webViewClientInterface != null) {
                    webViewClientInterface.onPageFinished(view, url);
                }
            }
        });
    }

    /**
     * Subclasses add the interfaces their scripts call back into.
     */
    protected void addJavaScriptInterfaces() {
    }

    /**
     * Subclasses load the page that holds their script functions.
     */
    protected void loadWebView() {
    }

    /**
     * Runs the script and returns after it has finished or failed, or after the timeout.
     */
    public void exec(String script) {
        synchronized (mLock) {
            mScriptDone = false;
            mLastError = null;
        }
        String wrapped = "try {" + script + "; window." + INTERFACE_NAME + ".javaScript_finished();}"
                + " catch (e) { window." + INTERFACE_NAME + ".javaScript_error(String(e)); }";
        mWebView.evaluateJavascript(wrapped, null);

        long deadline = SystemClock.uptimeMillis() + EXEC_TIMEOUT_MS;
        synchronized (mLock) {
            while (!mScriptDone) {
                long remaining = deadline - SystemClock.uptimeMillis();
                if (remaining <= 0) {
                    break;
                }
                try {
                    mLock.wait(Looper.myLooper() == Looper.getMainLooper() ? Math.min(remaining, 50) : remaining);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    public void javaScript_finished() {
        synchronized (mLock) {
            mScriptDone = true;
            mLock.notifyAll();
        }
    }

    public void javaScript_error(String error) {
        synchronized (mLock) {
            mLastError = error;
            mScriptDone = true;
            mLock.notifyAll();
        }
    }
}
