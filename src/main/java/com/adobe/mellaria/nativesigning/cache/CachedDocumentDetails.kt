package com.adobe.mellaria.nativesigning.cache

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.ArrayList
import java.util.Date

/**
 * Room stores the ArrayList and Date fields only through type converters. The defaults on every
 * parameter give Room a no-argument constructor.
 */
@Entity
data class CachedDocumentDetails(
    @PrimaryKey var documentKey: String = "",
    var agreementLocale: String? = null,
    var cc: String? = null,
    var historyDates: ArrayList<String>? = arrayListOf(),
    var historyText: ArrayList<String>? = arrayListOf(),
    var manualDownloadDate: Date? = null,
    var message: String? = null,
    var needsAcknowledgment: Boolean = false,
    var participants: ArrayList<String>? = null,
    var requiresWebViewForFeatures: Boolean = false,
    var requiresUnsupportedFeatures: Boolean = false,
    var requiresPasswordToSign: Boolean = false,
    var searchableValues: String? = null,
    var sender: String? = null,
    var to: String? = null,
    var hasDigitalSignature: Boolean = false,
    var hasOther: Boolean = false,
    var requiresWebForSigning: Boolean = false,
    var signingKeyError: String? = null,
    var recordParticipantDeviceLocation: Boolean = false,
    var downloadTag: String? = null
)
