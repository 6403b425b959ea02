/*
 * Handles slider movement while the user drags in brightness or contrast mode. It sets the
 * dragging flag and stores the raw float in the display state for the selected mode.
 * AdjustOptionsValueFinished later reads that display state to commit the value.
 */
package com.adobe.dcmscan.ui

import androidx.compose.runtime.MutableState
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.util.AccessibilityHelper

private class AdjustOptionsValueChanging(
    private val saveData: SaveConfirmationData,
    private val currentPage: Page?,
    private val selectedAdjustMode: MutableState<AdjustMode>,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        saveData.isDragging.value = true
        when (selectedAdjustMode.value) {
            AdjustMode.Brightness -> {
                saveData.brightnessToDisplay.value = value
            }
            else -> {
                saveData.contrastToDisplay.value = value
            }
        }

        // With TalkBack off, the page changes only when AdjustOptionsValueFinished commits.
        if (AccessibilityHelper.isTalkBackTurnedOn) {
            // With TalkBack on, the page is updated while the value changes
            when (selectedAdjustMode.value) {
                AdjustMode.Brightness -> {
                    // toInt truncates toward zero, so 12.9 is stored as 12, and a null page skips
                    // the write.
                    currentPage?.brightness = value.toInt()
                }
                AdjustMode.Contrast -> {
                    currentPage?.contrast = value.toInt()
                }
                else -> { /*no-op */
                }
            }
        }
    }
}
