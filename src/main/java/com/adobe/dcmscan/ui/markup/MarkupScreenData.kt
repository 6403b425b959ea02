/*
 * Holds the markup screen's state: page, selector and bottom-sheet data, read-only undo and redo
 * flags that default to false, and an event StateFlow that starts at Idle.
 */
package com.adobe.dcmscan.ui.markup

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class MarkupScreenData(
    val pageContainerData: PageContainerData = PageContainerData(),
    val canUndo: State<Boolean> = mutableStateOf(false),
    val canRedo: State<Boolean> = mutableStateOf(false),
    val markupSelectorData: MarkupModeSelectorData = MarkupModeSelectorData(),
    val markupBottomSheetData: MarkupBottomSheetData = MarkupBottomSheetData(),
    val events: StateFlow<Event> = MutableStateFlow(Event.Idle),
) {
    /**
     * StateFlow drops a value equal to its current one, so a singleton event is emitted again only
     * after another value, such as Idle, has replaced it.
     */
    sealed class Event {
        object Idle: Event()
        object ShowDiscardConfirmation: Event()
        object SeeAllShapesClicked: Event()
        object MarkupDone: Event()
        object MarkupCanceled: Event()
    }
}
