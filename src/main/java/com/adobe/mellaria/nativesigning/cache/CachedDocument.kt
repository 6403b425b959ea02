package com.adobe.mellaria.nativesigning.cache

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor.
 */
data class CachedDocument(
    var documentKey: String = "",
    var displayDate: String? = null,
    var date : Long = 0L,
    var errorDescription: String? = null,
    var name: String? = null,
    var searchableValues: String? = null,
    var status: Int = 14,
    var user: String? = null,
    var downloadState : DownloadState = DownloadState.Unqueued
)
