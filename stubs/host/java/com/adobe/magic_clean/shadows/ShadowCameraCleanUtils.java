/*
 * Robolectric shadow standing in for the static natives of CameraCleanUtils (library MagicClean):
 * NV21 and YUV_420_888 to ARGB_8888, and the model path (nothing to load).
 */
package com.adobe.magic_clean.shadows;

import android.graphics.Bitmap;

import com.adobe.magic_clean.CameraCleanUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CameraCleanUtils.class)
public class ShadowCameraCleanUtils {

    @Implementation
    protected static void setBasePathToModelsNative(String basePath) {
    }

    @Implementation
    protected static Bitmap getRGBABitmapFromYUVNative(byte[] buffer, int width, int height) {
        return MagicCleanImaging.fromNv21(buffer, width, height);
    }

    @Implementation
    protected static Bitmap getRGBABitmapFromYUV_420_888(byte[] yBuffer, int yRowStride, byte[] uBuffer, int uRowStride,
                                                         byte[] vBuffer, int vRowStride, int width, int height, int uvPixelStride) {
        return MagicCleanImaging.fromYuv420888(yBuffer, yRowStride, uBuffer, uRowStride, vBuffer, vRowStride, width, height, uvPixelStride);
    }
}
