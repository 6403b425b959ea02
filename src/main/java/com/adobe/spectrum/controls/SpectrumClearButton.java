/*
 * Image button that shows a clear icon from android:src and, when the pressed-state icon colour
 * attribute is set, builds its own tint list from that colour and the style's android:tint.
 * Attributes are read from the XML and from the clear-button default style attribute. The typed
 * array is recycled in a finally block. Without the pressed-state colour attribute, the
 * constructor does not set a drawable or tint of its own.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class SpectrumClearButton extends AppCompatImageButton {
    private Drawable mIcon;
    /**
     * Holds the pressed-state icon colour from attributes; it stays 0 when that attribute is
     * absent.
     */
    int mColor = 0;

    public SpectrumClearButton(Context context) {
        this(context, null);
    }

    public SpectrumClearButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adobe_spectrum_clearbutton);
    }

    public SpectrumClearButton(Context context, AttributeSet attrs, int defaultAttribute) {
        super(context, attrs, defaultAttribute);

        TypedArray ta = context.obtainStyledAttributes(
                attrs, R.styleable.SpectrumClearButton,
                defaultAttribute, 0);

        try {
            if (ta.hasValue(R.styleable.SpectrumClearButton_android_src)) {
                mIcon = ta.getDrawable(
                        R.styleable.SpectrumClearButton_android_src);
            }
            if (ta.hasValue(R.styleable.SpectrumClearButton_overcolor_pressed_state_icon_color)) {
                mColor = ta.getColor(
                        R.styleable.SpectrumClearButton_overcolor_pressed_state_icon_color, 0);
                // setCloseIconColor has an empty body, so mColor reaches the icon only through the
                // focused entry of the tint list built below.
                setCloseIconColor(mColor);
                ColorStateList tintList = ta.getColorStateList(R.styleable.SpectrumClearButton_android_tint);
                if (tintList == null) {
                    // Without android:tint the icon keeps its own colours; a tint of 0 would hide it.
                    setImageDrawable(mIcon);
                    return;
                }
                // ColorStateList takes the first matching state set, so a button that is both
                // pressed and focused gets the pressed colour. A focused-only button gets mColor.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_pressed}, // pressed
                        new int[]{android.R.attr.state_hovered}, // hovered
                        new int[]{android.R.attr.state_focused}, //Focused
                        new int[]{android.R.attr.state_enabled} // enabled
                };
                // The pressed, hovered and enabled colours are looked up from the style's tint,
                // falling back to 0. The focused colour comes from the pressed-state attribute.
                int[] colors = new int[]{
                        tintList.getColorForState(new int[]{android.R.attr.state_pressed}, 0),
                        // pressed
                        tintList.getColorForState(new int[]{android.R.attr.state_hovered}, 0),
                        // hovered
                        mColor,
                        tintList.getColorForState(new int[]{android.R.attr.state_enabled}, 0)
                        // enabled
                };
                ColorStateList newTintList = new ColorStateList(states, colors);
                setImageDrawable(mIcon);
                setImageTintList(newTintList);
            }

        } finally {
            // This also runs when the constructor returns early because no tint was given.
            ta.recycle();
        }
    }

    public void setCloseIconColor(int onPressedColor) {
    }
}
