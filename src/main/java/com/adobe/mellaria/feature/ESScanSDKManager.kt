/*
 * Sets up the scan SDK. intializeScanSDK first registers the application module with a feature
 * manager. It then builds a full-preset config from the app's package name and version name and
 * initializes the lazily fetched SDK instance with it.
 */
package com.adobe.mellaria.feature

import android.app.Application
import android.content.Context
import com.adobe.dcmscan.dependencyinjection.ApplicationModule
import com.adobe.dcmscan.dependencyinjection.SdkModule
import com.adobe.dcmscan.featuremanager.Feature
import com.adobe.dcmscan.featuremanager.FeatureArguments
import com.adobe.dcmscan.featuremanager.FeatureManager
import com.adobe.mellaria.BuildConfig
import com.adobe.mellaria.ui.send.ScanFileOutputCallbacks
import com.adobe.scan.api.ScanSdk
import com.adobe.scan.api.ScanSdkConfig
import com.adobe.scan.api.ScanSdkPreset

class ESScanSDKManager {

    // Resolved lazily from the scan SDK's module instances
    private val scanSdk: ScanSdk by lazy {
        SdkModule.Instances.scanSdk
    }

    /**
     * Every feature lookup throws, so the SDK is given no optional features.
     */
    val featureManager = object : FeatureManager {
        override fun <ArgumentsType : FeatureArguments, FeatureInterface : Feature?> getFeature(arguments: ArgumentsType): FeatureInterface {
            throw IllegalStateException("Feature not supported for arguments: $arguments")
        }
    }

    private fun createSdkConfig(context: Context): ScanSdkConfig {
        // Scan output is routed to ScanFileOutputCallbacks.
        return ScanSdkConfig(context.packageName, BuildConfig.VERSION_NAME, ScanSdkPreset.FULL, ScanFileOutputCallbacks, false)
    }

    fun intializeScanSDK(application: Application) {
        // Runs before scanSdk is first read on the line after, so the module is set up first.
        ApplicationModule.initApplicationModule(application) { featureManager }
        val scanSdkConfig = createSdkConfig(application)
        scanSdk.initialize(scanSdkConfig)
    }
}
