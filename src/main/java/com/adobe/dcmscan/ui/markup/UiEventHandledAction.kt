/*
 * Event action that forwards invocation to the view model's uiEventHandled.
 */
package com.adobe.dcmscan.ui.markup

internal class UiEventHandledAction(private val viewModel: MarkupViewModel) : EventAction {
    override fun invoke() {
        viewModel.uiEventHandled()
    }
}
