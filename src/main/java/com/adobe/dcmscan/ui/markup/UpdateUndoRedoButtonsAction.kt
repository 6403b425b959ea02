/*
 * Event action that forwards invocation to the view model's updateUndoRedoButtons.
 */
package com.adobe.dcmscan.ui.markup

internal class UpdateUndoRedoButtonsAction(private val viewModel: MarkupViewModel) : EventAction {
    override fun invoke() {
        viewModel.updateUndoRedoButtons()
    }
}
