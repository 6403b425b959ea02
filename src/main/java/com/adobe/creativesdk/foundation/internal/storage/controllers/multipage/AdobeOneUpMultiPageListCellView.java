/*
 * Represents one row of a multi-page asset list: it keeps the row's root view, its thumbnail view,
 * the list position it currently shows and an aspect ratio hint. initiallizeLayoutComponents must
 * run before displayThumbnail, because imageView stays null until then.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.graphics.Bitmap;
import android.view.View;

import com.adobe.creativesdk.foundation.assetux.R;
import com.adobe.creativesdk.foundation.internal.grid.utils.DynamicHeightImageView;

public class AdobeOneUpMultiPageListCellView {
    /**
     * Compared in displayThumbnail; a bitmap loaded for position 3 after setPosition(7) is
     * ignored.
     */
    protected int position;

    protected View          mainRootView;
    protected DynamicHeightImageView imageView;

    /**
     * Passed to setHeightRatio only inside displayThumbnail, so a new hint takes effect with the
     * next displayed thumbnail.
     */
    protected float aspectRatioHint;

    public void initiallizeLayoutComponents(View rootView) {
        this.mainRootView = rootView;

        imageView = (DynamicHeightImageView) rootView.findViewById(R.id.adobe_csdk_multipage_assetlist_assetcell_imageView);

    }

    public void displayThumbnail(Bitmap assetImageBitmap, int position) {
        // Only show the bitmap if the cell still represents the requested position
        if(this.position == position) {
            imageView.setHeightRatio(aspectRatioHint);
            imageView.setImageBitmap(assetImageBitmap);
        }
    }

    public View getRootView() {
        return mainRootView;
    }

    public void setAssetImageAspectRatioHint(float aspectRatioHint) {
        this.aspectRatioHint = aspectRatioHint;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
