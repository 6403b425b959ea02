/*
 * Robolectric shadow standing in for the native classifier of CameraCleanDocClassificationAndroidShim
 * (library MagicClean): every image is classed "other" with full confidence.
 */
package com.adobe.magic_clean.shadows;

import android.graphics.Bitmap;

import com.adobe.magic_clean.CameraCleanDocClassificationAndroidShim;
import com.adobe.magic_clean.DocClassificationUtils;
import com.adobe.magic_clean.DocClassificationUtils.DocClassification;
import com.adobe.magic_clean.DocClassificationUtils.DocClassificationErrCode;
import com.adobe.magic_clean.DocClassificationUtils.DocClassificationOutput;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CameraCleanDocClassificationAndroidShim.class)
public class ShadowCameraCleanDocClassificationAndroidShim {

    @Implementation
    protected DocClassificationOutput getDocClassification(Bitmap inputImage) {
        // The image is never read here, unlike the native classifier, which scores it: every call
        // gives class other with confidence 1.
        float[] predictions = new float[DocClassificationUtils.kNumberOfClasses];
        predictions[DocClassification.kDocClassificationOther.ordinal()] = 1f;
        return new DocClassificationOutput(DocClassification.kDocClassificationOther,
                DocClassificationErrCode.kDocClassificationErrCodeSuccess, predictions);
    }
}
