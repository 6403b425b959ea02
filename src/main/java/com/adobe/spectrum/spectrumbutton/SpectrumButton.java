/*
 * Extends the AppCompat button with a tinted start icon and text colors that change with the
 * button's state, all read from the SpectrumButtonStyle attributes. The constructor reads the tint
 * before the start drawable so that setDrawable can tint it. It then applies the text color and
 * the background, and one of two overrides that rebuild the text ColorStateList from the textColor
 * attribute. setDrawable pads the button around a fixed-size icon wrapped in
 * GravityCompoundDrawable, and drawableStateChanged resolves a stateful tint again on each state
 * change. setOverColorText rebuilds the pressed, hovered and focused colors later, but only when
 * the constructor stored a base text color.
 */
package com.adobe.spectrum.spectrumbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.adobe.spectrum.R;

import java.util.Objects;

/**
 * @class SpectrumButton
 * @description A custom spectrum button class.
 */

public class SpectrumButton extends AppCompatButton {

    /**
     * The icon as passed to setDrawable, before wrapping; drawableStateChanged retints it, and a
     * later setDrawable(null) leaves this field unchanged.
     */
    private Drawable mDrawable;
    /**
     * Only stored and returned by getOverColorText; the colors built from it live in the text
     * color list.
     */
    private int mOverColorTextColor;
    /**
     * Null unless the tint attribute is set; a stateful list is resolved for each state in
     * drawableStateChanged.
     */
    private ColorStateList mDrawableTint = null;
    /**
     * Set only by the over_background_pressed_state_color branch; setOverColorText takes its
     * disabled and enabled colors from it and skips the rebuild while it is null.
     */
    private ColorStateList mTextColor;

    public SpectrumButton(Context context) {
        this(context, null);
    }

    public SpectrumButton(Context context, AttributeSet attrs) {
        // Passes the theme's defaultStyleButton attribute, so a theme can style each button
        // inflated from XML.
        this(context, attrs, R.attr.defaultStyleButton);
    }

    public SpectrumButton(Context context,
                          AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);

        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.SpectrumButtonStyle, defStyle, 0
        );

        try {
            // Read before the start drawable so that setDrawable, which applies mDrawableTint,
            // already sees it.
            if (a.hasValue(R.styleable.SpectrumButtonStyle_android_tint)) {
                mDrawableTint = a.getColorStateList(R.styleable.SpectrumButtonStyle_android_tint);
            }

            if (a.hasValue(R.styleable.SpectrumButtonStyle_android_drawableStart)) {
                setDrawable(a.getDrawable(R.styleable.SpectrumButtonStyle_android_drawableStart));
                mDrawable.setTintList(mDrawableTint);
            }

            if (a.hasValue(R.styleable.SpectrumButtonStyle_android_textColor)) {
                setTextColor(a.getColorStateList(R.styleable.SpectrumButtonStyle_android_textColor));
            }

            if (a.hasValue(R.styleable.SpectrumButtonStyle_android_background)) {
                setBackground(a.getDrawable(R.styleable.SpectrumButtonStyle_android_background));
            }

            // Pressed, hovered and focused text use the over-background color, while disabled and
            // enabled keep the colors from textColor; requireNonNull throws if textColor is
            // absent. ColorStateList picks the first matching row, so a pressed enabled button
            // gets the over color and a focused disabled one gets the disabled color.
            if (a.hasValue(R.styleable.SpectrumButtonStyle_over_background_pressed_state_color)) {
                int defaultTextColor = a.getColor(R.styleable.SpectrumButtonStyle_over_background_pressed_state_color, getCurrentTextColor());
                // Kept so that setOverColorText can rebuild the same list with a new color.
                mTextColor = a.getColorStateList(R.styleable.SpectrumButtonStyle_android_textColor);
                setTextColor(
                        new ColorStateList(
                                new int[][]{
                                        new int[]{android.R.attr.state_pressed},
                                        new int[]{android.R.attr.state_hovered},
                                        new int[]{-android.R.attr.state_enabled},
                                        new int[]{android.R.attr.state_focused},
                                        new int[]{android.R.attr.state_enabled}
                                },
                                new int[]{
                                        defaultTextColor,
                                        defaultTextColor,
                                        Objects.requireNonNull(mTextColor).getColorForState(new int[]{-android.R.attr.state_enabled}, 0),
                                        defaultTextColor,
                                        mTextColor.getColorForState(new int[]{android.R.attr.state_enabled}, 0)
                                }
                        )
                );
            }

            // Same rows as above, but only the focused row is replaced and the others sample
            // textColor in that single state. This runs after the previous branch, so if both
            // attributes are set this list is the one left on the button.
            if (a.hasValue(R.styleable.SpectrumButtonStyle_quiet_over_background_focused_state_color)) {
                int defaultTextColor = a.getColor(R.styleable.SpectrumButtonStyle_quiet_over_background_focused_state_color, getCurrentTextColor());
                ColorStateList textColor = a.getColorStateList(R.styleable.SpectrumButtonStyle_android_textColor);
                setTextColor(
                        new ColorStateList(
                                new int[][]{
                                        new int[]{android.R.attr.state_pressed},
                                        new int[]{android.R.attr.state_hovered},
                                        new int[]{-android.R.attr.state_enabled},
                                        new int[]{android.R.attr.state_focused},
                                        new int[]{android.R.attr.state_enabled}
                                },
                                new int[]{
                                        Objects.requireNonNull(textColor).getColorForState(new int[]{android.R.attr.state_pressed}, 0),
                                        textColor.getColorForState(new int[]{android.R.attr.state_hovered}, 0),
                                        textColor.getColorForState(new int[]{-android.R.attr.state_enabled}, 0),
                                        defaultTextColor,
                                        textColor.getColorForState(new int[]{android.R.attr.state_enabled}, 0)
                                }
                        )
                );
            }
        } finally {
            // Recycling in finally releases the TypedArray even when requireNonNull throws.
            a.recycle();
        }
    }

    public void setDrawable(Drawable drawable) {
        // Start padding makes room for the icon, top and bottom get the text padding, and end
        // padding is kept.
        if (drawable != null) {
            mDrawable = drawable;
            mDrawable.setTintList(mDrawableTint);
            setPaddingRelative((int) getContext().getResources().getDimension(R.dimen.spectrum_button_cta_dimensions_icon_padding_left),
                    (int) getContext().getResources().getDimension(R.dimen.spectrum_button_cta_dimensions_text_padding_top),
                    getPaddingEnd(),
                    (int) getContext().getResources().getDimension(R.dimen.spectrum_button_cta_dimensions_text_padding_bottom));
            mDrawable.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.spectrum_button_icon_size), (int) getContext().getResources().getDimension(R.dimen.spectrum_button_icon_size));
            setCompoundDrawablesRelativeWithIntrinsicBounds(mDrawable, null, null, null);

            // Wraps the icon with the top text padding and the tint; the button draws this
            // wrapper, not mDrawable itself.
            GravityCompoundDrawable icon = new GravityCompoundDrawable(mDrawable, (int) getContext().getResources().getDimension(R.dimen.spectrum_button_cta_dimensions_text_padding_top), mDrawableTint);
            // Bounds are set again because the intrinsic-bounds call above replaced them with the
            // drawable's own size; both the inner icon and the wrapper get the square icon size.
            mDrawable.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.spectrum_button_icon_size), (int) getContext().getResources().getDimension(R.dimen.spectrum_button_icon_size));
            icon.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.spectrum_button_icon_size), (int) getContext().getResources().getDimension(R.dimen.spectrum_button_icon_size));

            // Unlike the intrinsic-bounds variant, this keeps the bounds set just above.
            setCompoundDrawablesRelative(icon, null, null, null);
        } else {
            // Removes every compound drawable and restores the text-only start padding; the other
            // sides keep their current values.
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            setPaddingRelative((int) getContext().getResources().getDimension(R.dimen.spectrum_button_cta_dimensions_padding_x),
                    getPaddingTop(),
                    getPaddingEnd(),
                    getPaddingBottom());
        }
    }

    /**
     * Stores the color and, when the constructor kept a base list, makes it the pressed, hovered
     * and focused text color; otherwise the text color is left untouched.
     */
    public void setOverColorText(int overColorTextColor) {
        mOverColorTextColor = overColorTextColor;
        if (mTextColor != null) {
            setTextColor(
                    new ColorStateList(
                            new int[][]{
                                    new int[]{android.R.attr.state_pressed},
                                    new int[]{android.R.attr.state_hovered},
                                    new int[]{-android.R.attr.state_enabled},
                                    new int[]{android.R.attr.state_focused},
                                    new int[]{android.R.attr.state_enabled}
                            },
                            new int[]{
                                    overColorTextColor,
                                    overColorTextColor,
                                    mTextColor.getColorForState(new int[]{-android.R.attr.state_enabled}, 0),
                                    overColorTextColor,
                                    mTextColor.getColorForState(new int[]{android.R.attr.state_enabled}, 0)
                            }
                    )
            );
        }
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public int getOverColorText() {
        return mOverColorTextColor;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Space only adds a focus request; the key still reaches the default handling below.
        if (keyCode == KeyEvent.KEYCODE_SPACE) {
            requestFocus();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // An absent or non-stateful tint needs nothing here because setTintList already applied
        // it. The color for the current states replaces the tint list on mDrawable with one solid
        // tint, and 0 is used when no row matches.
        if (mDrawableTint != null && mDrawableTint.isStateful()) {
            if (mDrawable != null) {
                mDrawable.setTint(mDrawableTint.getColorForState(getDrawableState(), 0));
            }
        }
    }
}
