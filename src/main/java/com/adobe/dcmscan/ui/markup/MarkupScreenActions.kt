/*
 * Groups the markup screen's callbacks: two required lambdas, for acknowledging a handled UI event
 * and confirming a discard, plus four action holders that default to fresh instances.
 */
package com.adobe.dcmscan.ui.markup

import com.adobe.dcmscan.ui.TopAppBarActions

data class MarkupScreenActions(
    val uiEventHandled: () -> Unit,
    val onDiscardConfirmation: () -> Unit,
    val topAppBarActions: TopAppBarActions = TopAppBarActions(),
    val pageContainerActions: PageContainerActions = PageContainerActions(),
    val markupModeSelectorAction: MarkupModeSelectorAction = MarkupModeSelectorAction(),
    val markupBottomSheetActions: MarkupBottomSheetAction = MarkupBottomSheetAction()
)
