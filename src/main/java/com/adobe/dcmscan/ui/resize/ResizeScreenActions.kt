/*
 * Groups the resize screen's callbacks: two plain lambdas plus the action sets for the top bar,
 * page container and page-size row.
 */
package com.adobe.dcmscan.ui.resize

import com.adobe.dcmscan.ui.TopAppBarActions

internal data class ResizeScreenActions(
    val uiEventHandled: () -> Unit,
    val onDiscardConfirmation: () -> Unit,
    val topAppBarActions: TopAppBarActions,
    val pageContainerActions: PageContainerActions,
    val pageSizesRowActions: PageSizesRowActions
)
