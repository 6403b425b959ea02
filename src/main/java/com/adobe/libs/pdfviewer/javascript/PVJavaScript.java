/*
 * Abstract base that stores a native document handle; exec does nothing and isReady returns false.
 */
package com.adobe.libs.pdfviewer.javascript;

public abstract class PVJavaScript {
    public void exec(String str) {
    }

    protected long mDocument;

    protected PVJavaScript(long doc) {
        mDocument = doc;
    }

    public boolean isReady() {
        return false;
    }
}
