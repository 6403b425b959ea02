/*
 * Event action that forwards invocation to the view model's redoClicked.
 */
package com.adobe.dcmscan.ui.markup

internal class RedoClickedAction(private val viewModel: MarkupViewModel) : EventAction {
    override fun invoke() {
        viewModel.redoClicked()
    }
}
