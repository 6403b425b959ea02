/*
 * Event action that forwards invocation to the view model's undoClicked.
 */
package com.adobe.dcmscan.ui.markup

internal class UndoClickedAction(private val viewModel: MarkupViewModel) : EventAction {
    override fun invoke() {
        viewModel.undoClicked()
    }
}
