package com.adobe.dcmscan.ui.multipageediting

import com.adobe.dcmscan.document.Document
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
[ThumbnailsData] based data class for multipage editing.
 */
data class MultiPageEditingData(
    val thumbnailsData: ThumbnailsData,
    val document: Document?,
    val events: StateFlow<Event> = MutableStateFlow(Event.Idle)
) {
    /**
     * The default events flow starts at Idle and is exposed read-only. StateFlow skips equal
     * values, so a repeated event is not re-emitted.
     */
    sealed class Event {
        /**
         * Used when the edit finished.
         */
        data object EditingDone : Event()

        /**
         * Used when the edit was canceled.
         */
        data object EditingCanceled : Event()

        /**
         * Used for the initial state.
         */
        data object Idle : Event()
    }
}
