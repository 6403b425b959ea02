/*
 * Turns a button into a drop-down: each click builds a BottomSheet from the stored menu items and
 * font, with this view as its listener. Sheet callbacks record the chosen index, update the
 * button's typeface, text and color, and forward each event to the DropdownBottomSheetListener, so
 * setListener must be called before the sheet is shown. The error look comes from an extra
 * drawable state and right padding recomputed in onCreateDrawableState. Below Android M, the
 * constructor builds the background itself by layering the chevron over a plain or quiet
 * background.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

public class DropDownButton extends AppCompatButton implements BottomSheetListener, View.OnClickListener {

    /**
     * Kept for resource lookups, creating menu items and building the sheet.
     */
    private final Context mContext;
    /**
     * Replaced with a new sheet on every click.
     */
    private BottomSheet bottomSheet;
    /**
     * Drawn as layer 1 of the background that setDrawable builds.
     */
    private Drawable mChevron;
    /**
     * Standard and quiet backgrounds, loaded only below API M.
     */
    private Drawable mBackgroundDrawable;
    private Drawable mBackgroundQuietDrawable;
    /**
     * Read from android:fontFamily; applied to the text only after a selection and passed to the
     * sheet.
     */
    private Typeface mTextFont;

    /**
     * Applied after a selection, and only when the theme style supplied it; otherwise it stays
     * null.
     */
    private ColorStateList mTextColor;

    private int mChevronPaddingX;
    private int mButtonPaddingX;
    private int mChevronTopPadding;
    private int mButtonPaddingError;
    private int mButtonPaddingNoError;
    private int mDrawableErrorPadding;
    private boolean mIsError = false;
    private boolean mIsQuiet = false;

    /**
     * Merged into the drawable state while mIsError is set, so state-list drawables can match it.
     */
    private static final int[] STATE_ERROR = {
            R.attr.state_error
    };

    private DropdownBottomSheetListener dropdownBottomSheetListener;
    /**
     * Passed to the sheet as its preselected row and overwritten by each selection; it defaults to
     * 0.
     */
    private int mSelectedIndex;
    /**
     * Stays null until setMenuItems receives a non-null list.
     */
    private List<MenuItem> mItemsList;

    /**
     * Passes 0 as the default style attribute, unlike the two-argument constructor, which uses
     * bottom_sheet_button.
     */
    public DropDownButton(Context context) {
        this(context, null, 0);
    }

    public DropDownButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.bottom_sheet_button);
    }

    /**
     * Measures the view unconstrained so getMeasuredWidth gives the width its text and padding
     * need. It then insets the chevron layer left by that width plus left padding minus the
     * chevron width, putting it at the right end; for example 200 + 12 - 24 = 188. The error and
     * non-error branches give the same insets; the standard variant also insets it from the right
     * by mButtonPaddingX.
     */
    private void setDrawable() {
        if(mIsQuiet) {
            if(mIsError) {
                // The measure must come before setLayerInset, which reads the measured width.
                measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                Drawable[] layers = {mBackgroundQuietDrawable, mChevron};
                LayerDrawable layerDrawable = new LayerDrawable(layers);
                layerDrawable.setLayerInset(1, getMeasuredWidth()+getPaddingLeft()-mChevronPaddingX, mChevronTopPadding, 0, mChevronTopPadding);
                setBackground(layerDrawable);
            } else {
                Drawable[] layers = {mBackgroundQuietDrawable, mChevron};
                LayerDrawable layerDrawable = new LayerDrawable(layers);
                measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // The quiet non-error layout places the chevron at the end of the text, with no
                // right inset.
                layerDrawable.setLayerInset(1, getMeasuredWidth()+getPaddingLeft()-mChevronPaddingX, mChevronTopPadding, 0, mChevronTopPadding);
                setBackground(layerDrawable);
            }
        } else {
            if(mIsError) {
                measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                Drawable[] layers = {mBackgroundDrawable, mChevron};
                LayerDrawable layerDrawable = new LayerDrawable(layers);
                layerDrawable.setLayerInset(1, getMeasuredWidth()+getPaddingLeft()-mChevronPaddingX, mChevronTopPadding, mButtonPaddingX, mChevronTopPadding);
                setBackground(layerDrawable);
            } else {
                Drawable[] layers = {mBackgroundDrawable, mChevron};
                LayerDrawable layerDrawable = new LayerDrawable(layers);
                measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                layerDrawable.setLayerInset(1, getMeasuredWidth()+getPaddingLeft()-mChevronPaddingX, mChevronTopPadding, mButtonPaddingX, mChevronTopPadding);
                setBackground(layerDrawable);
            }
        }
    }

    /**
     * Takes a list of strings and creates MenuItems for DropDownButton to use
     * @param arr List of strings to use for the MenuItems
     */
    public void setMenuItems(List<String> arr) {
        // A null list is ignored and the previous items are kept.
        if (arr != null) {
            // Each string becomes a BottomSheetMenuItem with zero ids and the string as its title;
            // the new list replaces the old one.
            List<MenuItem> arrNew = new ArrayList<>(arr.size());
            for (int i = 0; i < arr.size(); i++)
                arrNew.add(
                        new BottomSheetMenuItem(mContext, 0, 0, 0, 0, arr.get(i)));

            setMenuItemsFromMenuItems(arrNew);
        }
    }

    /**
     * Takes a List of MenuItems and sets them for DropDownButton to use
     * @param arr List of MenuItems to use
     */
    private void setMenuItemsFromMenuItems(List<MenuItem> arr) {
        mItemsList = arr;
    }

    /**
     * Sets the listener for the DropDownButton
     * @param dropdownBottomSheetListener Listener to set
     */
    public void setListener(DropdownBottomSheetListener dropdownBottomSheetListener) {
        this.dropdownBottomSheetListener = dropdownBottomSheetListener;
    }

    /**
     * Reads the dimensions, truncating them to int pixels, and derives the two right paddings that
     * onCreateDrawableState switches between.
     */
    private void initPadding() {
        mButtonPaddingX = (int) mContext.getResources().getDimension(R.dimen.spectrum_dropdown_padding_x);
        mChevronPaddingX = (int) mContext.getResources().getDimension(R.dimen.spectrum_dropdown_chevron_width);
        int mDrawableErrorlWidth = (int) mContext.getResources().getDimension(R.dimen.spetrum_dropdown_alert_size);
        mDrawableErrorPadding = (int) mContext.getResources().getDimension(R.dimen.spectrum_dropdown_alert_padding);
        mChevronTopPadding = (int) mContext.getResources().getDimension(R.dimen.adobe_spectrum_dropdown_top_padding);
        // Makes room for the chevron, the alert icon and its padding on both sides; for example 12
        // + 24 + 8*2 + 18 = 70.
        mButtonPaddingError = (mButtonPaddingX + mChevronPaddingX + (mDrawableErrorPadding*2) + mDrawableErrorlWidth);
        // For example 12*2 + 24 = 48.
        mButtonPaddingNoError = (mButtonPaddingX*2 + mChevronPaddingX);
    }



    public DropDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        // Must run before the attributes are read, because setErrorState at construction uses the
        // padding values.
        initPadding();

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.DropDownButton, defStyleAttr, 0);
        try {
            boolean error = typedArray.getBoolean(R.styleable.DropDownButton_state_error, false);
            if (error) {
                setErrorState(true);
            }

            // Only stored here; the placeholder font below is applied right away and stays until a
            // selection swaps in this one.
            if (typedArray.hasValue(R.styleable.DropDownButton_android_fontFamily))
                mTextFont = ResourcesCompat.getFont(context, typedArray.getResourceId(
                        R.styleable.DropDownButton_android_fontFamily, -1));

            if (typedArray.hasValue(R.styleable.DropDownButton_placeholder_font))
                setTypeface(ResourcesCompat.getFont(context, typedArray.getResourceId(
                        R.styleable.DropDownButton_placeholder_font, -1)));

            boolean quiet = typedArray.getBoolean(R.styleable.DropDownButton_quiet_dropdown, false);
            if(quiet) {
                mIsQuiet = true;
            }
        } finally {
            typedArray.recycle();
        }

        setAllCaps(false);

        // Clicks open the sheet through onClick, so another click listener would stop the sheet
        // from opening.
        setOnClickListener(this);

        Resources.Theme theme = getContext().getTheme();
        TypedValue typedValue = new TypedValue();

        //get drawable from theme
        if (theme.resolveAttribute(defStyleAttr, typedValue, true)) {
            int[] attr = new int[]{
                    R.attr.adobe_spectrum_dropdownbutton_text_color,
                    R.attr.chevron};

            // Reads from the style that defStyleAttr resolves to: index 0 is the text color and
            // index 1 is the chevron.
            TypedArray ta = getContext().obtainStyledAttributes(typedValue.resourceId,attr);
            if (ta.getIndexCount() > 0) {
                mTextColor = ta.getColorStateList(0);
                mChevron = ta.getDrawable(1);
            }
            ta.recycle();
        }
        // Below API M the backgrounds are loaded and layered here; on M and above this code sets
        // no background.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            typedValue = new TypedValue();

            if (getContext().getTheme().resolveAttribute(defStyleAttr, typedValue, true)) {
                int[] attr = new int[]{
                        R.attr.drawableQuiet
                };

                TypedArray ta = getContext().obtainStyledAttributes(typedValue.resourceId, attr);
                if (ta.getIndexCount() > 0) {
                    mBackgroundQuietDrawable = ta.getDrawable(0);
                }
                ta.recycle();
            }

            typedValue = new TypedValue();

            if (getContext().getTheme().resolveAttribute(defStyleAttr, typedValue, true)) {
                int[] attr = new int[]{
                        R.attr.drawable,
                        R.attr.drawableQuiet
                };

                // Only index 0, the standard background, is read from this array.
                TypedArray ta = getContext().obtainStyledAttributes(typedValue.resourceId, attr);
                if (ta.getIndexCount() > 0) {
                    mBackgroundDrawable = ta.getDrawable(0);
                }
                ta.recycle();
            }
            // Runs last, once the chevron and both backgrounds are loaded.
            setDrawable();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Any change to enabled also clears the error state.
        setErrorState(false);
    }

    public void setBottomSheetResource(int id) {
        // Intentionally does nothing.
    }

    /**
     * Sets the DropDownButton to display the error state
     * @param error Boolean value indicating if the error state should be shown
     */
    public void setErrorState(boolean error) {
        // onCreateDrawableState reads this flag when refreshDrawableState runs below.
        mIsError = error;
        Drawable error_drawable = mContext.getResources().getDrawable(R.drawable.ic_spectrum_negative_lightest);
        error_drawable.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.spectrum_button_alias_workflow_icon_size), (int) getContext().getResources().getDimension(R.dimen.spectrum_button_alias_workflow_icon_size));
        setCompoundDrawablePadding(mDrawableErrorPadding);
        if (error) {
            // Below API M the alert icon is shown as the right compound drawable, sized to the
            // icon dimension. On M and above only the padding is set here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable icon = mContext.getResources().getDrawable(R.drawable.ic_spectrum_negative_lightest);
                icon.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.spectrum_button_alias_workflow_icon_size), (int) getContext().getResources().getDimension(R.dimen.spectrum_button_alias_workflow_icon_size));
                setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                setCompoundDrawablePadding(mDrawableErrorPadding);
            } else {

                setPadding(mButtonPaddingX, 0,
                        mButtonPaddingNoError, 0);
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                setPadding(mButtonPaddingX, 0,
                        mButtonPaddingNoError, 0);
            }
        }
        // Triggers onCreateDrawableState, which sets the final right padding from mIsError and
        // overrides the padding set above.
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot for STATE_ERROR.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);


        if (mIsError) {
            mergeDrawableStates(drawableState, STATE_ERROR);
            setPadding(mButtonPaddingX, 0,
                    mButtonPaddingError, 0);
        } else {
            setPadding(mButtonPaddingX, 0,
                    mButtonPaddingNoError, 0);

        }
        return drawableState;
    }

    /**
     * Sets a pre-selected index for the DropDownButton to display
     * @param selectedIndex The integer value of the choice to be pre-selected
     */
    public void setSelectedIndex(int selectedIndex) {
        // Only takes effect when the next sheet is shown; the button text stays unchanged until a
        // selection is made.
        this.mSelectedIndex = selectedIndex;
    }

    @Override
    public void onSheetShown(BottomSheet bottomSheet) {
        // Highlights the stored index in the newly shown sheet before the listener hears about it.
        bottomSheet.setSelectedPos(mSelectedIndex);
        dropdownBottomSheetListener.onTrayShown(bottomSheet);
    }

    @Override
    public void onSheetItemSelected(BottomSheet bottomSheet, MenuItem spectrumMenuItem, Object o, int i) {
        // Typeface and text are updated before forwarding, so the listener sees the button already
        // showing the choice.
        mSelectedIndex = i;
        setTypeface(mTextFont);
        setText(spectrumMenuItem.getTitle());
        dropdownBottomSheetListener.onTrayItemSelected(bottomSheet, spectrumMenuItem, o, i);
        if (mTextColor!=null)
            setTextColor(mTextColor);
    }

    @Override
    public void onSheetDismissed(BottomSheet bottomSheet) {
        // Forwards the dismissal unchanged; the button keeps its current text and index.
        dropdownBottomSheetListener.onTrayDismissed(bottomSheet);
    }

    @Override
    public void onClick(View view) {
        // Builds a fresh sheet with the current items and font, and registers this view so
        // selections come back through onSheetItemSelected.
        bottomSheet = new BottomSheet.Builder(mContext)
                .setMenuItems(mItemsList)
                .setFont(mTextFont)
                .setListener(this)
                .create();
        if(bottomSheet!=null)
            bottomSheet.show();
    }
}
