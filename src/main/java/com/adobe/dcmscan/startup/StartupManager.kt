/*
 * Brings up the scanning component's process-wide services in one fixed sequence: accessibility, a
 * cached preferences DataStore, edge detection with its install-error dialog hook, image
 * compression, barcode scanning, OCR, fonts and debug state. Most steps pass a newly built
 * implementation to a static initialize or register entry point, so the effect lives in those
 * singletons rather than in this manager. By default the context and helper come from the
 * dependency-injection modules. The CoreHelper preference holders are only filled once the
 * DataStore step has run.
 */
package com.adobe.dcmscan.startup

import android.content.Context
import android.content.DialogInterface

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

import com.adobe.dcmscan.BaseSingleDocumentActivity
import com.adobe.dcmscan.DebugContext
import com.adobe.dcmscan.R
import com.adobe.dcmscan.algorithms.BarcodeScannerEngine
import com.adobe.dcmscan.algorithms.BarcodeScannerEngineImpl
import com.adobe.dcmscan.algorithms.IEdgeDetection
import com.adobe.dcmscan.algorithms.MagicCleanEdgeDetection
import com.adobe.dcmscan.algorithms.MobileOCREngine
import com.adobe.dcmscan.algorithms.MobileOCRFileNameProcessor
import com.adobe.dcmscan.algorithms.OCREngine
import com.adobe.dcmscan.algorithms.OCRFileNameProcessor
import com.adobe.dcmscan.data.DataStoreRepository
import com.adobe.dcmscan.data.ScanComponentPreferencesRepository
import com.adobe.dcmscan.dependencyinjection.ApplicationModule
import com.adobe.dcmscan.dependencyinjection.SingletonModule
import com.adobe.dcmscan.util.AccessibilityHelper
import com.adobe.dcmscan.util.ActivityTracker
import com.adobe.dcmscan.util.CoreHelper
import com.adobe.dcmscan.util.ErrorDialogManager
import com.adobe.dcmscan.util.FontManager
import com.adobe.dcmscan.util.Helper
import com.adobe.dcmscan.util.ImageCompressor
import com.adobe.dcmscan.util.ScanLog
import com.adobe.dcmscan.util.SpectrumCompressor
import com.adobe.scan.api.ScanSdkConfig

class StartupManager(
    private val context: Context = ApplicationModule.run {
        /**
         * This check runs before the factory is read, so building a manager with the default
         * context only works once ApplicationModule has been set up.
         */
        requireInitialized()
        applicationContextFactory.get().applicationContext
    },
    private val helper: Helper = SingletonModule.Instances.helper
) {
    companion object {
        private val TAG = StartupManager::class.java.name
        /**
         * One name serves three roles: the DataStore file, the SharedPreferences file migrated
         * into it, and the key given to precache.
         */
        private const val SCAN_COMPONENT_PREFS_NAME = "ScanComponentPrefs"

        // One DataStore per process for the file, shared by every StartupManager. On first access,
        // values from the SharedPreferences file with the same name are moved into this DataStore.
        private val Context.scanComponentDataStore: DataStore<Preferences> by preferencesDataStore(
            name = SCAN_COMPONENT_PREFS_NAME,
            produceMigrations = { context ->
                listOf(SharedPreferencesMigration(context, SCAN_COMPONENT_PREFS_NAME))
            }
        )
    }

    // Runs all startup initialization steps in order
    fun initialize(config: ScanSdkConfig?) {
        initializeAccessibility()
        initializeScanComponentDataStore()
        // A null config falls back to false, so edge detection is pre-initialized without the GPU.
        initializeEdgeDetection(config?.useGpuForEdgeDetection ?: false)
        initializeImageCompressor()
        initializeBarcodeScannerEngine()
        initializeOcr()
        initializeFontManager()
        initializeDebugContext()
    }

    private fun initializeAccessibility() {
        ScanLog.v(TAG, "initializeAccessibility() called")
        AccessibilityHelper.initializeAccessibility(context)
    }

    private fun initializeScanComponentDataStore() {
        ScanLog.v(TAG, "initializeScanComponentDataStore() called")
        val componentPreferences = ScanComponentPreferencesRepository(context.scanComponentDataStore)
        val repository = DataStoreRepository(componentPreferences)
        // precache runs before initializeDataStoreCache, so helper is given a repository that has
        // already been precached under the file name.
        repository.precache(SCAN_COMPONENT_PREFS_NAME)
        helper.initializeDataStoreCache(repository)
        // These three holders are copied after helper has its cache, so they take whatever values
        // Helper exposes at that moment.
        CoreHelper.photoLibraryImportAutoCropToggleOnPrefHolder = Helper.photoLibraryImportAutoCropToggleOn
        CoreHelper.inProgressNumOfPagesPrefHolder = Helper.inProgressNumOfPages
        CoreHelper.defaultFilterPreferenceHolder = Helper.defaultFilterPreference
    }

    private fun initializeEdgeDetection(useGpu: Boolean) {
        ScanLog.v(TAG, "initializeEdgeDetection() called")
        // Only a callback is installed here; nothing is shown until ErrorDialogManager invokes it.
        // At call time it looks up the current activity, does nothing if none is tracked, and
        // otherwise posts the work to that activity's UI thread.
        ErrorDialogManager.installErrorDialog = {
            val activity = ActivityTracker.getCurrentActivity()
            activity?.runOnUiThread {
                // Show the install error dialog only once, and only on a live activity
                if (!Helper.isInstallErrorDialogBusy && !activity.isFinishing && !activity.isDestroyed) {
                    // The flag is set before showing, so further calls are ignored while the
                    // dialog is up. It is cleared only in the dismiss listener.
                    Helper.isInstallErrorDialogBusy = true
                    Helper.showOkCustomDialog(
                        activity,
                        activity.resources.getString(R.string.corrupted_install_title),
                        activity.resources.getString(R.string.corrupted_install_error),
                        null,
                        null,
                        DialogInterface.OnDismissListener {
                            // Dismissing the dialog always closes the activity. A
                            // BaseSingleDocumentActivity goes through its own safeFinish instead
                            // of finish.
                            if (activity is BaseSingleDocumentActivity) {
                                activity.safeFinish()
                            } else {
                                activity.finish()
                            }
                            Helper.isInstallErrorDialogBusy = false
                        },
                        false,
                        activity.resources.getString(R.string.OK),
                        null,
                        true,
                        true
                    )
                }
            }
        }
        // The builder must be registered before build() is called so that build() has it to
        // construct from. The instance then sets up its models and is pre-initialized with the GPU
        // flag.
        IEdgeDetection.registerBuilder { MagicCleanEdgeDetection() }
        IEdgeDetection.build().also {
            it.setupSenseiModels()
            it.preInitialize(useGpu)
        }
    }

    private fun initializeImageCompressor() {
        ScanLog.v(TAG, "initializeImageCompressor() called")
        // The compressor implementation is handed to the ImageCompressor singleton; this manager
        // keeps no reference to it.
        ImageCompressor.initialize(SpectrumCompressor())
    }

    private fun initializeBarcodeScannerEngine() {
        ScanLog.v(TAG, "initializeBarcodeScannerEngine() called")
        BarcodeScannerEngine.initialize(BarcodeScannerEngineImpl())
    }

    private fun initializeOcr() {
        ScanLog.v(TAG, "initializeOcr() called")
        // The OCR engine and the file-name processor are registered separately, each with its own
        // mobile implementation.
        OCREngine.initialize(MobileOCREngine())
        OCRFileNameProcessor.initialize(MobileOCRFileNameProcessor())
    }

    private fun initializeFontManager() {
        ScanLog.v(TAG, "initializeFontManager() called")
        // Only the font resource id is passed; FontManager receives no loaded font here.
        FontManager.initialize(R.font.adobe_clean_regular)
    }

    private fun initializeDebugContext() {
        ScanLog.v(TAG, "initializeDebugContext() called")
        // This is the last step, after every engine above has been registered.
        DebugContext.initialize()
    }
}
