/*
 * Holds the data for one select-list row: text with an optional image resource, or a custom view,
 * plus disabled and checkmark flags that SpectrumSelectListAdapter reads when it binds the row.
 */
package com.adobe.spectrum.spectrumselectlist;

import android.view.View;

public class SpectrumSelectListItem {

    private String mItem = "";
    /**
     * -1 means no image, and the adapter then uses the plain layout.
     */
    private Integer mImageView = -1;
    private boolean mIsDisabled = false;
    /**
     * When this is true, a selected row shows its checkmark.
     */
    private boolean mSetShowCheckmark = true;
    private View mView = null;

    public SpectrumSelectListItem(String item) {
        this.mItem = item;
    }

    public SpectrumSelectListItem(String item, Integer imageView) {
        this.mItem = item;
        this.mImageView = imageView;
    }

    /**
     * With a custom view, the adapter shows this view and does not set its text.
     */
    public SpectrumSelectListItem(View view) {
        mView = view;
    }

    public boolean getDisabled() {
        return mIsDisabled;
    }

    public Integer getImageView() {
        return mImageView;
    }

    public boolean getShowCheckmark() {
        return mSetShowCheckmark;
    }

    public String getString() {
        return mItem;
    }

    public View getView() {
        return mView;
    }

    public void setDisabled(boolean isDisabled) {
        mIsDisabled = isDisabled;
    }

    public void setShowCheckmark(boolean showCheckmark) {mSetShowCheckmark = showCheckmark;}
}
