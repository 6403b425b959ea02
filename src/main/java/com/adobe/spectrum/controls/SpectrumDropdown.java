/*
 * Turns a spinner into a dropdown whose last list element is a placeholder: setList appends
 * mPlaceholder to the list, and both adapters report one fewer item than they hold. The
 * placeholder is therefore never offered in the popup, but it can be selected as the closed view's
 * content. The constructor reads quiet mode and the placeholder before the entries, so setList
 * builds the right adapter with the right last row, and only then applies the error state.
 * setError rebuilds the list and adapter so the placeholder is inflated with the matching layout.
 * performClick, performClosedEvent and window focus changes toggle an open flag, and both flags
 * feed onCreateDrawableState as extra drawable states.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

public class SpectrumDropdown extends AppCompatSpinner {
    /**
     * Custom drawable states merged in onCreateDrawableState while the dropdown is open or in
     * error, so state selectors in its drawables can react to them.
     */
    private static final int[] STATE_OPEN = {R.attr.state_open};
    private static final int[] STATE_ERROR = {R.attr.state_error};

    /**
     * Backing list shared with the current adapter; after setList its last element is the
     * placeholder, which setError relies on when it removes the last element.
     */
    private List<CharSequence> mList;
    private boolean mIsQuiet;
    private boolean mError;

    private Typeface mTextFont;
    private Typeface mPlaceholderFont;

    private boolean mOpenInitiated; /* Lets us know if dropdown has been opened. */
    private CharSequence mPlaceholder;

    private Drawable chevronDrawable;

    private ArrayAdapter mAdapter;

    public SpectrumDropdown(@NonNull Context context) {
        this(context, null);
    }

    public SpectrumDropdown(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.adobe_spectrum_dropdownStyle);
    }

    public SpectrumDropdown(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Values on the XML tag take precedence over the default style attribute's style; the
        // finally block recycles the array even if a lookup throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SpectrumDropdown, defStyleAttr, 0);

        try {
            // Check for quiet dropdown
            mIsQuiet = ta.getBoolean(R.styleable.SpectrumDropdown_adobe_spectrum_quiet, false);

            // Set placeholder
            if (ta.hasValue(R.styleable.SpectrumDropdown_placeholder)) {
                mPlaceholder = ta.getString(R.styleable.SpectrumDropdown_placeholder);
            } else {
                // An empty placeholder still occupies the last row, so the index arithmetic in the
                // adapters holds either way.
                mPlaceholder = "";
            }

            // List of Strings to pass in through xml in an array
            if (ta.hasValue(R.styleable.SpectrumDropdown_android_entries)) {
                // The XML text array is copied into a mutable list because setList appends the
                // placeholder to it; mIsQuiet and mPlaceholder are already read, so the matching
                // adapter and last row are built.
                setList(asList(ta.getTextArray(R.styleable.SpectrumDropdown_android_entries)));
            }

            // enabled
            if (ta.hasValue(R.styleable.SpectrumDropdown_android_enabled)) {
                setEnabled(ta.getBoolean(R.styleable.SpectrumDropdown_android_enabled, true));
            }

            // Check for error state
            if (ta.getBoolean(R.styleable.SpectrumDropdown_adobe_spectrum_error, false)) {
                // setError removes and re-adds the list's last element, or builds a list holding
                // only the placeholder when setList has not run.
                setError(true);
            }

            // Font
            if (ta.hasValue(R.styleable.SpectrumDropdown_android_fontFamily)) {
                // Fonts are only stored here; rows read these fields when they are inflated, so
                // setting them after setList still reaches rows created later.
                mTextFont = ResourcesCompat.getFont(context, ta.getResourceId(R.styleable.SpectrumDropdown_android_fontFamily, -1));
            }

            // Placeholder Font
            if (ta.hasValue(R.styleable.SpectrumDropdown_dropdown_placeholder_font)) {
                mPlaceholderFont = ResourcesCompat.getFont(context, ta.getResourceId(R.styleable.SpectrumDropdown_dropdown_placeholder_font, -1));
            }


            // Set the chevron sprite we pass in via xml
            if (ta.hasValue(R.styleable.SpectrumDropdown_android_drawableRight)) {
                // Used by QuietAdapter as the right-hand icon of the closed view; it stays null
                // when the attribute is absent, which leaves no icon.
                chevronDrawable = ta.getDrawable(R.styleable.SpectrumDropdown_android_drawableRight);
            }
        } finally {
            ta.recycle();
        }
    }

    /**
     * Only stores the text; the list already built keeps its old placeholder until the next
     * setList or setError appends the new value.
     */
    public void setPlaceholder(String placeholder) {
        mPlaceholder = placeholder;
    }

    /**
     * Copies into a new ArrayList so that setList and setError can add and remove elements, which
     * a fixed-size list would not allow.
     */
    private List<CharSequence> asList(CharSequence[] sequences) {
        List<CharSequence> list = new ArrayList<>();
        for (int i = 0; i < sequences.length; i++) {
            list.add(sequences[i]);
        }

        return list;
    }

    /**
     * Rebuilds the adapter so the placeholder row is inflated again with the error or normal
     * layout, then redraws for STATE_ERROR. A non-null mList must end with the placeholder; a null
     * one becomes a list holding only the placeholder. The equality check makes a repeated call a
     * no-op, so only one removal happens
     * per change.
     */
    public void setError(boolean error) {
        if (mError != error) {
            mError = error;

            // Remove placeholder from list and reset it - we need to do this
            // in order to generate the correct UI for the proper state
            if (mList != null) {
                // Drops the placeholder that the previous setList appended; setList below appends
                // mPlaceholder again, so a changed placeholder is picked up here too.
                mList.remove(mList.size() - 1);
            }
            setList(mList);

            refreshDrawableState();
        }
    }

    /**
     * The caller's list is kept and modified in place, not copied: the placeholder is added to it,
     * so each call on the same list appends one more element. A null list becomes a list holding
     * only the placeholder.
     */
    public void setList(List<CharSequence> list) {
        mList = list;

        if (mList == null) {
            mList = new ArrayList<>();
        }

        // Add placeholder to list
        mList.add(mPlaceholder);

        if (mIsQuiet) {
            mAdapter = new QuietAdapter(getContext(), mList);
        } else {
            // Using custom adapter
            mAdapter = new StandardAdapter(getContext(), mList);
        }

        setAdapter(mAdapter);
        // Selects the placeholder row, because getCount hides the last element and so equals the
        // placeholder's index. With entries A, B, C the list holds four elements, getCount returns
        // 3, and position 3 is the placeholder.
        setSelection(mAdapter.getCount());
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for two extra slots so both STATE_OPEN and STATE_ERROR can be merged into the
        // returned array.
        final int[] states = super.onCreateDrawableState(extraSpace + 2);

        /* Open and error states */
        if (mOpenInitiated) {
            mergeDrawableStates(states, STATE_OPEN);
        }
        if (mError) {
            mergeDrawableStates(states, STATE_ERROR);
        }
        return states;
    }

    @Override
    public boolean performClick() {
        // Sets the open flag before the popup is shown, so the drawables switch to the open state
        // right away.
        mOpenInitiated = true;
        refreshDrawableState();
        return super.performClick();
    }

    /**
     * Clears the open flag and redraws; onWindowFocusChanged calls it, and callers that detect the
     * popup closing can call it too.
     */
    public void performClosedEvent() {
        mOpenInitiated = false;
        refreshDrawableState();
    }

    public boolean hasBeenOpened() {
        return mOpenInitiated;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // When the window regains focus after a click opened the dropdown, the popup is treated as
        // closed and the open state is cleared.
        if (hasBeenOpened() && hasWindowFocus) {
            performClosedEvent();
        }
    }

    /*
        Standard Adapter below
     */
    class StandardAdapter extends ArrayAdapter<CharSequence> {

        private LayoutInflater layoutInflater;
        private ViewHolder holder;

        StandardAdapter(Context context, List<CharSequence> list) {
            super(context, R.layout.adobe_spectrum_dropdown_standard_row_layout, R.id.checkedTextView, list);
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Hides the trailing placeholder from the spinner, so the popup lists only real entries.
         * An empty adapter stays at 0 rather than becoming -1.
         */
        @Override
        public int getCount() {
            int adapterCount = super.getCount();
            return adapterCount > 0 ? adapterCount - 1 : adapterCount;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View view;
            // getCount already excludes the placeholder, so this position is the placeholder row,
            // reached through the selection that setList makes. The row is inflated fresh each
            // time rather than recycled, using the error layout when mError is set.
            if (position == getCount()) { //Last element, this is where the placeholder will be
                if (mError) {
                    view = layoutInflater.inflate(R.layout.adobe_spectrum_dropdown_standard_error_placeholder_layout, parent, false);
                } else {
                    view = layoutInflater.inflate(R.layout.adobe_spectrum_dropdown_standard_placeholder_layout, parent, false);
                }
                CheckedTextView checkedTextView = view.findViewById(R.id.checkedTextView);
                checkedTextView.setText(mList.get(getCount()));
                checkedTextView.setTypeface(mPlaceholderFont);
                return view;
            }
            return getCustom(position, convertView, parent, false);
        }

        /**
         * Shared by the closed view and the popup rows, with dropDown picking the popup layout.
         * Recycled views carry their ViewHolder as the tag, so findViewById runs once per view.
         */
        private View getCustom(int position, View convertView, ViewGroup parent, boolean dropDown) {
            if (convertView == null) {
                if (dropDown) {
                    convertView = layoutInflater.inflate(R.layout.adobe_spectrum_dropdown_select_list_layout, parent, false);
                } else {
                    convertView = layoutInflater.inflate(R.layout.adobe_spectrum_dropdown_standard_row_layout, parent, false);
                }
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.checkedTextView.setText(mList.get(position));
            // Resets the check because convertView may be a recycled row that was checked before.
            holder.checkedTextView.setChecked(false);

            // Only the selected position gets a mark: a checkmark in the popup, or a chevron in
            // the closed view.
            if (position == getSelectedItemPosition()) {
                if (dropDown) {
                    // Checkmark at the end of a selected list item
                    holder.checkedTextView.setCheckMarkDrawable(R.drawable.adobe_spectrum_dropdown_checkmark);
                    holder.checkedTextView.setChecked(true);
                } else {
                    // Chevron to the right of the selected item text
                    holder.checkedTextView.setCheckMarkDrawable(R.drawable.adobe_spectrum_chevron_down);
                }
            }
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustom(position, convertView, parent, true);
        }
    }

    /*
        Quiet Adapter below
     */
    class QuietAdapter extends ArrayAdapter<CharSequence> {

        private LayoutInflater layoutInflater;
        private ViewHolder holder;
        /**
         * Gap between the text and the right icon, read once from the dimension resource.
         */
        private int drawablePadding;

        /**
         * The same list object as mList, so the removals and additions made through setError and
         * setList are seen here.
         */
        private List<CharSequence> list;

        private Resources resources;

        QuietAdapter(Context context, List<CharSequence> list) {
            super(context, R.layout.adobe_spectrum_dropdown_standard_row_layout, R.id.checkedTextView, list);
            this.list = list;
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            resources = getResources();
            this.drawablePadding = (int) resources.getDimension(R.dimen.adobe_spectrum_dropdown_quiet_icon_margin_left);
        }

        @Override
        public int getCount() {
            int adapterCount = super.getCount();
            return adapterCount > 0 ? adapterCount - 1 : adapterCount;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View view;
            if (position == getCount()) { //Last element, this is where the placeholder will be
                CheckedTextView checkedTextView;
                if (mError) {
                    view = layoutInflater.inflate(R.layout.adobe_spectrum_dropdown_quiet_error_placeholder_layout, parent, false);
                    checkedTextView = view.findViewById(R.id.checkedTextView);
                    checkedTextView.setText(list.get(getCount()));
                } else {
                    view = layoutInflater.inflate(R.layout.adobe_spectrum_dropdown_quiet_placeholder_layout, parent, false);
                    checkedTextView = view.findViewById(R.id.checkedTextView);
                    checkedTextView.setText(list.get(getCount()));

                    // Set icon
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, chevronDrawable, null);
                    checkedTextView.setCompoundDrawablePadding(drawablePadding);
                }

                checkedTextView.setTypeface(mPlaceholderFont);
                return view;
            }
            // Passes the selected position instead of the requested one, so the closed quiet view
            // shows the currently selected entry's text.
            return getDropDownViewUtil(getSelectedItemPosition(), convertView, parent, false);
        }

        private View getDropDownViewUtil(int position, View convertView, ViewGroup parent, boolean dropDown) {
            if (convertView == null) {
                if (dropDown) {
                    convertView = layoutInflater.inflate(R.layout.adobe_spectrum_dropdown_quiet_select_list_layout, parent, false);
                } else {
                    convertView = layoutInflater.inflate(R.layout.adobe_spectrum_dropdown_quiet_row_layout, parent, false);
                }
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.checkedTextView.setText(list.get(position));

            // Set icon
            if (position == getSelectedItemPosition()) {
                if (dropDown) {
                    // Checkmark at the end of a selected list item
                    holder.checkedTextView.setCheckMarkDrawable(R.drawable.adobe_spectrum_dropdown_checkmark);
                } else {
                    // Chevron to the right of the selected item text
                    holder.checkedTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, chevronDrawable, null);
                }
                // The padding is applied only to the selected row, alongside its icon.
                holder.checkedTextView.setCompoundDrawablePadding(drawablePadding);
            }
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getDropDownViewUtil(position, convertView, parent, true);
        }
    }


    /**
     * Caches the row's CheckedTextView and applies mTextFont once, when the row view is first
     * inflated; each adapter keeps only the last holder it used in its holder field.
     */
    class ViewHolder {
        CheckedTextView checkedTextView;
        ViewHolder(View itemView) {
            checkedTextView = itemView.findViewById(R.id.checkedTextView);
            checkedTextView.setTypeface(mTextFont);
        }
    }
}
