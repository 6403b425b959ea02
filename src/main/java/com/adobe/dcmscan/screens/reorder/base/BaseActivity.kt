/*
 * Base for scan screens that ties each activity to a ScanWorkflow and keeps the manager's
 * selection pointing at it. onCreate takes the current workflow on a fresh start, or looks it up
 * by the ID that onSaveInstanceState stored. onResume registers the activity with a tracker and,
 * if another workflow became current, reselects this one and recreates. onPause unregisters it.
 */
package com.adobe.dcmscan.screens.reorder.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.adobe.dcmscan.ScanWorkflow
import com.adobe.dcmscan.ScanWorkflowManager
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.bulkscan.BulkScanAnalytics
import com.adobe.dcmscan.dependencyinjection.SingletonModule
import com.adobe.dcmscan.document.DocumentManager
import com.adobe.dcmscan.stability.SensorDataCollector
import com.adobe.dcmscan.stability.StabilityDetector
import com.adobe.dcmscan.ui.bulkscan.HssOnboardingAnalytics
import com.adobe.dcmscan.ui.review.thumbnailcarousel.ThumbnailCache
import com.adobe.dcmscan.ui.review.thumbnailcarousel.ThumbnailCarouselAnalytics
import com.adobe.dcmscan.util.ActivityTracker
import com.adobe.dcmscan.util.Helper
import java.util.UUID
import kotlin.reflect.KClass

abstract class BaseActivity: AppCompatActivity() {
    /**
     * Null when the manager had no current workflow at creation or nothing was restored; the
     * resume check then does nothing.
     */
    var scanWorkflow: ScanWorkflow? = null

    abstract val viewModel: BaseViewModel

    private val activityTracker: ActivityTracker by lazy {
        // Looks up the shared instance registered in SingletonModule for the requested type
        val requestedClass: KClass<*> = ActivityTracker::class
        // requestedClass is fixed to ActivityTracker::class, so this resolves to the shared
        // activityTracker instance, fetched once on first use in onResume.
        when (requestedClass) {
            ScanWorkflowManager::class -> SingletonModule.Instances.scanWorkflowManager as ActivityTracker
            ActivityTracker::class -> SingletonModule.Instances.activityTracker as ActivityTracker
            Helper::class -> SingletonModule.Instances.helper as ActivityTracker
            DCMScanAnalytics::class -> SingletonModule.Instances.dcmScanAnalytics as ActivityTracker
            DocumentManager::class -> SingletonModule.Instances.documentManager as ActivityTracker
            SensorDataCollector::class -> SingletonModule.Instances.sensorDataCollector as ActivityTracker
            StabilityDetector::class -> SingletonModule.Instances.stabilityDetector as ActivityTracker
            BulkScanAnalytics::class -> SingletonModule.Instances.bulkScanAnalytics as ActivityTracker
            HssOnboardingAnalytics::class -> SingletonModule.Instances.hssOnboardingAnalytics as ActivityTracker
            ThumbnailCarouselAnalytics::class -> SingletonModule.Instances.thumbnailCarouselAnalytics as ActivityTracker
            ThumbnailCache::class -> SingletonModule.Instances.thumbnailCache as ActivityTracker
            else -> throw NotImplementedError("No implementation found for ${ActivityTracker::class}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            scanWorkflow = ScanWorkflowManager.currentScanWorkflow
        } else {
            // On restore, the workflow is found again by the ID saved in onSaveInstanceState; a
            // saved "null" means there was no workflow to restore.
            val savedID = savedInstanceState.getString("scanWorkflowID")
            if (savedID != null && savedID != "null") {
                // UUID.fromString throws on a malformed string, so the saved value must be one
                // written by onSaveInstanceState.
                val scanWorkflowID = UUID.fromString(savedID)
                scanWorkflow = ScanWorkflowManager.getScanWorkflow(scanWorkflowID)
                // Makes the restored workflow current again, so manager reads agree with this
                // activity.
                ScanWorkflowManager.selectScanWorkflow(scanWorkflowID)
            }
        }

        Helper.lockOrientationIfSmallerThan(this, 600, true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The nullable toString turns a missing workflow into the text "null", which is why
        // onCreate checks for that string.
        outState.putString("scanWorkflowID", scanWorkflow?.id.toString())
    }

    override fun onResume() {
        super.onResume()

        // Pushed here and popped in onPause, so the tracker holds the activity only while it is
        // resumed.
        activityTracker.pushCurrentActivity(this)

        // Example: this activity holds A while another screen made B current; A is selected and
        // the activity recreated, then onCreate restores A, which now equals the current workflow,
        // so the next resume does not recreate again.
        if (scanWorkflow != ScanWorkflowManager.currentScanWorkflow && scanWorkflow != null) {
            scanWorkflow?.let {
                ScanWorkflowManager.selectScanWorkflow(it)
                recreate()
            }
        }
    }

    override fun onPause() {
        super.onPause()

        activityTracker.popCurrentActivity(this)
    }
}
