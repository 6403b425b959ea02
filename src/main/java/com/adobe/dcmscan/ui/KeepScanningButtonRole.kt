/*
 * Semantics block that sets the node's role to Button, so accessibility services present it as a
 * button.
 */
package com.adobe.dcmscan.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role

private object KeepScanningButtonRole : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.role = Role.Button
    }
}
