/*
 * Evaluates expression strings by running them as JavaScript in the executor's WebView and reading
 * the value back through a JavaScript bridge. Each constructor registers the bridge under the name
 * "_esign" and then loads the bundled calculations page. evaluateExp first sets a "#ERROR" result,
 * then runs a script that passes the expression's value to the bridge. It returns whatever the
 * bridge callback has stored by the time exec returns.
 */
package com.adobe.mellaria.nativesigning.signformfields.signnative;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.adobe.libs.pdfviewer.javascript.PVJavascriptExecutor;
import com.adobe.libs.pdfviewer.javascript.PVWebViewClientInterface;

public class ESJavascriptExecutor extends PVJavascriptExecutor {
    private static final String ERROR_VALUE = "#ERROR";
    /**
     * Shared between evaluateExp, which resets and reads it, and the bridge callback, which
     * overwrites it.
     */
    private String mExpResult;

    public class ESJavaScriptInterface {
        private ESJavascriptExecutor mJavaScript;

        public ESJavaScriptInterface(ESJavascriptExecutor javascriptExecutor) {
            this.mJavaScript = javascriptExecutor;
        }

        /**
         * Exposed to page script as window._esign.javascript_on_result; it only forwards to the
         * executor.
         */
        @JavascriptInterface
        public void javascript_on_result(String result) {
            this.mJavaScript.javascript_on_result(result);
        }
    }

    public ESJavascriptExecutor(Context context) {
        super(context);
        addJavaScriptInterfaces();
        loadWebView();
    }

    public ESJavascriptExecutor(Context context, PVWebViewClientInterface pVWebViewClientInterface) {
        super(context, pVWebViewClientInterface);
        addJavaScriptInterfaces();
        loadWebView();
    }

    @Override
    protected void addJavaScriptInterfaces() {
        this.mWebView.addJavascriptInterface(new ESJavaScriptInterface(this), "_esign");
    }

    /**
     * The expression is placed into the script without quotes, so it runs as JavaScript. Example:
     * "2+3" becomes window._esign.javascript_on_result(2+3);. If no callback stores a value,
     * "#ERROR" is returned.
     */
    public String evaluateExp(String expression) {
        this.mExpResult = ERROR_VALUE;
        exec("window._esign.javascript_on_result(" + expression + ");");
        return this.mExpResult;
    }

    @Override
    protected void loadWebView() {
        this.mWebView.loadUrl("file:///android_asset/esign/calculations.html");
    }

    /**
     * A null result is ignored, so the "#ERROR" preset stays as the answer.
     */
    private void javascript_on_result(String result) {
        if (result != null) {
            this.mExpResult = result;
        }
    }
}
