/*
 * Adapts the host app to the PDF viewer as its client app and sets up the form-field and signature
 * libraries. Call `init` first: it stores the Application and the adapter, starts `PVApp` with
 * this object as its client, then registers both libraries. Until `init` runs, `application` is
 * unset, so any override, `contentProviderAuthority` or `signingAPIsAdapter` read before it throws
 * UninitializedPropertyAccessException.
 */
package com.adobe.mellaria.nativesigning

import android.app.Application
import android.app.Activity
import android.content.Context

import com.adobe.mellaria.analytics.ESDCMAnalytics
import com.adobe.mellaria.nativesigning.analytics.ESIPVAnalytics
import com.adobe.mellaria.nativesigning.network.SigningAPIsAdapter
import com.adobe.mellaria.nativesigning.signformfields.ESLibContext
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants
import com.adobe.mellaria.echosignutils.ESRuntimePermissionUtils
import com.adobe.libs.pdfviewer.PVApp
import com.adobe.libs.pdfviewer.analytics.IPVAnalytics
import com.adobe.libs.signature.SGContext

import java.io.File

object NativeSigning : PVApp.ClientApp {

    private lateinit var application: Application

    lateinit var signingAPIsAdapter: SigningAPIsAdapter

    fun init(application: Application, signingAPIsAdapter: SigningAPIsAdapter) {
        this.application = application
        this.signingAPIsAdapter = signingAPIsAdapter
        // The fields are assigned before this, and `registerLibraries` runs after it, because
        // `registerLibraries` reads `applicationContext`, and that read needs `application` to be
        // set.
        PVApp(this).onCreate()
        registerLibraries()
    }

    override fun getAnalyticsInstance(): IPVAnalytics {
        return ESIPVAnalytics
    }

    override fun getApplicationContext(): Context {
        return application.applicationContext
    }

    override fun getCacheDir(): File {
        return application.cacheDir
    }

    override fun getAppLibraryName(): String {
        return NativeSigningConstants.MELLARIA_NATIVE_LIB_NAME
    }

    override fun getAppNightModePreference(): Boolean {
        return false
    }

    override fun isEMMCopyAllowed(): Boolean {
        return true
    }

    override fun shouldUseRelinker(): Boolean {
        return true
    }

    private fun registerLibraries() {
        // `applicationContext` here resolves to the `getApplicationContext` override. Both
        // libraries get the same app-name string and the same file-provider authority.
        ESLibContext.register(
            applicationContext,
            ESDCMAnalytics.getInstance(),
            applicationContext.getString(R.string.IDS_APP_NAME), contentProviderAuthority,
            object : ESLibContext.ClientHandler {
                // Both failure callbacks do nothing, so no authentication or network failure from
                // this library is handled here.
                override fun onAuthenticationFailure() = Unit
                override fun onNetworkFailure() = Unit
            }
        )

        SGContext.register(
            applicationContext,
            applicationContext.getString(R.string.IDS_APP_NAME), contentProviderAuthority,
            object : SGContext.SignatureClientInterface {

                // Defers to the `Context` extension, which turns the answer into false on
                // dual-screen devices.
                override fun canForceOrientation(): Boolean = applicationContext.canForceOrientation()

                // Asks for storage permission only when an activity is given and the permission is
                // required. It returns false on every path, whether or not a request was made.
                override fun checkStoragePermission(activity: Activity?, requestCode: Int): Boolean {
                    if (activity != null) {
                        if (ESRuntimePermissionUtils.isStoragePermissionRequired(activity)) {
                            ESRuntimePermissionUtils.requestStoragePermission(activity, requestCode)
                        }
                    }
                    return false
                }
            }
        )
    }

    /**
     * Built from the package name on each read. For example, package `com.example.app` gives
     * `com.example.app.fileprovider`.
     */
    private val contentProviderAuthority: String
        get() = "${application.applicationContext.packageName}.fileprovider"
}
