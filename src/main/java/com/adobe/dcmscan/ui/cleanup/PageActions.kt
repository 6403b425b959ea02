package com.adobe.dcmscan.ui.cleanup

import android.graphics.RectF

// Data class to encapsulate page actions
data class PageActions(
    val onEyedropperColorAcquired: (Int) -> Unit = {},
    val onImageBoundsRectAcquired: (RectF) -> Unit = {},
    val updateImageScale: (Float) -> Unit = {},
    val updateStrokeMultiplier: (Float) -> Unit = {},
    val pageInitialized: () -> Unit = {},
    val onMarkCreated: () -> Unit = {},
    val showTwoFingerHintIfNeeded: (Boolean, Boolean) -> Boolean = { _, _ -> true },
    val onUndo: () -> Unit = {},
    val onRedo: () -> Unit = {},
    val onCheckForStrokeCheckpoints: () -> Unit = {},
    val getAnalyticsData: (
        Int,
        Int,
        ArrayList<Float>,
        Int,
        Int,
        Int,
    ) -> Unit = { _, _, _, _, _, _ -> }
)
