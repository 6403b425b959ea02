/*
 * Base view model that reads scan settings and page position from whichever workflow the manager
 * currently holds, falling back to defaults when there is none.
 */
package com.adobe.dcmscan.screens.reorder.base

import androidx.lifecycle.ViewModel
import com.adobe.dcmscan.ScanConfiguration
import com.adobe.dcmscan.ScanConfigurations
import com.adobe.dcmscan.ScanWorkflow
import com.adobe.dcmscan.ScanWorkflowManager
import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.util.ScanLog

abstract class BaseViewModel(private val scanWorkflowManager: ScanWorkflowManager) : ViewModel() {
    companion object {
        internal val TAG = BaseViewModel::class.java.name
    }
    /**
     * Taken once at construction, so it does not follow later changes to the manager's current
     * document.
     */
    protected var document = scanWorkflowManager.currentDocument

    private val currentScanWorkflow: ScanWorkflow?
        get() = scanWorkflowManager.currentScanWorkflow

    protected val scanConfiguration: ScanConfiguration
        get() = currentScanWorkflow?.scanConfiguration ?: defaultScanConfiguration

    /**
     * Lazy, so the error is logged only the first time an instance needs the fallback.
     */
    private val defaultScanConfiguration: ScanConfiguration by lazy {
        ScanLog.e(TAG, "getScanConfiguration called without having a scanWorkflow available")
        ScanConfigurations.default
    }

    /**
     * With no workflow, reads give 0 and writes are dropped.
     */
    protected var currentPageIndex: Int
        get() = currentScanWorkflow?.currentPageIndex ?: 0
        set(value) {
            currentScanWorkflow?.currentPageIndex = value
        }
}
