/*
 * Maps one cached document to one row of the Room table cached_documents, keyed by documentKey.
 */
package com.adobe.mellaria.nativesigning.cache

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every column has a default, so an instance can be built with no arguments; status starts at 14
 * and downloadState at Unqueued until set.
 */
@Entity(tableName = "cached_documents")
data class CachedDocument(
    @PrimaryKey @ColumnInfo(name = "document_key") var documentKey: String = "",
    @ColumnInfo(name = "display_date") var displayDate: String? = null,
    @ColumnInfo(name = "date") var date : Long = 0L,
    @ColumnInfo(name = "error_description") var errorDescription: String? = null,
    @ColumnInfo(name = "name") var name: String? = null,
    @ColumnInfo(name = "searchable_values") var searchableValues: String? = null,
    @ColumnInfo(name = "status") var status: Int = 14,
    @ColumnInfo(name = "user") var user: String? = null,
    @ColumnInfo(name = "download_state") var downloadState : DownloadState = DownloadState.Unqueued
)
