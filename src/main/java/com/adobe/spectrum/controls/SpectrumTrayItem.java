/*
 * A plain holder pairing a string with an optional Integer; the Integer stays null when the
 * one-argument constructor is used.
 */
package com.adobe.spectrum.controls;

@Deprecated
public class SpectrumTrayItem {
    private String mItem;
    private Integer mImageView;

    public SpectrumTrayItem (String item) {
        mItem = item;
    }
    public SpectrumTrayItem (String item, Integer imageView) {
        mItem = item;
        mImageView = imageView;
    }

    public String get() {
        return mItem;
    }
    public Integer getImageView() {
        return mImageView;
    }

}
