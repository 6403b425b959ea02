package com.adobe.libs.signature.ui.dcscribble;

/**
 * An interface that can be utilized by custom AttributeView for overriding onMeasure.
 */
public interface DCScribbleInterface {
    /**
     * Defines custom onMeasure for DCScribble components. When defining custom onMeasure in a View,
     * call this method with the measure specs and apply the returned dimensions.
     *
     * @param widthMeasureSpec from captureView's MeasureSpec
     * @param heightMeasureSpec from captureView's MeasureSpec
     * @return An array where first element is width and second is Height that should be set by the View implementing it.
     */
    public int[] onMeasure(int widthMeasureSpec, int heightMeasureSpec);
}
