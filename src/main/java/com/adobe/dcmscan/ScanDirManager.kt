package com.adobe.dcmscan

import java.io.File

/**
 * This class holds the File and Cache directories of this library.
 */
@Suppress("unused")
object ScanDirManager {

    private var sFileDir: File? = null
    private var sCacheDir: File? = null

    /**
     * With no override, this falls back to ScanContext on every call, so it throws unless the
     * library is initialized.
     */
    fun getFileDir(): File = sFileDir ?: ScanContext.get().filesDir

    fun getCacheDir(): File = sCacheDir ?: ScanContext.get().cacheDir

    /**
     * Updates library context manager to use the specified file and cache directories.
     * If specific [fileDir] and/or [cacheDir] are not provided, the default file
     * and cache directories will be used.
     */
    fun update(fileDir: File? = null, cacheDir: File? = null) {
        // Both overrides are always replaced, so an omitted argument resets that directory to the
        // default.
        sFileDir = fileDir
        sCacheDir = cacheDir
    }
}
