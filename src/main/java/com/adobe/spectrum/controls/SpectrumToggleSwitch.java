/*
 * A LinearLayout that inflates one of two child layouts, chosen by the quiet attribute, each
 * holding a Switch and a TextView label. Checked, enabled, text and listener calls are then
 * forwarded to those children. Styled attributes are read once in init, during construction, so
 * both children exist before any public method runs. A click anywhere on the layout toggles the
 * inner switch, so the whole row acts as one target.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

/**
 * SpectrumToggleSwitch is a view that is a toggle switch for Spectrum Toggle Switch.
 * <p>
 * This class wraps a regular {@link Switch} and a label with some restyles to achieve Spectrum's look & feel.
 * </p>
 */
public class SpectrumToggleSwitch extends LinearLayout {
    /**
     * Both children are looked up from whichever layout init inflates, and every public method
     * below dereferences them without a null check.
     */
    private TextView mTextView;
    private Switch mSwitch;
    /**
     * Read from the quiet attribute; in the code shown it only selects which layout and which view
     * ids init uses.
     */
    private boolean mIsQuiet;
    /**
     * Stays null unless a fontFamily attribute is given; it is applied to the label at the end of
     * init.
     */
    private Typeface mFont;

    public SpectrumToggleSwitch(Context context) {
        this(context, null);
    }

    public SpectrumToggleSwitch(Context context, AttributeSet attrs) {
        // The theme's switch style attribute is used as the default style, so instances inflated
        // from XML pick up default styling.
        this(context, attrs, R.attr.adobe_spectrum_switchStyle);
    }

    public SpectrumToggleSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    void init(Context context, AttributeSet attrs, int defStyle)
    {
        // Values come from the XML attributes first, then from the style that defStyle resolves
        // to; defStyleRes is 0, so no fixed fallback style is consulted.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpectrumToggleSwitch, defStyle, 0);
        try {
            mIsQuiet = a.getBoolean(R.styleable.SpectrumToggleSwitch_adobe_spectrum_quiet_switch, false);

            // The two layouts use different view ids, so each branch must look up the ids that
            // match the layout it inflated.
            if (mIsQuiet) {
                inflate(context, R.layout.adobe_spectrum_toggle_quiet_switch_layout, this);
                mSwitch = findViewById(R.id.adobe_spectrum_quiet_switch);
                mTextView = findViewById(R.id.adobe_spectrum_quiet_switch_text);
            }
            else {
                inflate(context, R.layout.adobe_spectrum_toggle_switch_layout, this);
                mSwitch = findViewById(R.id.adobe_spectrum_switch);
                mTextView = findViewById(R.id.adobe_spectrum_switch_text);
            }

            // Text is set only when the attribute is present, so otherwise the inflated layout's
            // own label text is kept.
            if (a.hasValue(R.styleable.SpectrumToggleSwitch_android_text)) {
                mTextView.setText(a.getString(R.styleable.SpectrumToggleSwitch_android_text));
            }

            // Only the false case needs action, since a new view starts enabled. The overridden
            // setEnabled reaches into both children, so this must run after inflation.
            if (!a.getBoolean(R.styleable.SpectrumToggleSwitch_android_enabled, true)) {
                this.setEnabled(false);
            }

            // fontFamily may be a font resource reference or a plain family name. getResourceId
            // returns -1 for a plain name such as "sans-serif", which is then passed to
            // Typeface.create instead.
            if (a.hasValue(R.styleable.SpectrumToggleSwitch_android_fontFamily)) {
                int fontResource = a.getResourceId(R.styleable.SpectrumToggleSwitch_android_fontFamily, -1);
                mFont = fontResource != -1
                        ? ResourcesCompat.getFont(getContext(), fontResource)
                        : Typeface.create(a.getString(R.styleable.SpectrumToggleSwitch_android_fontFamily), Typeface.NORMAL);
            }

            // setChecked forwards to the inner switch, so this also has to come after inflation.
            if (a.hasValue(R.styleable.SpectrumToggleSwitch_android_checked)) {
                setChecked(a.getBoolean(R.styleable.SpectrumToggleSwitch_android_checked, false));
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
        mTextView.setTypeface(mFont);
        // The switch and this layout each get their own instance of the same background Drawable.
        Drawable bgDrawable = getResources().getDrawable(R.drawable.spectrum_toggle_switch, null);
        mSwitch.setBackground(bgDrawable);
        setBackground(getResources().getDrawable(R.drawable.spectrum_toggle_switch, null));
        setFocusable(true);
        // The row is focusable and its click toggles the switch, so activating the row by keyboard
        // or accessibility changes the checked state too.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSwitch.toggle();
            }
        });
    }

    public boolean isChecked () {
        return mSwitch.isChecked();
    }

    public void setChecked (boolean state) {
        mSwitch.setChecked(state);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabled state is pushed down to both children; isEnabled below reports the switch's
        // state rather than the layout's own flag.
        super.setEnabled(enabled);
        mSwitch.setEnabled(enabled);
        mTextView.setEnabled(enabled);
    }

    @Override
    public boolean isEnabled () {
        return mSwitch.isEnabled();
    }

    public void toggle() {
        mSwitch.toggle();
    }

    public void setText(String value) {
        mTextView.setText(value);
    }

    /**
     * Only taps on the switch itself reach this listener; clicks elsewhere on the row go through
     * the layout's listener set in init, which calls toggle directly.
     */
    public void setSwitchOnClickListener (View.OnClickListener onClickListener) {
        mSwitch.setOnClickListener(onClickListener);
    }

    /**
     * Fires for every change of checked state, including changes from toggle, setChecked and row
     * clicks.
     */
    public void setSwitchOnCheckedListener(CompoundButton.OnCheckedChangeListener onCheckedListener) {
        mSwitch.setOnCheckedChangeListener(onCheckedListener);
    }
}
