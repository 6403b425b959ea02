/*
 * Turns a list of select list items into rows styled by the theme's bottom sheet list item
 * attributes. The constructor reads the colors once; getView then inflates a row (or reuses the
 * item's own view) and hands it to either the disabled or the selection styling helper. The
 * selected row is tracked only as a position index set from outside. The item list is held by
 * reference and shared with the caller, and every public mutator edits or replaces it.
 */
package com.adobe.spectrum.controls.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.spectrum.controls.R;
import com.adobe.spectrum.controls.SpectrumSelectListItem;

import java.util.List;

/**
 * Builds the views for select list items, styled from the theme's bottom sheet list item attributes.
 */
public class SpectrumSelectListAdapter extends ArrayAdapter<SpectrumSelectListItem> {

    private final Context mContext;
    private List<SpectrumSelectListItem> mList;
    private ColorStateList mSelectedCsl;
    private ColorStateList mUnselectedCsl;
    private ColorStateList mSelectedIcon;
    private int mDisabledText;
    /**
     * -1 matches no row because positions start at 0, so by default every row gets the unselected
     * styling.
     */
    private int mSelectedPos = -1;

    public SpectrumSelectListAdapter(Context context, int textViewResourceId,
                                     List<SpectrumSelectListItem> objects) {
        // The layout resource passed up is 0 because getView below builds every row itself and
        // never uses the superclass's inflation.
        super(context, 0, objects);
        mContext = context;
        mList = objects;

        // get theme
        Resources.Theme theming = context.getTheme();
        TypedValue listItemTheme = new TypedValue();
        // If the theme lacks this attribute, nothing below runs: the color lists stay null and
        // mDisabledText stays 0.
        if (theming.resolveAttribute(R.attr.bottom_sheet_list_item, listItemTheme, true)) {
            final int[] attrs = {
                    R.attr.bottom_sheet_icon_color,
                    android.R.attr.textColorHighlight,
                    android.R.attr.textColor,
                    R.attr.bottom_sheet_list_text_color,
                    R.attr.bottom_sheet_text_color_disabled
            };

            TypedArray ta = context.obtainStyledAttributes(listItemTheme.resourceId, attrs);
            int attrSize = ta.getIndexCount();
            // Reads by index into attrs, so the indices here must follow that array's order.
            if (attrSize > 0) {
                mSelectedIcon = ta.getColorStateList(0);
                mSelectedCsl = ta.getColorStateList(1);
                mUnselectedCsl = ta.getColorStateList(3);
                // Falls back to the static black color when the style does not set the disabled
                // text color.
                mDisabledText = ta.getColor(4, context.getResources().getColor(R.color.adobe_spectrum_static_black));
            }
            ta.recycle();
        }
    }

    /**
     * This only records the index; rows pick it up the next time getView styles them.
     */
    public void setSelectedPos(int pos) {
        mSelectedPos = pos;
    }

    private int getSelectedPos() {
        return mSelectedPos;
    }

    /**
     * Replaces the backing list that getCount, getItem and getView read from.
     */
    public void setItems(List<SpectrumSelectListItem> items) {
        mList = items;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SpectrumSelectListItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView;

        SpectrumSelectListItem item = mList.get(position);

        // use the item's own view if it has one
        if (item.getView() == null) {
            // Build view
            if (item.getImageView() == -1) {
                // -1 for the image resource means the item has no thumbnail, so the layout without
                // an image is used.
                mView = LayoutInflater.from(mContext).inflate(R.layout.adobe_spectrum_selectlist_default, null);
            } else {
                mView = LayoutInflater.from(mContext).inflate(R.layout.adobe_spectrum_selectlist_thumbnail_small, null);
                ImageView mImage = (ImageView) mView.findViewById(R.id.imageList);
                mImage.setImageResource(item.getImageView());
            }
        } else {
            // A caller-supplied view still gets disabled or selection styling below, as long as it
            // holds views with the same ids.
            mView = item.getView();
        }

        TextView mText = (TextView) mView.findViewById(R.id.title);

        if (item.getDisabled()) {
            setItemAsDisabled(mView);
        } else {
            setItemSelection(position, mView);
        }

        // Set the title text only for inflated views
        if (mText != null && item.getView() == null) {
            // Caller-supplied views keep their own text. Only rows inflated here are given the
            // item's string.
            mText.setText(item.getString());
        }

        return mView;
    }

    // Dim text and associated icons when disabled
    private void setItemAsDisabled(View mView) {
        TextView mText = (TextView) mView.findViewById(R.id.title);
        ImageView listImage = (ImageView) mView.findViewById(R.id.imageList);
        ImageView listCheckmark = (ImageView) mView.findViewById(R.id.checkmark);

        if (mText != null)
            mText.setTextColor(mDisabledText);

        // setImageAlpha takes 0 to 255, so 76 leaves the thumbnail at about 30% opacity.
        if (listImage != null)
            listImage.setImageAlpha(76);

        if (listCheckmark != null)
            listCheckmark.setVisibility(View.GONE);
    }

    // Apply selected or unselected styling
    private void setItemSelection(int position, View mView) {
        TextView mText = (TextView) mView.findViewById(R.id.title);
        ImageView listCheckmark = (ImageView) mView.findViewById(R.id.checkmark);

        // For example, after setSelectedPos(2), row 2 takes this branch and all other rows take
        // the else branch.
        if (position == getSelectedPos()) {
            if (mText != null)
                mText.setTextColor(mSelectedCsl);

            // Set checkmark and color
            if (listCheckmark != null) {
                // Show checkmark only if the item asks for it
                if (mList.get(position).getShowCheckmark()) {
                    // The checkmark tint comes from the theme's bottom sheet icon color. The text
                    // uses the highlight color.
                    listCheckmark.setImageTintList(mSelectedIcon);
                    listCheckmark.setVisibility(View.VISIBLE);
                } else {
                    listCheckmark.setVisibility(View.GONE);
                }
            }
        } else {
            // Unselected text color
            if (mText != null)
                mText.setTextColor(mUnselectedCsl);

            // Remove checkmark
            if (listCheckmark != null) {
                listCheckmark.setVisibility(View.GONE);
            }
        }
    }

    public void addItem(SpectrumSelectListItem item) {
        // This adds to the same list object given to the constructor or setItems, so the caller's
        // list grows too.
        mList.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(SpectrumSelectListItem item) {
        // List.remove matches by equals and drops only the first match. It does nothing if the
        // item is absent.
        mList.remove(item);
        notifyDataSetChanged();
    }

    /**
     * ListView asks this per row, so disabled rows do not respond to clicks.
     */
    @Override
    public boolean isEnabled(int position) {
        // Disabled items cannot be selected
        return !mList.get(position).getDisabled();
    }
}
