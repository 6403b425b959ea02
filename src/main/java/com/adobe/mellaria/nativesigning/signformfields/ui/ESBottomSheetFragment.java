/*
 * Builds a bottom sheet from a title view and menu item views that callers supply before it is
 * shown; they are attached only when onCreateView inflates the sheet layout. Items are queued in
 * the order they were added, moved into the item container and then cleared, so the queue holds
 * only items added since the last view creation. The title is kept and is reattached on every
 * creation.
 */
package com.adobe.mellaria.nativesigning.signformfields.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.adobe.mellaria.nativesigning.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayDeque;
import java.util.Queue;

public class ESBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Item views waiting to be attached, in the order addMenuItem received them; null entries are
     * accepted here and skipped when the view is built.
     */
    private Queue<View> mMenuItems = new ArrayDeque<>();

    private View mTitleView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        LinearLayout contentView = (LinearLayout) layoutInflater.inflate(R.layout.esign_bottomsheet_layout, viewGroup, false);

        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.es_bottomsheet_title_container);
        if (mTitleView != null) {
            // A view can have only one parent, so the title is detached from any earlier container
            // before it is added again.
            if (mTitleView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mTitleView.getParent()).removeView(mTitleView);
            }
            linearLayout.addView(mTitleView);
            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mTitleView.setLayoutParams(titleLayoutParams);
        } else {
            // With no title, both the title container and its shadow are hidden, so the sheet
            // starts directly with the items.
            linearLayout.setVisibility(View.GONE);
            contentView.findViewById(R.id.shadow_below_bottomsheet_header).setVisibility(View.GONE);
        }

        linearLayout = (LinearLayout) contentView.findViewById(R.id.es_bottomsheet_container);

        for (View view : mMenuItems) {
            if (view != null) {
                linearLayout.addView(view);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

        }
        // Clearing here means a later onCreateView attaches only items added after this point.
        mMenuItems.clear();

        return contentView;
    }

    public void addMenuItem(View item) {
        mMenuItems.add(item);
    }

    public void setTitleView(View titleView) {
        mTitleView = titleView;
    }
}
