/*
 * A radio-button form of the action button. It is checkable, so its background can switch between
 * checked and unchecked looks, and it carries an optional left icon tinted by a colour state list.
 * Custom fill and border colours are written into every GradientDrawable child of the
 * StateListDrawable background, and each setter reapplies the value stored by the other. As with
 * the radio button it extends, a tap checks it but does not uncheck it.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

public class SpectrumActionButtonToggle extends AppCompatRadioButton {

    private Drawable mDrawable;
    private ColorStateList mColorStateList = null;
    /**
     * Set by any setTint call made while an icon exists, including one that clears the tint.
     */
    private boolean mIsTintSet = false;
    private Drawable mBackground;
    private ColorStateList mBackgroundColorStateList;
    private int mBorderColor;

    public SpectrumActionButtonToggle(Context context) {
        this(context, null);
    }

    public SpectrumActionButtonToggle(Context context, @Nullable AttributeSet attrs) {
        // Without an explicit style, the theme's toggle action button style applies.
        this(context, attrs, R.attr.adobe_spectrum_toggle_standardActionButtonStyle);
    }

    public SpectrumActionButtonToggle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray styled_attrs =
                context.obtainStyledAttributes(attrs, R.styleable.SpectrumActionButtonToggle, defStyleAttr, 0);

        // Order matters: the tint is read before the icon that uses it, and the background before
        // the colour setters that need it.
        try {
            if (styled_attrs.hasValue(R.styleable.SpectrumActionButtonToggle_android_tint)) {
                mColorStateList = styled_attrs.getColorStateList(R.styleable.SpectrumActionButtonToggle_android_tint);
            }
            if (styled_attrs.hasValue(R.styleable.SpectrumActionButtonToggle_android_drawableLeft)) {
                mDrawable = styled_attrs.getDrawable(R.styleable.SpectrumActionButtonToggle_android_drawableLeft);

                // Applies the tint read above to the icon before placing it at the left at its
                // intrinsic size.
                setTint(false);
                setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
            }
            if (styled_attrs.hasValue(R.styleable.SpectrumActionButton_android_background)) {
                mBackground = styled_attrs.getDrawable(R.styleable.SpectrumActionButton_android_background);
            }
            if (styled_attrs.hasValue(R.styleable.SpectrumActionButton_customBackgroundColor)) {
                mBackgroundColorStateList = styled_attrs.getColorStateList(R.styleable.SpectrumActionButton_customBackgroundColor);
                // Does nothing unless the background read just above is a StateListDrawable.
                setCustomBackgroundColor(mBackgroundColorStateList);
            }
            if (styled_attrs.hasValue(R.styleable.SpectrumActionButton_customBorderColor)) {
                mBorderColor = styled_attrs.getColor(R.styleable.SpectrumActionButton_customBorderColor, 0);
                setCustomBorderColor(mBorderColor);
            }
        } finally {
            styled_attrs.recycle();
        }
    }

    /**
     * Passing true removes the tint; without an icon the call changes nothing.
     */
    public void setTint(boolean clear) {
        if (mDrawable != null) {
            mIsTintSet = true;
            mDrawable.setTintList(clear ? null : mColorStateList);
        }
    }

    public void setDrawable(Drawable newDrawable) {
        // Null leaves the current icon in place.
        if (newDrawable != null) {
            mDrawable = newDrawable;
            setTint(false);
            setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
        }
    }

    /**
     * API to control the custom border color on action button toggle.
     *
     * @see
     * #setCustomBackgroundColor(ColorStateList)
     */
    public void setCustomBorderColor(int borderColor) {
        // Other backgrounds make this a no-op and leave mBorderColor unchanged.
        if (mBackground instanceof StateListDrawable) {
            mBorderColor = borderColor;
            // Mutating first keeps the changes out of drawables that share this resource's state.
            StateListDrawable stateListDrawable = (StateListDrawable) mBackground.mutate();
            DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
            Drawable[] children = drawableContainerState.getChildren();
            for (int i = 0; i < drawableContainerState.getChildCount(); i++) {
                // A child that is not a GradientDrawable makes this cast throw.
                GradientDrawable testDrawable = (GradientDrawable) children[i];
                if (testDrawable != null) {
                    // The fill is reapplied from the stored list; each child resolves it against
                    // the state it is shown in.
                    if (getCustomBackgroundColorStateList() != null)
                        testDrawable.setColor(getCustomBackgroundColorStateList());
                    // The border width is the action button dimension, converted to whole pixels
                    // by truncation.
                    testDrawable.setStroke((int) getResources().getDimension(R.dimen.spectrum_action_button_border_size), borderColor);
                }
            }
            // Reassigning the background makes the view show the recoloured drawable.
            setBackground(stateListDrawable);
        }
    }

    /**
     * API to read the custom border color on action button toggle.
     */
    public int getCustomBorderColor() {
        return mBorderColor;
    }

    /**
     * API to read the custom background color on action button toggle.
     */
    public ColorStateList getCustomBackgroundColorStateList() {
        return mBackgroundColorStateList;
    }

    /**
     * API to control the custom background color on action button toggle.
     *
     * @see
     * #setCustomBorderColor(int)
     */
    public void setCustomBackgroundColor(ColorStateList backgroundColorStateList) {
        if (mBackground instanceof StateListDrawable) {
            mBackgroundColorStateList = backgroundColorStateList;
            // As in the border setter, mutate keeps this recolouring local to this button's
            // background.
            StateListDrawable stateListDrawable = (StateListDrawable) mBackground.mutate();
            DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
            Drawable[] children = drawableContainerState.getChildren();
            for (int i = 0; i < drawableContainerState.getChildCount(); i++) {
                GradientDrawable testDrawable = (GradientDrawable) children[i];
                if (testDrawable != null) {
                    testDrawable.setColor(backgroundColorStateList);
                    // 0 is the stored value until a border is set and is read as no border,
                    // leaving each child's stroke as the drawable defines it.
                    if (getCustomBorderColor() != 0)
                        testDrawable.setStroke((int) getResources().getDimension(R.dimen.spectrum_action_button_border_size), getCustomBorderColor());
                }
            }
            setBackground(stateListDrawable);
        }
    }
}
