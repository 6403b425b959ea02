package com.adobe.spectrum.controls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view styled as a link.
 */
public class SpectrumLink extends AppCompatTextView {
    /**
     * Creates a new instance of this view.
     *
     * @param context the context to use.
     */
    public SpectrumLink(@NonNull Context context) {
        // Going through the two-argument constructor gives links created in code the same default
        // style as inflated ones.
        this(context, null /* attrs */);
    }

    /**
     * Creates a new instance of this view.
     *
     * @param context the context to use.
     * @param attrs   attributes passed in to the view.
     */
    public SpectrumLink(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Defaults to the theme's adobe_spectrum_linkDefaultStyle attribute, so links inflated
        // from XML get the link style without a style attribute.
        this(context, attrs, R.attr.adobe_spectrum_linkDefaultStyle);
    }

    /**
     * Creates a new instance of this view
     *
     * @param context      the context to use.
     * @param attrs        attributes passed in to the view.
     * @param defStyleAttr the default style to apply to this view. If 0, no style will be applied beyond what is included
     *                     in the theme. This may either be an attribute resource, whose value will be retrieved
     *                     from the current theme, or an explicit style resource.
     */
    public SpectrumLink(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
