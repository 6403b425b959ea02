/*
 * Radio button that switches between the theme's normal and error styles and keeps its height
 * fixed to a dimension resource. The constructor reads an error flag from XML and, if it is set,
 * calls showAsError. showAsError resolves the matching theme attribute and applies its text color
 * and button tint. The height is set in the constructor and set again on every draw.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

public class SpectrumRadioButton extends AppCompatRadioButton {

    private boolean mError;

    public SpectrumRadioButton(Context context) {
        this(context, null);
    }

    public SpectrumRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adobe_spectrum_radioButtonStyle);
    }

    public SpectrumRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.SpectrumRadioButton, defStyle, 0);

        try {
            boolean error = a.getBoolean(R.styleable.SpectrumRadioButton_adobe_spectrum_radiobutton_error, false);
            if (error) {
                showAsError(true);
            }
        } finally {
            a.recycle();
        }

        // Replaces the layout params with a wrap-content width and a height taken from the
        // spectrum_radio_btn_height dimension.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (getResources().getDimension(R.dimen.spectrum_radio_btn_height)));
        setLayoutParams(params);
    }

    public boolean isShownAsError() {
        return mError;
    }


    public void showAsError(boolean newError) {
        // Returns early when the state is unchanged, so the style lookup runs only on a real
        // switch; since mError starts false, a first call with false does nothing.
        if (mError == newError) return;
        mError = newError;
        Resources.Theme theme = getContext().getTheme();
        TypedValue typedValue = new TypedValue();
        int resourceId = -1;
        if (newError) {
            resourceId = R.attr.adobe_spectrum_radioButtonErrorStyle;
        } else {
            resourceId = R.attr.adobe_spectrum_radioButtonStyle;
        }
        // If the theme lacks the attribute, only mError changes and the current colors stay as
        // they were.
        if (theme.resolveAttribute(resourceId, typedValue, true)) {
            // Index 0 is read as textColor and index 1 as buttonTint, so this order must match the
            // getColorStateList calls below.
            int[] attribute = new int[]{android.R.attr.textColor, android.R.attr.buttonTint};
            TypedArray a;
            a = getContext().obtainStyledAttributes(typedValue.resourceId, attribute);
            if (a.getIndexCount() > 0) {
                this.setTextColor(a.getColorStateList(0));
                CompoundButtonCompat.setButtonTintList(this, a.getColorStateList(1));
                Drawable buttonDrawable = CompoundButtonCompat.getButtonDrawable(this);
                // Makes the button drawable show its new tint at once instead of animating into
                // it.
                buttonDrawable.jumpToCurrentState();
            }
            a.recycle();
        }

    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Resets the height on each draw, so any other height set on this view is replaced by the
        // dimension value.
        params.height = (int) (getContext().getResources().getDimension(R.dimen.spectrum_radio_btn_height));
        setLayoutParams(params);
    }
}
