package com.adobe.dcmscan.ui.markup

import android.graphics.RectF
import com.adobe.dcmscan.util.AnnotData
import java.util.ArrayList

/**
 * Callbacks a markup page uses to report page events and annotation
 * changes back to its owner. Every callback defaults to a no-op.
 */
data class PageActions(
    val onStampAdded: () -> Unit = {},
    val onEyedropperColorAcquired: (color: Int) -> Unit = {},
    val onImageBoundsRectAcquired: (imageBoundsRect: RectF) -> Unit = { _ -> },
    val updateImageScale: (newScale: Float) -> Unit = {},
    val pageInitialized: () -> Unit = {},
    val onMarkCreated: () -> Unit = {},
    val onSelectedMarkCleared: () -> Unit = {},
    val onSelectedMarkVisibilitySet: () -> Unit = {},
    val onSelectedMarkColorSet: () -> Unit = {},
    val onMarkSelected: (AnnotData?) -> Unit = {},
    val showTwoFingerHintIfNeeded: (noteTapedOrTextAreaTapped: Boolean, disableActiveAnnotationWhenActive: Boolean) -> Boolean = { _, _ -> true },
    val onUndo: () -> Unit = {},
    val onRedo: () -> Unit = {},
    val onCheckForStrokeCheckpoints: () -> Unit = {},
    val getAnalyticsData: (
        isStrokeTool: Boolean,
        isImgStamp: Boolean,
        hasText: Boolean,
        isStampInPlace: Boolean,
        imgStampCount: Int,
        textStampCount: Int,
        penSizes: ArrayList<Float>,
        penCount: Int,
        eraserCount: Int,
    ) -> Unit =
        { _, _, _, _, _, _, _, _, _ -> }
)
