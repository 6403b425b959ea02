/*
 * Robolectric shadow standing in for the native document detector (library MagicClean): the
 * brightness spread of the image decides: wide = document, flat = not a document, between = fuzzy.
 */
package com.adobe.magic_clean.shadows;

import android.graphics.Bitmap;

import com.adobe.magic_clean.CameraCleanDocDetectionAndroidShim;
import com.adobe.magic_clean.DocDetectionUtils.CameraCleanDocDetectionInput;
import com.adobe.magic_clean.DocDetectionUtils.CameraCleanDocDetectionOutput;
import com.adobe.magic_clean.DocDetectionUtils.DetectedDocType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CameraCleanDocDetectionAndroidShim.class)
public class ShadowCameraCleanDocDetectionAndroidShim {

    @Implementation
    protected CameraCleanDocDetectionOutput detectDocType(CameraCleanDocDetectionInput input) {
        Bitmap bmp = input.mInputImage;
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        int min = 255;
        int max = 0;
        for (int p : px) {
            int l = MagicCleanImaging.luma(p);
            min = Math.min(min, l);
            max = Math.max(max, l);
        }
        CameraCleanDocDetectionOutput output = new CameraCleanDocDetectionOutput();
        int spread = max - min;
        output.mDocType = spread >= 64 ? DetectedDocType.kDetectedDocTypeDocument
                : spread < 16 ? DetectedDocType.kDetectedDocTypeNotDocument : DetectedDocType.kDetectedDocTypeFuzzy;
        return output;
    }
}
