/*
 * Records the pulsating hint as shown under the current workflow id; with no workflow, the text
 * "null" is passed.
 */
package com.adobe.dcmscan.ui

import com.adobe.dcmscan.ScanWorkflowManager
import com.adobe.dcmscan.util.Helper

private object DocumentNavigationPulsatingHint : () -> Unit {
    override fun invoke() {
        Helper.pulsatingHintShown(ScanWorkflowManager.currentScanWorkflow?.id.toString())
    }
}
