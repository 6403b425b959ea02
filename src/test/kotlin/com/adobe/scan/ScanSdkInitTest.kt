/*
 * Two tests share setup: before each one, the application module is installed with a feature
 * manager that throws on any lookup. The first test initialises the SDK with a config and a file
 * manager, then checks the product name and that an OCR engine and the MagicClean edge detection
 * are available. The second test runs start-up twice in one process and checks that a stored page
 * count reads the same after the second run.
 */
package com.adobe.scan

import androidx.datastore.preferences.core.intPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.adobe.dcmscan.algorithms.IEdgeDetection
import com.adobe.dcmscan.algorithms.MagicCleanEdgeDetection
import com.adobe.dcmscan.algorithms.OCREngine
import com.adobe.dcmscan.dependencyinjection.ApplicationModule
import com.adobe.dcmscan.dependencyinjection.SdkModule
import com.adobe.dcmscan.featuremanager.FeatureManager
import com.adobe.dcmscan.startup.StartupManager
import com.adobe.dcmscan.util.Helper
import com.adobe.scan.api.ScanSdk
import com.adobe.scan.api.ScanSdkConfig
import com.adobe.scan.api.ScanSdkPreset
import com.adobe.scan.api.contract.ScanSdkFileManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.Serializable

/** The SDK initialises its engines from the host's configuration. */
@RunWith(RobolectricTestRunner::class)
class ScanSdkInitTest {

    @Before
    fun setUp() {
        // The application module is set up before each test; any feature lookup during a test
        // throws.
        ApplicationModule.initApplicationModule(ApplicationProvider.getApplicationContext()) { object : FeatureManager {
            override fun <A : com.adobe.dcmscan.featuremanager.FeatureArguments, F : com.adobe.dcmscan.featuremanager.Feature?> getFeature(arguments: A): F =
                throw IllegalStateException()
        } }
    }

    @Test
    fun initialisesEnginesFromConfig() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The output directory is filesDir, a name counts as a duplicate only if that file exists
        // there, and every rename is allowed.
        val files = object : ScanSdkFileManager {
            override fun getOutputDir() = app.filesDir
            override fun isDuplicateFile(fileName: String, isLocalOnly: Boolean, clientData: Serializable?) = File(app.filesDir, fileName).exists()
            override fun canRenameFileTo(fileName: String, clientData: Serializable?) = true
        }
        val sdk = SdkModule.Instances.scanSdk as ScanSdk
        // Engines are expected to be ready once initialize returns with this config.
        sdk.initialize(ScanSdkConfig("test", "1", ScanSdkPreset.FULL, files, false))

        assertEquals("test", sdk.config.productName)
        assertNotNull(OCREngine.get())
        // The edge detection built after initialisation must be the MagicClean one.
        assertTrue(IEdgeDetection.build() is MagicCleanEdgeDetection)
    }

    @Test
    fun startsAgainInTheSameProcess() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val key = intPreferencesKey("InProgressNumOfPagesPref")
        // The first start-up provides the settings repository read below.
        StartupManager(app).initialize(null)
        val pages = Helper.dataStoreRepository!!.load(key)
        // a second start-up reads the same settings file
        StartupManager(app).initialize(null)
        // The check also passes when both reads give null; it shows that the second start-up
        // neither fails nor changes the stored value.
        assertEquals(pages, Helper.dataStoreRepository!!.load(key))
    }
}
