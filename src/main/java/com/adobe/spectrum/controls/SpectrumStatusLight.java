/*
 * Shows a text with a status-light drawable on its left edge. Font, the two drawables, the
 * drawable padding and the enabled state come from XML attributes and the default style, and each
 * setEnabled call swaps between the normal and the disabled drawable.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

/**
 * The SpectrumStatusLight is a custom view class which uses
 * {@link AppCompatTextView} as a base.
 * <p>
 * It shows a left compound drawable for the status light, switching between the default
 * and the disabled drawable according to the enabled state.
 */
public class SpectrumStatusLight extends AppCompatTextView {
    /**
     * Left drawable while enabled; it is null when the attribute is absent, and the left side is
     * then left empty.
     */
    Drawable defaultDrawable;
    /**
     * Shown in place of defaultDrawable while disabled; it is also null when not set.
     */
    Drawable disabledDrawable;
    /**
     * Gap in pixels between the drawable and the text, applied again on every setEnabled; 0 when
     * the attribute is absent.
     */
    int padding;

    public SpectrumStatusLight(Context context) {
        this(context, null);
    }

    public SpectrumStatusLight(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adobe_spectrum_statusLight_negative);
    }

    public SpectrumStatusLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpectrumStatusLight,
                defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.SpectrumStatusLight_android_fontFamily)) {
                Typeface typeface = ResourcesCompat.getFont(context,
                        a.getResourceId(R.styleable.SpectrumStatusLight_android_fontFamily, -1));
                setTypeface(typeface);
            }

            // Applied after the font family, so italic=true replaces any font family that was set.
            if (a.getBoolean(R.styleable.SpectrumStatusLight_italic, false)) {
                Typeface typeface = ResourcesCompat.getFont(context, R.font.adobe_clean_italic);
                setTypeface(typeface);
            }

            if (a.hasValue(R.styleable.SpectrumStatusLight_android_drawableLeft)) {
                defaultDrawable = a.getDrawable(R.styleable.SpectrumStatusLight_android_drawableLeft);
            }

            if (a.hasValue(R.styleable.SpectrumStatusLight_spectrum_status_light_disabled_drawable)) {
                disabledDrawable = a.getDrawable(R.styleable.SpectrumStatusLight_spectrum_status_light_disabled_drawable);
            }

            if (a.hasValue(R.styleable.SpectrumStatusLight_android_drawablePadding)) {
                padding = (int) a.getDimension(R.styleable.SpectrumStatusLight_android_drawablePadding, 0);
            }

            // Called even for the default of true, so that a drawable and the padding are
            // installed during construction.
            boolean isEnabled = a.getBoolean(R.styleable.SpectrumStatusLight_android_enabled, true);
            setEnabled(isEnabled);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        if (isEnabled) {
            setCompoundDrawablesWithIntrinsicBounds(defaultDrawable, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(disabledDrawable, null, null, null);
        }
        setCompoundDrawablePadding(padding);
    }
}
