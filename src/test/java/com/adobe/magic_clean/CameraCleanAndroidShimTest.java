/*
 * Runs CameraCleanAndroidShim on a 100 by 80 bitmap built in the test. It first detects corners,
 * then crops and cleans with a fixed quad given in 0..1 fractions of the image, and finally makes
 * a call with no image, which is refused. Each step is checked through its result code and its
 * output object.
 */
package com.adobe.magic_clean;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraCleanAndroidShimTest {

    @Test
    public void cropsAndFiltersAPageImage() {
        // a grey page whose right half is dark
        Bitmap page = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.rgb(200, 200, 200));
        // Columns 50 to 99 are set dark, so the light half ends at the middle.
        for (int y = 0; y < 80; y++) for (int x = 50; x < 100; x++) page.setPixel(x, y, Color.rgb(40, 40, 40));

        CameraCleanAndroidShim shim = new CameraCleanAndroidShim();
        CameraCleanUtils.EdgeDetectionOutput corners = new CameraCleanUtils.EdgeDetectionOutput();
        assertEquals(CameraCleanUtils.CameraResult.kCameraResultSuccess,
                shim.GetCorners(new CameraCleanUtils.EdgeDetectionInput(page), corners));
        // The third point of the first corner set has x 1f, the right edge on that scale.
        assertEquals(1f, corners.mCCornersInfoVec[0].getPointsRef()[2].x, 0f);

        // crop the left 30% .. 70% and clean to black and white
        PointF[] quad = {new PointF(0.3f, 0f), new PointF(0.7f, 0f), new PointF(0.7f, 1f), new PointF(0.3f, 1f)};
        CameraCleanUtils.ImageCleaningOutput out = new CameraCleanUtils.ImageCleaningOutput();
        assertEquals(CameraCleanUtils.CameraResult.kCameraResultSuccess, shim.CropAndClean(
                new CameraCleanUtils.ImageCleaningInput(page, quad, CameraCleanUtils.CleaningLevel.kLightTextCleaningLevel), out));
        assertEquals(shim.GetFinalWidthAndHeight(quad, 100, 80).get(0).intValue(), out.mBitmap.getWidth());
        // Output column 0 comes from about x 30 in the light half and turns white; the last column
        // comes from near x 70 in the dark half and turns black.
        assertEquals(Color.WHITE, out.mBitmap.getPixel(0, 10));
        assertEquals(Color.BLACK, out.mBitmap.getPixel(out.mBitmap.getWidth() - 1, 10));

        // a missing image is refused before any native call
        CameraCleanUtils.ImageCleaningOutput refused = new CameraCleanUtils.ImageCleaningOutput();
        assertEquals(CameraCleanUtils.CameraResult.kCameraResultInvalidParameter,
                shim.CropAndClean(new CameraCleanUtils.ImageCleaningInput(null, quad, 0), refused));
    }
}
