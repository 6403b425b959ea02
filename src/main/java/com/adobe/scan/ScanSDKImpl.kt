/*
 * Implements the SDK entry point as a singleton. initialize does the one-time setup: it sets up
 * the shared scan context and the file and cache directories, runs the starter manager and starts
 * clearing image renditions in the background. createScanSession checks that setup has happened,
 * either through this object or through a ScanContext initialized elsewhere. The other members are
 * factories or getters that hand out other singleton implementations without that check.
 */
package com.adobe.scan

import android.content.Context
import androidx.activity.ComponentActivity
import com.adobe.dcmscan.ScanContext
import com.adobe.dcmscan.ScanDirManager
import com.adobe.dcmscan.util.ImageFileHelper
import com.adobe.dcmscan.util.ScanLog
import com.adobe.scan.sdk.ScanAppConnection
import com.adobe.scan.sdk.ScanDocumentDetector
import com.adobe.scan.sdk.ScanImageUtils
import com.adobe.scan.sdk.ScanSDK
import com.adobe.scan.sdk.ScanSession
import com.adobe.scan.sdk.ScanUIManager
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * [ScanSDK] interface implementation.
 */
internal object ScanSDKImpl : ScanSDK {
    private val TAG = ScanSDKImpl::class.java.name
    /**
     * Set to true only once, by the compareAndSet in initialize; it is never reset here.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * require throws IllegalArgumentException when neither this object nor the shared ScanContext
     * reports being initialized.
     */
    private fun requireInitialized() = require(initialized.get() || checkInitialisedFromOtherPlace())

    // Also accepts a shared ScanContext that was already initialized elsewhere.
    private fun checkInitialisedFromOtherPlace():Boolean {
        return ScanContext.checkInitialized()
    }

    override fun initialize(context: Context, fileDir: File?, cacheDir: File?) {
        // compareAndSet lets only the first caller run setup, even under concurrent calls. Later
        // calls only log a warning, and the attached Exception supplies a stack trace of the
        // repeated caller.
        if (initialized.compareAndSet(false, true)) {
            ScanContext.initialize(context)
            ScanDirManager.update(fileDir, cacheDir)
            SdkStarterManager().initialize()
            // The deletion runs on the IO dispatcher in GlobalScope, tied to no lifecycle, so
            // initialize returns before it finishes.
            GlobalScope.launch(Dispatchers.IO) {
                ImageFileHelper.deleteImageRenditions()
            }
        } else {
            ScanLog.w(TAG, "initScanSDK: call only once.", Exception("$this is already initialized."))
        }
    }

    override fun createScanSession(resumableState: ScanSession.ResumableState?): ScanSession {
        requireInitialized()
        // A state of any other ResumableState type becomes null through the safe cast, so the
        // session starts without resumed state.
        return ScanSessionImpl(resumableState as? ScanResumableStateImpl)
    }

    override fun createResumableState(resumableState: String): ScanSession.ResumableState {
        // Unlike createScanSession, this does not call requireInitialized.
        return ScanResumableStateImpl(resumableState)
    }

    override fun registerScanAppConnection(
        activity: ComponentActivity,
        onResult: (ScanAppConnection.Result) -> Unit
    ): ScanAppConnection {
        return ScanAppConnectionImpl(activity, onResult)
    }

    override val scanUIManager: ScanUIManager get() = ScanUIManagerImpl

    override val scanDocumentDetector: ScanDocumentDetector get() = ScanDocumentDetectorImpl

    override val scanImageUtils: ScanImageUtils get() = ScanImageUtilsImpl

}
