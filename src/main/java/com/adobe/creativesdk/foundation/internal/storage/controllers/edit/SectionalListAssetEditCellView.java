/*
 * A list cell for edit mode that swaps the asset icon for a checkbox and toggles selection when
 * the row is tapped. A tap on the root view flips the local flag and the checkbox, then reports
 * the cell position to the edit delegate. This happens only while the delegate's controller state
 * is true. Outside click listeners are discarded, and the edit delegate must be set before any
 * tap.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.adobe.creativesdk.foundation.assetux.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.SectionalListAssetCellView;
import com.adobe.creativesdk.foundation.internal.utils.logging.AdobeLogger;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;

public class SectionalListAssetEditCellView extends SectionalListAssetCellView {

    private boolean isSelected = false;
    private final static String T = SectionalListAssetEditCellView.class.getSimpleName();
    private View _checkbox;
    private IAdobeCCFilesEditDelegate _editDelegate;

    @Override
    public void prepareForReuse() {
        // Clear the flag first so a recycled cell starts unselected.
        isSelected = false;
        super.prepareForReuse();
    }

    @Override
    protected void performOnFinishInflate() {
        // This root-view listener is the only click path, because setClickListener below discards
        // any listener passed in.
        getRootView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(T, "onClick");
                handleAssetSelectionToggle();
            }
        });
        super.performOnFinishInflate();
    }

    @Override
    public void setClickListener(View.OnClickListener onClickListener) {
        AdobeLogger.log(Level.WARN, T, "click listener ignored");
    }

    private void handleAssetSelectionToggle() {
        Log.e(T, "handleAssetSelectionToggle");
        // When the delegate reports false, a tap changes nothing and the delegate is not notified.
        if (_editDelegate.getControllerState()) {
            isSelected = !isSelected;
            // The checkbox is assigned only in handleOnFinishInflate.
            if (_checkbox != null) {
                ((CheckBox) _checkbox).setChecked(isSelected);
            }
            _editDelegate.handleAssetSelectionToggle(getPosition());
        }
    }

    /**
     * Sets the state from outside without notifying the delegate, unlike the tap path; the
     * checkbox must already be inflated.
     */
    public void handleSelection(boolean isSelected) {
        this.isSelected = isSelected;
        ((CheckBox) _checkbox).setChecked(isSelected);
    }

    @Override
	protected void handleOnFinishInflate() {
        super.handleOnFinishInflate();

        LayoutInflater inflater = (LayoutInflater) getRootView().getContext().getSystemService(
        		Context.LAYOUT_INFLATER_SERVICE);
        View viewToInflate = getRootView();

        ImageView iconView = (ImageView) viewToInflate.findViewById(R.id.adobe_asset_assetview_assetlist_assetcell_icon);
        iconView.setVisibility(View.GONE);

        _checkbox = (View) findViewById(R.id.item_selection_file_checkbox);
        // Show the checkbox and sync it with the flag, which may have been set before inflation.
        _checkbox.setVisibility(View.VISIBLE);
        ((CheckBox) _checkbox).setChecked(isSelected);
    }

    public void setEditDelegate(IAdobeCCFilesEditDelegate editDelegate) {
       _editDelegate = editDelegate;
    }
}
