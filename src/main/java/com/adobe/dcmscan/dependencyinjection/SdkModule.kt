/*
 * Resolves SDK dependencies by reified type; only ScanSdk is mapped, and other types throw
 * NotImplementedError.
 */
package com.adobe.dcmscan.dependencyinjection

import com.adobe.dcmscan.startup.StartupManager
import com.adobe.scan.api.ScanSdk
import com.adobe.scan.implementation.ScanSdkImpl
import javax.inject.Provider

/**
 * Module/registry for dependencies provided by the SDK.
 */
object SdkModule {
    class ScanSdkFactory constructor(
        private val startupManager: StartupManager
    ) : Provider<ScanSdk> {
        override fun get(): ScanSdk = ScanSdkImpl(startupManager = startupManager)
    }

    object Instances {
        /**
         * Built on first access with its own new StartupManager; Kotlin's default lazy mode
         * synchronizes that first build, so every later provide returns the same instance.
         */
        val scanSdk: ScanSdk by lazy {
            ScanSdkFactory(StartupManager()).get()
        }
    }

    inline fun <reified T : Any> provide(): T {
        return when (T::class) {
            ScanSdk::class -> Instances.scanSdk as T
            else -> throw NotImplementedError("No implementation found for ${T::class}")
        }
    }
}
