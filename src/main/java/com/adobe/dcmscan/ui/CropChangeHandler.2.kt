package com.adobe.dcmscan.ui

import androidx.compose.runtime.MutableState

/**
 * Updates the current crop and passes the changed crop to the callbacks.
 */
internal class CropChangeHandler(
    private val callbacks: SaveConfirmationCallbacks,
    private val currentCrop: MutableState<ComposeCrop>
) : (ComposeCrop) -> Unit {
    override fun invoke(crop: ComposeCrop) {
        // Local state is set before the callback, so it holds the new crop even if the callback
        // throws.
        currentCrop.value = crop
        callbacks.onCropChanged(crop.toCrop())
    }
}
