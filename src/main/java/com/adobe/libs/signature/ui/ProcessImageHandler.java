package com.adobe.libs.signature.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Callbacks reporting the progress and results of processing a signature image.
 */
interface ProcessImageHandler
{
    void onImageProcessed(final Bitmap bitmap);
    void showProgress();
    void dismissProgress();
    /**
     * Called with the computed bounding box and an angle for the image.
     */
    void onBoundingBoxCalculated(final Rect bounds, int angle);
}
