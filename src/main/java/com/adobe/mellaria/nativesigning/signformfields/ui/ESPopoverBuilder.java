/*
 * Assembles a popover view from item views supplied by the caller, laid out either as a vertical
 * list under a title or as a horizontal strip of fixed height. The constructor inflates the base
 * layout at once, so setBackground works any time after construction. Items are collected with
 * addItem and are inserted, with separators, only when createView runs. The size helpers compute
 * pixel dimensions from resources and the current item count.
 */
package com.adobe.mellaria.nativesigning.signformfields.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.mellaria.nativesigning.R;

import java.util.ArrayList;

public class ESPopoverBuilder {

    private Context mContext;
    private ArrayList<View> mMenuItems = new ArrayList<>();

    private String mTitle;

    private LinearLayout mPopoverLayout;

    /**
     * Must be VERTICAL or HORIZONTAL; for any other value initLayout inflates nothing and
     * mPopoverLayout stays null.
     */
    private ESPopoverType mType;

    public enum ESPopoverType {
        VERTICAL, HORIZONTAL
    }

    public ESPopoverBuilder(Context context, String title, ESPopoverType type) {
        mContext = context;
        mTitle = title;
        mType = type;
        initLayout();
    }

    /*
        Initialize the layout depending on the popover type. A vertical popover also shows the title.
     */
    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // horizontal layout and its properties.
        if (mType == ESPopoverType.HORIZONTAL) {
            // Inflated with a null root, so the XML root's layout parameters are not applied; they
            // are set explicitly, fixing the height and letting the width wrap the items.
            mPopoverLayout = (LinearLayout) inflater.inflate(R.layout.esign_popover_h_layout, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) getPopoverFixedHeight());
            mPopoverLayout.setLayoutParams(layoutParams);
        }
        // vertical layout and its properties.
        if (mType == ESPopoverType.VERTICAL) {
            mPopoverLayout = (LinearLayout) inflater.inflate(R.layout.esign_popover_v_layout, null);
            // The vertical variant fixes the width and lets the height grow with the items.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) getPopoverFixedWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
            mPopoverLayout.setLayoutParams(layoutParams);
            // set the title.
            TextView tv = (TextView) mPopoverLayout.findViewById(R.id.es_popover_title);
            tv.setText(mTitle);

        }
    }

    /*
        Add item to the list.
     */
    public void addItem(View view) {
        // Null views are dropped here, so the item count used by the size calculations covers only
        // real items.
        if (view != null) {
            mMenuItems.add(view);
        }
    }

    public void setBackground(Drawable background) {
        mPopoverLayout.setBackground(background);
    }

    /*
        Processing the views and builds. Add views with its separator in the base layout.
     */
    public View createView() {
        View view = null;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // base layout for adding the view items in.
        LinearLayout itemsContainer = (LinearLayout) mPopoverLayout
                .findViewById(R.id.es_popover_item_container);

        // loop and adds view items with separators in between.
        for (int i = 0, size = mMenuItems.size(); i < size; i++) {
            view = mMenuItems.get(i);
            if (view != null) {
                View separator = null;
                if (mType == ESPopoverType.VERTICAL) {
                    // Vertical popovers put a horizontal separator before every item, including
                    // the first one below the title; horizontal popovers put a vertical separator
                    // only between items. For 3 items that is 3 separators vertically and 2
                    // horizontally.
                    separator = inflater.inflate(R.layout.h_separator, null);
                } else {
                    if (i > 0) {
                        separator = inflater.inflate(R.layout.v_separator, null);
                    }
                }
                if (separator != null) {
                    itemsContainer.addView(separator);
                }
                itemsContainer.addView(view);
                if (mType == ESPopoverType.VERTICAL) {
                    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }
            }
        }
        // Returns the base layout created in the constructor rather than a new view, so a
        // background set earlier is kept.
        return mPopoverLayout;
    }

    public float getCalculatedHeight() {
        float otiHeight = mContext.getResources().getDimension(R.dimen.es_popover_item_title_height);
        float separatorThickness = mContext.getResources().getDimension(R.dimen.es_separator_layout_thickness);
        float popoverTitleHeiht = mContext.getResources().getDimension(R.dimen.es_popover_title_height);
        // Title height plus one item height and one separator thickness per item, then doubled.
        // With a 40px title, 48px items, 1px separators and 3 items: 40 + 3 × 49 = 187, returned
        // as 374.
        float totalHeight = popoverTitleHeiht + (mMenuItems.size() * (otiHeight + separatorThickness));
        return totalHeight * 2;
    }

    public float getCalculatedWidth() {
        float separatorThickness = mContext.getResources().getDimension(R.dimen.es_separator_layout_thickness);
        float otiWidth = mContext.getResources().getDimension(R.dimen.es_popover_item_title_width);
        int sum = mMenuItems.size();
        // Items sit side by side with one separator between each pair: for 3 items of 100px and
        // 1px separators, 2 × 1 + 3 × 100 = 302. With no items the result is minus one separator
        // thickness.
        float totalWidth = (separatorThickness * (sum - 1)) + (otiWidth * sum);
        return totalWidth;
    }

    public float getPopoverFixedWidth() {
        return mContext.getResources().getDimension(R.dimen.es_popover_v_width);
    }

    public float getPopoverFixedHeight() {
        return mContext.getResources().getDimension(R.dimen.es_popover_h_height);
    }
}
