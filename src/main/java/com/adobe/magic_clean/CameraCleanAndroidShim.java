/*
 * Wraps the MagicClean native library behind checked entry points for corner detection,
 * crop-and-clean, filter thumbnails, output-size computation and model preloading. Each validating
 * method checks its input in Java first. On failure it writes the error code into the output
 * object and returns early; otherwise it forwards to the matching native method. GetCorners does
 * the most Java-side work: it derives two downscaled bitmaps for the native detector and rotates
 * portrait book pages. After the native call it maps the first two corner sets back to the
 * unrotated frame.
 */
package com.adobe.magic_clean;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.adobe.magic_clean.CameraCleanUtils.BDWorkflow;
import com.adobe.magic_clean.CameraCleanUtils.CameraResult;
import com.adobe.magic_clean.CameraCleanUtils.CleaningLevel;
import com.adobe.magic_clean.CameraCleanUtils.DocSelectorType;
import com.adobe.magic_clean.CameraCleanUtils.EdgeDetectionInput;
import com.adobe.magic_clean.CameraCleanUtils.EdgeDetectionOutput;
import com.adobe.magic_clean.CameraCleanUtils.FilterThumbnailInput;
import com.adobe.magic_clean.CameraCleanUtils.FilterThumbnailOutput;
import com.adobe.magic_clean.CameraCleanUtils.ImageCleaningInput;
import com.adobe.magic_clean.CameraCleanUtils.ImageCleaningOutput;
import com.adobe.magic_clean.CameraCleanUtils.ModelType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class CameraCleanAndroidShim {

	public CameraCleanAndroidShim() {
	}

	static {
		// Runs once when the class is initialized, so the native methods below are bound before
		// any instance can call them.
		System.loadLibrary("MagicClean");
	}

	private native CameraResult getCorners(EdgeDetectionInput edgeDetectionInput, EdgeDetectionOutput edgeDetectionOutput);
	private native CameraResult cropAndClean(ImageCleaningInput imageCleaningInput, ImageCleaningOutput imageCleaningOutput);
	private native CameraResult getFilterThumbnailImage(FilterThumbnailInput filterThumbnailInput, FilterThumbnailOutput filterThumbnailOutput);
	private native int[] getFinalWidthAndHeight(PointF[] points, int width, int height);
    private native void preLoadMCModel(ModelType modeltype, boolean shouldLoadModel);

    /**
     * Only the source bitmap is checked, since GetCorners reads its height and width right after
     * this returns.
     */
    private CameraResult ValidateEdgeDetectionInput(EdgeDetectionInput edgeDetectionInput) {
        if(edgeDetectionInput.mInputImage == null) {
            return CameraResult.kCameraResultInvalidParameter;
        }

        return CameraResult.kCameraResultSuccess;
    }

    /**
     * Only a missing input bitmap is rejected here; no other field of the cleaning input is
     * checked.
     */
    private CameraResult ValidateImageCleaningInput(ImageCleaningInput imageCleaningInput) {
        if(imageCleaningInput.mInputImage == null) {
            return CameraResult.kCameraResultInvalidParameter;
        }

        return CameraResult.kCameraResultSuccess;
    }

    /**
     * The checks run in order and the first failure wins. An original image is needed unless the
     * level is kDefaultAggressiveCleaningLevel, and an auto-clean image is needed above
     * kDefaultCleaningLevel. The level must lie within kMinCleaningLevel to
     * kLightTextCleaningLevel inclusive, and when color info is flagged the document color type
     * must be 0, 1 or 2.
     */
    private CameraResult ValidateFilterThumbnailInput(FilterThumbnailInput filterThumbnailInput) {
        if(filterThumbnailInput.mCleaningLevel != CleaningLevel.kDefaultAggressiveCleaningLevel
                && filterThumbnailInput.mOriginalImage == null) {
            return CameraResult.kCameraResultInvalidParameter;
        }
        else if(filterThumbnailInput.mCleaningLevel > CleaningLevel.kDefaultCleaningLevel
                && filterThumbnailInput.mAutoCleanImage == null) {
            return CameraResult.kCameraResultInvalidParameter;
        }
        else if(filterThumbnailInput.mCleaningLevel < CleaningLevel.kMinCleaningLevel
                || filterThumbnailInput.mCleaningLevel > CleaningLevel.kLightTextCleaningLevel) {
            return CameraResult.kCameraResultInvalidParameter;
        }
        else if(filterThumbnailInput.mIsColorInfoAvailable
                && (filterThumbnailInput.mDocumentColorType < 0
                    || filterThumbnailInput.mDocumentColorType > 2)) {
            return CameraResult.kCameraResultInvalidParameter;
        }

        return CameraResult.kCameraResultSuccess;
    }

    /**
     * Leaves the analytics request set only if it was already set and the capture type is
     * kCaptureTypePost; any other capture type clears it before the native call.
     */
    private void SetBDAnalyticsData(EdgeDetectionInput edgeDetectionInput) {
        edgeDetectionInput
                .mMLAnalyticsInput
                .mCalculateMLAnalyticsforBD = edgeDetectionInput.mMLAnalyticsInput.mCalculateMLAnalyticsforBD
                && edgeDetectionInput
                .mBDWorkflow
                .mCaptureType == BDWorkflow.CaptureType.kCaptureTypePost;
    }

    private void WriteBDAnalyticsData(EdgeDetectionOutput edgeDetectionOutput)
	{
	    String mcBDString = "0";
	    if(edgeDetectionOutput.mMLAnalyticsOutput.isValid)
        {
            mcBDString = "1";

            for(int count = 0; count < edgeDetectionOutput.mMLAnalyticsOutput.mBufferForKeys.length; ++count)
            {
                if(edgeDetectionOutput.mMLAnalyticsOutput.mBufferForKeys[count] != null) {
                    for (int countForHexString = 0; countForHexString < edgeDetectionOutput.mMLAnalyticsOutput.mBufferForKeys[count].length; ++countForHexString) {
                        mcBDString = mcBDString.concat(String.format("%02X", edgeDetectionOutput.mMLAnalyticsOutput.mBufferForKeys[count][countForHexString]));
                    }
                }
            }
        }

        File outputFile = new File("/sdcard/MCBDAnalytics.csv");

        try {
            FileWriter pixelDetailsWriter = new FileWriter(outputFile, true);
            pixelDetailsWriter.write(mcBDString);
            pixelDetailsWriter.write("\n");
            pixelDetailsWriter.flush();
            pixelDetailsWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotates each corner in the unit square by (x, y) -> (1 - y, x) and moves it one slot
     * forward, with slot 3 wrapping to slot 0. The clone is read while the live array is written,
     * because updating in place would feed already-moved points into later steps. Example: a
     * corner at (0.2, 0.1) in slot 0 becomes (0.9, 0.2) in slot 1. Expects four non-null points.
     */
    private void MapPointsToOriginalRotation(CCornersInfo cornersInfo)
    {
        PointF[] pointsRef = cornersInfo.getPointsRef();
        PointF[] pointsCopy = cornersInfo.getClonedPoints();

        pointsRef[1].x =  (1.0f) - pointsCopy[0].y;
        pointsRef[1].y = pointsCopy[0].x;

        pointsRef[2].x =  (1.0f) - pointsCopy[1].y;
        pointsRef[2].y = pointsCopy[1].x;

        pointsRef[3].x =  (1.0f) - pointsCopy[2].y;
        pointsRef[3].y = pointsCopy[2].x;

        pointsRef[0].x =  (1.0f) - pointsCopy[3].y;
        pointsRef[0].y = pointsCopy[3].x;
    }

    // exposing the interface to fetch the corners
    public CameraResult GetCorners(EdgeDetectionInput edgeDetectionInput, EdgeDetectionOutput edgeDetectionOutput) {
        // On a validation failure the code goes both into mErrorCode and into the return value,
        // and nothing is scaled or sent to native code.
        CameraResult validateEdgeInputResult = ValidateEdgeDetectionInput(edgeDetectionInput);
        if(validateEdgeInputResult != CameraResult.kCameraResultSuccess) {
            edgeDetectionOutput.mErrorCode = validateEdgeInputResult;
            return validateEdgeInputResult;
        }

        int inputImageHeight = edgeDetectionInput.mInputImage.getHeight();
        int inputImageWidth = edgeDetectionInput.mInputImage.getWidth();

        double imageSizeToDisplaySize = 0;

        // The divisor is a target pixel count: 400*320 for books and 384*384 otherwise. The factor
        // is the square root of the input pixel count over that target, so both sides shrink by
        // the same integer. Example: in the non-book case a 4000x3000 image gives
        // sqrt(12000000/147456) = 9.02, floored to 9.
        if(edgeDetectionInput.mDocSelectorType == DocSelectorType.kDocSelectorTypeBook) {
            imageSizeToDisplaySize = 400 * 320;
            imageSizeToDisplaySize = Math.sqrt((inputImageHeight * inputImageWidth) / imageSizeToDisplaySize);
        }
        else {
            imageSizeToDisplaySize = 384 * 384;
            imageSizeToDisplaySize = Math.sqrt((inputImageHeight * inputImageWidth) / imageSizeToDisplaySize);
        }

        // Flooring and clamping keep the divisor a positive integer. A 300x300 image gives 0.78,
        // which is raised to 1, so the boundary-detection copy keeps its full size.
        imageSizeToDisplaySize = Math.floor(imageSizeToDisplaySize);

        // Minimum we have to have is 1
        if(imageSizeToDisplaySize < 1) {
            imageSizeToDisplaySize = 1;
        }
        // Maximum is 255
        else if(imageSizeToDisplaySize > 255) {
            imageSizeToDisplaySize = 255;
        }

        // Continuing the example, 4000/9 and 3000/9 give a 444x333 bitmap, scaled without bilinear
        // filtering.
        edgeDetectionInput.mInputImageBD = Bitmap.createScaledBitmap(edgeDetectionInput.mInputImage,
                inputImageWidth / (int)imageSizeToDisplaySize,
                inputImageHeight / (int)imageSizeToDisplaySize,
                false);

        if(edgeDetectionInput.mDocSelectorType == DocSelectorType.kDocSelectorTypeBook) {
            // Book mode also hands the scaled bitmap, still unrotated, back to the caller.
            edgeDetectionOutput.mInputBmpBDSize = edgeDetectionInput.mInputImageBD;
        }

        // A second copy is squashed to exactly 384x384 regardless of aspect ratio.
        edgeDetectionInput.mInputImageDC = Bitmap.createScaledBitmap(edgeDetectionInput.mInputImage,
                384,
                384,
                false);

        // Must run before getCorners so the native code sees the adjusted analytics flag.
        SetBDAnalyticsData(edgeDetectionInput);

        boolean isRotated = false;

        // Portrait book images are rotated before boundary detection
        if(edgeDetectionInput.mDocSelectorType == DocSelectorType.kDocSelectorTypeBook
                && (inputImageWidth < inputImageHeight)) {
            isRotated = true;
            // The rotated bitmap replaces the boundary-detection input and is also exposed on the
            // output, with mIsImageRotated telling the caller.
            edgeDetectionInput.mInputImageBD = CameraCleanUtils.RotateBitmap(edgeDetectionInput.mInputImageBD, -90.0f);
            edgeDetectionOutput.mInputRotatedBmpForBD = edgeDetectionInput.mInputImageBD;
            edgeDetectionOutput.mIsImageRotated = true;
        }

        CameraResult edgeDetectionResult = getCorners(edgeDetectionInput, edgeDetectionOutput);
        // Undoes the rotation for the first two corner sets even when getCorners failed; a
        // vector with fewer entries has only those mapped.
        if(isRotated == true) {
            for (int i = 0; i < Math.min(2, edgeDetectionOutput.mCCornersInfoVec.length); i++)
                MapPointsToOriginalRotation(edgeDetectionOutput.mCCornersInfoVec[i]);
        }

        return edgeDetectionResult;
    }

    public CameraResult CropAndClean(ImageCleaningInput imageCleaningInput, ImageCleaningOutput imageCleaningOutput) {
        CameraResult validateCleaningInputResult = ValidateImageCleaningInput(imageCleaningInput);
        if(validateCleaningInputResult != CameraResult.kCameraResultSuccess) {
            imageCleaningOutput.mErrorCode = validateCleaningInputResult;
            return validateCleaningInputResult;
        }

        // Once validation passes, the output is filled by the native call and its result is
        // returned as is.
        return cropAndClean(imageCleaningInput, imageCleaningOutput);
    }

    public CameraResult GetFilterThumbnailImage(FilterThumbnailInput filterThumbnailInput, FilterThumbnailOutput filterThumbnailOutput) {
        CameraResult validateFilterInputResult = ValidateFilterThumbnailInput(filterThumbnailInput);

        if(validateFilterInputResult != CameraResult.kCameraResultSuccess) {
            filterThumbnailOutput.mErrorCode = validateFilterInputResult;
            return validateFilterInputResult;
        }

        return getFilterThumbnailImage(filterThumbnailInput, filterThumbnailOutput);
    }

    public Vector<Integer> GetFinalWidthAndHeight(PointF[] points, int originalImageWidth, int originalImageHeight) {
        // Assumes the native array holds at least two entries.
        int[] finalWidthAndHeightArr = getFinalWidthAndHeight(points, originalImageWidth, originalImageHeight);

        Vector<Integer> finalWidthAndHeightVec = new Vector<>(2);

        finalWidthAndHeightVec.add(0, finalWidthAndHeightArr[0]); // width
        finalWidthAndHeightVec.add(1, finalWidthAndHeightArr[1]); // height

        return finalWidthAndHeightVec;
    }

    public void PreloadMCModel(CameraCleanUtils.ModelType modelType, boolean shouldLoadModel) {
        // Forwards directly with no validation.
        preLoadMCModel(modelType, shouldLoadModel);
	}
}
