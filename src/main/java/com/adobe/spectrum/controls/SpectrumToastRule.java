/*
 * Image view styled from the spectrum_toast_rule theme attribute; the one-argument constructor
 * applies no style attribute.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SpectrumToastRule extends AppCompatImageView {

    public SpectrumToastRule(Context context) {
        super(context);
    }

    public SpectrumToastRule(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.spectrum_toast_rule);
    }

    public SpectrumToastRule(Context context, AttributeSet attrs, int defStyle) {
        // Always passes the theme attribute instead of defStyle, then clears any image set by the
        // style or XML.
        super(context, attrs, R.attr.spectrum_toast_rule);
        setImageDrawable(null);
    }
}
