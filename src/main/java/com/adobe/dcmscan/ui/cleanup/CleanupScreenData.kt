/*
 * Holds the cleanup screen's observable state, meaning the undo and redo flags and an event
 * stream; each is exposed read-only, though its default is a mutable holder.
 */
package com.adobe.dcmscan.ui.cleanup

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class CleanupScreenData(
    val pageContainerData: PageContainerData = PageContainerData(),
    val canUndo: State<Boolean> = mutableStateOf(false),
    val canRedo: State<Boolean> = mutableStateOf(false),
    val cleanupBottomSheetData: CleanupBottomSheetData = CleanupBottomSheetData(),
    val events: StateFlow<Event> = MutableStateFlow(Event.Idle),
) {
    /**
     * One-shot screen signals; Idle is the starting value of the default event flow.
     */
    sealed class Event {
        object Idle : Event()
        object CleanupCanceled : Event()
        object CleanupDone : Event()
        object ShowDiscardConfirmation : Event()
        object ShowOriginalSnackbar : Event()
    }
}
