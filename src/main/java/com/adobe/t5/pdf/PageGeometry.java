package com.adobe.t5.pdf;

import android.graphics.RectF;

/**
 * Geometry of one page as the native engine reports it: the page box in PDF points and the
 * page rotation in degrees.
 */
public final class PageGeometry {

    public final RectF pageBox;
    public final int rotation;

    // Called from native code
    public PageGeometry(RectF pageBox, int rotation) {
        this.pageBox = pageBox;
        this.rotation = rotation;
    }
}
