package com.adobe.dcmscan

import android.os.Parcel
import android.os.Parcelable
import android.util.Size
import androidx.annotation.IntDef
import com.adobe.dcmscan.util.ScanUpsellInterface
import java.io.Serializable

/**
 * Configuration object which can be sent when launching the scan component.
 */
data class ScanConfiguration(
    /**
     * ID of the product launching scan
     */
    val productName: String? = null,

    /**
     * Version of the product launching scan
     */
    val productVersion: String? = null,

    /**
     * Whether or not to return the processed images
     */
    val outputProcessedImages: Boolean = false,

    // Advanced options for forcing different paths
    val simulateCropFailure: Boolean = false,
    val simulateFilterFailure: Boolean = false,
    val recordYUVEnabled: Boolean = false,

    /**
     * Used to cap the size of captured and processed images
     */
    val imageSizeInPixels: Int = MAX_IMAGE_SIZE,

    /**
     * Compression quality to use for the JPEG images
     */
    val jpegCompressionQuality: Int = DEFAULT_JPEG_COMPRESSION_QUALITY,

    /**
     * Controls which screen will be the first screen when launching the scan component
     */
    val scanComponentLandingScreen: ScanComponentLandingScreen = ScanComponentLandingScreen.CAPTURE,

    /**
     * Controls whether the capture screen auto launches when starting scan component
     */
    val captureScreenAutoLaunched: Boolean = false,

    /**
     * Allow access to magic clean beta features
     */
    val enableMagicCleanBetaFeatures: Boolean = false,

    /**
     * Crop experiment to use when cropping in capture
     */
    val cropExperimentName: String? = null,

    /**
     * Type of crop in capture behavior
     */
    @CropInCaptureType
    val cropInCaptureType: Int = CROP_IN_CAPTURE_TYPE_QUICK_SAVE,

    /**
     * Enables / disables coachmark display
     */
    val coachmarkEnabled: Boolean = false,

    /**
     * Whether or not product is Try It Now
     */
    val isTryItNow: Boolean = false,

    /**
     * The workflow type for the connected workflow, if any
     */
    val connectedWorkflowType: ConnectedWorkflowType = ConnectedWorkflowType.NONE,

    @OcrState
    val ocrState: Int = OCR_STATE_DISABLED,

    /**
     * Allow OCR on files that were auto oriented in capture
     */
    val allowOCRAutoOrientation: Boolean = false,

    val reviewScreenActionButtonType: ReviewScreenActionButtonType = ReviewScreenActionButtonType.SAVE_PDF,

    val outputOriginalImages: Boolean = false,

    val ocrPageLimitEnabled: Boolean = true,

    val showDebugInfo: Boolean = false,

    val allowCameraInMultiWindowMode: Boolean = true,

    val allowBackgroundMagicCleanTasks: Boolean = false,

    val allowLightModeCapture: Boolean = false,

    // Whether the eraser edit option and button is enabled. Defaults to false
    val eraserEnabled: Boolean = false,

    // Whether the adjust edit option and button is displayed. Defaults to false
    val adjustEnabled: Boolean = false,

    // Whether the markup edit option and button is displayed. Defaults to false
    val markupEnabled: Boolean = false,

    // Whether to show more tools than the essential ones in the eraser edit option
    val eraserExtraToolsEnabled: Boolean = false,

    // Whether to run document detection. Defaults to true
    val docDetectionEnabled: Boolean = true,

    val addPhotoEnabled: Boolean = true,

    val resizeEnabled: Boolean = false,

    val reorderEnabled: Boolean = true,

    val cropEnabled: Boolean = true,

    val rotateEnabled: Boolean = true,

    val filterEnabled: Boolean = true,

    val deleteEnabled: Boolean = true,

    val cameraFacingType: CameraFacingType = CameraFacingType.CAMERA_FACING_REAR,

    val preferredAspectRatio: Float = 0.75f,

    val preferredAnalysisSize: Size? = null,

    val maximumPageLimit: Int = 0,

    val captureTypeEnabled: Boolean = true,

    val newScanCreationType: NewScanCreationType = NewScanCreationType.CAPTURE_AND_IMPORT,

    val clientObject: Serializable? = null,

    val shouldApplyAllPageSize: Boolean = true,

    // Enable upsell for this product
    val upsellEnabled: Boolean = false,

    // Whether to enable QR code scanning
    val qrCodeEnabled: Boolean = true,

    // Whether to enable Quick Actions on review screen or not
    val quickActionsEnabled: Boolean = true,

    // Whether to enable ID card scanning
    val idCardEnabled: Boolean = false,

    // Whether to enable the new Markup features
    val newMarkupFeaturesEnabled: Boolean = false,

    // Whether to lock the aspect ratio in markup
    val lockMarkupAspectRatio: Boolean = false,

    // Whether to enable the new annotation features
    val newAnnotationFeaturesEnabled: Boolean = false,

    val allowRenameFile: Boolean = true,

    @BulkScanType
    val bulkScanType: Int = BULK_SCAN_HYBRID_NO_VISION,

    val shouldShowPulsatingHint: Boolean = true,

    val allowReviewOverflowButton: Boolean = false,

    val showProtectInReview: Boolean = false,

    val showBulkScanModelState: Boolean = false,

    val showBulkScanThumbnailPreview: Boolean = false,

    val multipageEditScreenEnabled: Boolean = false,

    val shareInQuickSaveEnabled: Boolean = false,

    val isSdk: Boolean = false,

    val showThumbnailCarouselInReview: Boolean = false,

    val enableNewRetake: Boolean = true
) : Parcelable {

    // SOURCE retention means this is only a lint check. Nothing checks the value at runtime, and
    // any Int is parcelled as is.
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(OCR_STATE_DISABLED,
            OCR_STATE_GROUP_DISABLED,
            OCR_STATE_LANGUAGE_DISABLED,
            OCR_STATE_ENABLED)
    annotation class OcrState

    // Lint-only like OcrState; bulkScanType is parcelled as a raw Int.
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(BULK_SCAN_DISABLED, BULK_SCAN_MODEL, BULK_SCAN_VISION, BULK_SCAN_HYBRID, BULK_SCAN_HYBRID_NO_VISION)
    annotation class BulkScanType

    // Only OCR_STATE_ENABLED counts as on; the group-disabled and language-disabled states count
    // as off.
    fun isOcrEnabled(): Boolean {
        return ocrState == OCR_STATE_ENABLED
    }

    // The limit is nullable, so the nullable IntRange.contains returns false when get() or
    // latestOcrPageLimit is null. It is also false when numberOfPages < 1, because the range is
    // empty. With a limit of 25, 25 pages gives true and 24 pages gives false.
    fun shouldShowPageWarning(numberOfPages: Int): Boolean {
        return ocrPageLimitEnabled && (1..numberOfPages).contains(ScanUpsellInterface.get()?.latestOcrPageLimit)
    }

    // Uses an exclusive upper bound, so it is true only once the page count is strictly above the
    // limit. With a limit of 25, 25 pages gives false and 26 pages gives true.
    fun shouldShowSaveAnywayPageWarning(numberOfPages: Int): Boolean {
        return ocrPageLimitEnabled && (1 until numberOfPages).contains(ScanUpsellInterface.get()?.latestOcrPageLimit)
    }

    // Same range test as shouldShowPageWarning, inclusive of numberOfPages.
    fun shouldShowPageWarningForAddingPhoto(numberOfPages: Int): Boolean {
        return ocrPageLimitEnabled && (1..numberOfPages).contains(ScanUpsellInterface.get()?.latestOcrPageLimit)
    }

    // Any nonzero type enables bulk scan, and the default BULK_SCAN_HYBRID_NO_VISION does too.
    val allowBulkScan
        get() = bulkScanType != BULK_SCAN_DISABLED

    /*
     * Whether to show quick actions buttons on review screen or not, depending on OCR and QuickActions
     */
    val showQuickActionsButtons
        get() = isOcrEnabled() && quickActionsEnabled

    // Always true, whatever cropInCaptureType holds.
    val cropInCaptureEnabled
        get() = true

    // Parcelled by name; see writeToParcel.
    enum class ConnectedWorkflowType {
        NONE, CREATE_PDF, CREATE_IMAGE
    }

    /**
     * The output for the review screen action button in review, defaults to SAVE_PDF
     */
    enum class ReviewScreenActionButtonType {
        /**
         * Parcelled by name, so renaming a constant changes what the reader must match.
         */
        SAVE_PDF,
        ATTACH,
        SAVE
    }

    /**
     *  Set of fields for screen that will launch when launching Scan SDK, defaults to capture
     */
    enum class ScanComponentLandingScreen {
        /**
         * Parcelled by name; valueOf fails on a name with no matching constant.
         */
        PHOTO_LIBRARY, CAPTURE, REVIEW
    }

    /**
     * Camera facing type for capture
     */
    enum class CameraFacingType {
        /**
         * Parcelled by name; see writeToParcel.
         */
        CAMERA_FACING_REAR, CAMERA_FACING_FRONT, CAMERA_FACING_EXTERNAL
    }

    /**
     *  Set of fields for creating a new scan in front of user, defaults to camera view and photo library access.
     */
    enum class NewScanCreationType {
        /**
         * Parcelled by name; see writeToParcel.
         */
        CAPTURE_AND_IMPORT, IMPORT_ONLY, CAPTURE_ONLY
    }

    // Lint-only; cropInCaptureType is parcelled as a raw Int.
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(CROP_IN_CAPTURE_TYPE_QUICK_SAVE)
    annotation class CropInCaptureType;

    // Mirrors writeToParcel one for one. Booleans come back as readInt() != 0 because they are
    // written as 1 or 0. Enums are read back by constant name.
    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt(),
            ScanComponentLandingScreen.valueOf(parcel.readString()!!),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            ConnectedWorkflowType.valueOf(parcel.readString()!!),
            parcel.readInt(),
            parcel.readInt() != 0,
            ReviewScreenActionButtonType.valueOf(parcel.readString()!!),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            CameraFacingType.valueOf(parcel.readString()!!),
            parcel.readFloat(),
        if (parcel.readInt() == 0) {
            // A flag of 0 means the size was null when written, and no Size follows it.
            null
        } else {
            parcel.readSize()
        },
            parcel.readInt(),
            parcel.readInt() != 0,
    NewScanCreationType.valueOf(parcel.readString()!!),
    parcel.readSerializable(),
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt(),
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt() != 0)

    // Writes every field in the primary constructor's declaration order, and the Parcel
    // constructor reads them back positionally in that same order. A new field must go at the same
    // position in the constructor, in this method and in the Parcel constructor, or every later
    // value is read into the wrong slot.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productName)
        parcel.writeString(productVersion)
        parcel.writeInt(if (outputProcessedImages) 1 else 0)
        parcel.writeInt(if (simulateCropFailure) 1 else 0)
        parcel.writeInt(if (simulateFilterFailure) 1 else 0)
        parcel.writeInt(if (recordYUVEnabled) 1 else 0)
        parcel.writeInt(imageSizeInPixels)
        parcel.writeInt(jpegCompressionQuality)
        // Enums travel as their constant name, so valueOf on the reading side throws
        // IllegalArgumentException if no constant has that name. Constant order does not matter,
        // but renaming a constant does.
        parcel.writeString(scanComponentLandingScreen.name)
        parcel.writeInt(if (captureScreenAutoLaunched) 1 else 0)
        parcel.writeInt(if (enableMagicCleanBetaFeatures) 1 else 0)
        parcel.writeString(cropExperimentName)
        parcel.writeInt(cropInCaptureType)
        parcel.writeInt(if (coachmarkEnabled) 1 else 0)
        parcel.writeInt(if (isTryItNow) 1 else 0)
        parcel.writeString(connectedWorkflowType.name)
        parcel.writeInt(ocrState)
        parcel.writeInt(if (allowOCRAutoOrientation) 1 else 0)
        parcel.writeString(reviewScreenActionButtonType.name)
        parcel.writeInt(if (outputOriginalImages) 1 else 0)
        parcel.writeInt(if (ocrPageLimitEnabled) 1 else 0)
        parcel.writeInt(if (showDebugInfo) 1 else 0)
        parcel.writeInt(if (allowCameraInMultiWindowMode) 1 else 0)
        parcel.writeInt(if (allowBackgroundMagicCleanTasks) 1 else 0)
        parcel.writeInt(if (allowLightModeCapture) 1 else 0)
        parcel.writeInt(if (eraserEnabled) 1 else 0)
        parcel.writeInt(if (adjustEnabled) 1 else 0)
        parcel.writeInt(if (markupEnabled) 1 else 0)
        parcel.writeInt(if (eraserExtraToolsEnabled) 1 else 0)
        parcel.writeInt(if (docDetectionEnabled) 1 else 0)
        parcel.writeInt(if (addPhotoEnabled) 1 else 0)
        parcel.writeInt(if (resizeEnabled) 1 else 0)
        parcel.writeInt(if (reorderEnabled) 1 else 0)
        parcel.writeInt(if (cropEnabled) 1 else 0)
        parcel.writeInt(if (rotateEnabled) 1 else 0)
        parcel.writeInt(if (filterEnabled) 1 else 0)
        parcel.writeInt(if (deleteEnabled) 1 else 0)
        parcel.writeString(cameraFacingType.name)
        parcel.writeFloat(preferredAspectRatio)
        // writeSize takes a non-null Size, so a 0/1 presence flag goes first and the reader checks
        // it before calling readSize.
        if (preferredAnalysisSize == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeSize(preferredAnalysisSize)
        }
        parcel.writeInt(maximumPageLimit)
        parcel.writeInt(if (captureTypeEnabled) 1 else 0)
        parcel.writeString(newScanCreationType.name)
        // Null is allowed here; readSerializable then returns null, which the
        // Serializable? field accepts.
        parcel.writeSerializable(clientObject)
        parcel.writeInt(if (shouldApplyAllPageSize) 1 else 0)
        parcel.writeInt(if (upsellEnabled) 1 else 0)
        parcel.writeInt(if (qrCodeEnabled) 1 else 0)
        parcel.writeInt(if (quickActionsEnabled) 1 else 0)
        parcel.writeInt(if (idCardEnabled) 1 else 0)
        parcel.writeInt(if (newMarkupFeaturesEnabled) 1 else 0)
        parcel.writeInt(if (lockMarkupAspectRatio) 1 else 0)
        parcel.writeInt(if (newAnnotationFeaturesEnabled) 1 else 0)
        parcel.writeInt(if (allowRenameFile) 1 else 0)
        parcel.writeInt(bulkScanType)
        parcel.writeInt(if (shouldShowPulsatingHint) 1 else 0)
        parcel.writeInt(if (allowReviewOverflowButton) 1 else 0)
        parcel.writeInt(if (showProtectInReview) 1 else 0)
        parcel.writeInt(if (showBulkScanModelState) 1 else 0)
        parcel.writeInt(if (showBulkScanThumbnailPreview) 1 else 0)
        parcel.writeInt(if (multipageEditScreenEnabled) 1 else 0)
        parcel.writeInt(if (shareInQuickSaveEnabled) 1 else 0)
        parcel.writeInt(if (isSdk) 1 else 0)
        parcel.writeInt(if (showThumbnailCarouselInReview) 1 else 0)
        parcel.writeInt(if (enableNewRetake) 1 else 0)
    }

    // No file descriptors are written, so no content flags are set.
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ScanConfiguration> {
        override fun createFromParcel(parcel: Parcel): ScanConfiguration {
            return ScanConfiguration(parcel)
        }

        /**
         * Slots start out null and are filled as elements are read.
         */
        override fun newArray(size: Int): Array<ScanConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Intent extra key for the ScanConfiguration
         */
        const val EXTRA_CONFIGURATION = "scanConfiguration"

        /**
         * Key for the client object
         */
        const val CLIENT_OBJECT = "clientObject"

        /**
         * Maximum image size supported
         **/
        const val MAX_IMAGE_SIZE = 24000000

        /**
         * Quality to use for JPEG compression.  Lower quality images will be smaller in size
         */
        const val DEFAULT_JPEG_COMPRESSION_QUALITY = 80
        /**
         * The top of the 0..100 quality scale that Bitmap.compress accepts.
         */
        const val MAX_JPEG_COMPRESSION_QUALITY = 100

        /**
         * Type of crop experiment when using crop in capture
         */

        const val CROP_IN_CAPTURE_TYPE_QUICK_SAVE = 4

        // OCR states
        const val OCR_STATE_DISABLED = 0
        /**
         * Any state other than OCR_STATE_ENABLED makes isOcrEnabled() false.
         */
        const val OCR_STATE_GROUP_DISABLED = 1
        const val OCR_STATE_LANGUAGE_DISABLED = 2
        const val OCR_STATE_ENABLED = 3

        /**
         * Zero is the only value that makes allowBulkScan false.
         */
        const val BULK_SCAN_DISABLED = 0
        const val BULK_SCAN_MODEL = 1
        const val BULK_SCAN_VISION = 2
        const val BULK_SCAN_HYBRID = 3
        const val BULK_SCAN_HYBRID_NO_VISION = 4

        @JvmField
        val CREATOR: Parcelable.Creator<ScanConfiguration> = Creator()
    }
}
