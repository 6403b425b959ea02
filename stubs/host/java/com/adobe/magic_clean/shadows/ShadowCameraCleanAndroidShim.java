/*
 * Robolectric shadow standing in for the natives of CameraCleanAndroidShim (library MagicClean):
 * corners = the live corners handed in, else the document found in the image; crop-and-clean = a quad warp plus
 * one colour transform per cleaning level; thumbnails = the same transform; final size of a quad.
 */
package com.adobe.magic_clean.shadows;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.adobe.magic_clean.CCornersInfo;
import com.adobe.magic_clean.CameraCleanAndroidShim;
import com.adobe.magic_clean.CameraCleanUtils.CameraResult;
import com.adobe.magic_clean.CameraCleanUtils.EdgeDetectionInput;
import com.adobe.magic_clean.CameraCleanUtils.EdgeDetectionOutput;
import com.adobe.magic_clean.CameraCleanUtils.FilterThumbnailInput;
import com.adobe.magic_clean.CameraCleanUtils.FilterThumbnailOutput;
import com.adobe.magic_clean.CameraCleanUtils.ImageCleaningInput;
import com.adobe.magic_clean.CameraCleanUtils.ImageCleaningOutput;
import com.adobe.magic_clean.CameraCleanUtils.ModelType;
import com.adobe.magic_clean.DocClassificationUtils.DocClassification;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CameraCleanAndroidShim.class)
public class ShadowCameraCleanAndroidShim {

    @Implementation
    protected CameraResult getCorners(EdgeDetectionInput input, EdgeDetectionOutput output) {
        PointF[] points;
        CCornersInfo.CCornersInfoType type = CCornersInfo.CCornersInfoType.kCCornersInfoTypeHC;
        if (input.mCCornersInfoVec != null && input.mCCornersInfoVec.length > 0
                && input.mCCornersInfoVec[0].getPointsRef() != null) {
            points = input.mCCornersInfoVec[0].getClonedPoints();
            type = input.mCCornersInfoVec[0].mCornersType;
        } else {
            points = MagicCleanImaging.documentQuad(input.mInputImage);
        }
        output.mCCornersInfoVec = new CCornersInfo[]{
                new CCornersInfo(type, points, true),
                new CCornersInfo(type, MagicCleanImaging.unitSquare(), false)};
        // Classification and low contrast are fixed here for every image, where the native call
        // works them out from the image.
        output.mDocClassification = DocClassification.kDocClassificationOther;
        output.mIsLowContrast = false;
        output.mErrorCode = CameraResult.kCameraResultSuccess;
        return CameraResult.kCameraResultSuccess;
    }

    @Implementation
    protected CameraResult cropAndClean(ImageCleaningInput input, ImageCleaningOutput output) {
        Bitmap warped = MagicCleanImaging.warp(input.mInputImage, input.mCorners);
        output.mBitmap = MagicCleanImaging.clean(warped, input.mCleaningLevel);
        warped.recycle();
        output.mCleaningLevel = input.mCleaningLevel;
        output.mErrorCode = CameraResult.kCameraResultSuccess;
        return CameraResult.kCameraResultSuccess;
    }

    @Implementation
    protected CameraResult getFilterThumbnailImage(FilterThumbnailInput input, FilterThumbnailOutput output) {
        Bitmap source = input.mOriginalImage != null ? input.mOriginalImage : input.mAutoCleanImage;
        output.mOutputImage = MagicCleanImaging.clean(source, input.mCleaningLevel);
        output.mErrorCode = CameraResult.kCameraResultSuccess;
        return CameraResult.kCameraResultSuccess;
    }

    @Implementation
    protected int[] getFinalWidthAndHeight(PointF[] points, int width, int height) {
        return MagicCleanImaging.finalSize(points, width, height);
    }

    /**
     * Empty body: unlike the native call, nothing is loaded here, even when shouldLoadModel is
     * true.
     */
    @Implementation
    protected void preLoadMCModel(ModelType modelType, boolean shouldLoadModel) {
    }
}
