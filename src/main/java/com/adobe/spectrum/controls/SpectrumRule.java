package com.adobe.spectrum.controls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * <p>SpectrumRule is a custom Divider which separates the SpectrumQuickAction component</p>
 * <p>And configuration of this component is done using xml layout attributes.
 * <pre>
 * <li>Specifying the Large or Small rules. Color will be default from theme</li>
 * </pre>
 *
 */

public class SpectrumRule extends AppCompatImageView {
    /**
     * Unlike the other constructors, this one applies no default style attribute.
     */
    public SpectrumRule(Context context) {
        super(context);
    }

    public SpectrumRule(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adobe_spectrum_rule_large);
    }

    /**
     * The defStyle argument is ignored.
     */
    public SpectrumRule(Context context, AttributeSet attrs, int defStyle) {
        //The rule style always comes from the theme's large rule attribute
        super(context, attrs, R.attr.adobe_spectrum_rule_large);
        // Clears any image set from attributes, so the rule draws only what its style gives it.
        setImageDrawable(null);
    }

}
