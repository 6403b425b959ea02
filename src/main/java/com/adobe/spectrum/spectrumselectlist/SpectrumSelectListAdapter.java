/*
 * Binds SpectrumSelectListItem objects to rows of the newer select list. For each row it either
 * uses the item's own custom view or inflates a plain or thumbnail layout, chosen by the item's
 * image resource. It then styles the row as disabled or by whether it is the selected position.
 * The item list can be swapped with setItems or changed with addItem and removeItem. getCount,
 * getView and isEnabled all read that same list.
 */
package com.adobe.spectrum.spectrumselectlist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.spectrum.R;

import java.util.List;

/**
 * Custom ArrayAdaptor class which inflates the list_view and customizes the list item layout with corresponding data
 */
public class SpectrumSelectListAdapter extends ArrayAdapter<SpectrumSelectListItem> {

    private final Context mContext;
    private List<SpectrumSelectListItem> mList;
    /**
     * -1 means no row is highlighted; SpectrumSelectList sets -1 here to hide the earlier
     * selection.
     */
    private int mSelectedPos = -1;
    private ColorStateList mSelectedCsl;
    private ColorStateList mUnselectedCsl;
    private ColorStateList mDisabledText;
    private ColorStateList mSelectedIcon;

    /**
     * Retrieves the number of items in select list
     * @return count
     */
    @Override
    public int getCount() {
        // The count follows mList, which setItems can replace; addItem and removeItem change it too.
        return mList.size();
    }

    public SpectrumSelectListAdapter(Context context, int resource, List<SpectrumSelectListItem> objects) {
        super(context, 0, objects);
        mContext = context;
        mList = objects;

        TypedArray typedArray;

        // The order differs from GridView: 0 gives the icon tint, 1 (textColorHighlight) the
        // selected text, 3 the unselected text and 4 the disabled text; index 2 is not read.
        typedArray = mContext.obtainStyledAttributes(R.style.BottomSheet_ListItem, new int[]{
                R.attr.spectrum_selectlist_icon_color,
                android.R.attr.textColorHighlight,
                android.R.attr.textColor,
                R.attr.spectrum_selectlist_text_color,
                R.attr.spectrum_selectlist_text_color_disabled
        });
        if(typedArray.getIndexCount()>0) {
            mSelectedIcon = typedArray.getColorStateList(0);
            mSelectedIcon = typedArray.getColorStateList(0);
            mSelectedCsl = typedArray.getColorStateList(1);
            mSelectedCsl = typedArray.getColorStateList(1);
            mUnselectedCsl = typedArray.getColorStateList(3);
            mUnselectedCsl = typedArray.getColorStateList(3);
            mDisabledText = typedArray.getColorStateList(4);
            mDisabledText = typedArray.getColorStateList(4);
        }

        typedArray.recycle();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SpectrumSelectListItem item = mList.get(position);
        // A custom view is returned as it is, and convertView is never reused, so a row without a
        // custom view is inflated again on every bind.
        View view = item.getView();

        if(view == null) {
            // -1 is the item's default for "no image", so it gets the plain layout.
            if (item.getImageView() == -1) {
                view = LayoutInflater.from(mContext).inflate(R.layout.adobe_spectrum_selectlist_default, null);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.adobe_spectrum_selectlist_thumbnail_small, null);
                ImageView thumbnailImage = (ImageView) view.findViewById(R.id.imageList);
                thumbnailImage.setImageResource(item.getImageView());
            }
        }

        TextView mText = (TextView) view
                .findViewById(R.id.title);

        if (item.getDisabled()) {
            setItemAsDisabled(view);
        }
        else{
            setItemSelection(position, view);
        }

        //Override setText if a custom view is not set
        if ((mText!=null) && (item.getView() == null)) {
            mText.setText(item.getString());
        }

        return view;
    }

    private void setItemAsDisabled(View view) {
        TextView mText = (TextView) view
                .findViewById(R.id.title);
        ImageView thumbnailImage = (ImageView) view.findViewById(R.id.imageList);
        ImageView checkImageView = (ImageView) view.findViewById(R.id.checkmark);
        // These null checks let custom views that lack the title, thumbnail or checkmark ids still
        // be styled.
        if (mText != null) {
            mText.setTextColor(mDisabledText);
        }
        if (thumbnailImage != null) {
            // Sets alpha to 76 out of 255, which dims the thumbnail of a disabled item.
            thumbnailImage.setImageAlpha(76);
        }
        if (checkImageView != null) {
            checkImageView.setVisibility(View.GONE);
        }
    }

    private void setItemSelection(int position, View view) {
        TextView mText = (TextView) view
                .findViewById(R.id.title);
        ImageView checkImageView = (ImageView) view.findViewById(R.id.checkmark);
            if(position == getSelectedPos()) {
                if (mText != null) {
                    mText.setTextColor(mSelectedCsl);
                }
                if (checkImageView != null) {
                    // When an item has setShowCheckmark(false), the checkmark stays hidden even
                    // when the row is selected, but the text still gets the selected color.
                    if (mList.get(position).getShowCheckmark()) {
                        checkImageView.setImageTintList(mSelectedIcon);
                        checkImageView.setVisibility(View.VISIBLE);
                    }
                    else{
                        checkImageView.setVisibility(View.GONE);
                    }
                }
            }else{
                if (mText != null) {
                    mText.setTextColor(mUnselectedCsl);
                }
                if (checkImageView != null) {
                    checkImageView.setVisibility(View.GONE);
                }
            }
    }

    public void addItem(SpectrumSelectListItem item) {
        // This changes the list passed to the constructor or to setItems, then redraws the rows.
        mList.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(SpectrumSelectListItem item) {
        mList.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Sets the selected position
     * @param selectedPos The position of the selected item
     */
    public void setSelectedPos(int selectedPos) {
        mSelectedPos = selectedPos;
    }

    /**
     * Sets the items shown in the list
     * @param items The items to display
     */
    public void setItems(List<SpectrumSelectListItem> items){
        // This does not redraw on its own; SpectrumSelectList.setItems calls notifyDataSetChanged
        // after it.
        mList = items;
    }

    private int getSelectedPos() {
        return mSelectedPos;
    }

    @Override
    public boolean isEnabled(int position) {
        // Uses the same flag that getView uses to draw the row as disabled.
        return !mList.get(position).getDisabled();
    }
}
