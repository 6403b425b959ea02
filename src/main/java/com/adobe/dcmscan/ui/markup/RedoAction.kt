/*
 * Event action that forwards invocation to the view model's onRedo.
 */
package com.adobe.dcmscan.ui.markup

internal class RedoAction(private val viewModel: MarkupViewModel) : EventAction {
    override fun invoke() {
        viewModel.onRedo()
    }
}
