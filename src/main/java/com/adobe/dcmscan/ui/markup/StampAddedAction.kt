/*
 * Event action that forwards invocation to the view model's onStampAdded.
 */
package com.adobe.dcmscan.ui.markup

internal class StampAddedAction(private val viewModel: MarkupViewModel) : EventAction {
    override fun invoke() {
        viewModel.onStampAdded()
    }
}
