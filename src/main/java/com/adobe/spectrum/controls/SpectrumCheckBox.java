package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewDebug;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Checkbox with an extra indeterminate state; toggle steps through a configurable cycle of four
 * states.
 */
public class SpectrumCheckBox extends AppCompatCheckBox {
    /**
     * Merged into the drawable state while indeterminate, so state-aware drawables can show it.
     */
    private static final int[] INDETERMINATE_STATE_SET = { R.attr.state_indeterminate };
    /**
     * Only index 0 (checked) and index 2 (unchecked) are enabled, so by default toggle alternates
     * between checked and unchecked.
     */
    private static final int[] DEFAULT_CYCLE = new int[]{1, 0, 1, 0};

    // Private vars
    private boolean mError;
    private boolean mQuietError;
    /**
     * showAsError and showAsErrorQuiet each keep their own flag, so calling either one with its
     * value already stored returns early without restyling.
     */
    private boolean mIndeterminate;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Set while the listener runs, so nested notifications are dropped.
     */
    private boolean mBroadcasting;

    private int[] mCycle = SpectrumCheckBox.DEFAULT_CYCLE;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public SpectrumCheckBox(Context context) {
        this(context, null);
    }

    /**
     * Constructor that is called when inflating a view from XML.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public SpectrumCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adobe_spectrum_checkboxStyle);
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
    public SpectrumCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Read attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpectrumCheckBox, defStyleAttr, 0);
        try {
            // Set indeterminate state
            if (a.getBoolean(R.styleable.SpectrumCheckBox_adobe_spectrum_indeterminate, false)) {
                setIndeterminate(true);
            }

            // Set error state
            if (a.hasValue(R.styleable.SpectrumCheckBox_adobe_spectrum_checkbox_error) && a.getBoolean(R.styleable.SpectrumCheckBox_adobe_spectrum_checkbox_error, false)) {
                showAsError(true);
            }

            // Set error state
            if (a.hasValue(R.styleable.SpectrumCheckBox_adobe_spectrum_checkbox_quiet_error) && a.getBoolean(R.styleable.SpectrumCheckBox_adobe_spectrum_checkbox_quiet_error, false)) {
                showAsErrorQuiet(true);
            }

            // Define cycling behaivior, default is set already
            if (a.hasValue(R.styleable.SpectrumCheckBox_adobe_spectrum_checkable_cycle)) {

                // Must reference an integer array resource; 0 (no resource) keeps the default
                // cycle.
                int cycleID = a.getResourceId(
                        R.styleable.SpectrumCheckBox_adobe_spectrum_checkable_cycle,
                        0);
                if(cycleID!=0) {
                    // setCycle throws unless the array has length 4 and at least two non-zero
                    // entries.
                    setCycle(getResources().getIntArray(cycleID));
                }
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * Define checkbox cycling behaivior
     * @param states An array of 4 ints that overrides checkbox cycle.
     *               Indices: 0=Checked, 1=Checked indeterminate, 2=Unchecked, 3=Unchecked indeterminate.
     *               A 0 entry marks that state as skipped, e.g. [1, 0, 1, 1] skips state 1.
     */
    public void setCycle(int[] states) {
        validateCycle(states);

        // Null restores the default cycle.
        mCycle = states == null ? DEFAULT_CYCLE : states;
    }

    private void validateCycle(int[] states) {
        // Null doesnt matter, we will map it to default
        if(states == null) {
            return;
        }

        // Check array size is 4
        if(states.length != 4) {
            throw new RuntimeException("Invalid cycle length. Expected 4 an array or 4 int");
        }

        // Check at least there are 2 valid options, otherwise what would be the point in having this ;)
        int validCount = 0;
        for (int i = 0; i < states.length; i++) {
            if(states[i] != 0) {
                validCount++;
            }
        }

        // With no non-zero entry getNextValidIndex would recurse without end, and with one entry
        // toggle would always land on the same state.
        if(validCount < 2) {
            throw new RuntimeException("Invalid cycle. At least 2 elements must be positive");
        }
    }

    /**
     * Is this checkbox shown as error (not quiet)?
     * @return true/false
     */
    public boolean isShownAsError() {
        return mError;
    }

    /**
     * Define the error state (not quiet) of this checkbox.
     * @param error error state
     */
    public void showAsError(boolean error) {
        // Do not unnecessarily update
        if(mError == error) {
            return;
        }
        mError = error;

        // Get the style attribute
        Resources.Theme theme = getContext().getTheme();
        TypedValue typedValue = new TypedValue();
        // If the theme lacks the attribute, mError still changes but the text color and button
        // drawable stay as they are.
        if (theme.resolveAttribute(error ? R.attr.adobe_spectrum_checkboxErrorStyle : R.attr.adobe_spectrum_checkboxStyle, typedValue, true)) {
            // Indexes 0 and 1 below follow the order of this attribute array.
            TypedArray a = getContext().obtainStyledAttributes(typedValue.resourceId, new int[]{android.R.attr.textColor, android.R.attr.button});

            if(a.getIndexCount() > 0) {
                // Apply attributes
                final ColorStateList textColor = a.getColorStateList(0);
                final Drawable buttonDrawable = a.getDrawable(1);

                // Set values
                setTextColor(textColor);
                setButtonDrawable(buttonDrawable);
            }
            a.recycle();
        }
    }

    /**
     * Define the error state (quiet) of this checkbox.
     * @param error error state
     */
    public void showAsErrorQuiet(boolean error) {
        // Do not unnecessarily update
        if (mQuietError == error) {
            return;
        }
        mQuietError = error;

        // Get the style attribute
        Resources.Theme theme = getContext().getTheme();
        TypedValue typedValue = new TypedValue();
        System.out.println(typedValue);
        if (theme.resolveAttribute(error ? R.attr.adobe_spectrum_checkboxQuietErrorStyle : R.attr.adobe_spectrum_checkboxQuietStyle, typedValue, true)) {
            TypedArray a = getContext().obtainStyledAttributes(typedValue.resourceId, new int[]{android.R.attr.textColor, android.R.attr.button});

            if (a.getIndexCount() > 0) {
                // Apply attributes
                final ColorStateList textColor = a.getColorStateList(0);
                final Drawable buttonDrawable = a.getDrawable(1);

                // Set values
                setTextColor(textColor);
                setButtonDrawable(buttonDrawable);
            }
            a.recycle();
        }
    }

    /**
     * Cycle index: checked 0, checked indeterminate 1, unchecked 2, unchecked indeterminate 3.
     */
    private int getStateIndex() {
        int stateIndex = 0;
        if (isChecked()) {
            stateIndex += isIndeterminate() ? 1 : 0;
        } else {
            stateIndex += isIndeterminate() ? 3 : 2;
        }

        return stateIndex;
    }

    /**
     * Move checkbox state to next possible one
     */
    @Override
    public void toggle() {
        // Replaces the plain checked flip with a step to the next enabled entry of mCycle.
        moveToNextState(getStateIndex());
    }

    private void moveToNextState(int currentIndex) {
        int nextIndex = getNextValidIndex(currentIndex);
        boolean isChecked = nextIndex < 2;
        // Indices 0 and 1 are checked, and 1 and 3 are indeterminate. setChecked(boolean, boolean)
        // refreshes the drawable state whether or not the checked value changes.
        setChecked(isChecked, nextIndex == 1 || nextIndex == 3);
    }

    /**
     * Force checked value for this checkbox.
     * @param checked to be checked?
     * @param indeterminate to be indeterminate?
     */
    public void setChecked(boolean checked, boolean indeterminate) {
        // When the checked value stays the same, setChecked neither refreshes nor notifies, so
        // setIndeterminate does both. When it differs, the field is written directly and
        // setChecked's refresh covers it.
        if(isChecked() == checked) {
            setIndeterminate(indeterminate);
        } else {
            mIndeterminate = indeterminate;
        }

        setChecked(checked);
    }

    /**
     * Wraps from 3 back to 0 and skips entries that are 0. With [1, 0, 1, 0], index 0 leads to 2
     * and index 2 leads to 0. Starting from a skipped state still works.
     */
    private int getNextValidIndex(int index) {
        // Get next index candidate
        int newIndex = index + 1;
        if(newIndex >= mCycle.length) {
            newIndex = 0;
        }

        // If it's valid return it, otherwise continue
        if (mCycle[newIndex] != 0) {
            return newIndex;
        }

        return getNextValidIndex(newIndex);
    }

    /**
     * Checkbox checked change listener
     * @param listener the checked change listener
     */
    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
        // Also kept here so indeterminate changes can be reported to the same listener.
        mOnCheckedChangeListener = listener;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot for INDETERMINATE_STATE_SET, which mergeDrawableStates writes
        // into.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isIndeterminate()) {
            mergeDrawableStates(drawableState, INDETERMINATE_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    /**
     * Is this checkbox currently indeterminate?
     *
     * @return true if the checkbox is indeterminate
     */
    @ViewDebug.ExportedProperty
    public boolean isIndeterminate() {
        return mIndeterminate;
    }

    /**
     * Sets the indeterminate state for this checkbox.
     * @param indeterminate The indeterminate state
     */
    public void setIndeterminate(boolean indeterminate) {
        setIndeterminateImpl(indeterminate, true);
    }

    private void setIndeterminateImpl(boolean value, boolean notifyListener) {
        if (mIndeterminate != value) {
            mIndeterminate = value;
            refreshDrawableState();

            if (notifyListener) {
                notifyStateListener();
            }
        }
    }

    /**
     * An indeterminate change is reported as onCheckedChanged with the current checked value.
     */
    private void notifyStateListener() {
        // Make sure that we don't recursively call the listener
        if (mBroadcasting) {
            return;
        }

        mBroadcasting = true;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, isChecked());
        }

        mBroadcasting = false;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return SpectrumCheckBox.class.getName();
    }
}
