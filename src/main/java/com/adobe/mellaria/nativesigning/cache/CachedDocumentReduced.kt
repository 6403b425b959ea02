/*
 * Room projection that reads only a cached document's key and download state.
 */
package com.adobe.mellaria.nativesigning.cache

import androidx.room.ColumnInfo
data class CachedDocumentReduced (
    @ColumnInfo(name = "document_key") var documentKey: String = "",
    @ColumnInfo(name = "download_state") var downloadState: DownloadState = DownloadState.Unqueued)
