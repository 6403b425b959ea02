/*
 * Event action that forwards invocation to the view model's onOverlayTapped.
 */
package com.adobe.dcmscan.ui.markup

internal class OverlayTappedAction(private val viewModel: MarkupViewModel) : EventAction {
    override fun invoke() {
        viewModel.onOverlayTapped()
    }
}
