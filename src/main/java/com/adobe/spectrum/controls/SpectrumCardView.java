/*
 * A CardView subclass that adds no behavior of its own: the one- and two-argument constructors
 * chain down to the three-argument one, passing null attributes and a zero default style.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class SpectrumCardView extends CardView {
    public SpectrumCardView(Context context) {
        this(context, null);
    }

    public SpectrumCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpectrumCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
