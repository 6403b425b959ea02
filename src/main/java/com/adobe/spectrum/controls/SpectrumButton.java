package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button whose text color can be replaced by an over-color state list, and whose optional left
 * icon is tinted from the android:drawableTint color state list.
 */
public class SpectrumButton extends AppCompatButton {
    // Private Vars
    private ColorStateList mTextColor; // Button text color if not styled with overcolors

    /**
     * Stays null unless android:drawableTint is set; drawableStateChanged re-tints the icon only
     * when this is non-null and stateful.
     */
    private ColorStateList mColorStateList = null; // Button icon color (when set)

    private Drawable mDrawable; // Internal icon

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public SpectrumButton(Context context) {
        this(context, null);
    }

    /**
     * Constructor that is called when inflating a view from XML.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public SpectrumButton(Context context, AttributeSet attrs) {
        // The default style attribute is the secondary button style, so a button with no style of
        // its own looks like a secondary button.
        this(context, attrs, R.attr.adobe_spectrum_secondaryButtonStyle);
    }

    /**
     * Constructor that is called when inflating a view from XML.
     *
     * @param context      The Context the view is running in, through which it can
     *                     access the current theme, resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     */
    public SpectrumButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Read attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpectrumButton, defStyleAttr, 0);

        try {
            // Define a color state list, if android:drawableTint was set it will exist
            if (a.hasValue(R.styleable.SpectrumButton_android_drawableTint)) {
                mColorStateList = a.getColorStateList(R.styleable.SpectrumButton_android_drawableTint);
            }

            // Set the text color, if over_color_pressed was defined we need to override the style with this
            if (a.hasValue(R.styleable.SpectrumButton_overcolor_pressed_state_color)) {
                // Retrieve attributes
                int pressedColor = a.getColor(R.styleable.SpectrumButton_overcolor_pressed_state_color, getCurrentTextColor());
                // The enabled and disabled colors come from the styled text color. The list is
                // kept in mTextColor because setOverColorText reads it again.
                mTextColor = a.getColorStateList(R.styleable.SpectrumButton_android_textColor);

                // Disabled colors, set a color for enabled and disabled states
                int disabledColor = mTextColor.getColorForState(new int[]{-android.R.attr.state_enabled}, 0);
                // 0 is returned when no entry in the list matches the given state.
                int enabledColor = mTextColor.getColorForState(new int[]{android.R.attr.state_enabled}, 0);

                // Typical over color logic
                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_pressed},
                                new int[]{android.R.attr.state_hovered},
                                new int[]{-android.R.attr.state_enabled},
                                new int[]{android.R.attr.state_focused},
                                new int[]{android.R.attr.state_enabled}
                        },
                        new int[]{
                                pressedColor,
                                pressedColor,
                                disabledColor,
                                pressedColor,
                                enabledColor,
                        }
                );
                // A ColorStateList uses the first state set that matches. Pressed and hovered are
                // checked first, then disabled, then focused, and the enabled entry is the final
                // fallback.
                setTextColor(colorStateList);
            }

            // Set the text color, if quiet_overcolor_focused was defined we need to override the focused color with this
            if (a.hasValue(R.styleable.SpectrumButton_quiet_overcolor_focused_state_color)) {
                // Retrieve attributes
                int focusedColor = a.getColor(R.styleable.SpectrumButton_quiet_overcolor_focused_state_color, getCurrentTextColor());
                // Only the focused entry changes; the other four keep the styled text color for
                // the same states. This branch runs second, so if both attributes are set its list
                // replaces the one above.
                mTextColor = a.getColorStateList(R.styleable.SpectrumButton_android_textColor);

                // Override the focused state color
                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_pressed},
                                new int[]{android.R.attr.state_hovered},
                                new int[]{-android.R.attr.state_enabled},
                                new int[]{android.R.attr.state_focused},
                                new int[]{android.R.attr.state_enabled}
                        },
                        new int[]{
                                mTextColor.getColorForState(new int[]{android.R.attr.state_pressed}, 0), // Retain original pressed color
                                mTextColor.getColorForState(new int[]{android.R.attr.state_hovered}, 0), // Retain original hover color
                                mTextColor.getColorForState(new int[]{-android.R.attr.state_enabled}, 0), // Retain original disabled color
                                focusedColor,
                                mTextColor.getColorForState(new int[]{android.R.attr.state_enabled}, 0) // Retain original enabled color
                        }
                );
                setTextColor(colorStateList);
            }

        } finally {
            // The finally block makes sure the TypedArray is recycled even if a lookup throws.
            a.recycle();
        }
    }

    /**
     * Returns null when android:drawableTint was not set.
     */
    public ColorStateList getmColorStateList() {
        return mColorStateList;
    }

    /**
     * A non-null drawable becomes a tinted left icon with icon padding. Null removes all compound
     * drawables and resets only the left padding to the default.
     */
    public void setDrawable(Drawable drawable) {
        if (drawable != null) {
            this.mDrawable = drawable;
            this.mDrawable.setTintList(mColorStateList);

            // The left padding becomes the icon padding, and top and bottom use the vertical
            // button padding; right padding is kept.
            this.setPadding((int) getContext().getResources().getDimension(R.dimen.spectrum_button_secondary_dimensions_icon_padding_left), (int) getContext().getResources().getDimension(R.dimen.adobe_spectrum_button_padding_v_material), getPaddingRight(), (int) getContext().getResources().getDimension(R.dimen.adobe_spectrum_button_padding_v_material));

            mDrawable.setBounds(0, 0, (int) (getContext().getResources().getDimension(R.dimen.spectrum_button_alias_workflow_icon_size)), (int) (getContext().getResources().getDimension(R.dimen.spectrum_button_alias_workflow_icon_size)));
            setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);

            GravityCompoundDrawable gdLeft = new GravityCompoundDrawable(mDrawable, (int) (getContext().getResources().getDimension(R.dimen.adobe_spectrum_button_padding_v_material)));

            mDrawable.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.spectrum_button_alias_workflow_icon_size), (int) getContext().getResources().getDimension(R.dimen.spectrum_button_alias_workflow_icon_size));
            // The icon and its wrapper both get the same square bounds, because
            // setCompoundDrawables uses bounds as they are set rather than intrinsic sizes.
            gdLeft.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.spectrum_button_alias_workflow_icon_size), (int) getContext().getResources().getDimension(R.dimen.spectrum_button_alias_workflow_icon_size));
            setCompoundDrawables(gdLeft, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // Top and bottom padding stay as they were, including the vertical padding set while
            // an icon was shown.
            setPadding((int)getContext().getResources().getDimension(R.dimen.spectrum_button_padding_x_default), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    public void setOverColorText(int overColor) {
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_hovered},
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_focused},
                        new int[]{android.R.attr.state_enabled}
                },
                new int[]{
                        overColor,
                        overColor,
                        mTextColor.getColorForState(new int[]{-android.R.attr.state_enabled}, 0),
                        overColor,
                        mTextColor.getColorForState(new int[]{android.R.attr.state_enabled}, 0),
                }
        );
        setTextColor(colorStateList);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Space first takes focus, then falls through to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_SPACE) {
            requestFocus();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (mColorStateList != null && mColorStateList.isStateful()) {
            if (mDrawable != null) {
                // 0 is the fallback when no entry matches the current drawable state.
                mDrawable.setTint(mColorStateList.getColorForState(getDrawableState(), 0));
            }
        }
    }
}
