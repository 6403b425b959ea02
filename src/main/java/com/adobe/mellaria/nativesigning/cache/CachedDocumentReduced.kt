package com.adobe.mellaria.nativesigning.cache

/**
 * Partial row read by fetchAgreementIdAndDownloadState; every field defaults, giving a no-argument
 * constructor.
 */
internal data class CachedDocumentReduced (
    var documentKey: String = "",
    var downloadState: DownloadState = DownloadState.Unqueued)
