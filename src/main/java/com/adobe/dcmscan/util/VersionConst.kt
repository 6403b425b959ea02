package com.adobe.dcmscan.util

/**
 * Version numbers of the scan component's stored data.
 */
object VersionConst {
    /** Schema version of [AppDatabase]; matches its generated open helper. */
    const val DATABASE_VERSION = 2
}
