package com.adobe.dcmscan.ui

/**
 * Callbacks for a seek bar.
 *
 * @property onProgressChanged Called when the seekbar's progress is changed. Called with progress
 * @property onStartTrackingTouch Called when the user has started tracking along the seekbar
 * @property onStopTrackingTouch Called when the user has stopped tracking along the seekbar. Called with
 * progress
 */
data class SeekBarCallbacks(
    val onProgressChanged: ((progress: Float) -> Unit) = {},
    val onStartTrackingTouch: () -> Unit = {},
    val onStopTrackingTouch: ((progress: Float) -> Unit) = {}
)
