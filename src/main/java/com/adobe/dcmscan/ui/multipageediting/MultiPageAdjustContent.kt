/*
 * Shows the adjust popup for the pages picked in multi-page editing, treating the first selected
 * page as the one the popup works on. Brightness, contrast, dragging and open state are passed in
 * by the caller, while the chosen adjust mode is kept here. Moving the seek bar updates the
 * displayed value for the current mode. Pressing it sets isDragging. Releasing it clears
 * isDragging and passes the value, as an integer, to applyAdjusts for the selected thumbnails.
 */
package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.adobe.dcmscan.ui.AdjustMode
import com.adobe.dcmscan.ui.AdjustOptionsDialogCallbacks
import com.adobe.dcmscan.ui.SeekBarCallbacks

/**
 * Contains the logic to display the correct UI for Adjust.
 * Keeps track of the current page, the selected adjust mode and the selected pages
 */
internal class MultiPageAdjustContent(
    private val selectedThumbnails: MutableState<Set<Int>>,
    private val data: MultiPageEditingData,
    private val adjustOpen: MutableState<Boolean>,
    private val brightnessToDisplay: MutableFloatState,
    private val contrastToDisplay: MutableFloatState,
    private val isDragging: MutableState<Boolean>,
    private val adjustCallbacks: AdjustOptionsDialogCallbacks
) : @Composable (AnimatedVisibilityScope) -> Unit {
    /**
     * The current page is worked out again on each recomposition from selectedThumbnails. A null
     * document or an empty selection gives no page.
     */
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Assumption: the first page selected is the "current page".
        // If no selected page is found, currentPage is null
        val currentPage = data.document?.let { getPages(selectedThumbnails.value, it.pages).firstOrNull() }

        // The mode starts as Brightness and lasts across recompositions. The lambdas below read
        // adjustMode.value when they run, so they always act on the latest mode.
        val adjustMode = remember { mutableStateOf(AdjustMode.Brightness) }
        val adjustScreenReaderFocusRequester = remember { FocusRequester() }
        // With no current page nothing is drawn, whatever adjustOpen holds.
        if (currentPage != null) {
            AdjustPopup(
                currentPage,
                adjustOpen.value,
                brightnessToDisplay.floatValue,
                contrastToDisplay.floatValue,
                adjustMode.value,
                isDragging.value,
                remember {
                    { mode: AdjustMode ->
                        adjustMode.value = mode
                    }
                },
                adjustCallbacks,
                SeekBarCallbacks(
                    remember(brightnessToDisplay, contrastToDisplay) {
                        {
                            // The slider value goes only to the state of the current mode; the
                            // other keeps its value. For example, in Contrast mode a value of 12.5
                            // sets contrastToDisplay to 12.5 and leaves brightnessToDisplay
                            // unchanged.
                            if (adjustMode.value == AdjustMode.Brightness) {
                                brightnessToDisplay.floatValue = it
                            } else {
                                contrastToDisplay.floatValue = it
                            }
                            when (adjustMode.value) {
                                AdjustMode.Brightness -> brightnessToDisplay.floatValue = it
                                AdjustMode.Contrast -> contrastToDisplay.floatValue = it
                                else -> {}
                            }
                        }
                    },
                    remember(isDragging) {
                        { isDragging.value = true }
                    },
                    // the seek bar has been released
                    {
                        isDragging.value = false
                        // toInt truncates toward zero, so 37.8 is applied as 37 and -4.6 as -4.
                        // Modes other than Brightness and Contrast apply nothing.
                        when (adjustMode.value) {
                            AdjustMode.Brightness ->
                                applyAdjusts(
                                    selectedThumbnails,
                                    data,
                                    AdjustMode.Brightness,
                                    brightnessToDisplay.floatValue.toInt()
                                )

                            AdjustMode.Contrast ->
                                applyAdjusts(
                                    selectedThumbnails,
                                    data,
                                    AdjustMode.Contrast,
                                    contrastToDisplay.floatValue.toInt()
                                )

                            else -> {}
                        }
                    }
                ),
                adjustScreenReaderFocusRequester
            )
        }
    }
}
