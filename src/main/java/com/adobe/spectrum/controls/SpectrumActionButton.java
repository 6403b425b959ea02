/*
 * A compound button that shows an optional left icon tinted with a colour state list and lets
 * callers recolour its background. The background must be a StateListDrawable whose children are
 * GradientDrawables. The custom fill and border setters rewrite every child and store their
 * values, and each setter reapplies the value stored by the other, so a later call does not undo
 * an earlier one. The constructor reads the tint before the icon and the background before the
 * custom colours, because each later step depends on the one before it.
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
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

public class SpectrumActionButton extends CompoundButton {

    private Drawable mDrawable;
    private ColorStateList mColorStateList = null;
    /**
     * Becomes true on the first setTint call made while an icon exists, even one that clears the
     * tint, and never returns to false.
     */
    private boolean mIsTintSet = false;
    private Drawable mBackground;
    private ColorStateList mBackgroundColorStateList;
    private int mBorderColor;

    public SpectrumActionButton(Context context, @Nullable AttributeSet attrs) {
        // Falls back to the theme's standard action button style.
        this(context, attrs, R.attr.adobe_spectrum_standardActionButtonStyle);
    }

    public SpectrumActionButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray styled_attrs =
                context.obtainStyledAttributes(attrs, R.styleable.SpectrumActionButton, defStyleAttr, 0);

        try {
            if (styled_attrs.hasValue(R.styleable.SpectrumActionButton_android_tint)) {
                mColorStateList = styled_attrs.getColorStateList(R.styleable.SpectrumActionButton_android_tint);
            }
            if (styled_attrs.hasValue(R.styleable.SpectrumActionButton_android_drawableLeft)) {
                mDrawable = styled_attrs.getDrawable(R.styleable.SpectrumActionButton_android_drawableLeft);

                // The tint list was read above, so the icon gets it before being placed at the
                // left at its intrinsic size.
                setTint(false);
                setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
            }
            if (styled_attrs.hasValue(R.styleable.SpectrumActionButton_android_background)) {
                mBackground = styled_attrs.getDrawable(R.styleable.SpectrumActionButton_android_background);
            }
            if (styled_attrs.hasValue(R.styleable.SpectrumActionButton_customBackgroundColor)) {
                mBackgroundColorStateList = styled_attrs.getColorStateList(R.styleable.SpectrumActionButton_customBackgroundColor);
                // mBackground was read just above, so the setter finds the StateListDrawable it
                // needs; with no background attribute this call does nothing.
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

    public SpectrumActionButton(Context context) {
        this(context, null);
    }

    public SpectrumActionButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * With clear true the tint is removed; with no icon nothing happens and the flag stays
     * unchanged.
     */
    public void setTint(boolean clear) {
        if (mDrawable != null) {
            mIsTintSet = true;
            mDrawable.setTintList(clear ? null : mColorStateList);
        }
    }

    public void setDrawable(Drawable newDrawable) {
        // A null drawable is ignored and the current icon is kept.
        if (newDrawable != null) {
            mDrawable = newDrawable;
            setTint(false);
            setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
        }
    }

    public boolean isTintSet() {
        return mIsTintSet;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    /**
     * API to control the custom border color on action button.
     *
     * @see
     * #setCustomBackgroundColor(ColorStateList)
     */
    public void setCustomBorderColor(int borderColor) {
        // With any other background, or none, the call does nothing and the colour is not stored.
        if (mBackground instanceof StateListDrawable) {
            mBorderColor = borderColor;
            // mutate gives this drawable its own state, so the recolouring does not spread to
            // other drawables loaded from the same resource.
            StateListDrawable stateListDrawable = (StateListDrawable) mBackground.mutate();
            DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
            Drawable[] children = drawableContainerState.getChildren();

            for (int i = 0; i < drawableContainerState.getChildCount(); i++) {
                // Each child must be a GradientDrawable, otherwise this cast throws.
                GradientDrawable gradientDrawable = (GradientDrawable) children[i];
                if (gradientDrawable != null) {
                    // The custom background colour is reapplied so a border change keeps the fill.
                    // Each child takes the whole list and resolves it against the state it is
                    // shown in.
                    if (getCustomBackgroundColorStateList() != null)
                        gradientDrawable.setColor(getCustomBackgroundColorStateList());
                    // The border width comes from a dimension resource in pixels, truncated to an
                    // int.
                    gradientDrawable.setStroke((int) getResources().getDimension(R.dimen.spectrum_action_button_border_size), borderColor);
                }
            }
            // Setting the background again makes the view draw the changed drawable.
            setBackground(stateListDrawable);
        }
    }

    /**
     * API to read the custom border color on action button.
     */
    public int getCustomBorderColor() {
        return mBorderColor;
    }

    /**
     * API to read the custom background color on action button.
     */
    public ColorStateList getCustomBackgroundColorStateList() {
        return mBackgroundColorStateList;
    }

    /**
     * API to control the custom background color on action button.
     *
     * @see
     * #setCustomBorderColor(int)
     */
    public void setCustomBackgroundColor(ColorStateList backgroundColorStateList) {
        if (mBackground instanceof StateListDrawable) {
            mBackgroundColorStateList = backgroundColorStateList;
            StateListDrawable stateListDrawable = (StateListDrawable) mBackground.mutate();
            DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
            Drawable[] children = drawableContainerState.getChildren();
            for (int i = 0; i < drawableContainerState.getChildCount(); i++) {
                GradientDrawable gradientDrawable = (GradientDrawable) children[i];
                if (gradientDrawable != null) {
                    gradientDrawable.setColor(backgroundColorStateList);
                    // A stored border of 0, which is the value before any border is set, counts as
                    // none, so the child's own stroke is kept.
                    if (getCustomBorderColor() != 0)
                        gradientDrawable.setStroke((int) getResources().getDimension(R.dimen.spectrum_action_button_border_size), getCustomBorderColor());
                }
            }
            setBackground(stateListDrawable);
        }
    }
}
