package com.adobe.dcmscan

import com.adobe.dcmscan.dependencyinjection.SdkModule
import com.adobe.scan.api.ScanSdkPreset

/**
 * Ready-made scan configurations.
 */
object ScanConfigurations {

    /** The configuration used when a document has none of its own. */
    val default: ScanConfiguration
        get() = ScanConfiguration()

    /**
     * The configuration for an SDK scan session with the given preset: FULL offers every tool,
     * BASIC only capture, crop, filter, rotate, delete and reorder.
     */
    fun fromPreset(preset: ScanSdkPreset = SdkModule.Instances.scanSdk.config.preset): ScanConfiguration {
        val full = ScanConfiguration(isSdk = true)
        return when (preset) {
            ScanSdkPreset.FULL -> full
            ScanSdkPreset.BASIC -> full.copy(
                eraserEnabled = false,
                markupEnabled = false,
                adjustEnabled = false,
                resizeEnabled = false,
                qrCodeEnabled = false,
                quickActionsEnabled = false
            )
        }
    }
}
