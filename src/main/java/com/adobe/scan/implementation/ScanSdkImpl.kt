/*
 * Implements the SDK entry point. initialize stores the config, then sets up ScanContext and the
 * startup manager with the application context. getScanActivityIntent builds its intent from the
 * SDK's result contract. Reading config before initialize has stored a non-null value throws
 * NotInitialized.
 */
package com.adobe.scan.implementation

import android.content.Context
import android.content.Intent
import com.adobe.dcmscan.ScanContext
import com.adobe.dcmscan.dependencyinjection.ApplicationModule
import com.adobe.dcmscan.startup.StartupManager
import com.adobe.dcmscan.util.ScanLog
import com.adobe.scan.api.ScanSdk
import com.adobe.scan.api.ScanSdkConfig
import com.adobe.scan.api.ScanSdkError
import com.adobe.scan.api.input.ScanOptions
import com.adobe.scan.api.output.ScanResult

internal class ScanSdkImpl constructor(
    private val context: Context = ApplicationModule.run {
        requireInitialized()
        applicationContextFactory.get().applicationContext
    },
    private val startupManager: StartupManager
) : ScanSdk {

    private var _config: ScanSdkConfig? = null

    override val config: ScanSdkConfig
        get() = _config ?: throw ScanSdkError.NotInitialized

    override fun initialize(config: ScanSdkConfig?) {
        ScanLog.v(TAG, "initialize() called with: config = $config")
        // A null config is stored as given, so config keeps throwing NotInitialized afterwards.
        _config = config
        ScanContext.initialize(context)
        startupManager.initialize(config)
    }

    override fun getScanActivityIntent(context: Context, scanOptions: ScanOptions): Intent {
        return ScanSdk.getScanActivityResultContract<ScanResult>()
            .createIntent(context, scanOptions)
    }

    companion object {
        private val TAG = ScanSdkImpl::class.java.name
    }
}
