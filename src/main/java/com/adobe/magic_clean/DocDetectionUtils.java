/*
 * Plain data holders passed to and from native document detection. The input wraps a Bitmap plus a
 * live-capture flag, and the output carries the detected type and a result code.
 */
package com.adobe.magic_clean;

import android.graphics.Bitmap;

/**
 * Data types for document detection (is there a document in the image).
 */
public class DocDetectionUtils {

    public enum DetectedDocType {
        kDetectedDocTypeDocument,
        kDetectedDocTypeNotDocument,
        kDetectedDocTypeFuzzy,
        kDetectedDocTypeNone,
    }

    public static class CameraCleanDocDetectionInput {
        public Bitmap mInputImage;
        /**
         * The constructor sets this to false; callers set the public field themselves for the
         * live-capture case.
         */
        public boolean mIsLiveCaptureCase;

        public CameraCleanDocDetectionInput(Bitmap inputImage) {
            mInputImage = inputImage;
            mIsLiveCaptureCase = false;
        }
    }

    public static class CameraCleanDocDetectionOutput {
        public DetectedDocType mDocType;
        public CameraCleanUtils.CameraResult mErrorCode;

        /**
         * The defaults, kDetectedDocTypeNone with a success code, remain until the detection fills
         * in real values.
         */
        public CameraCleanDocDetectionOutput() {
            mDocType = DetectedDocType.kDetectedDocTypeNone;
            mErrorCode = CameraCleanUtils.CameraResult.kCameraResultSuccess;
        }
    }
}
