/*
 * Pairs top app bar actions with thumbnail actions in one value.
 */
package com.adobe.dcmscan.ui.multipageediting

import com.adobe.dcmscan.ui.TopAppBarActions

data class MultiPageEditingActions(
    val topAppBarActions: TopAppBarActions,
    val thumbnailsActions: ThumbnailsActions
)
