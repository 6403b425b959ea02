/*
 * Turns a radio button into a toggle button with an optional tinted icon and no radio indicator.
 * init reads the icon, enabled state and font from attributes and records whether the XML declares
 * text. setLayout picks a text or icon-only background from that flag, and both setText and the
 * icon setter call it. Disabling hides and disables the enclosing SpectrumToggleGroup, or the
 * button itself when it is not in a group. toggle lets a checked button uncheck.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public class SpectrumToggleButton extends AppCompatRadioButton {

    /**
     * Selects the text or icon-only background; it is set from the XML text attribute and on each
     * setText.
     */
    private boolean mHasText;
    private boolean mIsEnabled = true;
    private Drawable mIconDrawable;
    private boolean mHasRadioGroup;
    /**
     * Last SpectrumToggleGroup parent changed by setEnabled.
     */
    private RadioGroup parent;

    public SpectrumToggleButton(Context context) {
        this(context, null);
    }

    public SpectrumToggleButton(Context context, AttributeSet attrs) {
        this(
                context,
                attrs,
                R.attr.adobe_spectrum_toggleButtonStyle);
    }

    public SpectrumToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpectrumToggleButton, 0, 0);

        try {
            if (a.hasValue(R.styleable.SpectrumToggleButton_android_icon)) {
                setToggleButtonIcon(a.getDrawable(R.styleable.SpectrumToggleButton_android_icon));
            }

            if (a.hasValue(R.styleable.SpectrumToggleButton_android_enabled)) {
                setEnabled(a.getBoolean(R.styleable.SpectrumToggleButton_android_enabled, true));
            }

            Typeface typeface = ResourcesCompat.getFont(context, R.font.adobe_clean_regular);
            setTypeface(typeface);

            if (attrs != null) {
                // Reads the raw android:text value; a resource reference comes back as its
                // reference string, which still counts as text.
                String text =
                        attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
                mHasText = !TextUtils.isEmpty(text);
            }
        } finally {
            a.recycle();
        }
        // Removes the radio circle, so only the background, icon and text are drawn.
        setButtonDrawable(null);
    }

    public void setIcon(Drawable icon) {
        setToggleButtonIcon(icon);
    }

    public Drawable getIcon() {
        return mIconDrawable;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Keeps the background matched to whether text is present, including when the text is set
        // to empty.
        mHasText = !TextUtils.isEmpty(text);
        setLayout(mHasText);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returning on an unchanged state also skips the visibility changes below.
        if (mIsEnabled == enabled) {
            return;
        }

        super.setEnabled(enabled);
        mIsEnabled = enabled;
        // Disabling hides the whole enclosing SpectrumToggleGroup and disables it; outside such a
        // group the button hides itself. Enabling reverses this for the group or for the button.
        if (!mIsEnabled && (getParent() instanceof SpectrumToggleGroup)) {
            parent = (SpectrumToggleGroup) getParent();
            parent.setVisibility(GONE);
            if (parent.isEnabled()) {
                parent.setEnabled(false);
            }
        } else if (!mIsEnabled) {
            setVisibility(GONE);
        } else {
            if (getParent() instanceof SpectrumToggleGroup) {
                parent = (SpectrumToggleGroup) getParent();
                parent.setVisibility(VISIBLE);
                if (!parent.isEnabled()) {
                    parent.setEnabled(true);
                }
            } else {
                setVisibility(VISIBLE);
            }
        }
    }

    private void setToggleButtonIcon(Drawable drawable) {
        try {
            mIconDrawable = drawable;
            if (mIconDrawable != null) {
                mIconDrawable.setBounds(
                        0,
                        0,
                        (int) getResources().getDimension(R.dimen.adobe_spectrum_toggle_btn_icon_width),
                        (int) getResources().getDimension(R.dimen.adobe_spectrum_toggle_btn_icon_height));
                // The tint list follows the drawable state forwarded in drawableStateChanged.
                mIconDrawable.setTintList(
                        ContextCompat.getColorStateList(
                                getContext(), R.color.adobe_spectrum_toggle_btn_tint));
            }
            setCompoundDrawables(mIconDrawable, null, null, null);
        } catch (Resources.NotFoundException nfe) {
            Log.e("EXCEPTION", nfe.getMessage());
        } finally {
            // Runs even when a resource is missing, so the background still matches mHasText.
            setLayout(mHasText);
        }
    }

    private void setLayout(boolean hasText) {

        Resources res = getResources();
        Context context = getContext();

        // The text variant adds padding between the icon and the text; the icon-only variant uses
        // none.
        if (hasText) {
            setBackground(res.getDrawable(R.drawable.adobe_spectrum_toggle_btn_text_background,
                    context.getTheme()));
            setCompoundDrawablePadding((int) res.getDimension(R.dimen.adobe_spectrum_toggle_btn_icon_text_padding));
        } else {
            setBackground(res.getDrawable(R.drawable.adobe_spectrum_toggle_btn_background,
                    context.getTheme()));
            setCompoundDrawablePadding(0);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Forwards pressed, checked and enabled states so the icon's tint list picks the matching
        // color.
        if (mIconDrawable != null) {
            int[] myDrawableState = getDrawableState();
            mIconDrawable.setState(myDrawableState);
        }
    }

    @Override
    public void toggle() {
        // Unlike a standard radio button, a checked one becomes unchecked when toggled.
        if (isChecked()) {
            setChecked(false);
        } else {
            // Change the parent's checked state to trigger OnCheckedListeners
            if (getParent() instanceof RadioGroup) {
                ((RadioGroup) getParent()).clearCheck();
            }
            setChecked(true);
        }
    }
}
