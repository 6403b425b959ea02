/*
 * Room entity holding one cached row per document, keyed by document_key. Each row stores what a
 * document view shows (locale, sender, recipients, message, history), flags that decide how
 * signing can proceed, and a download tag. Every property has a default, so Kotlin also gives the
 * class a no-arg constructor. SQLite has no list or date column type, so Room can store the
 * ArrayList and Date fields only through type converters.
 */
package com.adobe.mellaria.nativesigning.cache

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.ArrayList
import java.util.Date

/**
 * ColumnInfo fixes the column names, so renaming a property leaves the schema unchanged, but
 * editing a name string changes the table. The key defaults to an empty string, so rows saved
 * without a key all land on one slot.
 */
@Entity(tableName = "cached_document_details")
data class CachedDocumentDetails(
    @PrimaryKey @ColumnInfo(name = "document_key") var documentKey: String = "",
    @ColumnInfo(name = "agreement_locale") var agreementLocale: String? = null,
    @ColumnInfo(name = "cc") var cc: String? = null,
    @ColumnInfo(name = "history_dates") var historyDates: ArrayList<String>? = arrayListOf(),
    @ColumnInfo(name = "history_text") var historyText: ArrayList<String>? = arrayListOf(),
    @ColumnInfo(name = "manual_download_date") var manualDownloadDate: Date? = null,
    @ColumnInfo(name = "message") var message: String? = null,
    @ColumnInfo(name = "needs_acknowledgment") var needsAcknowledgment: Boolean = false,
    @ColumnInfo(name = "participants") var participants: ArrayList<String>? = null,
    @ColumnInfo(name = "requires_web_view_for_features") var requiresWebViewForFeatures: Boolean = false,
    @ColumnInfo(name = "requires_unsupported_features") var requiresUnsupportedFeatures: Boolean = false,
    @ColumnInfo(name = "requires_password_to_sign") var requiresPasswordToSign: Boolean = false,
    @ColumnInfo(name = "searchable_values") var searchableValues: String? = null,
    @ColumnInfo(name = "sender") var sender: String? = null,
    @ColumnInfo(name = "to") var to: String? = null,
    @ColumnInfo(name = "has_digital_signature") var hasDigitalSignature: Boolean = false,
    @ColumnInfo(name = "has_other") var hasOther: Boolean = false,
    @ColumnInfo(name = "requires_web_for_signing") var requiresWebForSigning: Boolean = false,
    @ColumnInfo(name = "signing_key_error") var signingKeyError: String? = null,
    @ColumnInfo(name = "record_participant_device_location") var recordParticipantDeviceLocation: Boolean = false,
    @ColumnInfo(name = "download_tag") var downloadTag: String? = null
)
