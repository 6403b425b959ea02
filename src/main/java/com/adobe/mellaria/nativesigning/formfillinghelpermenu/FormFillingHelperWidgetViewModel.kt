/*
 * Connects a PDF form widget handler to Compose state for a form-filling helper toolbar. Assigning
 * a handler registers this view model as that handler's toolbar visibility listener. Field
 * navigation is passed to the handler, and after each move, or when the toolbar becomes visible,
 * the previous and next flags are refreshed. With no handler, navigation does nothing and both
 * buttons stay enabled.
 */
package com.adobe.mellaria.nativesigning.formfillinghelpermenu

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.adobe.libs.pdfviewer.forms.ARWidgetHandler

class FormFillingHelperWidgetViewModel : ViewModel(), ARWidgetHandler.ToolbarVisibilityListener {

    var arWidgetHandler: ARWidgetHandler? = null
        set(value) {
            // Detaches from the outgoing handler first, so the old handler stops calling back into
            // this view model.
            field?.removeToolBarVisibilityListener(this)
            field = value
            setVisibilityListener()
        }

    /**
     * Compose-observable state holding the last visibility the handler reported.
     */
    var userInteractingWithFormFields by mutableStateOf(false)
    var previousButtonEnabled by mutableStateOf(true)
    var nextButtonEnabled by mutableStateOf(true)


    fun gotoNextField() {
        arWidgetHandler?.nextWidget()
        togglePrevNextButtons()
    }

    fun gotoPreviousField() {
        arWidgetHandler?.previousWidget()
        togglePrevNextButtons()
    }

    fun clearField() {
        arWidgetHandler?.clearWidget()
    }

    fun deactivateWidget() {
        arWidgetHandler?.deactivateWidget()
    }

    private fun setVisibilityListener() {
        // Removing before adding keeps this listener from being registered twice on the same
        // handler.
        arWidgetHandler?.removeToolBarVisibilityListener(this)
        arWidgetHandler?.addToolBarVisibilityListener(this)
    }

    override fun toggleToolbarVisibility(isVisible: Boolean) {
        userInteractingWithFormFields = isVisible
        if (isVisible) {
            togglePrevNextButtons()
        }
    }

    /**
     * With a null handler both flags stay true; otherwise each flag is true only when the handler
     * reports a widget in that direction.
     */
    private fun togglePrevNextButtons() {
        nextButtonEnabled = if (arWidgetHandler != null) {
            arWidgetHandler?.hasNextWidget() == true
        } else {
            true
        }
        previousButtonEnabled = if (arWidgetHandler != null) {
            arWidgetHandler?.hasPreviousWidget() == true
        } else {
            true
        }
    }

    /**
     * Unregisters so the handler stops calling a cleared view model.
     */
    override fun onCleared() {
        arWidgetHandler?.removeToolBarVisibilityListener(this)
        super.onCleared()
    }
}
