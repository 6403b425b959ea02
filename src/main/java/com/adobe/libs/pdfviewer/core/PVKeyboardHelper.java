/*
 * Holds a keyboard event client and the last keyboard height, and reports the display size in
 * pixels.
 */
package com.adobe.libs.pdfviewer.core;

import android.content.Context;
import android.graphics.Point;

public class PVKeyboardHelper {
    protected PVIKeyboardHandler mClient;
    public int mKeyboardHeight = 0;

    protected PVKeyboardHelper() {
    }

    /**
     * Reads display metrics, so x holds the width and y the height, both in pixels.
     */
    public Point getWindowSize(Context context) {
        Point windowSize = new Point();
        windowSize.y = context.getResources().getDisplayMetrics().heightPixels;
        windowSize.x = context.getResources().getDisplayMetrics().widthPixels;
        return windowSize;
    }

    public PVIKeyboardHandler getClient() {
        return mClient;
    }

    public void setClient(PVIKeyboardHandler client) {
        mClient = client;
    }
}
