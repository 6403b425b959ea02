package com.adobe.dcmscan.ui

import com.adobe.dcmscan.document.Page

/**
 * The markup drawing information for this page
 *
 * @property markupPaths: The markup drawing
 * @property markupPaths90: The markup transformed 90 degrees
 */
data class MarkupDrawingInfo(
    val markupPaths: Page.MarkDrawingPaths,
    val markupPaths90: Page.MarkDrawingPaths,
)
