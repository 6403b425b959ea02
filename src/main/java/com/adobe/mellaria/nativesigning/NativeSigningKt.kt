/*
 * Decides whether the signature library may force screen orientation: the answer is false on
 * devices that report the display-mask system feature. The feature check runs once and is cached,
 * and it reads `NativeSigning.applicationContext`, so `NativeSigning.init` must have run first.
 */
@file:JvmName("NativeSigningKt")

package com.adobe.mellaria.nativesigning

import android.content.Context

// Surface Duo devices report the display mask system feature
private val isDeviceSurfaceDuoLazy: Boolean by lazy {
    NativeSigning.applicationContext.packageManager.hasSystemFeature("com.microsoft.device.display.displaymask")
}

private fun isRunningOnDualScreenDevice(): Boolean = isDeviceSurfaceDuo()

private fun isDeviceSurfaceDuo(): Boolean = isDeviceSurfaceDuoLazy

fun Context.canForceOrientation(): Boolean = !isRunningOnDualScreenDevice()
