/*
 * Extends the AppCompat checkbox with an indeterminate flag, an error look and a configurable
 * order of states for toggling. The four combinations of checked and indeterminate are numbered 0
 * to 3, and a four-entry cycle marks which of them toggle visits. toggle moves to the next marked
 * index and splits it back into the two flags. The indeterminate flag is added to the drawable
 * state as a custom attribute, and changes to it alone are reported through a stored copy of the
 * checked-change listener. showAsError and the constructor swap the text color and button drawable
 * among the error, emphasized and plain styles.
 */
package com.adobe.spectrum.spectrumcheckbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.res.ResourcesCompat;

import com.adobe.spectrum.R;

/**
 * @class SpectrumCheckBox
 * @description A custom spectrum checkbox class.
 */

public class SpectrumCheckBox extends AppCompatCheckBox {

    /**
     * Custom state merged into the drawable state while indeterminate, so selectors can style that
     * case.
     */
    private static final int[] INDETERMINATE_STATE_SET = {R.attr.spectrum_checkbox_state_indeterminate};
    /**
     * Entries follow the state index: 0 checked, 1 checked and indeterminate, 2 unchecked, 3
     * unchecked and indeterminate; a non-zero entry means toggle visits that state. The default
     * alternates between 0 and 2.
     */
    private static final int[] DEFAULT_CYCLE = {1, 0, 1, 0};
    /**
     * True while notifyStateListener is calling the listener, so nested calls return at once.
     */
    private boolean mBroadcasting;
    /**
     * Copy of the listener given to super, used to report changes of the indeterminate flag alone.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    private boolean mIndeterminate;
    private boolean mError;
    private boolean mEmphasized;
    private int[] mCycle = DEFAULT_CYCLE;

    public SpectrumCheckBox(Context context) {
        this(context, null);
    }

    public SpectrumCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.defaultStyleCheckbox);
    }

    public SpectrumCheckBox(Context context,
                            AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);

        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.SpectrumCheckBoxStyle, defStyle, 0
        );

        boolean isEmphasized = false;
        boolean hasErrorState = false;
        try {
            // Sets only the indeterminate flag; the checked value comes from the base class
            // attributes.
            if (a.getBoolean(R.styleable.SpectrumCheckBoxStyle_spectrum_indeterminate, false)) {
                setIndeterminate(true);
            }

            isEmphasized = a.getBoolean(R.styleable.SpectrumCheckBoxStyle_spectrum_checkbox_emphasized, false) ?
                    a.getBoolean(R.styleable.SpectrumCheckBoxStyle_spectrum_checkbox_emphasized, false) : false;
            // Kept so that a later showAsError(false) returns to the emphasized style.
            mEmphasized = isEmphasized;

            hasErrorState = a.hasValue(R.styleable.SpectrumCheckBoxStyle_spectrum_checkbox_error) &&
                    a.getBoolean(R.styleable.SpectrumCheckBoxStyle_spectrum_checkbox_error, false);

            if (hasErrorState) {
                // The first call always gets past the early return in showAsError, because mError
                // starts false.
                showAsError(true);
            }

            if (a.hasValue(R.styleable.SpectrumCheckBoxStyle_android_fontFamily)) {
                Typeface typeface = ResourcesCompat.getFont(context,
                        a.getResourceId(R.styleable.SpectrumCheckBoxStyle_android_fontFamily, -1)
                );
                setTypeface(typeface);
            }

            if (a.hasValue(R.styleable.SpectrumCheckBoxStyle_spectrum_checkable_cycle)) {
                int resourceId = a.getResourceId(
                        R.styleable.SpectrumCheckBoxStyle_spectrum_checkable_cycle,
                        0
                );
                // An id of 0 means the attribute is not a resource reference, so the default cycle
                // stays.
                if (resourceId != 0) {
                    setCycle(getResources().getIntArray(resourceId));
                }
            }
        } finally {
            a.recycle();
        }

        // Set button text color based on error state
        TypedArray b = null;
        final int[] sAppearanceAttrs = {android.R.attr.textColor};
        // Text color comes from the style matching the error and emphasized flags; in the error
        // case this sets the same style's color that showAsError already applied.
        if (!hasErrorState) {
            if (isEmphasized) {
                b = getContext().obtainStyledAttributes(R.style.Spectrum_Checkbox_Emphasized, sAppearanceAttrs);
            } else {
                b = getContext().obtainStyledAttributes(R.style.Spectrum_Checkbox, sAppearanceAttrs);
            }
            if (b.getIndexCount() > 0) {
                setTextColor(b.getColorStateList(0));
                b.recycle();
            }
        } else {
            b = getContext().obtainStyledAttributes(R.style.Spectrum_Checkbox_Error, sAppearanceAttrs);
            if (b.getIndexCount() > 0) {
                setTextColor(b.getColorStateList(0));
                b.recycle();
            }
        }
    }

    private void setCycle(int[] cycle) {
        validateCycle(cycle);
        // Null falls back to the default; an invalid array throws before assignment, so mCycle
        // keeps its old value.
        mCycle = cycle == null ? DEFAULT_CYCLE : cycle;
    }

    private void validateCycle(int[] cycle) {
        if (cycle == null) {
            return;
        }
        // A length of 4 keeps getNextValidIndex within the four state indices.
        if (cycle.length != 4) {
            throw new RuntimeException(
                    "Invalid cycle length. Expected 4 an array or 4 int"
            );
        }
        // Counts non-zero entries, negatives included; requiring two keeps toggle moving between
        // at least two states, and the recursion in getNextValidIndex stops at the first non-zero
        // entry.
        int positiveCount = 0;
        for (int it : cycle) {
            if (it != 0) {
                positiveCount++;
            }
        }
        if (positiveCount < 2) {
            throw new RuntimeException(
                    "Invalid cycle. At least 2 elements must be positive"
            );
        }
    }

    public void showAsError(boolean useErrorDrawable) {
        // An unchanged value returns without restyling.
        if (useErrorDrawable == mError) {
            return;
        }
        mError = useErrorDrawable;
        // The error style wins over emphasized.
        int id = useErrorDrawable ? R.style.Spectrum_Checkbox_Error
                : mEmphasized ? R.style.Spectrum_Checkbox_Emphasized : R.style.Spectrum_Checkbox;

        final int[] sAppearanceAttrs = {android.R.attr.textColor, android.R.attr.button};
        TypedArray b = getContext().obtainStyledAttributes(id, sAppearanceAttrs);
        // The text color and button drawable are both taken from the chosen style when it defines
        // at least one of the two attributes.
        if (b.getIndexCount() > 0) {
            b.getColorStateList(0);
            setTextColor(b.getColorStateList(0));
            setButtonDrawable(b.getDrawable(1));
        }
        b.recycle();
    }

    private int getStateIndex() {
        // Example: checked and indeterminate gives 1, unchecked and not indeterminate gives 2.
        return isChecked()
                ? isIndeterminate() ? 1 : 0
                : isIndeterminate() ? 3 : 2;
    }

    @Override
    public void toggle() {
        // Example with the default cycle from index 1: the next index 2 is marked, so the box
        // becomes unchecked and not indeterminate.
        moveToNextState(getStateIndex());
    }

    private void moveToNextState(int index) {
        index = getNextValidIndex(index);

        // Indices 0 and 1 are checked; 1 and 3 are indeterminate.
        boolean nextChecked = index < 2;
        boolean nextIndeterminate = index == 1 || index == 3;

        // When the checked value stays the same, setChecked neither refreshes nor notifies, so
        // setIndeterminate does both. Otherwise the field is assigned directly, before
        // setChecked, so the drawable state rebuilt by setChecked already sees the new flag.
        if (isChecked() == nextChecked) {
            setIndeterminate(nextIndeterminate);
        } else {
            mIndeterminate = nextIndeterminate;
        }
        setChecked(nextChecked);
    }

    private int getNextValidIndex(int index) {
        // Wraps from 3 back to 0 and skips unmarked entries by recursing. Example with {1,0,1,0}
        // from 0: index 1 is unmarked, so the result is 2.
        int nextIndex = index + 1;

        if (nextIndex >= mCycle.length) {
            nextIndex = 0;
        }

        if (mCycle[nextIndex] == 0) {
            return getNextValidIndex(nextIndex);
        }

        return nextIndex;
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // Put it in a field so that we can notify changes for all the states
        super.setOnCheckedChangeListener(onCheckedChangeListener);
        // super still reports checked changes; this copy serves changes of the indeterminate flag
        // alone.
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for the indeterminate state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isIndeterminate()) {
            mergeDrawableStates(drawableState, INDETERMINATE_STATE_SET);
        }
        return drawableState;
    }

    public void setIndeterminate(boolean indeterminate) {
        setIndeterminateImpl(indeterminate);
    }

    @ViewDebug.ExportedProperty
    public boolean isIndeterminate() {
        return mIndeterminate;
    }

    private void setIndeterminateImpl(boolean indeterminate) {
        // No refresh or callback when the flag does not change.
        if (mIndeterminate != indeterminate) {
            mIndeterminate = indeterminate;
            refreshDrawableState();
            notifyStateListener();
        }
    }

    private void notifyStateListener() {
        if (mBroadcasting) {
            return;
        }
        mBroadcasting = true;
        if (mOnCheckedChangeListener != null) {
            // The listener receives the unchanged checked value, since only the indeterminate flag
            // moved.
            mOnCheckedChangeListener.onCheckedChanged(this, isChecked());
        }
        mBroadcasting = false;
    }

    public boolean isShownAsError() {
        return mError;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports this class name to accessibility services instead of the base checkbox class.
        return SpectrumCheckBox.class.getName();
    }
}
