/*
 * Event action that forwards invocation to the view model's onDiscardConfirmation.
 */
package com.adobe.dcmscan.ui.markup

internal class DiscardConfirmationAction(private val viewModel: MarkupViewModel) : EventAction {
    override fun invoke() {
        viewModel.onDiscardConfirmation()
    }
}
