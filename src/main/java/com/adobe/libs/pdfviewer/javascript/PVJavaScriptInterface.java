/*
 * Bridge whose annotated methods page script in a WebView can call; each call is forwarded
 * unchanged to the executor passed to the constructor.
 */
package com.adobe.libs.pdfviewer.javascript;

import android.webkit.JavascriptInterface;

/**
 * Interface exposed for communication from JS to Java
 */
public class PVJavaScriptInterface {

    private PVJavascriptExecutor mJavaScript;

    public PVJavaScriptInterface(PVJavascriptExecutor javascriptExecutor) {
        mJavaScript = javascriptExecutor;
    }

    @JavascriptInterface
    public void javaScript_finished() {
        mJavaScript.javaScript_finished();
    }

    @JavascriptInterface
    public void javaScript_error(String str) {
        mJavaScript.javaScript_error(str);
    }
}
