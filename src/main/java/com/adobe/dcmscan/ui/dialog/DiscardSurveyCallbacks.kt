/*
 * Bundles three zero-argument callbacks, each defaulting to an empty lambda that does nothing.
 */
package com.adobe.dcmscan.ui.dialog

data class DiscardSurveyCallbacks(
    val goToReview: () -> Unit = {},
    val turnOffAutoCapture: () -> Unit = {},
    val goToCrop: () -> Unit = {}
)
