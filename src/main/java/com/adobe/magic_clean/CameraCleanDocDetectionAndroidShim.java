/*
 * The Java entry point to native document detection. The MagicClean library is loaded when the
 * class is initialised, and DetectDocType forwards its input to the native detectDocType only
 * after checking that there is an image.
 */
package com.adobe.magic_clean;

import com.adobe.magic_clean.DocDetectionUtils.CameraCleanDocDetectionInput;
import com.adobe.magic_clean.DocDetectionUtils.CameraCleanDocDetectionOutput;

public class CameraCleanDocDetectionAndroidShim {

    public CameraCleanDocDetectionAndroidShim() {
    }

    static {
        // If the library cannot be loaded, class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("MagicClean");
    }

    private native CameraCleanDocDetectionOutput detectDocType(CameraCleanDocDetectionInput input);

    /**
     * Returns null when there is no input image.
     */
    public CameraCleanDocDetectionOutput DetectDocType(CameraCleanDocDetectionInput input) {
        // The native method is never called with a null input or a null bitmap.
        if (input == null || input.mInputImage == null) {
            return null;
        }
        return detectDocType(input);
    }
}
