package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * This is a Spectrum Tool component built /customized upon an {@link AppCompatRadioButton}.
 */
public class SpectrumTool extends androidx.appcompat.widget.AppCompatRadioButton {

    Drawable mIcon;
    ColorStateList mIconCsl;
    /**
     * This holds the style attribute the tool was built with; tint lookups resolve it against the
     * theme.
     */
    int mStyeResId;

    public SpectrumTool(Context context) {
        this(context, null);
    }

    public SpectrumTool(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adobe_spectrum_tool_standard);
    }

    public SpectrumTool(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStyeResId = defStyleAttr;

        // Both default style arguments are 0, so only attributes set directly on the view are read
        // here, including the icon.
        TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.SpectrumTool, 0, 0);

        // setIcon runs before the tint below is read, which is why it resolves the tint itself.
        if (a.hasValue(R.styleable.SpectrumTool_android_icon)) {
            mIcon = a.getDrawable(R.styleable.SpectrumTool_android_icon);
            setIcon();
        }

        //this will remove the drawable
        setButtonDrawable(null);

        // Read the icon tint from the style the tool was created with
        int[] tint = { android.R.attr.tint };
        TypedValue value = new TypedValue();
        // If the style attribute does not resolve in the theme, mIconCsl keeps whatever setIcon
        // set, or null.
        if (context.getTheme().resolveAttribute(mStyeResId, value, true)) {
            a = getContext().obtainStyledAttributes(value.resourceId, tint);
            if (a.getIndexCount() > 0) mIconCsl = a.getColorStateList(0);
        }
    }


    /**
     * A second toggle on a checked tool unchecks it. Inside a RadioGroup, clearCheck unchecks
     * every child and the checked id becomes -1.
     */
    @Override
    public void toggle() {
        // Unlike a plain radio button, a checked tool gets unchecked when toggled again.
        if(isChecked()) {
            // If component has checked state set to false and clear its parent.
            if (getParent() instanceof RadioGroup)
                ((RadioGroup) getParent()).clearCheck();
            else
                setChecked(false);
        } else {
            setChecked(true);
        }
    }

    private void setIcon() {

        Resources.Theme theme = getContext().getTheme();
        TypedValue value = new TypedValue();
        if (theme.resolveAttribute(mStyeResId, value, true)) {
            int[] tint = { android.R.attr.tint };
            TypedArray a = getContext().obtainStyledAttributes(value.resourceId, tint);
            if (a.getIndexCount() > 0) mIconCsl = a.getColorStateList(0);
        }
        // With no tint in the style, mIconCsl is null and the icon is left untinted.
        mIcon.setTintList(mIconCsl);

        // The width dimension is used for both sides, so the bounds are square.
        mIcon.setBounds(0,
                0, (int) getResources().getDimension(R.dimen.adobe_spectrum_action_btn_icon_width),
                (int) getResources().getDimension(R.dimen.adobe_spectrum_action_btn_icon_width)
        );
        this.setCompoundDrawables(mIcon, null, null, null);
    }
}
