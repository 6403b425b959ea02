package com.adobe.dcmscan.ui.documentpageindicator

import androidx.compose.runtime.Composable

/**
 * Preview of the [DocumentPageIndicator] component.
 */
internal val indicatorPreview: @Composable () -> Unit = {
    DocumentPageIndicator(
        indicatorText = "Indicator Text",
        showPulsatingHint = true,
        prevEnabled = true,
        nextEnabled = true
    )
}
