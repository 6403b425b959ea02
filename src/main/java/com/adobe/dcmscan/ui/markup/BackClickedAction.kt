/*
 * Event action that forwards invocation to the view model's onBackClicked.
 */
package com.adobe.dcmscan.ui.markup

internal class BackClickedAction(private val viewModel: MarkupViewModel) : EventAction {
    override fun invoke() {
        viewModel.onBackClicked()
    }
}
