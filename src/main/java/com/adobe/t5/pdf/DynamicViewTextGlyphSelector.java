package com.adobe.t5.pdf;

/**
 * A set of values needed for a text selector in DynamicView.
 */
public class DynamicViewTextGlyphSelector {

    private final String mElementId;
    private final long mGlyphOffset;
    private final float mLeftOffset;
    private final float mTopOffset;

    public DynamicViewTextGlyphSelector(final String elementId, final long glyphOffset, final float leftOffset, final float topOffset) {
        // A glyphOffset of 0 is allowed; negative offsets and a null id throw. The left and top
        // offsets are not checked. Unlike the other selectors, this class is not final.
        if (elementId == null || glyphOffset < 0) {
            throw new IllegalArgumentException();
        }

        mElementId = elementId;
        mGlyphOffset = glyphOffset;
        mLeftOffset = leftOffset;
        mTopOffset = topOffset;
    }

    /**
     * Returns the DOM element this annotation will be placed on.
     */
    public String getElementId() {
        return mElementId;
    }

    /**
     * Returns distance from the beginning of the DOM element this annotation will be placed on.
     */
    public long getGlyphOffset() {
        return mGlyphOffset;
    }

    /**
     * Returns the left offset relative to the DOM element
     */
    public float getLeftOffset() {
        return mLeftOffset;
    }

    /**
     * Returns the top offset relative to the DOM element
     */
    public float getTopOffset() {
        return mTopOffset;
    }
}
