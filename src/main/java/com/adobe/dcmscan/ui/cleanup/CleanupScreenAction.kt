/*
 * Bundles the cleanup screen's callbacks: the two lambdas are required, and the three nested
 * action groups default to fresh instances.
 */
package com.adobe.dcmscan.ui.cleanup

import com.adobe.dcmscan.ui.TopAppBarActions

data class CleanupScreenAction(
    val uiEventHandled: () -> Unit,
    val onDiscardConfirmation: () -> Unit,
    val topAppBarActions: TopAppBarActions = TopAppBarActions(),
    val pageContainerActions: PageContainerActions = PageContainerActions(),
    val cleanupBottomSheetAction: CleanupBottomSheetAction = CleanupBottomSheetAction(),
)
