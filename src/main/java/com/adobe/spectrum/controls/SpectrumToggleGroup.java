package com.adobe.spectrum.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * SpectrumToggleGroup is a view that is a group for {@link SpectrumToggleButton} views.
 * <p>
 * This class is a regular {@link RadioGroup} tint {@link SpectrumToggleButton} as children
 * It is just a container for {@link SpectrumToggleButton} views and share some of their traits.
 * </p>
 */
public class SpectrumToggleGroup extends RadioGroup {
    /**
     * Children must all be SpectrumToggleButton views, because setEnabled and setVisibility cast
     * every child to that type and any other child throws ClassCastException.
     */
    public SpectrumToggleGroup(Context context) {
        this(context, null);
    }

    public SpectrumToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Propagate the enabled state to all children
        for(int i = 0; i < getChildCount(); i++) {
            ((SpectrumToggleButton) this.getChildAt(i)).setEnabled(enabled);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Every child gets the group's visibility, so a child hidden on its own becomes visible
        // again when the group is shown.
        super.setVisibility(visibility);

        // Propagate the visibility state to all children
        for(int i = 0; i < getChildCount(); i++) {
            ((SpectrumToggleButton) this.getChildAt(i)).setVisibility(visibility);
        }
    }
}
