/*
 * Event action that forwards invocation to the view model's onDoneClicked.
 */
package com.adobe.dcmscan.ui.markup

internal class DoneClickedAction(private val viewModel: MarkupViewModel) : EventAction {
    override fun invoke() {
        viewModel.onDoneClicked()
    }
}
