/*
 * Event action that forwards invocation to the view model's onUndo.
 */
package com.adobe.dcmscan.ui.markup

internal class UndoAction(private val viewModel: MarkupViewModel) : EventAction {
    override fun invoke() {
        viewModel.onUndo()
    }
}
