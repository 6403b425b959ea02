/*
 * Tracks a document quadrilateral across successive camera preview frames and decides when to show
 * it and which capture and torch hints to give. Each frame goes through getLiveCornersGray. It
 * converts the gray buffer to a bitmap, asks CameraCleanAndroidShim.GetCorners for corners, raises
 * or decays a boundary confidence count, and publishes new corners only when a timer-set token
 * allows it. A java.util.Timer ticking every 250 ms runs LiveBoundaryTimeKeeperFunction under the
 * same instance lock, advancing a tick counter and setting the update, hint, capture-enable and
 * trigger flags that the frame path consumes. Once the boundary holds, torch-off and torch-on
 * frames are kept and checked, partly through native methods, for low light, hard shadows and
 * glare. A crop confidence is computed from the history of published corners, and cleanup must be
 * called to cancel the timer.
 */
package com.adobe.magic_clean;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.adobe.magic_clean.CameraCleanUtils.BDWorkflow;
import com.adobe.magic_clean.CameraCleanUtils.DocSelectorType;
import com.adobe.magic_clean.DocClassificationUtils.DocClassification;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This is the Android class used to check for live edge detection
 */
public class CameraCleanLiveEdgeDetectionAndroidShim {

    private static final String LOG_TAG = CameraCleanLiveEdgeDetectionAndroidShim.class.getName();

    // soft reset of live boundary preserves certain state
    private static final boolean SOFT_RESET = true;
    /**
     * Passed to resetLiveBoundary(boolean) to zero mSoftResetCount; SOFT_RESET instead counts
     * resets that happen after a torch frame snapshot was stored.
     */
    private static final boolean HARD_RESET = false;
    /**
     * Tolerance used by CheckIfQuadHasDummyEdge to treat a normalized coordinate as lying exactly
     * on 0 or 1.
     */
    private static final double kEpsilon = 1e-10;

    /**
     * Largest allowed per-coordinate difference between a new detection and mPrevCorners. The
     * constructor raises values below 0.2 to 0.2, but setCornerToleranceLimit stores any value as
     * given.
     */
    private double mCornerToleranceLimit;

    /**
     * This class contains the live boundary detection input
     */
    public static class CCameraCleanLiveBoundaryInput {

        /**
         * Compared with equals against mActiveFlashMode; the auto or torch mode, together with
         * auto capture, switches on the capture-conditions analysis.
         */
        private final static String FLASH_MODE_AUTO = "auto";
        private final static String FLASH_MODE_ON = "on";
        private final static String FLASH_MODE_OFF = "off";
        private final static String FLASH_MODE_TORCH = "torch";

        /*
         *    byte buffer containing gray image to be processed
         */
        public byte[] mInputBufferGray;

        /*
         *    width of input-bytebuffer
         */
        public int mWidth;

        /*
         *    height of input-bytebuffer
         */
        public int mHeight;

        /**
         * sensor offset (orientation of displayed image) with respect to natural orientation of image
         * {orientation natural, 90, 180, 270}
         */
        public int mSenserOffset;

        /**
         * Whether the device torch is on
         */
        public boolean mIsTorchActive;

        /*
         * Enable/disable auto capture
         */
        public boolean mIsAutoCaptureEnabled;

        /**
         * Current Flash Mode
         */
        public String mActiveFlashMode;

        /**
         * Current Brightness reading form the camera
         */
        public double mBrightnessFromCamera;

        /*
         * Doc Selector Type for which crop corners are going to be detect
         */
        public DocSelectorType mDocSelectorType;
        /**
         * Copied unchanged to output.mFrames by getLiveCornersGray; the constructor without a
         * frame number leaves it at 0.
         */
        public int mFrameNumber = 0;
        /**
         * Set only by LivePreviewContainsDocument, after the document-type detector has run on
         * this frame's buffer.
         */
        private boolean mLivePreviewContainsDoc;

        /**
         * When false, AnalyzeCaptureExperienceParams marks the capture conditions analyzed on the
         * first call and skips the low-light, shadow and glare checks.
         */
        private boolean mAnalyzeCaptureConditions;


        /**
         * Constructor for CCameraCleanLiveBoundaryInput.
         */
        public CCameraCleanLiveBoundaryInput(
                byte[] inputBufferGray,
                int width,
                int height,
                int senserOffset,
                boolean isTorchActive,
                boolean isAutoCaptureEnabled,
                String activeFlashMode,
                double brightnessFromCamera,
                DocSelectorType docSelectorType
        ) {
            this.mInputBufferGray = inputBufferGray;
            this.mWidth = width;
            this.mHeight = height;
            this.mSenserOffset = senserOffset;
            this.mIsTorchActive = isTorchActive;
            this.mIsAutoCaptureEnabled = isAutoCaptureEnabled;
            this.mActiveFlashMode = activeFlashMode;
            this.mBrightnessFromCamera = brightnessFromCamera;
            this.mDocSelectorType = docSelectorType;
            this.mFrameNumber = 0;
            // mActiveFlashMode must be non-null whenever auto capture is enabled, because equals
            // is called on it; with auto capture off, the && short-circuits and the flash mode is
            // not read.
            this.mAnalyzeCaptureConditions = this.mIsAutoCaptureEnabled &&
                    (this.mActiveFlashMode.equals(FLASH_MODE_AUTO) || this.mActiveFlashMode.equals(FLASH_MODE_TORCH));
            this.mLivePreviewContainsDoc = false;
        }

        /**
         * Constructor for CCameraCleanLiveBoundaryInput with a frame number.
         */
        public CCameraCleanLiveBoundaryInput(
                byte[] inputBufferGray,
                int width,
                int height,
                int senserOffset,
                boolean isTorchActive,
                boolean isAutoCaptureEnabled,
                String activeFlashMode,
                double brightnessFromCamera,
                DocSelectorType docSelectorType,
                int frameNumber
        ) {
            this.mInputBufferGray = inputBufferGray;
            this.mWidth = width;
            this.mHeight = height;
            this.mSenserOffset = senserOffset;
            this.mIsTorchActive = isTorchActive;
            this.mIsAutoCaptureEnabled = isAutoCaptureEnabled;
            this.mActiveFlashMode = activeFlashMode;
            this.mBrightnessFromCamera = brightnessFromCamera;
            this.mDocSelectorType = docSelectorType;
            // Apart from this value, both constructors fill the object the same way.
            this.mFrameNumber = frameNumber;
            this.mAnalyzeCaptureConditions = this.mIsAutoCaptureEnabled &&
                    (this.mActiveFlashMode.equals(FLASH_MODE_AUTO) || this.mActiveFlashMode.equals(FLASH_MODE_TORCH));
            this.mLivePreviewContainsDoc = false;
        }

    }


    /**
     * This is the output class
     */
    public static class CCameraCleanLiveBoundaryOutput {
        /**
         * Corners the caller should draw. getLiveCornersGray often sets this to the previously
         * returned corners rather than this frame's detection, so on most frames it repeats the
         * last output.
         */
        public CCornersInfo mCornersInfo = new CCornersInfo();
        /**
         * This frame's detection before stable-boundary substitution; written only when the
         * corners pass both the tolerance check and the display threshold.
         */
        public CCornersInfo mOriginalCornersInfo = new CCornersInfo();
        public boolean mIsLowContrast = false;
        public boolean mIsBoundaryUpdated = false;
        public LiveBoundaryHint mLiveBoundaryHint = LiveBoundaryHint.kLiveBoundaryHintNone;
        public LiveBoundaryTorchHint mLiveBoundaryTorchHint = LiveBoundaryTorchHint.kLiveBoundaryTorchHintTorchOff;
        /**
         * 1 or 0 from CalculateCropConfidence; it keeps its initial 1 unless the ready-for-capture
         * branch computes it.
         */
        public int mOutCropConfidence = 1;
        public int mFrames = 0;
        /**
         * These three are copies of the shim's confidence counter and both thresholds as they
         * stand at the end of the frame.
         */
        public int mBoundaryConfidence = 0;
        public int mBoundaryDisplayThreshold = 0;
        public int mBoundaryCaptureThreshold = 0;
        /**
         * Milliseconds spent inside getLiveCornersGray for this frame.
         */
        public long mTimeTaken = 0;
    }


    /**
     * TorchOn is set for a dark scene or dark shadows. TorchOff is set when glare follows the
     * torch and whenever the return value is false.
     */
    public enum LiveBoundaryTorchHint {
        kLiveBoundaryTorchHintNone,
        kLiveBoundaryTorchHintTorchOn,
        kLiveBoundaryTorchHintTorchOff,
    }

    /**
     * Progresses from LookingForDocument through HoldForCapture to ReadyForCapture as confidence
     * and timer flags allow, and drops to None when hold is not yet allowed.
     */
    public enum LiveBoundaryHint {
        kLiveBoundaryHintNone,
        kLiveBoundaryHintLookingForDocument,
        kLiveBoundaryHintHoldForCapture,
        kLiveBoundaryHintReadyForCapture,
    }

    /**
     * The previous frame's hints are reused as the next frame's defaults, so hints change only on
     * timed hint updates or on a lost boundary.
     */
    private LiveBoundaryHint mPrevLiveBoundaryHint;
    private LiveBoundaryTorchHint mPrevLiveBoundaryTorchHint;

    /**
     * Only read to log a change of sensor offset.
     */
    private int mPrevSensorOffset;

    /**
     * The last frame's return value; a change from true to false increments mNumInvalidations.
     */
    private boolean mPrevDetectionResult;

    /**
     * Fed back to the detector as its low-contrast input and refreshed from the detector's output
     * on each processed frame.
     */
    private boolean mIsLowContrastBD;
    /**
     * Frames since the last reset or low-contrast clearing; once a failed frame arrives after more
     * than the capture threshold of them, it and mIsLowContrastBD go back to zero.
     */
    private int mNumInputFramesBD;

    /**
     * The corners last returned. They are the reference for the tolerance check and the value kept
     * between published updates, and they start as a default CCornersInfo after each reset.
     */
    private CCornersInfo mPrevCorners;

    /**
     * Rises by one per detection and decays through AdjustCurrentBoundaryConfidence on misses. It
     * is compared with the display threshold for the return value and with the capture threshold
     * for the hints.
     */
    private int mBoundaryConfidence;
    /**
     * Counts fast frames between updates whose corners stay within 0.1 of mLastStableCornerInfo. A
     * positive count lets the stable quad replace a diverging detection at the next update.
     */
    private int mStableBoundaryConfidence;

    /**
     * Reset to 1 and 3 by RestoreToDefaults; setBoundaryConfidenceThreshold changes the display
     * threshold, and AdjustBoundaryConfidenceThresholds caps both when frames are slow.
     */
    private int mBoundaryConfidenceForDisplayThreshold;
    private int mBoundaryConfidenceForCaptureThreshold;


    /**
     * The detector's latest classification; kDocClassificationEnd means none yet. It is also sent
     * to the detector in place of the known class on a fixed cadence of frames.
     */
    private DocClassification mDocClassification;
    /**
     * Rises while consecutive frames are classified as business cards and otherwise decays through
     * AdjustDocClassificationConfidence.
     */
    private int mDocClassificationConfidence;
    /**
     * Frames since the public reset; its value modulo 3, or 6 for business cards, sets the
     * classification cadence.
     */
    private int mNumInputFrames;

    /**
     * Corners returned on every frame whose result is true; mDisplayedCornersInfo gets only frames
     * that published an update. Both grow until resetCropConfidenceParams clears them.
     */
    private ArrayList<CCornersInfo> mAllCornersInfo;
    private ArrayList<CCornersInfo> mDisplayedCornersInfo;
    /**
     * Number of true-to-false transitions of the return value; at or above the configured limit,
     * CalculateCropConfidence returns 0.
     */
    private int mNumInvalidations;


    /**
     * Tokens set by the timer and cleared by the frame path. The first allows publishing corners
     * and the second recomputing hints; the capture flags gate the hold and ready hints.
     */
    private boolean mLiveBoundaryUpdateEnabled;
    private boolean mLiveBoundaryHintUpdateEnabled;
    private boolean mLiveBoundaryCaptureEnabled;
    private boolean mLiveBoundaryTriggerCapture;

    /**
     * 250 ms ticks since the last reset, used as the clock for the torch, low-light and glare
     * windows.
     */
    private int mLiveBoundaryTimeKeeperCounter;
    /**
     * The three intervals below are divided by this one with integer division to give tick
     * periods, so each must be at least 250 to keep the modulo divisor non-zero.
     */
    private long mLiveBoundaryTimeKeeperInterval;
    private long mLiveBoundaryUpdateInterval;
    private long mLiveBoundaryHintUpdateInterval;
    private long mLiveBoundaryCaptureEnableInterval;

    /**
     * Counts ticks only while confidence exceeds the display threshold; a drop in confidence
     * pauses it, and only a reset zeroes it.
     */
    private int mLiveBoundaryCaptureEnableCounter;

    private Timer mLiveBoundaryTimeKeeper;

    private boolean mEnableBetaFeatures;

    /**
     * Thresholds passed to CalculateCropConfidence; if set to null, a default CropConfidence is
     * built at the point of use.
     */
    private CameraCleanUtils.CropConfidence mInCropConfidence;


    //Fields to analyze capture experience params
    private boolean mCaptureConditionsAnalyzed;
    /**
     * Each analysis step sets its own flag when it is done, and mCaptureConditionsAnalyzed becomes
     * the AND of the three.
     */
    private boolean mLowLightAnalyzed;
    private boolean mHardShadowsAnalyzed;
    private boolean mGlareAnalyzed;
    /**
     * Copy of the latest torch-off frame and its corners, used by the shadow check and compared
     * with the torch-on copy by the glare check.
     */
    private byte[] mImageBufferTorchOff;
    private int mImageTorchOffWidth;
    private int mImageTorchOffHeight;
    private PointF[] mCornersTorchOff;
    /**
     * Copy of the latest torch-on frame and its corners, taken by AnalyzeGlare.
     */
    private byte[] mImageBufferTorchOn;
    private int mImageTorchOnWidth;
    private int mImageTorchOnHeight;
    private PointF[] mCornersTorchOn;
    /**
     * Tick values when torch-on or torch-off frames were first seen since the last reset, with 0
     * meaning not yet. If a state is first seen at tick 0, the stored 0 still reads as unseen, so
     * it is taken again on the next frame.
     */
    private int mTorchOnFramesCount;
    private int mTorchOffFramesCount;
    /**
     * Tick at which a TorchOn hint began waiting for torch frames; after 8 more ticks, which is 2
     * s at the default interval, glare analysis is marked done without running.
     */
    private int mGlareAnalysisTimeoutCounter;
    /**
     * Consecutive torch-off frames with camera brightness of 5 or less; any brighter frame resets
     * it to 0.
     */
    private int mLowBrightnessFrameCount;

    /**
     * Soft resets that happened with a torch snapshot stored. From two onward, RestoreToDefaults
     * marks capture conditions and low light as already analyzed.
     */
    private int mSoftResetCount;

    /**
     * Seconds, compared with mTimeTakenInGetLiveCorners. The high value is lowered to 0.5 for book
     * frames, and no method here sets it back to 0.7.
     */
    double mTimeThresholdToResetBoundaryConfidenceHigh;
    double mTimeThresholdToResetBoundaryConfidenceLow;
    /**
     * Reference quad for mStableBoundaryConfidence, replaced whenever the stable count matches or
     * falls to zero.
     */
    private CCornersInfo mLastStableCornerInfo;
    /**
     * Duration of the previous frame in seconds, so each frame's timing decisions use the last
     * frame's speed.
     */
    private double mTimeTakenInGetLiveCorners;


    static {
        // Loads the native library that provides imageHasGlareAfterTorch and imageHasDarkShadow.
        System.loadLibrary("MagicClean");
    }

    /**
     * Starts the timer at once, so every instance must later be released with cleanup; otherwise
     * the non-daemon timer thread keeps running and holds this object.
     */
    public CameraCleanLiveEdgeDetectionAndroidShim(double cornerToleranceLimit) {

        // Example: 0.1 becomes 0.2, while 0.35 is kept.
        this.mCornerToleranceLimit = cornerToleranceLimit >= 0.2 ? cornerToleranceLimit : 0.2;

        // At these defaults, corners may update every 3 ticks and hints every 4; capture is
        // enabled after 6 counted ticks and triggered after 10.
        this.mLiveBoundaryTimeKeeperInterval = 250; // measured in milliseconds
        this.mLiveBoundaryUpdateInterval = 750; // measured in milliseconds
        this.mLiveBoundaryHintUpdateInterval = 1000; // measured in milliseconds
        this.mLiveBoundaryCaptureEnableInterval = 1500; // measured in milliseconds

        //Initialize this value to kDocClassificationEnd. This value will be
        //be changed only after the classifier detects the doc type
        this.mDocClassification = DocClassification.kDocClassificationEnd;

        this.mDocClassificationConfidence = 0;
        this.mNumInputFrames = 0;

        this.mAllCornersInfo = new ArrayList<>();
        this.mDisplayedCornersInfo = new ArrayList<>();
        this.mNumInvalidations = 0;

        this.mEnableBetaFeatures = false;

        // Default thresholds until setCropConfidenceThresholds replaces them.
        this.mInCropConfidence = new CameraCleanUtils.CropConfidence();
        this.mTimeTakenInGetLiveCorners = 0;
        this.mTimeThresholdToResetBoundaryConfidenceHigh = 0.7;
        this.mTimeThresholdToResetBoundaryConfidenceLow = 0.3;

        // Must run before the timer starts, because the timer reads the counters and thresholds
        // that RestoreToDefaults sets.
        this.resetLiveBoundary(HARD_RESET);


        mLiveBoundaryTimeKeeper = new Timer();
        // Zero initial delay, so the first tick runs almost at once on the timer thread, then
        // every 250 ms at a fixed rate.
        mLiveBoundaryTimeKeeper.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                LiveBoundaryTimeKeeperFunction();
            }
        }, 0, this.mLiveBoundaryTimeKeeperInterval);

    }

    /**
     * This method detects the edges in the live-preview and returns the corners detected, number of frames processed,
     * and certain actions need to be taken by the app like {@link LiveBoundaryHint} {@link LiveBoundaryTorchHint}
     *
     * @param input  contains details like frameNumber, brightness info, gray frame data, etc
     * @param output contains details like cornerInfo, numFrames, etc
     * @return true if the boundary confidence reaches the display threshold, false otherwise
     */
    public synchronized boolean getLiveCornersGray(CCameraCleanLiveBoundaryInput input, CCameraCleanLiveBoundaryOutput output) {

        long time = System.currentTimeMillis();
        boolean invalidate = false;
        // Defaults are the last frame's corners and hints, so any path that does not overwrite
        // them repeats the previous output.
        output.mCornersInfo = mPrevCorners;
        output.mLiveBoundaryHint = mPrevLiveBoundaryHint;
        output.mLiveBoundaryTorchHint = mPrevLiveBoundaryTorchHint;
        output.mIsLowContrast = mIsLowContrastBD;
        output.mFrames = input.mFrameNumber;


        // Book frames lower the slow-frame limit used by the stable-boundary checks,
        // AdjustCurrentBoundaryConfidence and AdjustBoundaryConfidenceThresholds.
        if (input.mDocSelectorType == DocSelectorType.kDocSelectorTypeBook)
            this.mTimeThresholdToResetBoundaryConfidenceHigh = 0.5;

        if (input != null && input.mInputBufferGray != null) {

            // True during the short window after torch frames first appear, when corner jumps and
            // missed detections are tolerated.
            boolean ignoreFrame = IgnoreBoundaryChangesDueToTorchOn(input);
            boolean boolDetectionFound = GetBoundariesInLivePreview(input, output, ignoreFrame);

            if (boolDetectionFound) {

                // Raised before the tolerance check, so a detection that then fails the check
                // still adds confidence.
                mBoundaryConfidence++;

                // If the check fails without the torch window, output.mCornersInfo keeps the new
                // detection and becomes mPrevCorners below. Example: with a 0.2 limit, a 0.3 jump
                // is returned as-is, with no update flag set.
                if (AreCurrentCornersWithinTolerance(output, mCornerToleranceLimit, ignoreFrame) && mBoundaryConfidence >= mBoundaryConfidenceForDisplayThreshold) {

                    // Runs the low-light, shadow and glare steps once the boundary is both
                    // consistent and displayable.
                    AnalyzeCaptureExperienceParams(input, output);

                    // Hints are recomputed only when the timer has set this token, then it is
                    // consumed until the next hint period.
                    if (mLiveBoundaryHintUpdateEnabled) {
                        SetAppropriateHint(output);
                        mLiveBoundaryHintUpdateEnabled = false;
                    }
                    // Saved before any substitution below, so the caller can see the raw
                    // detection.
                    output.mOriginalCornersInfo = output.mCornersInfo;
                    // The timer token allows one published update; between tokens the previous
                    // corners are returned.
                    if (mLiveBoundaryUpdateEnabled) {

                        /* NO STABLE BOUNDARY */
                        if (mTimeTakenInGetLiveCorners < mTimeThresholdToResetBoundaryConfidenceHigh) {
                            // Applies only when the previous frame was faster than the high limit.
                            // With no stable streak, the update republishes the previous corners
                            // while still reporting an update.
                            if (mStableBoundaryConfidence <= 0) {
                                output.mCornersInfo = mPrevCorners;
                                mStableBoundaryConfidence = 0;
                            } else {
                                /* USE STABLE BOUNDARY IF CURRENT BOUNDARY IS DIFFERENT THAN STABLE BOUNDARY */
                                 if (!WithinTolerance(mLastStableCornerInfo, output.mCornersInfo, 0.1)) {
                                    // The stable quad wins when any of its coordinates differs
                                    // from the new detection by more than 0.1.
                                    output.mCornersInfo = mLastStableCornerInfo;
                                }
                                // Each published update starts a new stable streak.
                                mStableBoundaryConfidence = 0;
                            }
                        }

                        // Token consumed; the timer sets it again after the update interval.
                        mLiveBoundaryUpdateEnabled = false;
                        output.mIsBoundaryUpdated = true;

                    } else {

                        /*CHECK STABLE BOUNDARY IF WITHIN SAME BOUNDARY SLIGHTLY CHANGING*/
                        if (mTimeTakenInGetLiveCorners < mTimeThresholdToResetBoundaryConfidenceHigh) {
                            // Between updates, a detection close to the stable quad extends the
                            // streak and becomes the new reference.
                            if (WithinTolerance(mLastStableCornerInfo, output.mCornersInfo, 0.1)) {
                                mStableBoundaryConfidence++;
                                mLastStableCornerInfo = output.mCornersInfo;
                            } else {
                                // A differing detection shortens the streak; once it reaches zero,
                                // that detection becomes the new reference.
                                mStableBoundaryConfidence--;
                                if (mStableBoundaryConfidence <= 0) {
                                    mStableBoundaryConfidence = 0;
                                    mLastStableCornerInfo = output.mCornersInfo;
                                }
                            }
                        }
                        // Between updates the previously returned corners are shown, so the drawn
                        // quad changes only at update ticks.
                        output.mCornersInfo = mPrevCorners;
                        output.mIsBoundaryUpdated = false;

                    }
                }

            }else {
                // A miss decays confidence, and only a fall to zero invalidates the boundary.
                AdjustCurrentBoundaryConfidence();
                invalidate = (mBoundaryConfidence == 0);
            }
        } else {
            // A frame without a buffer counts as a miss.
            AdjustCurrentBoundaryConfidence();
            invalidate = (mBoundaryConfidence == 0);
        }

        // Read before mPrevDetectionResult is overwritten, so the true-to-false check below
        // compares with the previous frame.
        boolean prevDetectionResult = mPrevDetectionResult;
        if (invalidate) {
            // With the update token available, hints are cleared and a soft reset restores
            // defaults, which also sets the token again. Without it, the previous output is
            // repeated until the token arrives.
            if (mLiveBoundaryUpdateEnabled) {
                output.mLiveBoundaryHint = LiveBoundaryHint.kLiveBoundaryHintNone;
                output.mLiveBoundaryTorchHint = LiveBoundaryTorchHint.kLiveBoundaryTorchHintTorchOff;
                resetLiveBoundary(SOFT_RESET) ;
            } else {
                output.mCornersInfo = mPrevCorners;
                output.mLiveBoundaryHint = mPrevLiveBoundaryHint;
                output.mLiveBoundaryTorchHint = mPrevLiveBoundaryTorchHint;
            }
        }

        // Example: with the display threshold 1, one detection is enough to return true.
        boolean returnValue = (mBoundaryConfidence >= mBoundaryConfidenceForDisplayThreshold);

        if (returnValue) {
            if (output.mIsBoundaryUpdated) {
                // Records history for CalculateCropConfidence; published frames go to both lists.
                mDisplayedCornersInfo.add(output.mCornersInfo);
            }
            mAllCornersInfo.add(output.mCornersInfo);
        }

        // Counts each loss of a displayable boundary.
        if (prevDetectionResult && !returnValue)
            mNumInvalidations++;

        // Without a displayable boundary, hints are forced back regardless of the earlier
        // branches.
        if (!returnValue) {
            output.mLiveBoundaryHint = LiveBoundaryHint.kLiveBoundaryHintLookingForDocument;
            output.mLiveBoundaryTorchHint = LiveBoundaryTorchHint.kLiveBoundaryTorchHintTorchOff;
        }

        // The output becomes the reference for the next frame's tolerance check and defaults.
        mPrevCorners = output.mCornersInfo;
        mPrevSensorOffset = input.mSenserOffset;
        mPrevDetectionResult = returnValue;
        mPrevLiveBoundaryHint = output.mLiveBoundaryHint;
        mPrevLiveBoundaryTorchHint = output.mLiveBoundaryTorchHint;
        mNumInputFramesBD++;
        mNumInputFrames++;

        // Example: with a capture threshold of 3, a failed frame arriving when this counter has
        // reached 4 clears the low-contrast flag and restarts the count.
        if (!returnValue && mNumInputFramesBD > mBoundaryConfidenceForCaptureThreshold) {
            mIsLowContrastBD = false;
            mNumInputFramesBD = 0;
        }

        //Use mDisplayedCornersInfo for CropConfidence
        if (mDisplayedCornersInfo.size() > 0 && returnValue &&
                output.mLiveBoundaryHint == LiveBoundaryHint.kLiveBoundaryHintReadyForCapture) {

            //Use default crop confidence parameters if none were set
            CameraCleanUtils.CropConfidence cropConfidence = this.mInCropConfidence;
            // A null from setCropConfidenceThresholds falls back to the default thresholds.
            if (cropConfidence == null)
                cropConfidence = new CameraCleanUtils.CropConfidence();

            // mLastStableFrames is passed both as the early-exit share and as the final success
            // ratio. The first pass scores only published frames, and the full history is tried
            // when that pass returns 0.
            output.mOutCropConfidence = CalculateCropConfidence(mDisplayedCornersInfo,
                    cropConfidence.mNumInvalidations,
                    cropConfidence.mLastStableFrames,
                    cropConfidence.mLastStableFrames,
                    cropConfidence.mCornersAreCloseThreshold);

            //Return "good" from mAllCornersInfo only if mDisplayedCornersInfo fails.
            if (output.mOutCropConfidence == 0)
                output.mOutCropConfidence = CalculateCropConfidence(mAllCornersInfo,
                        cropConfidence.mNumInvalidations,
                        cropConfidence.mLastStableFrames,
                        cropConfidence.mLastStableFrames,
                        cropConfidence.mCornersAreCloseThreshold);
        }
        // Seconds as a double. Example: 420 ms gives 0.42, which lies between 0.3 and 0.7, so the
        // next frame's checks treat it as moderately slow.
        mTimeTakenInGetLiveCorners = (double) (System.currentTimeMillis() - time) / 1000;
        if (mNumInputFramesBD > 0) {
            // Caps the thresholds when this frame was slow; the counter is zero only when it was
            // cleared just above.
            AdjustBoundaryConfidenceThresholds();
        }
        // Measured after the thresholds are adjusted, so it can be slightly larger than the
        // seconds value stored above.
        output.mTimeTaken = (System.currentTimeMillis() - time);
        output.mBoundaryConfidence = mBoundaryConfidence;
        output.mBoundaryDisplayThreshold = mBoundaryConfidenceForDisplayThreshold;
        output.mBoundaryCaptureThreshold = mBoundaryConfidenceForCaptureThreshold;
        return returnValue;
    }


    /**
     * Starts a new crop-confidence history; the boundary state, thresholds and hints stay as they
     * are.
     */
    public void resetCropConfidenceParams () {
        this.mAllCornersInfo.clear();
        this.mDisplayedCornersInfo.clear();
        this.mNumInvalidations = 0;
    }

    /**
     * True when a side of the quad lies on the frame border: points 0–1 on y=0, 1–2 on x=1, 2–3 on
     * y=1, or 3–0 on x=0. This matches corners ordered clockwise from top-left in coordinates
     * normalized to 0..1.
     */
    private boolean CheckIfQuadHasDummyEdge(CCornersInfo testQuad) {

        return (Math.abs(testQuad.getPointsRef()[0].y - 0.0f) <= kEpsilon &&
                Math.abs(testQuad.getPointsRef()[1].y - 0.0f) <= kEpsilon) ||
                (Math.abs(testQuad.getPointsRef()[1].x - 1.0f) <= kEpsilon &&
                        Math.abs(testQuad.getPointsRef()[2].x - 1.0f) <= kEpsilon) ||
                (Math.abs(testQuad.getPointsRef()[2].y - 1.0f) <= kEpsilon &&
                        Math.abs(testQuad.getPointsRef()[3].y - 1.0f) <= kEpsilon) ||
                (Math.abs(testQuad.getPointsRef()[3].x - 0.0f) <= kEpsilon &&
                        Math.abs(testQuad.getPointsRef()[0].x - 0.0f) <= kEpsilon);
    }

    /**
     * Every one of the eight coordinates must differ by at most epsilon on its own. Example: with
     * epsilon 0.1, one corner moving by 0.11 in x makes the result false.
     */
    private boolean WithinTolerance(CCornersInfo currentQuad, CCornersInfo RefQuad, double epsilon) {
        return (Math.abs(currentQuad.getPointsRef()[0].x - RefQuad.getPointsRef()[0].x) <= epsilon) &&
                (Math.abs(currentQuad.getPointsRef()[0].y - RefQuad.getPointsRef()[0].y) <= epsilon) &&
                (Math.abs(currentQuad.getPointsRef()[1].x - RefQuad.getPointsRef()[1].x) <= epsilon) &&
                (Math.abs(currentQuad.getPointsRef()[1].y - RefQuad.getPointsRef()[1].y) <= epsilon) &&
                (Math.abs(currentQuad.getPointsRef()[2].x - RefQuad.getPointsRef()[2].x) <= epsilon) &&
                (Math.abs(currentQuad.getPointsRef()[2].y - RefQuad.getPointsRef()[2].y) <= epsilon) &&
                (Math.abs(currentQuad.getPointsRef()[3].x - RefQuad.getPointsRef()[3].x) <= epsilon) &&
                (Math.abs(currentQuad.getPointsRef()[3].y - RefQuad.getPointsRef()[3].y) <= epsilon);
    }


    /**
     * Returns 1 when the recent corners agree with the last one, otherwise 0. The list must not be
     * empty, because its last element is read; callers reach this only after at least one entry
     * was added.
     */
    private int CalculateCropConfidence(ArrayList<CCornersInfo> cornersInfo,
                                        int thresholdNumInvalidations,
                                        double lastStablePercent,
                                        double thresholdStablePercent,
                                        double closePercent) {
        // true when the corners are rejected by the invalidation count or a dummy edge
        boolean result = false;

        // Uses the shim's own invalidation count, not a value stored in the list.
        if (mNumInvalidations >= thresholdNumInvalidations)
            result = true;

        if (!result) {
            // A last quad touching the frame border rejects the whole history.
            CCornersInfo lastQuad = cornersInfo.get(cornersInfo.size() - 1);
            result = CheckIfQuadHasDummyEdge(lastQuad);
        }

        int numCornerStateInfo = cornersInfo.size();
        // Odd sizes are rounded up to even. Example: 7 entries give 8, so a 50 percent share means
        // 4 matching frames.
        if (numCornerStateInfo % 2 != 0)
            numCornerStateInfo++;

        int numCorrectInARow = 0;
        int numIncorrectInARow = 0;

        if (!result) {
            int lastIndex = cornersInfo.size() - 1;
            int remaining = numCornerStateInfo;
            // Walks from the newest entry back, comparing each with the newest; the first
            // comparison always matches, because it compares the newest entry with itself.
            for (int i = lastIndex; i >= 0; i--) {
                // all frames checked so far match the last quad and they cover the required share
                if (numCorrectInARow == numCornerStateInfo - remaining
                        && numCorrectInARow == numCornerStateInfo * (lastStablePercent / 100.0)) {
                    // The early exit needs an exact double match. Example: 10 entries at 50
                    // percent give 5.0, so if the newest 5 all match, the sixth iteration returns
                    // 1 before comparing.
                    return 1;
                }
                // closePercent is a percentage of the normalized range; 5 becomes a 0.05 tolerance
                // per coordinate.
                if (WithinTolerance(cornersInfo.get(lastIndex), cornersInfo.get(i), closePercent / 100.0))
                    numCorrectInARow = numCorrectInARow + 1;
                else
                    numIncorrectInARow = numIncorrectInARow + 1;
                remaining = remaining - 1;
            }
        }

        if (result)
            return 0;

        // Reached only when no early exit happened; the loop ran at least once, so the denominator
        // is positive. Example: 6 matches out of 8 give 0.75, which passes a 70 percent threshold.
        double success_ratio = (double) numCorrectInARow / (numCorrectInARow + numIncorrectInARow);
        return (success_ratio >= thresholdStablePercent / 100.0) ? 1 : 0;

    }

    /**
     * Set boundary confidence threshold for display
     *
     * @param boundaryConfidenceForDisplayThreshold: boundary confidence needed before the boundary is displayed
     */
    public void setBoundaryConfidenceThreshold(int boundaryConfidenceForDisplayThreshold) {
        // Any reset, including the soft reset made inside getLiveCornersGray, sets this back to 1,
        // and slow frames can lower it through AdjustBoundaryConfidenceThresholds.
        this.mBoundaryConfidenceForDisplayThreshold = boundaryConfidenceForDisplayThreshold;
    }


    /**
     * Set the thresholds used to calculate the crop confidence of the live boundary
     * */
    public void setCropConfidenceThresholds(CameraCleanUtils.CropConfidence cropConfidence) {
        // Null is accepted; getLiveCornersGray then uses a default CropConfidence.
        this.mInCropConfidence = cropConfidence;
    }

    /**
     * Unlike the constructor, this does not raise values below 0.2.
     */
    public void setCornerToleranceLimit(double cornerToleranceLimit) {
        this.mCornerToleranceLimit = cornerToleranceLimit;
    }

    /**
     * Set amount of time (in milliseconds) between updating edge quad corners for display
     * Minimum value is 250
     *
     * @param displayedBoundaryUpdateInterval: higher value gives more stable display
     *                                         (Default value is 750)
     */
    public void setDisplayedBoundaryUpdateInterval(long displayedBoundaryUpdateInterval) {
        // The timer divides by 250 with integer division: 750 means every third tick, and 900 also
        // acts as every third tick.
        this.mLiveBoundaryUpdateInterval = displayedBoundaryUpdateInterval;
    }

    /**
     * Set amount of time (in milliseconds) between updating the hint for the user
     * Minimum value is 250
     *
     * @param hintUpdateInterval: higher value gives more stable hint display
     *                            (Default value is 1000)
     */
    public void setLiveBoundaryHintUpdateInterval(long hintUpdateInterval) {
        // Example: 1000 means every fourth tick, and 1100 also acts as every fourth tick.
        this.mLiveBoundaryHintUpdateInterval = hintUpdateInterval;
    }

    /**
     * Set amount of time (in milliseconds) over which kLiveBoundaryHintReadyForCapture
     * will be set after kLiveBoundaryHintHoldForCapture
     * Minimum value is 250
     *
     * @param captureEnableInterval: higher value means longer wait before enabling capture
     *                               (Default value is 1500)
     */
    public void setLiveBoundaryCaptureEnableInterval(long captureEnableInterval) {
        // Example: 1500 enables capture every 6 counted ticks, and the trigger follows at (1500 +
        // 1000) / 250 = 10 counted ticks.
        this.mLiveBoundaryCaptureEnableInterval = captureEnableInterval;
    }

    /**
     * Enable or disable beta features
     *
     * @param enable: set true to enable beta features
     */
    public void setEnableBetaFeatures(boolean enable) {
        this.mEnableBetaFeatures = enable;
    }


    /**
     * Same per-coordinate test as WithinTolerance against mPrevCorners. During the torch window it
     * also replaces output.mCornersInfo with the previous corners and reports success.
     */
    private boolean AreCurrentCornersWithinTolerance(CCameraCleanLiveBoundaryOutput output, double epsilon, boolean ignoreFrame) {

        boolean isWithinTolerance = false;
        PointF[] currentCorners = output.mCornersInfo.getPointsRef();
        PointF[] reference = mPrevCorners.getPointsRef();

        if ((Math.abs(currentCorners[0].x - reference[0].x) <= epsilon) &&
                (Math.abs(currentCorners[0].y - reference[0].y) <= epsilon) &&
                (Math.abs(currentCorners[1].x - reference[1].x) <= epsilon) &&
                (Math.abs(currentCorners[1].y - reference[1].y) <= epsilon) &&
                (Math.abs(currentCorners[2].x - reference[2].x) <= epsilon) &&
                (Math.abs(currentCorners[2].y - reference[2].y) <= epsilon) &&
                (Math.abs(currentCorners[3].x - reference[3].x) <= epsilon) &&
                (Math.abs(currentCorners[3].y - reference[3].y) <= epsilon)) {
            isWithinTolerance = true;
        } else {
            if (ignoreFrame) {
                // retain previous corners since the torch was just turned on
                output.mCornersInfo = mPrevCorners;
                isWithinTolerance = true;
            }
        }
        return isWithinTolerance;
    }

    /**
     * Runs the heuristic edge detector on one frame and returns whether corners are usable. A
     * non-null but empty corner vector still counts as a detection with default corners.
     */
    private boolean GetBoundariesInLivePreview(CCameraCleanLiveBoundaryInput input, CCameraCleanLiveBoundaryOutput output, boolean ignoreFrame) {

        long time = System.currentTimeMillis();
        // Only logged; a change of orientation does not reset any state.
        if (mPrevSensorOffset != input.mSenserOffset) {
            MagicCleanLog.d(LOG_TAG, "sensor offset changed from " + mPrevSensorOffset + " to " + input.mSenserOffset);
        }
        boolean returnValue = false;

        BDWorkflow bdWorkflow = new CameraCleanUtils.BDWorkflow();
        // live-preview
        bdWorkflow.mCaptureType = BDWorkflow.CaptureType.kCaptureTypeLive;
        // always use the heuristic workflow
        bdWorkflow.mWorkflow = BDWorkflow.Workflow.kWorkflowHeuristics;

        // The detector takes an RGBA bitmap built from the frame buffer at its given width and
        // height.
        Bitmap bitmapRgba = CameraCleanUtils.getRGBABitmapFromYUVBuffer(input.mInputBufferGray, input.mWidth, input.mHeight);
        CameraCleanUtils.EdgeDetectionInput cameraCleanInput = new CameraCleanUtils.EdgeDetectionInput(bitmapRgba);
        cameraCleanInput.mBDWorkflow = bdWorkflow;
        // Last frame's low-contrast result becomes this frame's input.
        cameraCleanInput.mIsLowContrast = mIsLowContrastBD;

        // On frames where mNumInputFrames is a multiple of 3 (0, 3, 6 …), or of 6 for business
        // cards, the unknown class is sent instead of the last one.
        if (mDocClassification == DocClassification.kDocClassificationBusinessCard)
            cameraCleanInput.mDocClassification = (mNumInputFrames % 6 == 0) ? DocClassification.kDocClassificationEnd
                    : mDocClassification;
        else
            cameraCleanInput.mDocClassification = (mNumInputFrames % 3 == 0) ? DocClassification.kDocClassificationEnd
                    : mDocClassification;

        cameraCleanInput.mDocSelectorType = input.mDocSelectorType;

        CameraCleanUtils.EdgeDetectionOutput cameraCleanOutput = new CameraCleanUtils.EdgeDetectionOutput();

        // A fresh detector shim is created for every frame.
        CameraCleanAndroidShim camCleanShim = new CameraCleanAndroidShim();
        camCleanShim.GetCorners(cameraCleanInput, cameraCleanOutput);
        cameraCleanInput.recycleBitmaps();

        CCornersInfo cornersInfo = null;
        // A null vector means no detection; cornersInfo stays null and only the torch window can
        // still report success.
        if (cameraCleanOutput.mCCornersInfoVec != null) {
            if (cameraCleanOutput.mCCornersInfoVec.length > 0)
                cornersInfo = new CCornersInfo(cameraCleanOutput.mCCornersInfoVec[0].mCornersType,
                        cameraCleanOutput.mCCornersInfoVec[0].getPointsRef(),
                        cameraCleanOutput.mCCornersInfoVec[0].mIsGoodForDisplay);
            else
                cornersInfo = new CCornersInfo();

            // For books, points 1 and 2 of the first quad are replaced by those of the second
            // quad when the vector holds at least two entries.
            if (input.mDocSelectorType == DocSelectorType.kDocSelectorTypeBook && cameraCleanOutput.mCCornersInfoVec.length > 1) {
                // These lines place PointF objects from the second quad into the first quad's
                // point array.
                cornersInfo.getPointsRef()[1] = cameraCleanOutput.mCCornersInfoVec[1].getPointsRef()[1];
                cornersInfo.getPointsRef()[2] = cameraCleanOutput.mCCornersInfoVec[1].getPointsRef()[2];
            }
        }
        // Stored for the next frame and copied to the output at once.
        mIsLowContrastBD = cameraCleanOutput.mIsLowContrast;
        output.mIsLowContrast = mIsLowContrastBD;

        // Confidence rises only when both the previous and current class are business card; any
        // other pairing decays it.
        if (mDocClassification == cameraCleanOutput.mDocClassification &&
                cameraCleanOutput.mDocClassification == DocClassification.kDocClassificationBusinessCard) {
            if (cameraCleanOutput.mDocClassification == DocClassification.kDocClassificationBusinessCard)
                mDocClassificationConfidence++;
        } else if (mDocClassificationConfidence > 0) {
            AdjustDocClassificationConfidence();
        }
        // Always takes the detector's latest class, whatever the confidence did.
        mDocClassification = cameraCleanOutput.mDocClassification;

        MagicCleanLog.d(LOG_TAG, "getLiveCornersGray_GetBoundariesInLivePreview: " + (System.currentTimeMillis() - time));


        if (cornersInfo != null) {
            returnValue = true;
            output.mCornersInfo = cornersInfo;
        } else {
            // In the torch window, a missed detection still reports success with the previous
            // corners, so switching the torch on does not break confidence.
            if (ignoreFrame) {
                // retain previous corners since the torch was just turned on
                returnValue = true;
                output.mCornersInfo = mPrevCorners;
            }
        }

        return returnValue;
    }

    /**
     * The window starts only once per reset, because mTorchOnFramesCount is cleared only by
     * RestoreToDefaults; AnalyzeGlare may also set it first.
     */
    private boolean IgnoreBoundaryChangesDueToTorchOn(CCameraCleanLiveBoundaryInput input) {

        boolean ignoreRealTimeUpdates = false;

        // mTorchOnFramesCount records the tick at which torch frames were first seen. The window
        // then lasts while at most three ticks (about 750 ms) have passed since that tick.
        if (input.mIsTorchActive && mTorchOnFramesCount == 0)
            mTorchOnFramesCount = mLiveBoundaryTimeKeeperCounter;
        // Example: torch first seen at tick 10, so frames up to tick 13 are ignored and from tick
        // 14 boundary changes count again.
        if (input.mIsTorchActive && mLiveBoundaryTimeKeeperCounter - mTorchOnFramesCount <= 3)
            ignoreRealTimeUpdates = true;

        return ignoreRealTimeUpdates;
    }

    /**
     * Ready requires hold; the result is Ready, Hold, or None when hold is not allowed.
     */
    private void SetAppropriateHint(CCameraCleanLiveBoundaryOutput output) {

        boolean canSetHoldForCaptureHint = CanSetHoldForCaptureHint(output);
        boolean canSetReadyForCaptureHint = false;

        if (canSetHoldForCaptureHint)
            canSetReadyForCaptureHint = CanSetReadyForCaptureHint(output);

        if (canSetHoldForCaptureHint)
            output.mLiveBoundaryHint = LiveBoundaryHint.kLiveBoundaryHintHoldForCapture;

        if (canSetHoldForCaptureHint && canSetReadyForCaptureHint)
            output.mLiveBoundaryHint = LiveBoundaryHint.kLiveBoundaryHintReadyForCapture;
        else if (!canSetHoldForCaptureHint)
            output.mLiveBoundaryHint = LiveBoundaryHint.kLiveBoundaryHintNone;
    }

    /**
     * Reset the entire quad detection logic
     */
    public void resetLiveBoundary() {
        // Beyond the hard reset, this also clears the classification state, which the internal
        // soft reset leaves in place.
        this.resetLiveBoundary(HARD_RESET);
        mDocClassification = DocClassification.kDocClassificationEnd;
        this.mDocClassificationConfidence = 0;
        this.mNumInputFrames = 0;
    }


    /**
     * Reset the entire boundary analysis and torch hint workflow
     *
     * @param preserveBoundaryUpdates true for a soft reset
     */
    private void resetLiveBoundary(boolean preserveBoundaryUpdates) {

        // A hard reset forgets earlier soft resets.
        if (!preserveBoundaryUpdates) {
            mSoftResetCount = 0;
        } else {
            // A soft reset is counted only when a torch snapshot exists, which means the capture
            // analysis had already started.
            if (mImageBufferTorchOff != null || mImageBufferTorchOn != null) {
                mSoftResetCount++;
            }
        }

        // The hard and soft paths differ only in how mSoftResetCount changes before the defaults
        // are restored.
        this.RestoreToDefaults();

    }

    /**
     * Restores per-session boundary, timer and torch-analysis state. It leaves the corner history,
     * invalidation count, classification, intervals and tolerance untouched.
     */
    private void RestoreToDefaults() {

        this.mPrevCorners = new CCornersInfo();
        this.mPrevLiveBoundaryHint = LiveBoundaryHint.kLiveBoundaryHintLookingForDocument;
        this.mPrevLiveBoundaryTorchHint = LiveBoundaryTorchHint.kLiveBoundaryTorchHintTorchOff;
        this.mPrevDetectionResult = false;

        this.mBoundaryConfidence = 0;
        // This overwrites any value from setBoundaryConfidenceThreshold.
        this.mBoundaryConfidenceForDisplayThreshold = 1; //Set to 1 for quick quad detection
        this.mBoundaryConfidenceForCaptureThreshold = 3;

        this.mIsLowContrastBD = false;
        this.mNumInputFramesBD = 0;

        // Restarting the tick counter also restarts every tick-based window and cadence.
        this.mLiveBoundaryTimeKeeperCounter = 0;
        this.mLiveBoundaryCaptureEnableCounter = 0;
        this.mLiveBoundaryUpdateEnabled = true;
        this.mLiveBoundaryHintUpdateEnabled = true;
        this.mLiveBoundaryCaptureEnabled = false;
        this.mLiveBoundaryTriggerCapture = false;

        // After two counted soft resets, the low-light and overall analysis start as done, so they
        // are not repeated after each loss of the boundary.
        this.mCaptureConditionsAnalyzed = (mSoftResetCount >= 2);
        this.mLowLightAnalyzed = (mSoftResetCount >= 2);
        this.mGlareAnalyzed = true;
        this.mHardShadowsAnalyzed = true;
        this.mImageBufferTorchOff = null;
        this.mImageTorchOffWidth = 0;
        this.mImageTorchOffHeight = 0;
        this.mCornersTorchOff = null;
        this.mImageBufferTorchOn = null;
        this.mImageTorchOnWidth = 0;
        this.mImageTorchOnHeight = 0;
        this.mCornersTorchOn = null;

        // Zero means not yet seen, so the torch windows start again.
        this.mTorchOnFramesCount = 0;
        this.mTorchOffFramesCount = 0;
        this.mGlareAnalysisTimeoutCounter = 0;
        this.mLowBrightnessFrameCount = 0;

        // A fresh stable reference with no streak.
        this.mStableBoundaryConfidence = 0;
        this.mLastStableCornerInfo = new CCornersInfo();
    }

    /**
     * Runs on the Timer thread every 250 ms and takes the same instance lock that
     * getLiveCornersGray holds. The flags it sets act as tokens that getLiveCornersGray clears
     * once it has used them.
     */
    private synchronized void LiveBoundaryTimeKeeperFunction() {

        // Example at defaults: updates at ticks 3, 6, 9 and hints at ticks 4, 8, 12.
        mLiveBoundaryTimeKeeperCounter++;
        if (mLiveBoundaryTimeKeeperCounter % (mLiveBoundaryUpdateInterval / mLiveBoundaryTimeKeeperInterval) == 0) {
            mLiveBoundaryUpdateEnabled = true;
        }
        if (mLiveBoundaryTimeKeeperCounter % (mLiveBoundaryHintUpdateInterval / mLiveBoundaryTimeKeeperInterval) == 0) {
            mLiveBoundaryHintUpdateEnabled = true;
        }
        // Strictly greater than the display threshold, so with threshold 1 the capture counter
        // advances only once confidence reaches 2.
        if (mBoundaryConfidence > mBoundaryConfidenceForDisplayThreshold) {
            mLiveBoundaryCaptureEnableCounter++;
            if (mLiveBoundaryCaptureEnableCounter % (mLiveBoundaryCaptureEnableInterval / mLiveBoundaryTimeKeeperInterval) == 0) {
                // Once set, this stays true until a reset; later multiples of the period only set
                // it again.
                mLiveBoundaryCaptureEnabled = true;
            }
            // grace interval so that capture isn't triggered right after it is enabled
            if (mLiveBoundaryCaptureEnableCounter % ((mLiveBoundaryCaptureEnableInterval + 1000) / mLiveBoundaryTimeKeeperInterval) == 0) {
                // Example at defaults: the 10th counted tick sets this, four ticks after the 6th
                // enabled capture.
                mLiveBoundaryTriggerCapture = true;
            }
        }
    }

    /**
     * Runs the document-type detector on the frame and sets the input's flag only for a detected
     * document; a null detector output leaves it false.
     */
    private void LivePreviewContainsDocument(CCameraCleanLiveBoundaryInput input){
        long time = System.currentTimeMillis();
        input.mLivePreviewContainsDoc = false;
        CameraCleanDocDetectionAndroidShim shim = new CameraCleanDocDetectionAndroidShim();

        Bitmap bitmapRgba = CameraCleanUtils.getRGBABitmapFromYUVBuffer(input.mInputBufferGray, input.mWidth, input.mHeight);
        DocDetectionUtils.CameraCleanDocDetectionInput cameraCleanInput = new DocDetectionUtils.CameraCleanDocDetectionInput(bitmapRgba);
        cameraCleanInput.mIsLiveCaptureCase = true;
        DocDetectionUtils.CameraCleanDocDetectionOutput cameraCleanOutput = shim.DetectDocType(cameraCleanInput);
        // The bitmap built here is recycled here after detection.
        bitmapRgba.recycle();

        if(cameraCleanOutput != null && cameraCleanOutput.mDocType == DocDetectionUtils.DetectedDocType.kDetectedDocTypeDocument)
            input.mLivePreviewContainsDoc = true;

        MagicCleanLog.d(LOG_TAG, "getLiveCornersGray_LivePreviewContainsDocument: " + (System.currentTimeMillis() - time));
    }


    public void cleanup() {
        // After cancelling, the timer no longer sets the tokens, so corner and hint updates stop.
        mLiveBoundaryTimeKeeper.cancel();
    }

    /**
     * Example: 12 halves to 6, then decrements give 5, 4 and so on down to 0.
     */
    void AdjustDocClassificationConfidence() {
        if (mDocClassificationConfidence > 7)
            mDocClassificationConfidence = mDocClassificationConfidence >> 1;
        else if (mDocClassificationConfidence > 0)
            mDocClassificationConfidence = mDocClassificationConfidence - 1;
    }

    /**
     * Caps thresholds after slow frames: over the high limit they drop to 1 and 3. Between the
     * limits, either one being high sets both to 2 and 4. Example: display 1 with capture 6
     * becomes 2 and 4.
     */
    private void AdjustBoundaryConfidenceThresholds() {

        if (mTimeTakenInGetLiveCorners > mTimeThresholdToResetBoundaryConfidenceHigh) {
            MagicCleanLog.d(LOG_TAG, "getLiveCornersGray_AdjustBoundaryConfidenceThresholds: " + mTimeTakenInGetLiveCorners);
            if (mBoundaryConfidenceForDisplayThreshold > 1 || mBoundaryConfidenceForCaptureThreshold > 3) {
                mBoundaryConfidenceForDisplayThreshold = 1;
                mBoundaryConfidenceForCaptureThreshold = 3;
            }
        } else if (mTimeTakenInGetLiveCorners > mTimeThresholdToResetBoundaryConfidenceLow) {
            MagicCleanLog.d(LOG_TAG, "getLiveCornersGray_AdjustBoundaryConfidenceThresholds: " + mTimeTakenInGetLiveCorners);
            if ((mBoundaryConfidenceForDisplayThreshold > 2 || mBoundaryConfidenceForCaptureThreshold > 4)) {
                mBoundaryConfidenceForDisplayThreshold = 2;
                mBoundaryConfidenceForCaptureThreshold = 4;
            }
        }
    }

    /**
     * Runs while capture conditions are not yet analyzed. Once they are, every call sets the
     * trigger token, so Ready can appear before the timer's own trigger tick.
     */
    private void AnalyzeCaptureExperienceParams(CCameraCleanLiveBoundaryInput input, CCameraCleanLiveBoundaryOutput output) {

        if (!mCaptureConditionsAnalyzed) {

            // Flash modes or settings that disallow the analysis end it on the first call.
            if (!input.mAnalyzeCaptureConditions) {
                mCaptureConditionsAnalyzed = true;
                return;
            }

            // Torch-off frames refresh the torch-off snapshot and run the low-light and shadow
            // steps; torch-on frames go to the glare step.
            if (!input.mIsTorchActive) {

                // clone gives a separate array, so the snapshot is independent of whatever the
                // caller does with its buffer afterwards.
                this.mImageBufferTorchOff = input.mInputBufferGray.clone();
                this.mImageTorchOffWidth = input.mWidth;
                this.mImageTorchOffHeight = input.mHeight;
                this.mCornersTorchOff = output.mCornersInfo.getClonedPoints();
                if (mTorchOffFramesCount == 0)
                    mTorchOffFramesCount = mLiveBoundaryTimeKeeperCounter;

                if (!this.mLowLightAnalyzed)
                    AnalyzeLowLight(input, output);
                // Shadows are checked only for a scene that is not dark, and only after more than
                // three ticks of torch-off frames.
                if (!this.mHardShadowsAnalyzed && !IsLowLight() && mLiveBoundaryTimeKeeperCounter - mTorchOffFramesCount > 3) {
                    AnalyzeHardShadows(input, output);
                }

                // The torch hint read here comes from the previous frame unless the low-light or
                // shadow step just set it. After a TorchOn hint, glare waits up to 8 ticks for
                // torch frames before being given up.
                if (this.mLowLightAnalyzed && this.mHardShadowsAnalyzed) {
                    if (output.mLiveBoundaryTorchHint != LiveBoundaryTorchHint.kLiveBoundaryTorchHintTorchOn)
                        this.mGlareAnalyzed = true;
                    else {
                        if (mGlareAnalysisTimeoutCounter == 0)
                            mGlareAnalysisTimeoutCounter = mLiveBoundaryTimeKeeperCounter;
                        else if (mLiveBoundaryTimeKeeperCounter - mGlareAnalysisTimeoutCounter >= 8)
                            this.mGlareAnalyzed = true;
                    }
                }

            } else {
                // Glare is compared only once torch-on frames arrive.
                if (!this.mGlareAnalyzed)
                    AnalyzeGlare(input, output);
            }

            // All three flags must be done before the ready hint can appear.
            this.mCaptureConditionsAnalyzed = this.mLowLightAnalyzed && this.mHardShadowsAnalyzed && this.mGlareAnalyzed;
        }

        if (this.mCaptureConditionsAnalyzed) {
            this.mLiveBoundaryTriggerCapture = true;
        }
    }

    /**
     * Inclusive, so a brightness exactly equal to the limit counts as dark.
     */
    private boolean IsAmbientLightDarkerThan(CCameraCleanLiveBoundaryInput input, double value) {
        return input.mBrightnessFromCamera <= value;
    }

    /**
     * Downscales to roughly 320x240. Example: 1280x720 gives 921600 / 76800 = 12, sqrt 3.46, floor
     * 3, so the result is 426x240; frames at or below 320x240 use ratio 1. Callers compare the
     * result with the source before recycling it.
     */
    private Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {

        double ratio = (double) width * (double) height / (double) ((320 * 240));
        ratio = Math.floor(Math.sqrt(ratio));

        if (ratio < 1)
            ratio = 1;
        else if (ratio > 255)
            ratio = 255;

        int samplingRatio = (int) ratio;
        return Bitmap.createScaledBitmap(bitmap, width / samplingRatio, height / samplingRatio, false);
    }

    /**
     * Waits more than three ticks after torch-off frames first appeared. Then 5 consecutive dark
     * frames, or 2 once capture is enabled, give a TorchOn hint; with capture enabled and no dark
     * streak, the step simply ends.
     */
    private void AnalyzeLowLight(CCameraCleanLiveBoundaryInput input, CCameraCleanLiveBoundaryOutput output) {

        if (IsAmbientLightDarkerThan(input, 5))
            this.mLowBrightnessFrameCount++;
        else
            this.mLowBrightnessFrameCount = 0;

        if (mLiveBoundaryTimeKeeperCounter - mTorchOffFramesCount > 3) {
            if (this.mLowBrightnessFrameCount >= (mLiveBoundaryCaptureEnabled ? 2 : 5)) {
                output.mLiveBoundaryTorchHint = LiveBoundaryTorchHint.kLiveBoundaryTorchHintTorchOn;
                this.mLowLightAnalyzed = true;
                this.mHardShadowsAnalyzed = true;
            } else if (mLiveBoundaryCaptureEnabled) {
                this.mLowLightAnalyzed = true;
                this.mHardShadowsAnalyzed = true;
            }
        }
    }

    /**
     * Runs the native shadow check on the downscaled torch-off snapshot only while capture is not
     * yet enabled. A shadow gives a TorchOn hint, and after capture is enabled the check is
     * skipped.
     */
    private void AnalyzeHardShadows(CCameraCleanLiveBoundaryInput input, CCameraCleanLiveBoundaryOutput output) {

        if (!mLiveBoundaryCaptureEnabled) {

            byte[] srcImage = null;
            PointF[] srcImageCorners = null;
            int width = 0;
            int height = 0;

            srcImage = mImageBufferTorchOff;
            srcImageCorners = mCornersTorchOff;
            width = mImageTorchOffWidth;
            height = mImageTorchOffHeight;

            if (srcImage != null && srcImageCorners != null && width != 0 && height != 0) {

                Bitmap srcBitmap = CameraCleanUtils.getRGBABitmapFromYUVBuffer(srcImage, width, height);
                Bitmap scaledBitmap = getScaledBitmap(srcBitmap, srcBitmap.getWidth(), srcBitmap.getHeight());

                // The source is recycled only when scaling produced a different bitmap.
                if (scaledBitmap != srcBitmap && scaledBitmap != null) {
                    srcBitmap.recycle();
                    srcBitmap = scaledBitmap;
                }


                // Corners stay in the snapshot's coordinates while the bitmap is scaled, which
                // matches corners normalized to 0..1.
                boolean hasDarkShadows = imageHasDarkShadow(srcBitmap, srcImageCorners);
                srcBitmap.recycle();
                if (hasDarkShadows) {
                    output.mLiveBoundaryTorchHint = LiveBoundaryTorchHint.kLiveBoundaryTorchHintTorchOn;
                    this.mLowLightAnalyzed = true;
                }

                this.mHardShadowsAnalyzed = true;
            }
        } else {
            this.mHardShadowsAnalyzed = true;
            this.mLowLightAnalyzed = true;
        }
    }

    /**
     * Stores the current torch-on snapshot on each call. The comparison runs once both snapshots
     * exist and more than three ticks have passed since torch-on frames first appeared; glare
     * gives a TorchOff hint, and all three steps are marked done.
     */
    private void AnalyzeGlare(CCameraCleanLiveBoundaryInput input, CCameraCleanLiveBoundaryOutput output) {

        byte[] srcImage1 = null;
        PointF[] srcImageCorners1 = null;
        int width1 = 0;
        int height1 = 0;

        byte[] srcImage2 = null;
        PointF[] srcImageCorners2 = null;
        int width2 = 0;
        int height2 = 0;

        this.mImageBufferTorchOn = input.mInputBufferGray.clone();
        this.mImageTorchOnWidth = input.mWidth;
        this.mImageTorchOnHeight = input.mHeight;
        this.mCornersTorchOn = output.mCornersInfo.getClonedPoints();
        // This marker is shared with IgnoreBoundaryChangesDueToTorchOn, and whichever method sees
        // torch frames first sets it.
        if (this.mTorchOnFramesCount == 0) {
            this.mTorchOnFramesCount = this.mLiveBoundaryTimeKeeperCounter;
        }

        srcImage1 = mImageBufferTorchOff;
        srcImageCorners1 = mCornersTorchOff;
        width1 = mImageTorchOffWidth;
        height1 = mImageTorchOffHeight;

        srcImage2 = mImageBufferTorchOn;
        srcImageCorners2 = mCornersTorchOn;
        width2 = mImageTorchOnWidth;
        height2 = mImageTorchOnHeight;

        if (srcImage1 != null && srcImageCorners1 != null && width1 != 0 && height1 != 0 && srcImage2 != null && srcImageCorners2 != null && width2 != 0 && height2 != 0 && mLiveBoundaryTimeKeeperCounter - mTorchOnFramesCount > 3) {


            // Each bitmap is downscaled before the native comparison and recycled afterwards.
            Bitmap srcBitmap1 = CameraCleanUtils.getRGBABitmapFromYUVBuffer(srcImage1, width1, height1);
            Bitmap scaledBitmap1 = getScaledBitmap(srcBitmap1, srcBitmap1.getWidth(), srcBitmap1.getHeight());

            if (scaledBitmap1 != srcBitmap1 && scaledBitmap1 != null) {
                srcBitmap1.recycle();
                srcBitmap1 = scaledBitmap1;
            }

            Bitmap srcBitmap2 = CameraCleanUtils.getRGBABitmapFromYUVBuffer(srcImage2, width2, height2);
            Bitmap scaledBitmap2 = getScaledBitmap(srcBitmap2, srcBitmap2.getWidth(), srcBitmap2.getHeight());

            if (scaledBitmap2 != srcBitmap2 && scaledBitmap2 != null) {
                srcBitmap2.recycle();
                srcBitmap2 = scaledBitmap2;
            }


            boolean hasGlare = imageHasGlareAfterTorch(srcBitmap1, srcImageCorners1, srcBitmap2, srcImageCorners2);
            srcBitmap1.recycle();
            srcBitmap2.recycle();
            if (hasGlare) {
                output.mLiveBoundaryTorchHint = LiveBoundaryTorchHint.kLiveBoundaryTorchHintTorchOff;
            }

            this.mGlareAnalyzed = true;
            this.mLowLightAnalyzed = true;
            this.mHardShadowsAnalyzed = true;
        }
    }

    /**
     * A slow previous frame with the update token available drops confidence to 0 at once.
     * Otherwise it halves above 5 and decrements below that. Example: 9 goes to 4, then 3, 2, 1,
     * 0.
     */
    private void AdjustCurrentBoundaryConfidence() {

        if (mLiveBoundaryUpdateEnabled && mTimeTakenInGetLiveCorners > mTimeThresholdToResetBoundaryConfidenceHigh)
            this.mBoundaryConfidence = 0;
        else if (this.mBoundaryConfidence > 5)
            this.mBoundaryConfidence = this.mBoundaryConfidence >> 1;
        else if (this.mBoundaryConfidence > 0)
            this.mBoundaryConfidence = this.mBoundaryConfidence - 1;
    }

    /**
     * Needs both the capture threshold and the timer's capture-enable flag.
     */
    private boolean CanSetHoldForCaptureHint(CCameraCleanLiveBoundaryOutput output) {
        if (mBoundaryConfidence >= mBoundaryConfidenceForCaptureThreshold) {
            if (mLiveBoundaryCaptureEnabled) {
                return true;
            }
        }

        return false;
    }

    /**
     * Adds the finished capture-condition analysis and the trigger token to the hold conditions.
     */
    private boolean CanSetReadyForCaptureHint(CCameraCleanLiveBoundaryOutput output) {
        if (mBoundaryConfidence >= mBoundaryConfidenceForCaptureThreshold) {
            if (mLiveBoundaryCaptureEnabled) {
                if (mCaptureConditionsAnalyzed) {
                    if (mLiveBoundaryTriggerCapture) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * True after any dark frame in the current streak, so one dark frame already blocks the shadow
     * check.
     */
    private boolean IsLowLight() {
        return (mLowBrightnessFrameCount != 0);
    }

    /**
     * Native comparison of the torch-off bitmap and corners with the torch-on bitmap and corners.
     */
    private native boolean imageHasGlareAfterTorch(
            Bitmap srcImage1,
            PointF[] srcImage1Corners,
            Bitmap srcImage2,
            PointF[] srcImage2Corners);

    /**
     * Native check of the torch-off bitmap within the given corners.
     */
    private native boolean imageHasDarkShadow(Bitmap srcImage, PointF[] srcImageCorners);
}
