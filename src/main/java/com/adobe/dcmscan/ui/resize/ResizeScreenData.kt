/*
 * Holds the resize screen's state: page container data, a list of page sizes and a stream of
 * screen events.
 */
package com.adobe.dcmscan.ui.resize

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal data class ResizeScreenData(
    val pageContainerData: PageContainerData = PageContainerData(),
    val pageSizeDataList: List<PageSizeData> = listOf(),
    val events: StateFlow<Event> = MutableStateFlow(Event.Idle)
) {
    sealed class Event {
        data object Idle : Event()
        data class ShowWithoutMarkupWarning(val duration: Int) : Event()
        data object ShowDiscardConfirmation : Event()
        data object ResizeDone : Event()
        data object ResizeCanceled : Event()
    }
}
