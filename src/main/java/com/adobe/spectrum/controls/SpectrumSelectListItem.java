/*
 * Holds one select-list entry, built either from a custom View or from a label with an optional
 * image id; fields that the chosen constructor does not set keep their defaults.
 */
package com.adobe.spectrum.controls;

import android.view.View;

public class SpectrumSelectListItem {

    private View mView = null;
    private String mItem = "";
    private boolean mIsDisabled = false;
    /**
     * -1 means no image was given, which is what the single-string constructor leaves.
     */
    private Integer mImageView = -1;
    /**
     * The checkmark is shown unless setShowCheckmark turns it off.
     */
    private boolean mSetShowCheckmark = true;

    public SpectrumSelectListItem(View view) {
        this.mView = view;
    }

    public SpectrumSelectListItem(String string) {
        this.mItem = string;
    }

    public SpectrumSelectListItem(String string, Integer imageView) {
        this.mItem = string;
        this.mImageView = imageView;
    }

    public void setDisabled(boolean value) {
        this.mIsDisabled = value;
    }

    public boolean getDisabled() {
        return mIsDisabled;
    }

    public String getString() {
        return this.mItem;
    }

    public Integer getImageView() {
        return this.mImageView;
    }

    public View getView() {
        return this.mView;
    }

    public void setShowCheckmark(boolean value) {
        mSetShowCheckmark = value;
    }

    public boolean getShowCheckmark() {
        return mSetShowCheckmark;
    }
}
