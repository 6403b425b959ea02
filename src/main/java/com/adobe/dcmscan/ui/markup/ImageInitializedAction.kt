/*
 * Event action that forwards invocation to the view model's imageInitialized.
 */
package com.adobe.dcmscan.ui.markup

internal class ImageInitializedAction(private val viewModel: MarkupViewModel) : EventAction {
    override fun invoke() {
        viewModel.imageInitialized()
    }
}
