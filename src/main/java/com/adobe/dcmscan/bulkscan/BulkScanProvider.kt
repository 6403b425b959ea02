/*
 * Supplies BulkScan through a javax.inject Provider, creating BulkScanImpl only after the GPU
 * TensorFlow Lite JNI library loads, and falling back to BulkScanPlaceHolder on any Throwable.
 */
package com.adobe.dcmscan.bulkscan

import com.adobe.dcmscan.util.ScanLog

import javax.inject.Provider

class BulkScanProvider : Provider<BulkScan> {

    companion object {
        private val TAG = BulkScanProvider::class.java.name
    }

    private var instance: BulkScan = BulkScanPlaceHolder

    override fun get(): BulkScan {
        // A failed attempt leaves the placeholder in place, so each later get() retries the
        // library load.
        if (instance == BulkScanPlaceHolder) {
            instance = attemptToCreateInstance()
        }
        return instance
    }

    private fun attemptToCreateInstance(): BulkScan {
        return try {
            System.loadLibrary("tensorflowlite_gpu_jni") // This will throw in an unsupported device
            BulkScanImpl()
        } catch (e: Throwable) {
            ScanLog.e(TAG, "createInstance", e)
            BulkScanPlaceHolder
        }
    }
}
