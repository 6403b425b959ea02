package com.adobe.dcmscan.ui.documentpageindicator.pageindicator

/**
 * Class holding callbacks for Page Indicator Composable.
 */
data class PageIndicatorCallbacks(
    val onPreviousItem: () -> Unit = {},
    val onNextItem: () -> Unit = {},
    val onIndicatorClick: () -> Unit = {},
    val pulsatingHintShown: () -> Unit = {},
)
