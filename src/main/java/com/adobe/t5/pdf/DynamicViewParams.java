/*
 * Immutable bundle of type, color, opacity and a note flag for creating a DynamicView.
 */
package com.adobe.t5.pdf;

/**
 * A set of values needed to create a DynamicView
 */
public final class DynamicViewParams {

    private final boolean mHasNote;
    private final String mColor;
    private final float mOpacity;
    private final String mType;

    /**
     * No checks run: a null type or color, and an opacity outside 0 to 1, are stored unchanged.
     */
    public DynamicViewParams(final String type, final String color, final float opacity, final boolean hasNote) {
        mType = type;
        mColor = color;
        mOpacity = opacity;
        mHasNote = hasNote;
    }

    public String getColor() {
        return mColor;
    }

    public float getOpacity() {
        return mOpacity;
    }

    public String getType() {
        return mType;
    }

    public boolean hasNote() {
        return mHasNote;
    }
}
