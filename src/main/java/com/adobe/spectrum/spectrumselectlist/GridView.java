/*
 * Acts as the adapter behind the deprecated list setup in SpectrumSelectList: it turns each
 * SpectrumTrayItem into a row, either a plain row or one with a small thumbnail. The variant is
 * held in a static field, so it is shared by every instance, and each getView call reads it to
 * pick the layout. The selected position and the optional disabled-position map are set from
 * outside, and each row is styled from them: a checkmark with highlight text, plain text, or
 * dimmed text. isEnabled reads the same map, so rows drawn as disabled also report as not enabled.
 */
package com.adobe.spectrum.spectrumselectlist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.spectrum.R;

import java.util.HashMap;
import java.util.List;

/**
 * Custom ArrayAdaptor class which inflates the list_view and customizes the list item layout with corresponding data
 */
@Deprecated
public class GridView extends ArrayAdapter<SpectrumTrayItem> {

    private Context mContext;
    private List<SpectrumTrayItem> mList;
    /**
     * -1 matches no row, because positions start at 0, so nothing shows as selected until
     * setSelectedPos is called.
     */
    private int mSelectedPos = -1;
    private ColorStateList mSelectedCsl;
    private ColorStateList mCslUnselected;
    private ColorStateList mDisabledText;
    private ColorStateList mSelectedIcon;
    private int mCheckResId;
    /**
     * Static, so calling setVariant changes the layout that every instance uses on its next
     * getView call.
     */
    public static SpectrumSelectListVariant mSpectrumSelectListVariant = SpectrumSelectListVariant.SELECTLIST;
    /**
     * Until setDisabledPosition is called, getView and isEnabled ignore the disabled map entirely.
     */
    private boolean isDisabledSet = false;
    /**
     * Static, so it holds the map from the most recent setDisabledPosition call made by any
     * instance; mOwnDisabledPos keeps this instance's own map.
     */
    public static HashMap<Integer,Boolean> mDisabledPos;
    private HashMap<Integer,Boolean> mOwnDisabledPos;

    /**
     * Constructor
     *
     * @param context  The current context.
     * @param resource Unused; the layout is chosen from the variant.
     * @param objects  The objects to represent in the ListView.
     */
    public GridView(Context context, int resource, List<SpectrumTrayItem> objects) {
        super(context, 0, objects);
        mContext = context;
        mList = objects;

        // Reading by index into this array: 0 (textColorHighlight) gives the selected text color,
        // 2 gives the unselected text color and 4 gives the disabled text color; indices 1 and 3
        // are not read here.
        TypedArray typedArray = getContext().obtainStyledAttributes(R.style.BottomSheet_ListItem, new int[] {
                android.R.attr.textColorHighlight,
                android.R.attr.textColor,
                R.attr.spectrum_selectlist_text_color,
                R.attr.spectrum_selectlist_icon_color,
                R.attr.spectrum_selectlist_text_color_disabled
        });
        // If the style defines none of these attributes, the color fields stay null.
        if(typedArray.getIndexCount()>0) {
            mSelectedCsl = typedArray.getColorStateList(0);
            mSelectedCsl = typedArray.getColorStateList(0);
            mCslUnselected = typedArray.getColorStateList(2);
            mCslUnselected = typedArray.getColorStateList(2);
            mDisabledText = typedArray.getColorStateList(4);
            mDisabledText = typedArray.getColorStateList(4);
        }
        typedArray.recycle();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SpectrumTrayItem item = mList.get(position);
        // The icon tint is read again each time a row is bound, not once in the constructor.
        TypedArray typedArray = getContext().obtainStyledAttributes(R.style.BottomSheet_ListItem, new int[] {
                R.attr.spectrum_selectlist_icon_color
        });
        if (typedArray.getIndexCount() > 0) {
            mSelectedIcon = typedArray.getColorStateList(0);
        }
        typedArray.recycle();

        if (convertView == null) {
            // The variant picks the row layout. The thumbnail image is set again below for every
            // row, including recycled ones.
            if (getVariant() == SpectrumSelectListVariant.SELECTLIST) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adobe_spectrum_selectlist_default, null);
            }
            else{
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adobe_spectrum_selectlist_thumbnail_small, null);
                ImageView thumbnailImage = (ImageView) convertView.findViewById(R.id.imageList);
                thumbnailImage.setImageResource(item.getImageView());
            }
            // The tag keeps the layout's own background so a reused row can get it back later.
            convertView.setTag(convertView.getBackground());
        }
        // Disabled rows set a transparent background, so this restore stops a recycled view from
        // staying transparent when it is shown for an enabled row.
        convertView.setBackground((Drawable) convertView.getTag());
        if (getVariant() != SpectrumSelectListVariant.SELECTLIST) {
            ImageView thumbnailImage = (ImageView) convertView.findViewById(R.id.imageList);
            thumbnailImage.setImageResource(item.getImageView());
            // Resets the 76 alpha that a disabled row may have left on this reused view.
            thumbnailImage.setAlpha(255);
        }
        ImageView checkImageView = (ImageView) convertView.findViewById(R.id.checkmark);
        TextView mText = (TextView) convertView
                .findViewById(R.id.title);
        if (isDisabledSet){
            // Example: with selected position 2, row 2 (mapped to false) shows the tinted
            // checkmark and highlight text, and row 3 hides the checkmark.
            if (!mOwnDisabledPos.get(position)) {
                if(position == getSelectedPos()) {
                    checkImageView.setImageTintList(mSelectedIcon);
                    mText.setTextColor(mSelectedCsl);
                    checkImageView.setVisibility(View.VISIBLE);
                }else{
                    mText.setTextColor(mCslUnselected);
                    checkImageView.setVisibility(View.GONE);
                }
            }

            else if(mOwnDisabledPos.get(position)){
                convertView.setBackgroundColor(Color.TRANSPARENT);
                checkImageView.setVisibility(View.GONE);
                mText.setTextColor(mDisabledText);
                if (getVariant() == SpectrumSelectListVariant.THUMBNAIL_SMALL) {
                    ImageView thumbnailImage = (ImageView) convertView.findViewById(R.id.imageList);
                    thumbnailImage.setImageResource(item.getImageView());
                    // 76 out of 255 dims the thumbnail; only the THUMBNAIL_SMALL variant has one.
                    thumbnailImage.setAlpha(76);
                }
            }
        }
        else{
            if(position == getSelectedPos()) {
                checkImageView.setImageTintList(mSelectedIcon);
                mText.setTextColor(mSelectedCsl);
                checkImageView.setVisibility(View.VISIBLE);
            }else{
                mText.setTextColor(mCslUnselected);
                checkImageView.setVisibility(View.GONE);
            }
        }

        mText.setText(item.get());
        return convertView;
    }

    /**
     * Sets the selected position
     * @param selectedPos The position of the selected item
     */
    public void setSelectedPos(int selectedPos) {
        mSelectedPos = selectedPos;
    }

    /**
     * Sets the Disabled position
     * @param disabledPos disabledPos The position of the disabled item
     */
    public void setDisabledPosition(HashMap<Integer, Boolean> disabledPos){
        // The caller's map is stored in both fields without a copy, so later changes the caller
        // makes to it show up on the next redraw.
        mDisabledPos = disabledPos;
        mOwnDisabledPos = disabledPos;
        isDisabledSet = true;
    }

    public int getSelectedPos() {
        return mSelectedPos;
    }

    public static void setVariant(SpectrumSelectListVariant variant) {
        mSpectrumSelectListVariant = variant;
    }

    public SpectrumSelectListVariant getVariant() {
        return mSpectrumSelectListVariant;
    }

    public static HashMap<Integer,Boolean> getDisabledPosition() {
        return mDisabledPos;
    }

    @Override
    public boolean isEnabled(int position) {

        if (isDisabledSet){
            // A position mapped to true returns false here, so the list treats that row as not
            // clickable.
            if (mOwnDisabledPos.get(position))
                return false;
        }
        return true;
    }

}
