/*
 * Defines a closed set of capture states as Parcelable singletons, so a state can be written into
 * a Parcel or Bundle, plus an enum naming why a step finished.
 */
package com.adobe.dcmscan.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface CaptureUIState : Parcelable {
    @Parcelize
    data object Uninitialized : CaptureUIState

    @Parcelize
    data object CameraMode : CaptureUIState

    @Parcelize
    data object CropMode : CaptureUIState

    @Parcelize
    data object AdjustMode : CaptureUIState

    @Parcelize
    data object FilterMode : CaptureUIState

    @Parcelize
    data object ReviewMode : CaptureUIState

    /**
     * Enum ordinals follow declaration order, so reordering entries changes their ordinal values.
     */
    enum class CompletionReason {
        None,
        ImageCaptured,
        PhotoImported,
        ThumbnailClick,
        CloseCaptureSurvey,
        RetakeClick,
        CropClick,
        FilterClick,
        CleanupClick,
        MarkupClick,
        ResizeClick,
        ReorderClick,
        DeleteClick,
        TapToDismiss,
        BackButton,
        KeepScanning,
        SavePDF,
    }
}
