package com.adobe.spectrum.spectrumactionbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.adobe.spectrum.R;

import java.util.Objects;

/**
 * SpectrumActionButton encapsulates {@link CompoundButton}
 * (a clickable text view) Buttons also
 * carry an optional drawable instance. This drawable is drawn on the left of
 * the text.
 *
 * <p>SpectrumActionButton is an implementation of the button component of Adobe Spectrum
 *
 * <p>A button would typically set this callback and override {@link
 * View.OnClickListener#onClick(View)} to make button requests
 * <p>
 * The button itself can be styled in the xml layout or programmatically
 * <p>
 * OPTIONS
 * <p>
 * android:enabled - boolean
 * android:textColor - ColorState - text color of primary button
 * android:tint - ColorState - tint of the leading drawable
 * android:drawableStart - Drawable - leading drawable
 * spectrum_customBackgroundColor - ColorStateList - background color of the primary button
 * spectrum_customBorderColor - Color - color of border around the primary button
 * <p>
 *
 */

public class SpectrumActionButton extends CompoundButton {

    /**
     * Tint for the leading drawable. It stays null when android:tint is absent, which leaves the
     * drawable untinted.
     */
    private ColorStateList mColorStateList;
    private Drawable mDrawable;
    private ColorStateList mBackgroundColorStateList;
    /**
     * Stays zero, which equals Color.TRANSPARENT, until a border is set. While it is zero,
     * setCustomBackgroundColor leaves strokes alone.
     */
    private int mBorderColor;
    /**
     * Set whenever setTint runs with a drawable present, even when that call clears the tint. It
     * is never reset.
     */
    private boolean mIsTintSet = false;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through
     *                which it can access the current theme, resources, etc.
     */

    public SpectrumActionButton(Context context) {
        this(context, null);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style
     * of 0, so the only attribute values applied are those in the Context's
     * Theme and the given AttributeSet.
     * <p>
     * <p>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through
     *                which it can access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */

    public SpectrumActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file.
     * <p>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context  The Context the view is running in, through
     *                 which it can access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle    The default style to apply to this view. If 0, no style
     *                 will be applied (beyond what is included in the theme). This may
     *                 either be an attribute resource, whose value will be retrieved
     *                 from the current theme, or an explicit style resource.
     */
    public SpectrumActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Accessibility services announce this view's role as "Button".
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host,
                                                          AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setRoleDescription("Button");
            }
        });

        // Values come from the XML attributes first, then from the defStyle attribute. The array
        // is recycled in the finally block and must not be read after that.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpectrumActionButtonStyle
                , defStyle, 0);

        mColorStateList = a.getColorStateList(R.styleable.SpectrumActionButtonStyle_android_tint);

        try {

            // Apply text color if found in attribute set
            if (a.hasValue(R.styleable.SpectrumActionButtonStyle_android_textColor)) {
                setTextColor(a.getColorStateList(R.styleable.SpectrumActionButtonStyle_android_textColor));
            }

            // Apply tint to drawable if found in attribute set
            if (a.hasValue(R.styleable.SpectrumActionButtonStyle_android_tint)) {
                mColorStateList = a.getColorStateList(R.styleable.SpectrumActionButtonStyle_android_tint);
            }

            // Apply drawable if found in attribute set
            if (a.hasValue(R.styleable.SpectrumActionButtonStyle_android_drawableStart)) {
                // The tint must be read before this point so that setTint(false) applies it
                // instead of null.
                mDrawable = a.getDrawable(R.styleable.SpectrumActionButtonStyle_android_drawableStart);
                setTint(false);
                this.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
            }

            // The background is applied before the border. At this point mBorderColor is still
            // zero, so only fills change. The border block below then redraws strokes and
            // reapplies the same fill.
            if (a.hasValue(R.styleable.SpectrumActionButtonStyle_spectrum_customBackgroundColor)) {
                mBackgroundColorStateList =
                        a.getColorStateList(R.styleable.SpectrumActionButtonStyle_spectrum_customBackgroundColor);
                setCustomBackgroundColor(mBackgroundColorStateList);
            }

            if (a.hasValue(R.styleable.SpectrumActionButtonStyle_spectrum_customBorderColor)) {
                // A border that resolves to transparent cannot be told apart from no border, so
                // later background changes will not redraw its stroke.
                mBorderColor =
                        a.getColor(R.styleable.SpectrumActionButtonStyle_spectrum_customBorderColor, Color.TRANSPARENT);
                setCustomBorderColor(mBorderColor);
            }


        } finally {
            a.recycle();
        }
    }

    /**
     * This method sets the tint for drawable for button
     */
    public void setTint(boolean clear) {
        // Passing true removes the tint. Passing false applies mColorStateList, and a null list
        // also removes it. Without a drawable nothing changes, not even mIsTintSet.
        if (mDrawable != null) {
            mIsTintSet = true;
            mDrawable.setTintList(clear ? null : mColorStateList);
        }
    }

    /**
     * This method sets the drawable for button
     */
    public void setDrawable(Drawable drawable) {
        // Null is ignored and the current drawable is kept. The drawable sits on the start side,
        // so it moves to the right in right-to-left layouts.
        if(drawable != null) {
            mDrawable = drawable;
            setTint(false);
            mDrawable.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.spectrum_action_button_default_dimensions_icon_size),
                    (int) getContext().getResources().getDimension(R.dimen.spectrum_action_button_default_dimensions_icon_size));
            this.setCompoundDrawablesRelative(mDrawable, null, null, null);
        }
    }


    public void setCustomBorderColor(int borderColor) {
        // Only a StateListDrawable background is restyled. Otherwise the call does nothing and the
        // colour is not stored. For LayerDrawable children, layer 1 must exist and be a
        // GradientDrawable or the cast throws. Children of other types are skipped.
        if (this.getBackground() instanceof StateListDrawable
                && this.getBackground() != null) {
            this.mBorderColor = borderColor;
            StateListDrawable stateListDrawable;
            stateListDrawable = (StateListDrawable) this.getBackground().mutate();
            DrawableContainer.DrawableContainerState dcs =
                    (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
            Drawable[] drawableItems = Objects.requireNonNull(dcs).getChildren();

            //Iterate Drawables
            for (int j = 0; j < dcs.getChildCount(); j++) {
                Drawable drawableItem = drawableItems[j];

                //Get your Drawable object and set its color
                if (drawableItem instanceof LayerDrawable) {
                    LayerDrawable layerDrawable = (LayerDrawable) drawableItem;
                    GradientDrawable shape = (GradientDrawable) layerDrawable.getDrawable(1);

                    if (shape != null) {
                        // if Background color is set, set it again
                        if (getCustomBackgroundColorStateList() != null) {
                            // The stored fill is reapplied so that changing the border keeps a
                            // custom background. Each shape resolves the list against the state
                            // it is shown in.
                            shape.setColor(getCustomBackgroundColorStateList());
                        }
                        // The dimension is truncated to whole pixels, so 1.5 becomes 1.
                        shape.setStroke((int) this.getResources().getDimension(R.dimen.spectrum_action_button_emphasized_states_default_border_size), borderColor);
                    }
                } else if (drawableItem instanceof GradientDrawable) {
                    GradientDrawable shape = (GradientDrawable) drawableItem;
                    if (shape != null) {
                        if (getCustomBackgroundColorStateList() != null) {
                            shape.setColor(getCustomBackgroundColorStateList());
                        }
                        shape.setStroke((int) this.getResources().getDimension(R.dimen.spectrum_action_button_emphasized_states_default_border_size), borderColor);
                    }
                }
            }

            this.setBackground(stateListDrawable);
        }
    }


    public void setCustomBackgroundColor(ColorStateList backgroundColorStateList) {
        // Uses the same walk and preconditions as setCustomBorderColor. The list is dereferenced
        // for every shape, so it must not be null when the background is a StateListDrawable.
        if (this.getBackground() instanceof StateListDrawable
                && this.getBackground() != null) {
            this.mBackgroundColorStateList = backgroundColorStateList;
            StateListDrawable stateListDrawable;
            stateListDrawable = (StateListDrawable) this.getBackground().mutate();

            DrawableContainer.DrawableContainerState dcs =
                    (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
            Drawable[] drawableItems = Objects.requireNonNull(dcs).getChildren();

            //Iterate Drawables
            for (int j = 0; j < dcs.getChildCount(); j++) {
                Drawable drawableItem = drawableItems[j];

                //Get your Drawable object and set its color
                if (drawableItem instanceof LayerDrawable) {
                    LayerDrawable layerDrawable = (LayerDrawable) drawableItem;
                    GradientDrawable shape = (GradientDrawable) layerDrawable.getDrawable(1);

                    if (shape != null) {
                        shape.setColor(backgroundColorStateList);
                        if (getCustomBorderColor() != Color.TRANSPARENT) {
                            // The stored border is redrawn only when it is non-zero.
                            shape.setStroke((int) this.getResources().getDimension(R.dimen.spectrum_action_button_emphasized_states_default_border_size), getCustomBorderColor());
                        }
                    }
                } else if (drawableItem instanceof GradientDrawable) {
                    GradientDrawable shape = (GradientDrawable) drawableItem;

                    if (shape != null) {
                        shape.setColor(backgroundColorStateList);

                        if (getCustomBorderColor() != Color.TRANSPARENT) {
                            shape.setStroke((int) this.getResources().getDimension(R.dimen.spectrum_action_button_emphasized_states_default_border_size), getCustomBorderColor());
                        }
                    }
                }
            }

            this.setBackground(stateListDrawable);
        }
    }

    public ColorStateList getCustomBackgroundColorStateList() {
        return mBackgroundColorStateList;
    }

    public int getCustomBorderColor() {
        return mBorderColor;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }


    public boolean isTintSet() {
        return mIsTintSet;
    }
}
