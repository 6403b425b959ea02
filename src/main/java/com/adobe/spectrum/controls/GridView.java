package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for a select list.
 * Uses a {@link List List&lt;SpectrumTrayItem&gt;} for the elements
 * and a checkmark view for the selected View
 */
@Deprecated
public class GridView extends ArrayAdapter<SpectrumTrayItem> {

    /**
     * Static, so one instance's setVariant changes the variant for every GridView.
     */
    public static SpectrumSelectListVariant mSpectrumSelectListVariant = SpectrumSelectListVariant.SELECTLIST;
    /**
     * Static and shared by all instances, while isDisabledSet is kept per instance.
     */
    public static HashMap<Integer, Boolean> mDisabledPos;
    private List<SpectrumTrayItem> mList = new ArrayList<>();
    /**
     * -1 means no row is selected, since no position equals it.
     */
    private int mSelectedPos = -1;
    private Context mContext;
    private ColorStateList mSelectedCsl;
    private ColorStateList mcslUnselected;
    private ColorStateList mSelectedIcon;
    private int mCheckResId;
    private int disabledText;
    private boolean isDisabledSet = false;
    private HashMap<Integer, Boolean> mOwnDisabledPos;

    /**
     * Constructor for the list with the list of elements
     *
     * @param context          {@link Context}
     * @param resource         {@link Integer} - unused
     * @param spectrumTrayList {@link List List&lt;SpectrumTrayItem&gt;} that is part of the list
     */
    public GridView(Context context, int resource, List<SpectrumTrayItem> spectrumTrayList) {
        // The resource argument is ignored. getView inflates its own layouts.
        super(context, 0, spectrumTrayList);
        mContext = context;
        mList = spectrumTrayList;
        mCheckResId = R.attr.bottom_sheet_list_item;
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        // Colours come from the style behind bottom_sheet_list_item. Index 0 is selected text, 2
        // is unselected text and 4 is disabled text, which falls back to black. Indexes 1 and 3
        // are not read here.
        if (theme.resolveAttribute(mCheckResId, typedValue, true)) {
            int[] attr = new int[]{
                    android.R.attr.textColorHighlight,
                    android.R.attr.textColor,
                    R.attr.bottom_sheet_list_text_color,
                    R.attr.bottom_sheet_icon_color,
                    R.attr.bottom_sheet_text_color_disabled
            };

            TypedArray ta = context.obtainStyledAttributes(typedValue.resourceId, attr);
            if (ta.getIndexCount() > 0) {
                mSelectedCsl = ta.getColorStateList(0);
                mcslUnselected = ta.getColorStateList(2);
                disabledText = ta.getColor(4, mContext.getResources().getColor(R.color.adobe_spectrum_static_black));
            }
            ta.recycle();
        }
    }

    /**
     * Sets the selected position of the GridView
     * @param pos Selected position
     */
    public void setSelectedPos(int pos) {
        mSelectedPos = pos;
    }

    /**
     * Obtains the current selected position
     * @return Selected position
     */
    public int getSelectedPos() {
        return mSelectedPos;
    }

    /**
     * Sets the appropriate variant for the GridView
     * @param variant Enum of the variant (SELECTLIST or THUMBNAIL_SMALL)
     */
    public static void setVariant(SpectrumSelectListVariant variant) {
        mSpectrumSelectListVariant = variant;
    }

    /**
     * Sets certain positions of the list as disabled
     * @param map HashMap of the position and it's status (true is disabled, false is enabled)
     */
    public void setDisabledPosition(HashMap<Integer, Boolean> map) {
        mDisabledPos = map;
        mOwnDisabledPos = map;
        isDisabledSet = true;
    }

    /**
     * Returns the disabled positions within the List
     * @return HashMap of the list of positions
     */
    public static HashMap<Integer, Boolean> getDisabledPosition() {
        return mDisabledPos;
    }

    /**
     * Obtains the variant of the SelectList
     * @return Enum of the variant (SELECTLIST or THUMBNAIL_SMALL)
     */
    public SpectrumSelectListVariant getVariant() {
        return mSpectrumSelectListVariant;
    }

    /**
     * Function that handles selected elements and sets up the view that handles them
     *
     * @param position    position of element in the list
     * @param convertView {@link View} that is created for the current element
     * @param parent      {@link ViewGroup} that is the parent of the current element
     * @return {@link View} that has been set
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The checkmark tint is resolved from the theme again on every call.
        SpectrumTrayItem currentItem = mList.get(position);
        // obtain the icon for the checkmarks
        mCheckResId = R.attr.bottom_sheet_list_item;
        Resources.Theme theme = mContext.getTheme();
        TypedValue typedValue = new TypedValue();
        if (theme.resolveAttribute(mCheckResId, typedValue, true)) {
            int[] attr = new int[]{
                    R.attr.bottom_sheet_icon_color
            };

            TypedArray ta = mContext.obtainStyledAttributes(typedValue.resourceId, attr);
            if (ta.getIndexCount() > 0) {
                mSelectedIcon = ta.getColorStateList(0);
            }
            ta.recycle();
        }

        // set the appropriate layout for the variant
        ImageView imageList;
        //Load default List Layout into listview
        if (convertView == null) {
            // setup the right list layout for the variant
            if (getVariant() == SpectrumSelectListVariant.SELECTLIST) {
                // The layout is chosen only when a view is first inflated. A recycled convertView
                // keeps whichever layout it already has.
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.adobe_spectrum_selectlist_default, null);
            } else {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.adobe_spectrum_selectlist_thumbnail_small, null);

            }
            convertView.setTag(convertView.getBackground());
        }
        convertView.setBackground((Drawable) convertView.getTag());
        if (getVariant() == SpectrumSelectListVariant.THUMBNAIL_SMALL) {
            imageList = (ImageView) convertView.findViewById(R.id.imageList);
            imageList.setImageResource(currentItem.getImageView());
            imageList.setAlpha(255);
        }

        final ImageView checkmarkView = (ImageView) convertView.findViewById(R.id.checkmark);
        final TextView titleView = (TextView) convertView.findViewById(R.id.title);

        // tint the checkmark of the selected item and dim disabled items
        if (isDisabledSet) {
            // Once a map is set, every position needs an entry. A missing key unboxes null and
            // throws.
            if (!mOwnDisabledPos.get(position)) {
                // if item is selected, set icon tint color and text color
                if (position == getSelectedPos()) {
                    checkmarkView.setImageTintList(mSelectedIcon);
                    titleView.setTextColor(mSelectedCsl);
                    checkmarkView.setVisibility(View.VISIBLE);

                } else {
                    titleView.setTextColor(mcslUnselected);
                    checkmarkView.setVisibility(View.GONE);
                }
                // if item is disabled
            } else {
                // Colour 0 is fully transparent.
                convertView.setBackgroundColor(0);
                checkmarkView.setVisibility(View.GONE);
                titleView.setTextColor(disabledText);
                // only change alpha for icon if it's a thumbnail
                if (getVariant() == SpectrumSelectListVariant.THUMBNAIL_SMALL) {
                    imageList = (ImageView) convertView.findViewById(R.id.imageList);
                    imageList.setImageResource(currentItem.getImageView());
                    // Alpha runs from 0 to 255, so 76 is about 30% opacity.
                    imageList.setAlpha(76);
                }
            }
        } else {
            if (position == getSelectedPos()) {
                checkmarkView.setImageTintList(mSelectedIcon);
                titleView.setTextColor(mSelectedCsl);
                checkmarkView.setVisibility(View.VISIBLE);
            } else {
                titleView.setTextColor(mcslUnselected);
                checkmarkView.setVisibility(View.GONE);
            }
        }
        titleView.setText(currentItem.get());

        return convertView;
    }

    /**
     * Return whether or not the items in the view are enabled or disabled
     * @param position position of the item
     * @return true if the item is enabled
     */
    @Override
    public boolean isEnabled(int position) {
        // Returning false makes the list treat the row as not clickable. The same map rule
        // applies: a missing position throws.
        if (!isDisabledSet || !mOwnDisabledPos.get(position)) {
            return true;
        }
        return false;
    }
}
