/*
 * Search field that passes each constructor straight to the AppCompat SearchView and adds no
 * behavior of its own.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;

public class SpectrumSearch extends SearchView {

    public SpectrumSearch(Context context) {
        super(context);
    }

    public SpectrumSearch(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SpectrumSearch(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
