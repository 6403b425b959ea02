/*
 * Exposes the multi-page editing screen's data and callbacks, built from the base view model's
 * document. The back and done callbacks only push an event into a shared flow, and the data object
 * carries that same flow, so the screen learns the editing outcome by observing it.
 */
package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import com.adobe.dcmscan.ScanWorkflowManager
import com.adobe.dcmscan.screens.reorder.base.BaseViewModel
import com.adobe.dcmscan.ui.TopAppBarActions
import kotlinx.coroutines.flow.MutableStateFlow

class MultiPageEditingViewModel : BaseViewModel(ScanWorkflowManager) {

    /**
     * Declared before data because bindData reads it during construction, and property
     * initializers run top to bottom. Back sets EditingCanceled and done sets EditingDone, each
     * replacing the previous value.
     */
    private val events =
        MutableStateFlow<MultiPageEditingData.Event>(MultiPageEditingData.Event.Idle)

    val data: MultiPageEditingData = bindData()
    val actions: MultiPageEditingActions = bindActions()

    /**
     * Null when the base document is null; otherwise seeded once from its page count.
     */
    var numPages: MutableIntState? = document?.let {
        mutableIntStateOf(it.numPages)
    }

    private fun onBackClicked() = cancelEdits()

    private fun onDoneClicked() {
        events.value = MultiPageEditingData.Event.EditingDone
    }

    private fun cancelEdits() {
        events.value = MultiPageEditingData.Event.EditingCanceled
    }

    private fun bindData() = MultiPageEditingData(
        thumbnailsData = ThumbnailsData(),
        document = document,
        events = events
    )

    private fun bindActions() = MultiPageEditingActions(
        topAppBarActions = TopAppBarActions(
            onBackClicked = ::onBackClicked,
            onDoneClicked = ::onDoneClicked
        ),
        thumbnailsActions = ThumbnailsActions()
    )
}
