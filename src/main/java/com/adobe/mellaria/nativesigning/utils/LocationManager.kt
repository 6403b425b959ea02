/*
 * A process-wide singleton keeps a list of listeners. Each getCurrentLocation call either reports
 * the newest last-known fix at once, or asks for permission and reports later from
 * onRequestPermissionsResult. That callback reads the location through the application context
 * saved by getCurrentLocation, so it can only yield a location after such a call. Every listener
 * registered at the moment of reporting gets the same value, null included.
 */
package com.adobe.mellaria.nativesigning.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.LOCATION_PERMISSION_CODE

/**
 * Gets the device location once for the listeners that ask for it. Without the location permission
 * it is requested with LOCATION_PERMISSION_CODE; the screen forwards the answer to
 * onRequestPermissionsResult. A refused permission or an unknown location reports null.
 */
class LocationManager private constructor() {

    /**
     * Receives one report per request; the location is null when permission is refused or no
     * provider has a fix.
     */
    interface LocationListener {
        fun onLocationChanged(location: Location?)
    }

    /**
     * Guarded by synchronizing on the list itself; adding skips duplicates, so a listener is told
     * once per report.
     */
    private val listeners = mutableListOf<LocationListener>()
    /**
     * Holds the application context rather than the activity, so keeping it between the request
     * and the permission answer does not keep the screen alive.
     */
    private var context: Context? = null

    fun addLocationListener(listener: LocationListener) {
        synchronized(listeners) { if (!listeners.contains(listener)) listeners.add(listener) }
    }

    fun removeLocationListener(listener: LocationListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    /**
     * The result comes only through the listeners; with permission already held they are called
     * before this method returns.
     */
    fun getCurrentLocation(activity: Activity) {
        context = activity.applicationContext
        if (hasPermission(activity)) {
            notifyListeners(lastKnownLocation(activity))
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                LOCATION_PERMISSION_CODE
            )
        }
    }

    /**
     * Other request codes are ignored. Any granted entry counts, e.g. fine denied and coarse
     * granted gives [DENIED, GRANTED] and a location is read.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        if (requestCode != LOCATION_PERMISSION_CODE) return
        val granted = grantResults.any { it == PackageManager.PERMISSION_GRANTED }
        val ctx = context
        notifyListeners(if (granted && ctx != null) lastKnownLocation(ctx) else null)
    }

    private fun hasPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    @SuppressLint("MissingPermission")
    private fun lastKnownLocation(context: Context): Location? {
        // Checked again here because @SuppressLint below relies on this check rather than on the
        // caller.
        if (!hasPermission(context)) return null
        val systemLocationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as? android.location.LocationManager ?: return null
        // Only enabled providers are asked; the fix with the latest time wins, e.g. gps at 1000
        // and network at 5000 gives the network fix, and no fixes gives null.
        return systemLocationManager.getProviders(true)
            .mapNotNull { systemLocationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
    }

    // Listeners remove themselves while being told, so a copy is walked.
    private fun notifyListeners(location: Location?) {
        val current = synchronized(listeners) { listeners.toList() }
        current.forEach { it.onLocationChanged(location) }
    }

    companion object {
        private var instance: LocationManager? = null

        /**
         * Double-checked creation: the lock is taken only while no instance exists yet.
         */
        fun getInstance(): LocationManager = instance ?: synchronized(this) {
            instance ?: LocationManager().also { instance = it }
        }
    }
}
