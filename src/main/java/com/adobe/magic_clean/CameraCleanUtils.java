/*
 * Holds the Java side of a native image-processing library: enums for result codes and options,
 * and plain input/output holder classes for each stage (edge detection, cleaning, filter
 * thumbnails, erasing, dewarping, white padding). Callers fill an input object, and native code
 * fills the matching output object. Output holders start with kCameraResultSuccess, so the error
 * code must be read after the native call. DewarpInput carries both a DewarpCurveInput and a
 * DewarpCurveOutput, so a computed curve can be passed into the dewarp step. A few static helpers
 * rotate bitmaps, convert YUV camera buffers through native code, and set where the native side
 * finds its models.
 */
package com.adobe.magic_clean;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

public class CameraCleanUtils {

    static {
        // Runs when the class is first initialized, so the native methods below are bound before
        // any call. If the library is missing, initialization fails with UnsatisfiedLinkError and
        // the class becomes unusable.
        System.loadLibrary("MagicClean");
    }

    /**
     * Result code shared by every stage; DewarpDocumentsAndroidShim returns
     * kCameraResultInvalidParameter itself, without a native call, when a required bitmap is null.
     */
    public static enum CameraResult {
        kCameraResultSuccess,
        kCameraResultPartialSuccess,
        kCameraResultOutOfMemory,
        kCameraResultUnknownFailure,
        kCameraResultInvalidParameter,
        kCameraResultDocBDIssues,
        kCameraResultDocIsStraight,
    }

    public enum ModelType {
        kModelTypeBD,
        kModelTypeDC,
        kModelTypeDD,
        kModelTypeSR,
        kModelTypeEnd,
    }

    public enum DeviceOrientation{
        kDeviceOrientationPortrait,
        kDeviceOrientationLandscape,
    }

    /**
     * EdgeDetectionInput starts with kDocSelectorTypeEnd, the last constant, rather than a real
     * selector, while DewarpCurveInput starts with kDocSelectorTypeBook.
     */
    public enum DocSelectorType{
        kDocSelectorTypeBusinessCard,
        kDocSelectorTypeForm,
        kDocSelectorTypeDocument,
        kDocSelectorTypeWhiteboard,
        kDocSelectorTypeReceipt,
        kDocSelectorTypeBook,
        kDocSelectorTypeEnd,
    }

    /**
     * Workflow and capture-type settings for edge detection; a new instance defaults to the
     * combined workflow and post capture.
     */
    public static class BDWorkflow{
        public enum Workflow{
            kWorkflowNN,
            kWorkflowHeuristics,
            kWorkflowCombined
        }

        public enum CaptureType {
            kCaptureTypeLive,
            kCaptureTypePost,
        }

        public CameraCleanUtils.BDWorkflow.Workflow mWorkflow;
        public CameraCleanUtils.BDWorkflow.CaptureType mCaptureType;

        /**
         * Not public, so only code in this package (for example EdgeDetectionInput's constructor)
         * can create one; outside callers change the instance that EdgeDetectionInput already
         * holds.
         */
        BDWorkflow() {
            mWorkflow = Workflow.kWorkflowCombined;
            mCaptureType = CaptureType.kCaptureTypePost;
        }
    }

    /**
     * Analytics start disabled; when enabled, the defaults ask for 5 buffers of at most 225
     * elements each.
     */
    public static class CMLAnalyticsInput {
        public boolean mCalculateMLAnalyticsforBD;
        public int mMaxSizeOfEachBuffer;
        public int mNumberOfBuffersForBDAnalytics;

        public CMLAnalyticsInput() {
            mCalculateMLAnalyticsforBD = false;
            mMaxSizeOfEachBuffer = 225;
            mNumberOfBuffersForBDAnalytics = 5;
        }
    }

    public static class CMLAnalyticsOutput{
        public byte[][] mBufferForKeys;
        public boolean isValid;

        public CMLAnalyticsOutput(){
            InitCMLAnalyticsOutput(false, null);
        }

        public CMLAnalyticsOutput(boolean valid, byte[][] buffers ) {
            InitCMLAnalyticsOutput(valid, buffers);
         }

        /**
         * Deep-copies the given buffers so the output doesn't share arrays with the caller; a null
         * input leaves mBufferForKeys null whatever the valid flag says.
         */
        private void InitCMLAnalyticsOutput(boolean valid, byte[][] inputBuffer) {
            this.isValid = valid;
            if (inputBuffer != null)
            {
                int numberOfBuffers = inputBuffer.length;
                // Every copied row is sized from row 0's length, so the copy is rectangular and
                // assumes equal-length rows.
                int numberOfElementsInEachBuffer = inputBuffer[0].length;
                this.mBufferForKeys = new byte[numberOfBuffers][numberOfElementsInEachBuffer];

                for (int i = 0; i < inputBuffer.length; i++) {
                    for (int j = 0; j < inputBuffer[i].length; j++) {
                        this.mBufferForKeys[i][j] = inputBuffer[i][j];
                    }
                }
            }
            else{
                this.mBufferForKeys = null;
            }
        }
    }

    /**
     * Only mInputImage is set by the constructor; mInputImageBD, mInputImageDC and
     * mCCornersInfoVec stay null until the caller fills them, and orientation defaults to
     * landscape.
     */
    public static class EdgeDetectionInput{
        public Bitmap mInputImage;
        public Bitmap mInputImageBD;
        public Bitmap mInputImageDC;
        public BDWorkflow mBDWorkflow;
        public boolean mIsLowContrast;
        public DocClassificationUtils.DocClassification mDocClassification;
        public CameraCleanUtils.DocSelectorType mDocSelectorType;
        public boolean mEnableBetaFeatures;
        public CMLAnalyticsInput mMLAnalyticsInput;
        public CCornersInfo[] mCCornersInfoVec;
        public CameraCleanUtils.DeviceOrientation mDeviceOrientation;

        public EdgeDetectionInput(Bitmap inputImage) {
            mInputImage = inputImage;
            mBDWorkflow = new BDWorkflow();
            mIsLowContrast = false;
            mDocClassification = DocClassificationUtils.DocClassification.kDocClassificationEnd;
            mDocSelectorType = CameraCleanUtils.DocSelectorType.kDocSelectorTypeEnd;
            mEnableBetaFeatures = false;
            mMLAnalyticsInput = new CMLAnalyticsInput();
            mDeviceOrientation = CameraCleanUtils.DeviceOrientation.kDeviceOrientationLandscape;
        }

        /**
         * Recycles each non-null bitmap and nulls the field, so a second call does nothing; any
         * other reference to these bitmaps becomes unusable after this.
         */
        public void recycleBitmaps() {
            if(mInputImage != null){
                mInputImage.recycle();
                mInputImage = null;
            }
            if(mInputImageBD != null){
                mInputImageBD.recycle();
                mInputImageBD = null;
            }
            if(mInputImageDC != null){
                mInputImageDC.recycle();
                mInputImageDC = null;
            }
        }
    }

    public static class CropConfidence {
        public double mTotalStableFrames;
        public double mLastStableFrames;
        public double mCornersAreCloseThreshold;
        public int mNumInvalidations;

        /**
         * Defaults are 2 invalidations, 50 last and 75 total stable frames, and a corner closeness
         * threshold of 10.0.
         */
        public CropConfidence() {
            mNumInvalidations = 2;
            mLastStableFrames = 50.0;
            mTotalStableFrames = 75.0;
            mCornersAreCloseThreshold = 10.0;
        }
    }

    /**
     * Starts as success with an invalid, empty analytics output; masks, corners and bitmaps stay
     * null until native code fills them.
     */
    public static class EdgeDetectionOutput{
        public CameraResult mErrorCode;
        public DocClassificationUtils.DocClassification mDocClassification;
        public boolean mIsLowContrast;
        public CMLAnalyticsOutput mMLAnalyticsOutput;
        /**
         * These NN mask, rotated-bitmap and rotation fields match DewarpCurveInput fields by name
         * and type.
         */
        public boolean mIsNNPageMaskAvailable;
        public byte[] mInputBmpNNMaskPage1;
        public byte[] mInputBmpNNMaskPage2;
        public CCornersInfo[] mCCornersInfoVec;
        public Bitmap mInputRotatedBmpForBD;
        public Bitmap mInputBmpBDSize;
        public boolean mIsImageRotated;

        public EdgeDetectionOutput(){
            mErrorCode = CameraCleanUtils.CameraResult.kCameraResultSuccess;
            mDocClassification = DocClassificationUtils.DocClassification.kDocClassificationEnd;
            mIsLowContrast = false;
            mMLAnalyticsOutput = new CMLAnalyticsOutput();
            mIsNNPageMaskAvailable = false;
        }
    }

    public static class ImageCleaningInput {
        public Bitmap mInputImage;
        public PointF[] mCorners;
        public int mCleaningLevel;
        public CropAndCleanMode mCropAndCleanMode;
        public boolean mEnableBetaFeatures;
        public CCleaningMasks mCleaningMasks;

        /**
         * The constructor stores the caller's bitmap and corners array without copying; the mode
         * defaults to override and the masks start empty.
         */
        public ImageCleaningInput(Bitmap inputImage, PointF[] corners, int cleaningLevel) {
            mInputImage = inputImage;
            mCorners = corners;
            mCleaningLevel = cleaningLevel;
            mCropAndCleanMode = CropAndCleanMode.kCropAndCleanModeOverride;
            mEnableBetaFeatures = false;
            mCleaningMasks = new CCleaningMasks();
        }
    }

    public static enum CropAndCleanMode {
        kCropAndCleanModeDefault,
        kCropAndCleanModeOverride,
    }

    public static class ImageCleaningOutput {
        public CameraResult mErrorCode;
        public Bitmap mBitmap;
        public boolean mIsTintRemoved;
        public int mCleaningLevel;
        public int mDocumentColorType;
        public LABColorPixel mTintPixel;
        public CCleaningMasks mCleaningMasks;

        /**
         * The tint pixel and masks are created fresh, so callers can read them without null checks
         * even when cleaning produced no color information.
         */
        public ImageCleaningOutput() {
            mErrorCode = CameraResult.kCameraResultSuccess;
            mBitmap = null;
            mIsTintRemoved = false;
            mCleaningLevel = 0;
            mDocumentColorType = 0;
            mTintPixel = new LABColorPixel();
            mCleaningMasks = new CCleaningMasks();
        }
    }

    public static class CCleaningMasks {
        public Bitmap mNNOutputMask;
        public byte[] mEbabMask;
        /**
         * Availability is a separate flag, so the no-argument constructor reports false even
         * though checking the two mask fields for null would show the same thing.
         */
        public boolean mCleaningMasksAvailable;

        public CCleaningMasks() {
            mNNOutputMask = null;
            mEbabMask = null;
            mCleaningMasksAvailable = false;
        }

        public CCleaningMasks(Bitmap NNOutputMask, byte[] ebabMask, boolean cleaningMasksAvailable) {
            mNNOutputMask = NNOutputMask;
            mEbabMask = ebabMask;
            mCleaningMasksAvailable = cleaningMasksAvailable;
        }
    }
    public static class LABColorPixel {
        public int L;
        public int A;
        public int B;

        public LABColorPixel() {
            L = 0;
            A = 0;
            B = 0;
        }
    }

    public static class FilterThumbnailInput {
        public Bitmap mOriginalImage;
        public Bitmap mAutoCleanImage;
        public int mCleaningLevel;
        public boolean mIsTintRemoved;
        public int mDocumentColorType;
        public boolean mIsColorInfoAvailable;
        public LABColorPixel mTintPixel;

        public FilterThumbnailInput(Bitmap originalImage, Bitmap autoCleanImage, int cleaningLevel, boolean isTintRemoved, int documentColorType, boolean isColorInfoAvailable, LABColorPixel tintPixel) {
            mOriginalImage = originalImage;
            mAutoCleanImage = autoCleanImage;
            mCleaningLevel = cleaningLevel;
            mIsTintRemoved = isTintRemoved;
            mDocumentColorType = documentColorType;
            mIsColorInfoAvailable = isColorInfoAvailable;
            mTintPixel = tintPixel;
        }

        /**
         * Leaves both bitmaps null and the cleaning level 0; only the color fields get defaults.
         */
        public FilterThumbnailInput() {
            mIsTintRemoved = false;
            mDocumentColorType = 0;
            mIsColorInfoAvailable = false;
            mTintPixel = new LABColorPixel();
        }
    }

    public static class FilterThumbnailOutput {
        public CameraResult mErrorCode;
        public Bitmap mOutputImage;

        public FilterThumbnailOutput() {
            mErrorCode = CameraResult.kCameraResultSuccess;
            mOutputImage = null;
        }
    }

    /**
     * The levels are derived once at class initialization: default 2, light text 2+6=8, max 8-2=6,
     * aggressive 6-2=4. The fields are not final, so reassigning kDefaultCleaningLevel later does
     * not update the derived ones.
     */
    public static class CleaningLevel {
        public static int kMinCleaningLevel = 0;
        public static int kDefaultCleaningLevel = 2;
        public static int kLightTextCleaningLevel = CleaningLevel.kDefaultCleaningLevel + 6;
        public static int kMaxCleaningLevel = CleaningLevel.kLightTextCleaningLevel - 2;
        public static int kDefaultAggressiveCleaningLevel = CleaningLevel.kMaxCleaningLevel - 2;
    }

    public static class EraserInput {
        public Bitmap mInputBmp;
        public int mCleaningLevel;
        public boolean mEnableBetaFeatures;

        public EraserInput(Bitmap inputBmp)
        {
            mInputBmp = inputBmp;
            // This literal is not linked to CleaningLevel.kDefaultCleaningLevel; it only happens
            // to hold the same value.
            mCleaningLevel = 2; // Default cleaning level
            mEnableBetaFeatures = false;
        }
    }

    public static class EraserOutput {
        public Bitmap mBackgroundBmp;
        public CameraResult mErrorCode;

        public EraserOutput() {
            mBackgroundBmp = null;
            mErrorCode = CameraResult.kCameraResultSuccess;
        }
    }

    /**
     * Bundles the bitmaps, corners and NN page masks the curve computation needs; only
     * mInputBmpOriginalSize is checked for null before the native call.
     */
    public static class DewarpCurveInput {
        public Bitmap mInputBmpOriginalSize;
        public Bitmap mInputBmpBDSize;
        public Bitmap mInputRotatedBmpForBD;
        public PointF[] mOriginalCornersInfo;
        public boolean mIsImageRotated;
        public byte[] mInputBmpNNMaskPage1;
        public byte[] mInputBmpNNMaskPage2;
        public boolean mIsNNPageMaskAvailable;
        public DocSelectorType mDocSelectorType;
        public boolean mEnableBetaFeatures;

        public DewarpCurveInput() {
            mIsImageRotated = false;
            mIsNNPageMaskAvailable = false;
            mDocSelectorType = DocSelectorType.kDocSelectorTypeBook;
            // At construction every field is still null, so this only confirms the null state and
            // recycles nothing.
            recycleData();
        }

        /**
         * Recycles the three bitmaps, including the original-size bitmap that both shim entry
         * points require; call it only after dewarping is finished, or later calls get
         * kCameraResultInvalidParameter.
         */
        public void recycleData(){
            if (mInputBmpOriginalSize != null){
                mInputBmpOriginalSize.recycle();
                mInputBmpOriginalSize = null;
            }
            if (mInputBmpBDSize != null){
                mInputBmpBDSize.recycle();
                mInputBmpBDSize = null;
            }
            if (mInputRotatedBmpForBD != null){
                mInputRotatedBmpForBD.recycle();
                mInputRotatedBmpForBD = null;
            }
            mOriginalCornersInfo = null;
            mInputBmpNNMaskPage1 = null;
            mInputBmpNNMaskPage2 = null;
        }
    }

    public static class DewarpCurveOutput {
        public PointF[] mRevisedCornersInfo;
        public CameraResult mErrorCode;
        public PointF[] mPointsVecTop;
        public PointF[] mPointsVecBottom;
        public PointF[] mPointsVecLeft;
        public PointF[] mPointsVecRight;
        public int mNumPointsInEachSide;
        public double mStdevTop;
        public double mStdevBottom;
        public double mStdevLeft;
        public double mStdevRight;
        public double mPointDeviationThreshold;
        public byte[] mNNMaskForProcessing;

        public DewarpCurveOutput() {
            mRevisedCornersInfo = null;
            mErrorCode = CameraResult.kCameraResultSuccess;
            mPointsVecTop = null;
            mPointsVecBottom = null;
            mPointsVecLeft = null;
            mPointsVecRight = null;
            mNumPointsInEachSide = 0;
            mStdevTop = 0.0;
            mStdevBottom = 0.0;
            mStdevLeft = 0.0;
            mStdevRight = 0.0;
            mPointDeviationThreshold = 0.0;
            mNNMaskForProcessing = null;
            // Nulls only the four side point arrays and the revised corners; the counts,
            // deviations, threshold and mNNMaskForProcessing survive a recycle.
            recycleData();
        }

        public void recycleData(){
            mRevisedCornersInfo = null;
            mPointsVecTop = null;
            mPointsVecBottom = null;
            mPointsVecLeft = null;
            mPointsVecRight = null;
        }
    }

    /**
     * Pairs a curve input with the curve output computed from it, so the dewarp step can reuse the
     * curve without computing it again.
     */
    public static class DewarpInput {
        public DewarpCurveInput mDewarpCurveInput;
        public DewarpCurveOutput mDewarpCurveOutput;

        public int mCleaningLevel;
        public boolean mAreCornersUpdatedManually;
        public int mPadSize;
        public boolean mIsTextSpaceIncreaseReq;
        public boolean mEnableBetaFeatures;

        public DewarpInput() {
            mDewarpCurveInput = new DewarpCurveInput();
            mDewarpCurveOutput = new DewarpCurveOutput();
            mCleaningLevel = 0;
            mAreCornersUpdatedManually = false;
            mPadSize = 0;
            mIsTextSpaceIncreaseReq = false;
            mEnableBetaFeatures = false;
        }
    }

    public static class DewarpOutput {
        public CameraResult mErrorCode;
        public boolean mIsDocDewarped;
        public Bitmap mDewarpedBmp;

        public DewarpOutput() {
            mErrorCode = CameraResult.kCameraResultSuccess;
            mIsDocDewarped = false;
            mDewarpedBmp = null;
            recycleData();
        }
        /**
         * Recycles the dewarped bitmap, so callers must copy or finish with mDewarpedBmp before
         * calling this.
         */
        public void recycleData(){
            if (mDewarpedBmp != null){
                mDewarpedBmp.recycle();
                mDewarpedBmp = null;
            }
        }
    }

    public static class WhitePadInput {
        public Bitmap mInputBmp;
        public PointF[] mOriginalCornersInfo;
        public int mWhitePadSize;
        public boolean mEnableBetaFeatures;

        /**
         * The padding size starts at 0 and the corners are left null.
         */
        public WhitePadInput(Bitmap inputBmp)
        {
            mInputBmp = inputBmp;
            mWhitePadSize = 0;
            mEnableBetaFeatures = false;
        }
    }

    public static class WhitePadOutput {
        public Bitmap mOutputBmp;
        public CameraResult mErrorCode;

        public WhitePadOutput() {
            mOutputBmp = null;
            mErrorCode = CameraResult.kCameraResultSuccess;
        }
    }

    /**
     * Rotates about the origin with filtering on; createBitmap sizes the result to the rotated
     * bounds, so a 400x300 source at 90 degrees gives a 300x400 bitmap.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Hands the packed buffer and its dimensions straight to native code, which builds the RGBA
     * bitmap.
     */
    public static Bitmap getRGBABitmapFromYUVBuffer(byte[] uyvyBuffer, int width, int height) {
        return CameraCleanUtils.getRGBABitmapFromYUVNative(uyvyBuffer, width, height);
    }

    /**
     * Passes the three planes with their row strides, plus the shared UV pixel stride, so the
     * native side can read planes that are padded or interleaved.
     */
    public static Bitmap getRGBABitmapFromYUV_420_888_Buffer(byte[] YBuffer, int YRowStride, byte[] UBuffer, int URowStride, byte[] VBuffer, int VRowStride, int width, int height, int UVPixelStride){
        return CameraCleanUtils.getRGBABitmapFromYUV_420_888(YBuffer,YRowStride,UBuffer,URowStride,VBuffer,VRowStride,width,height, UVPixelStride);
    }

    /**
     * Sets a process-wide model path on the native side; set it before any stage that loads
     * models.
     */
    public static void setBasePathToModels(String basePath) {
        setBasePathToModelsNative(basePath);
    }

    private static native void setBasePathToModelsNative(String basePath);
    private static native Bitmap getRGBABitmapFromYUVNative(byte[] uyvyBuffer, int width, int height);
    private static native Bitmap getRGBABitmapFromYUV_420_888(byte[] YBuffer, int YRowStride, byte[] UBuffer, int URowStride, byte[] VBuffer, int VRowStride, int width, int height, int UVPixelStride);
}
