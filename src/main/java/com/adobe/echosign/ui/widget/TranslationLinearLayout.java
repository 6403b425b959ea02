/*
 * LinearLayout whose horizontal and vertical position can be read and set as a fraction of its own
 * width and height instead of in pixels, through two getter/setter pairs.
 */
package com.adobe.echosign.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TranslationLinearLayout extends LinearLayout {

    public TranslationLinearLayout(Context context) {
        super(context);
    }

    public TranslationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslationLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TranslationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Example: x 50 with width 200 gives 0.25; before layout, when width is 0, the result is 0
     * instead of a division by zero.
     */
    public float getXPercent() {
        int width = this.getWidth();
        float x = this.getX();
        if (width != 0) {
            return (x / width);
        } else {
            return 0;
        }
    }

    /**
     * With width 200, an argument of 0.5 puts the view at x 100; while width is still 0 the
     * multiplier falls back to 10000, so reading back through getXPercent does not return the same
     * fraction.
     */
    public void setXPercent(float x) {
        int width = this.getWidth();
        if (width == 0) {
            width = 10000;
        }
        this.setX(x * width);
    }

    /**
     * Same rules as the horizontal pair, using height and y.
     */
    public float getYPercent() {
        int height = this.getHeight();
        float y = this.getY();
        if (height != 0) {
            return (y / height);
        } else {
            return 0;
        }

    }

    public void setYPercent(float y) {
        int height = this.getHeight();
        if (height == 0) {
            height = 10000;
        }
        this.setY(y * height);
    }
}
