/*
 * Stores native-signing settings in one private SharedPreferences file: sync flags and ETags kept
 * separately for signature and initials, a location-alert skip flag, a download cap and a
 * web-signing switch. Each getter and setter opens that file through the Context extension at the
 * end, using the application context from PVApp at call time. Setters write with apply(), which
 * updates the in-memory values at once and writes to disk in the background. clearAllPreferences
 * wipes the file and also deletes the stored signature and initials data. The upload size goes to
 * a separate "UserSettingValues" file, so clearing does not touch it.
 */
package com.adobe.mellaria.nativesigning.cache

import android.content.Context
import android.content.SharedPreferences
import com.adobe.libs.pdfviewer.PVApp
import com.adobe.libs.signature.SGSignatureData
import com.adobe.libs.signature.SGSignatureManager

object NativeSigningPreferenceManager {

    /**
     * Public because the extension at the bottom uses it as the preferences file name; changing it
     * would leave all earlier stored values unreachable.
     */
    const val KEY_NATIVE_SIGNING_PREFERENCES = "KEY_NATIVE_SIGNING_PREFERENCES"

    /**
     * Signature and initials tags live under separate keys so each kind tracks its own version;
     * both getters return null until a tag is set.
     */
    private const val KEY_SIGNATURE_SYNC_ETAG = "KEY_SIGNATURE_SYNC_ETAG"
    private const val KEY_INITIAL_SYNC_ETAG = "KEY_INITIAL_SYNC_ETAG"

    private const val KEY_SHOULD_SYNC_SIGNATURE = "KEY_SHOULD_SYNC_SIGNATURE"
    private const val KEY_SHOULD_SYNC_INITIALS = "KEY_SHOULD_SYNC_INITIALS"

    private const val MAX_DOWNLOADS = "MAX_DOWNLOADS"

    private const val KEY_SHOULD_SKIP_LOCATION_ALERT = "KEY_SHOULD_SKIP_LOCATION_ALERT"

    private const val KEY_FORCE_WEB_SIGNING = "FORCE_WEB_SIGNING"

    /**
     * Unlike the keys above, this one is written into the "UserSettingValues" file, not the
     * native-signing file.
     */
    const val KEY_ATTACHMENT_MAX_UPLAOD_SIZE = "maxUploadSize"

    /**
     * Both sync flags default to false when unset or after clearAllPreferences.
     */
    fun shouldSyncSignature(): Boolean {
        return PVApp.getAppContext().getNativeSigningSharedPreferences().getBoolean(KEY_SHOULD_SYNC_SIGNATURE, false)
    }

    fun shouldSyncInitials(): Boolean {
        return PVApp.getAppContext().getNativeSigningSharedPreferences().getBoolean(KEY_SHOULD_SYNC_INITIALS, false)
    }

    fun setShouldSyncSignature(shouldSyncSignature: Boolean) {
        with(PVApp.getAppContext().getNativeSigningSharedPreferences().edit()) {
            putBoolean(KEY_SHOULD_SYNC_SIGNATURE, shouldSyncSignature)
            apply()
        }
    }

    fun setShouldSyncInitials(shouldSyncInitials: Boolean) {
        with(PVApp.getAppContext().getNativeSigningSharedPreferences().edit()) {
            putBoolean(KEY_SHOULD_SYNC_INITIALS, shouldSyncInitials)
            apply()
        }
    }

    fun setSignatureSyncETag(eTag: String) {
        with(PVApp.getAppContext().getNativeSigningSharedPreferences().edit()) {
            putString(KEY_SIGNATURE_SYNC_ETAG, eTag)
            apply()
        }
    }

    /**
     * Returns null when no tag was ever saved or after clearAllPreferences.
     */
    fun getSignatureSyncETag(): String? {
        return PVApp.getAppContext().getNativeSigningSharedPreferences().getString(KEY_SIGNATURE_SYNC_ETAG, null)
    }

    fun setInitialsSyncETag(eTag: String) {
        with(PVApp.getAppContext().getNativeSigningSharedPreferences().edit()) {
            putString(KEY_INITIAL_SYNC_ETAG, eTag)
            apply()
        }
    }

    fun getInitialsSyncETag(): String? {
        return PVApp.getAppContext().getNativeSigningSharedPreferences().getString(KEY_INITIAL_SYNC_ETAG, null)
    }

    fun getShouldSkipLocationAlert(): Boolean {
        return PVApp.getAppContext().getNativeSigningSharedPreferences().getBoolean(
            KEY_SHOULD_SKIP_LOCATION_ALERT,
            false
        )
    }

    fun setShouldSkipLocationAlert(shouldSkipAlert: Boolean) {
        with(PVApp.getAppContext().getNativeSigningSharedPreferences().edit()) {
            putBoolean(KEY_SHOULD_SKIP_LOCATION_ALERT, shouldSkipAlert)
            apply()
        }
    }

    /**
     * Writes to "UserSettingValues" instead of the native-signing file, so clearAllPreferences
     * does not reset this value; nothing in this object reads it back.
     */
    fun saveMaxuploadSize(size: Int) {
        val aSettingsPrefs = PVApp.getAppContext()
            .getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE)
        val aSettingsPrefsEditor: SharedPreferences.Editor = aSettingsPrefs.edit()
        aSettingsPrefsEditor.putInt(KEY_ATTACHMENT_MAX_UPLAOD_SIZE, size)
        aSettingsPrefsEditor.apply()
    }

    /**
     * Falls back to 100 when no cap has been stored, including right after clearAllPreferences.
     */
    fun getMaxDownloads(): Int {
        return PVApp.getAppContext().getNativeSigningSharedPreferences().getInt(MAX_DOWNLOADS, 100)
    }

    fun setMaxDownloads(maxCount: Int) {
        with(PVApp.getAppContext().getNativeSigningSharedPreferences().edit()) {
            putInt(MAX_DOWNLOADS, maxCount)
            apply()
        }
    }

    fun getForceWebSigning(): Boolean {
        return PVApp.getAppContext().getNativeSigningSharedPreferences().getBoolean(KEY_FORCE_WEB_SIGNING, false)
    }

    fun setForceWebSigning(webOnly: Boolean) {
        with(PVApp.getAppContext().getNativeSigningSharedPreferences().edit()) {
            putBoolean(KEY_FORCE_WEB_SIGNING, webOnly)
            apply()
        }
    }

    /**
     * Clears every key in the native-signing file, then asks SGSignatureManager to delete
     * signature data and initials data; apply() means the file is emptied on disk only later.
     */
    fun clearAllPreferences() {
        with(PVApp.getAppContext().getNativeSigningSharedPreferences().edit()) {
            clear()
            apply()
        }
        SGSignatureManager.deleteSignatureData(SGSignatureData.SIGNATURE_INTENT.SIGNATURE)
        SGSignatureManager.deleteSignatureData(SGSignatureData.SIGNATURE_INTENT.INITIALS)
    }
}

/**
 * Each accessor in the object except saveMaxuploadSize reaches its file through this helper,
 * always in MODE_PRIVATE.
 */
fun Context.getNativeSigningSharedPreferences(): SharedPreferences {
    return getSharedPreferences(NativeSigningPreferenceManager.KEY_NATIVE_SIGNING_PREFERENCES, Context.MODE_PRIVATE)
}
