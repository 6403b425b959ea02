/*
 * Robolectric shadow standing in for the native smart-eraser setup (library MagicClean): the
 * background is a flat copy of the page in its brightest tone.
 */
package com.adobe.magic_clean.shadows;

import com.adobe.magic_clean.CameraCleanUtils;
import com.adobe.magic_clean.SmartEraserAndroidShim;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SmartEraserAndroidShim.class)
public class ShadowSmartEraserAndroidShim {

    @Implementation
    protected CameraCleanUtils.CameraResult initializeSmartEraser(CameraCleanUtils.EraserInput input,
                                                                  CameraCleanUtils.EraserOutput output) {
        output.mBackgroundBmp = MagicCleanImaging.background(input.mInputBmp);
        output.mErrorCode = CameraCleanUtils.CameraResult.kCameraResultSuccess;
        return output.mErrorCode;
    }
}
