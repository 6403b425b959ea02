/*
 * Immutable holder of a required element id plus left and top offsets, describing where an image
 * selector sits in DynamicView.
 */
package com.adobe.t5.pdf;

/**
 * A set of values needed for an image selector in DynamicView
 */
public final class DynamicViewImageSelector {

    private final String mElementId;
    private final float mLeftOffset;
    private final float mTopOffset;

    public DynamicViewImageSelector(final String elementId, final float leftOffset, final float topOffset) {
        // Only elementId is checked; the offsets take any float, including negative values or NaN.
        if (elementId == null) {
            throw new IllegalArgumentException();
        }

        mElementId = elementId;
        mLeftOffset = leftOffset;
        mTopOffset = topOffset;
    }

    public String getElementId() {
        return mElementId;
    }

    public float getLeftOffset() {
        return mLeftOffset;
    }

    public float getTopOffset() {
        return mTopOffset;
    }
}
