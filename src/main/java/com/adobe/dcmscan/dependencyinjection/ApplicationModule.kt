/*
 * Keeps process-wide factories for the application Context and the FeatureManager, filled by one
 * call to initApplicationModule that must come before any provide. provide matches the reified
 * type against these two classes and calls the stored Provider, and any other type throws
 * NotImplementedError.
 */
package com.adobe.dcmscan.dependencyinjection

import android.app.Application
import android.content.Context
import com.adobe.dcmscan.featuremanager.FeatureManager
import com.adobe.dcmscan.util.ScanLog
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Provider

/**
 * Module/registry for features and dependencies provided by the Application.
 */
internal object ApplicationModule {
    private val TAG = ApplicationModule::class.java.name

    private val initialized: AtomicBoolean = AtomicBoolean(false)

    fun requireInitialized() {
        require(initialized.get())
    }

    lateinit var applicationContextFactory: Provider<Context>

    fun initApplicationModule(
        application: Application,
        featureManagerFactory: Provider<FeatureManager>
    ) {
        // compareAndSet lets only the first call store the factories; later calls keep the first
        // values and log a warning whose exception carries the caller's stack trace.
        if (initialized.compareAndSet(false, true)) {
            applicationContextFactory = Provider<Context> { application }
            this.featureManagerFactory = featureManagerFactory
        } else {
            ScanLog.w(
                TAG, "initApplicationModule: call only once.",
                Exception("$this is already initialized.")
            )
        }
    }

    inline fun <reified T : Any> provide(): T {
        requireInitialized()
        return when (T::class) {
            // Hands out the application's applicationContext, not the Application object itself.
            Context::class -> applicationContextFactory.get().applicationContext as T
            FeatureManager::class -> featureManagerFactory.get() as T
            else -> throw NotImplementedError("No implementation found for ${T::class}")
        }
    }

    lateinit var featureManagerFactory: Provider<FeatureManager>
}
