/*
 * Sets up Spectrum's native library loader at most once per process. It hands Spectrum a delegate
 * that logs each call and loads every requested library through ReLinker, using the application
 * context from ScanContext.
 */
package com.adobe.dcmscan

import android.content.Context
import com.adobe.dcmscan.util.ScanLog
import com.facebook.spectrum.SpectrumSoLoader
import com.getkeepsafe.relinker.ReLinker
import java.util.concurrent.atomic.AtomicBoolean

object SpectrumInitializer {
    private val TAG = SpectrumInitializer::class.java.name
    private val initialized = AtomicBoolean(false)

    private val soLoaderDelegate: SpectrumSoLoader.SoLoaderWrapper by lazy {
        object : SpectrumSoLoader.SoLoaderWrapper {
            override fun init(context: Context) {
                ScanLog.d(TAG, "init() called with: context = $context")
            }

            override fun loadLibrary(shortName: String) {
                ScanLog.d(TAG, "loadLibrary() called with: shortName = $shortName")
                // recursively() makes ReLinker load the library's own dependencies before loading
                // the library itself.
                ReLinker.recursively().loadLibrary(
                    ScanContext.get().applicationContext,
                    shortName
                )
            }
        }
    }

    fun initialize() {
        // getAndSet flips the flag atomically, so repeated or concurrent calls skip init after the
        // first one.
        if (!initialized.getAndSet(true)) {
            SpectrumSoLoader.init(ScanContext.get().applicationContext, soLoaderDelegate)
            ScanLog.d(TAG, "initialize: SpectrumSoLoader initialized")
        }
    }
}
