/*
 * Wires the scanner's shared services by hand, without a container. Each nested factory implements
 * javax.inject.Provider and builds or returns one service. Instances wraps each factory call in a
 * lazy property, so the object is built on first access and then reused. provide<T>() maps a
 * requested class to the matching Instances property. Dependencies resolve recursively through
 * provide(), so asking for a StabilityDetector first forces the SensorDataCollector, which takes
 * its Context from ApplicationModule. A new binding needs a factory, an Instances property and a
 * provide branch.
 */
package com.adobe.dcmscan.dependencyinjection

import android.content.Context
import com.adobe.dcmscan.ScanWorkflowManager
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.bulkscan.BulkScanAnalytics
import com.adobe.dcmscan.document.DocumentManager
import com.adobe.dcmscan.stability.SensorDataCollector
import com.adobe.dcmscan.stability.StabilityDetector
import com.adobe.dcmscan.stability.StabilityDetectorHeuristic
import com.adobe.dcmscan.ui.bulkscan.HssOnboardingAnalytics
import com.adobe.dcmscan.ui.review.thumbnailcarousel.ThumbnailCache
import com.adobe.dcmscan.ui.review.thumbnailcarousel.ThumbnailCarouselAnalytics
import com.adobe.dcmscan.ui.review.thumbnailcarousel.ThumbnailDiskCache
import com.adobe.dcmscan.util.ActivityTracker
import com.adobe.dcmscan.util.Helper
import javax.inject.Provider

object SingletonModule {
    /**
     * ScanWorkflowManager, ActivityTracker and Helper are referenced as values, so these three
     * factories hand back the single Kotlin object rather than building anything.
     */
    class ScanWorkflowManagerFactory: Provider<ScanWorkflowManager> {
        override fun get(): ScanWorkflowManager { return ScanWorkflowManager }
    }

    class ActivityTrackerFactory: Provider<ActivityTracker> {
        override fun get(): ActivityTracker { return ActivityTracker }
    }

    class HelperFactory: Provider<Helper> {
        override fun get(): Helper { return Helper }
    }

    class DCMScanAnalyticsFactory: Provider<DCMScanAnalytics> {
        /**
         * Delegates to the class's own getInstance() accessor instead of constructing an instance.
         */
        override fun get(): DCMScanAnalytics { return DCMScanAnalytics.getInstance()}
    }

    class DocumentManagerFactory: Provider<DocumentManager> {
        /**
         * Each get() call builds a new DocumentManager; sharing comes only from the cached
         * Instances.documentManager.
         */
        override fun get(): DocumentManager { return DocumentManager() }
    }

    class SensorDataCollectorFactory(private val context: Context) : Provider<SensorDataCollector> {
        override fun get(): SensorDataCollector {
            return SensorDataCollector(context)
        }
    }

    class StabilityDetectorFactory(private val sensorDataCollector: SensorDataCollector): Provider<StabilityDetector> {
        override fun get(): StabilityDetector {
            // Callers receive the StabilityDetector interface; the concrete
            // StabilityDetectorHeuristic is chosen here and given the supplied collector.
            return StabilityDetectorHeuristic(sensorDataCollector)
        }
    }

    class BulkScanAnalyticsFactory(private val dcmScanAnalytics: DCMScanAnalytics): Provider<BulkScanAnalytics> {
        override fun get(): BulkScanAnalytics {
            return BulkScanAnalytics(dcmScanAnalytics)
        }
    }

    class HssOnboardingAnalyticsFactory(private val dcmScanAnalytics: DCMScanAnalytics): Provider<HssOnboardingAnalytics> {
        override fun get(): HssOnboardingAnalytics {
            return HssOnboardingAnalytics(dcmScanAnalytics)
        }
    }

    class ThumbnailCacheFactory(private val context: Context): Provider<ThumbnailCache> {
        override fun get(): ThumbnailCache {
            return ThumbnailDiskCache(context)
        }
    }

    class ThumbnailCarouselAnalyticsFactory(private val dcmScanAnalytics: DCMScanAnalytics): Provider<ThumbnailCarouselAnalytics> {
        override fun get(): ThumbnailCarouselAnalytics {
            return ThumbnailCarouselAnalytics(dcmScanAnalytics)
        }
    }

    object Instances {
        /**
         * Kotlin's lazy defaults to synchronized initialization, so each property runs its factory
         * once even under concurrent first access, and later reads return the same instance.
         */
        val scanWorkflowManager: ScanWorkflowManager by lazy { ScanWorkflowManagerFactory().get() }
        val activityTracker: ActivityTracker by lazy { ActivityTrackerFactory().get() }
        val helper: Helper by lazy { HelperFactory().get() }
        val dcmScanAnalytics: DCMScanAnalytics by lazy { DCMScanAnalyticsFactory().get() }
        val documentManager: DocumentManager by lazy { DocumentManagerFactory().get() }
        val sensorDataCollector: SensorDataCollector by lazy { SensorDataCollectorFactory(ApplicationModule.provide()).get() }
        val stabilityDetector: StabilityDetector by lazy {
            // provide() is inferred as provide<SensorDataCollector>() from the constructor's
            // parameter type, so the detector shares the cached collector instead of making a
            // second one.
            StabilityDetectorFactory(
                provide()
            ).get()
        }
        val bulkScanAnalytics: BulkScanAnalytics by lazy { BulkScanAnalyticsFactory(provide()).get() }
        val hssOnboardingAnalytics: HssOnboardingAnalytics by lazy { HssOnboardingAnalyticsFactory(provide()).get() }
        val thumbnailCache: ThumbnailCache by lazy { ThumbnailCacheFactory(ApplicationModule.provide()).get() }
        val thumbnailCarouselAnalytics: ThumbnailCarouselAnalytics by lazy { ThumbnailCarouselAnalyticsFactory(provide()).get() }
    }

    /** Returns the shared instance registered for [T]. */
    inline fun <reified T: Any> provide(): T {
        // Matching is by exact class equality, not assignability. For example,
        // provide<StabilityDetectorHeuristic>() or provide<ThumbnailDiskCache>() falls through to
        // the error, even though those are the stored instances' concrete types, so callers must
        // ask for the declared property type.
        if (T::class == ScanWorkflowManager::class) {
            return Instances.scanWorkflowManager as T
        } else if (T::class == ActivityTracker::class) {
            return Instances.activityTracker as T
        } else if (T::class == Helper::class) {
            return Instances.helper as T
        } else if (T::class == DCMScanAnalytics::class) {
            return Instances.dcmScanAnalytics as T
        } else if (T::class == DocumentManager::class) {
            return Instances.documentManager as T
        } else if (T::class == SensorDataCollector::class) {
            return Instances.sensorDataCollector as T
        } else if (T::class == StabilityDetector::class) {
            return Instances.stabilityDetector as T
        } else if (T::class == BulkScanAnalytics::class) {
            return Instances.bulkScanAnalytics as T
        } else if (T::class == HssOnboardingAnalytics::class) {
            return Instances.hssOnboardingAnalytics as T
        } else if (T::class == ThumbnailCache::class) {
            return Instances.thumbnailCache as T
        } else if (T::class == ThumbnailCarouselAnalytics::class) {
            return Instances.thumbnailCarouselAnalytics as T
        } else {
            // Any type without a branch fails at runtime with NotImplementedError; reified T only
            // lets the class be checked, and nothing registers it automatically.
            throw NotImplementedError("No implementation found for ${T::class}")
        }
    }
}
