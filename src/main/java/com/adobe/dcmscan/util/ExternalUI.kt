package com.adobe.dcmscan.util

import android.app.Activity

import androidx.compose.runtime.Composable

import com.adobe.dcmscan.ScanWorkflow

interface ExternalUI {
    /**
     * Outcome passed to onFinish.
     */
    enum class ResultStatus {
        SUCCESS,
        DISMISS
    }

    fun interface ExternalUIObject {
        @Composable
        fun Content()
    }

    /**
     * Retrieves the external UI object that will be shown below the top bar in Scan.
     *
     * @param scanWorkflowProvider - lambda that returns the ScanWorkflow instance
     * @param onFinish - callback that returns when an outcome is reached.
     *
     * @return the UI object to be shown below the top bar in Scan
     */
    fun getBelowTopBarUI(
        scanWorkflowProvider: () -> ScanWorkflow,
        onFinish: (ResultStatus) -> Unit
    ): ExternalUIObject

    /**
     * Retrieves the external UI object that will be shown before the save flow in Scan.
     *
     * @param scanWorkflowProvider - lambda that returns the ScanWorkflow instance
     * @param onFinish - callback that returns when an outcome is reached.
     *
     * @return the UI object to be shown before the save flow in Scan
     */
    fun getBeforeSaveUI(
        scanWorkflowProvider: () -> ScanWorkflow,
        onFinish: (ResultStatus) -> Unit
    ): ExternalUIObject

    /**
     * Launch the about Adobe Scan screen.
     *
     * @param scanWorkflowProvider - lambda that returns the ScanWorkflow instance
     * @param activity - activity to launch from
     */
    fun launchAboutAdobeScanUI(scanWorkflowProvider: () -> ScanWorkflow, activity: Activity)

    /**
     * Holds one shared instance. get() returns null until initialize runs, and each later
     * initialize replaces the earlier instance.
     */
    companion object {
        /**
         * The ExternalUI instance.
         */
        private var sExternalUI: ExternalUI? = null;

        /**
         * Gets the ExternalUI instance.
         *
         * @return - the ExternalUI instance.
         */
        fun get(): ExternalUI? {
            // Callers must handle null when nothing has been initialized yet.
            return sExternalUI
        }

        /**
         * Initializes the ExternalUI instance.
         *
         * @param externalUI the external UI instance.
         */
        fun initialize(externalUI: ExternalUI) {
            sExternalUI = externalUI
        }
    }
}
