/*
 * Handles the end of a brightness or contrast drag by clearing the dragging flag and committing
 * the display value to the page. The committed value is the one AdjustOptionsValueChanging stored,
 * so that callback must have run first. The value passed to invoke is never read.
 */
package com.adobe.dcmscan.ui

import androidx.compose.runtime.MutableState
import com.adobe.dcmscan.document.Page

private class AdjustOptionsValueFinished(
    private val saveData: SaveConfirmationData,
    private val currentPage: Page?,
    private val selectedAdjustMode: MutableState<AdjustMode>,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        saveData.isDragging.value = false
        when (selectedAdjustMode.value) {
            AdjustMode.Brightness -> {
                currentPage?.let { page ->
                    val brightnessValue = saveData.brightnessToDisplay.value.toInt()
                    // Writes only when the truncated value differs: a display value of 40.7
                    // against a page brightness of 40 truncates to 40, so nothing is written.
                    if (page.brightness != brightnessValue) {
                        page.brightness = brightnessValue
                    }
                }
            }
            AdjustMode.Contrast -> {
                currentPage?.let { page ->
                    val contrastValue = saveData.contrastToDisplay.value.toInt()
                    if (page.contrast != contrastValue) {
                        page.contrast = contrastValue.toInt()
                    }
                }
            }
            else -> { /*no-op */
            }
        }
    }
}
