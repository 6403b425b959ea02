/*
 * Helpers for the native signing flow. Most read strings, booleans and package info through the
 * shared PVApp application context, so they need that context to be ready. Formatting helpers turn
 * time values into timestamp strings and give the app name, version and device class as
 * descriptive text. refreshSigningToken sends the capability list from getSupportedFeatures
 * through DocumentService and writes the returned tokens onto the given CachedParticipant. The
 * status helpers turn signing and agreement states into display labels, and isSigningTokenExpired
 * tells callers when a refresh is needed.
 */
package com.adobe.mellaria.nativesigning.signing

import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Build
import com.adobe.mellaria.echosignutils.CommonHelper
import com.adobe.mellaria.nativesigning.R
import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.mellaria.nativesigning.data.models.UserDocumentStatus
import com.adobe.mellaria.nativesigning.network.service.DocumentService
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_ESIGN
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_APPROVE
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_ACCEPT
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_ACKNOWLEDGE
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_FORM_FILL
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_SCRIBBLE_SIGNING
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_REQUIRES_SCRIBBLE
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_REQUIRE_DECLINE_REASON
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_CURSIVE_FONT_SIGNING
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_FIELD_VALIDATION
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_CONDITIONAL_FIELDS
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_CALCULATED_FIELDS
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_FORMATTED_FIELDS
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_SUPPORTING_DOCUMENTS
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_HOSTED_SIGNING
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_SIGNING_SECURITY_TOKEN_REQUIRED
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_PASSWORD_REQUIRED
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_WEB_IDENTITY_REQUIRED
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_KBA_REQUIRED
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_AGREEMENT_MODIFICATION
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_CAN_DELEGATE
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_CAN_SAVE_SCRIBBLE
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_SHOW_SIGNATURE_DETAILS
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_AGREE_TO_TERMS_OF_USE
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.FEATURE_FLAG_TRANSMIT_LOCATION
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequest
import com.adobe.libs.esignservices.services.request.ESSigningTokenRequest
import com.adobe.libs.pdfviewer.PVApp
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Various helper methods
 */

fun getApplicationDescription(): String {
    // From API 33 the int-flags getPackageInfo overload is deprecated, so the PackageInfoFlags
    // form is used there; both pass no flags and yield the same version name for text such as
    // "AppName 1.2.3".
    val pkgVersion =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PVApp.getAppContext().packageManager.getPackageInfo(
                PVApp.getAppContext().packageName, PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            PVApp.getAppContext().packageManager.getPackageInfo(PVApp.getAppContext().packageName, 0)
        }
    val appVersion = pkgVersion.versionName
    val appName = PVApp.getAppContext().resources.getString(R.string.IDS_APP_NAME)
    return "$appName $appVersion"
}

fun convertToTimeStampString(time: Long): String {
    // A new formatter is built on each call because SimpleDateFormat is not thread-safe; Z prints
    // a numeric offset in the default zone, so 0L under UTC gives "1970-01-01T00:00:00+0000".
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
    return simpleDateFormat.format(time)
}

fun convertToMillis(time: String): Long? {
    // The pattern has no zone, so the text is read as local time; parse(String) stops after the
    // seconds and ignores any trailing offset, so output from convertToTimeStampString parses back
    // to whole seconds in the same zone, and text that does not match throws ParseException.
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    return simpleDateFormat.parse(time)?.time
}

fun getTimezoneOffsetInMinutes(): Int {
    val tz = Calendar.getInstance().timeZone
    // The offset is taken at the current instant, so daylight saving is included; a +05:30 zone
    // gives 19800000 ms, which is 330 minutes, and zones west of UTC give negative values.
    val offsetInMillis = tz.getOffset(Date().time)
    return TimeUnit.MILLISECONDS.toMinutes(offsetInMillis.toLong()).toInt()
}

fun getPhoneOrTabletString() = if (isRunningOnTablet()) "Tablet" else "Phone"

/**
 * Gives text such as "Android Tablet <manufacturer> <device>", where the phone or tablet word
 * comes from a boolean resource that can differ by resource qualifiers.
 */
fun getDeviceDescription() =
    "Android ${getPhoneOrTabletString()} ${Build.MANUFACTURER} ${Build.DEVICE}"

fun getString(resId: Int): String {
    val resources: Resources = PVApp.getAppContext().resources
    return resources.getString(resId)
}

fun getFormattedStringForAgreementStatus(resId: Int, status: ESParticipantSigningInfoRequest.STATUS): String {
    val resources: Resources = PVApp.getAppContext().resources
    // The status object itself is the format argument here, unlike formatErrorMessage, which
    // passes the readable label from getReadableForm.
    return resources.getString(resId, status)
}

fun isRunningOnTablet() = PVApp.getAppContext().resources.getBoolean(R.bool.isRunningOnTablet)

fun copyBitmapToTempFile(bitmap: Bitmap, fileName: String) {
    val file = File(fileName)
    // Any existing file is removed first, so each call replaces the image instead of adding to it;
    // fileName must be a usable path, because File resolves relative names against the process
    // working directory.
    if (file.exists()) {
        file.delete()
    }
    file.createNewFile()
    val fos = FileOutputStream(file)
    // PNG is lossless, so the quality value of 100 has no effect on the output.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
    fos.close()
}

fun deleteTempFile(fileName: String) : Boolean{
    val file = File(fileName)
    // Returns true when the file is already absent or was deleted, so repeated calls are harmless;
    // it returns false only when an existing file cannot be deleted.
    return !file.exists() || file.delete()
}

/**
 * This method will first make a signing tokens call to the api and attempt to save the signing token and
 * participation auth token.
 *
 * @param cachedParticipant  the participant for which the token is requested.
 * @return true if the tokens were received and saved on the participant, false otherwise.
 */
suspend fun refreshSigningToken(cachedParticipant: CachedParticipant): Boolean {
    // Stays false unless the HTTP response is successful and also has a non-null body, so a
    // successful call with an empty body still counts as a failure.
    var success = false
    val signingTokenRequest = ESSigningTokenRequest()
    // The request lists every capability from getSupportedFeatures, so adding a flag there changes
    // what each token request declares.
    signingTokenRequest.setSigningCapabilities(getSupportedFeatures())

    // This suspending network call is keyed by the participant's document key, participant set id
    // and participant id.
    val response =
        DocumentService.postSigningTokens(
            signingTokenRequest, cachedParticipant.documentKey,
            cachedParticipant.participantSetId, cachedParticipant.participantId
        )

    if (response.networkResponse.isSuccessful) {
        // Both tokens on the shared participant are overwritten together, so later calls that use
        // that participant see the new pair.
        response.networkResponse.body()?.let { signingTokenResponse ->
            cachedParticipant.signingToken = signingTokenResponse.token
            cachedParticipant.participationAuthToken = signingTokenResponse.participationAuthToken
            success = true
        }

    }
    return success
}

/**
 * Builds a new list of 25 feature flags on each call; the only caller here is refreshSigningToken.
 */
fun getSupportedFeatures() = listOf(
    FEATURE_FLAG_ESIGN, FEATURE_FLAG_APPROVE, FEATURE_FLAG_ACCEPT, FEATURE_FLAG_ACKNOWLEDGE, FEATURE_FLAG_FORM_FILL,
    FEATURE_FLAG_SCRIBBLE_SIGNING, FEATURE_FLAG_REQUIRES_SCRIBBLE, FEATURE_FLAG_REQUIRE_DECLINE_REASON, FEATURE_FLAG_CURSIVE_FONT_SIGNING,
    FEATURE_FLAG_FIELD_VALIDATION, FEATURE_FLAG_CONDITIONAL_FIELDS, FEATURE_FLAG_CALCULATED_FIELDS, FEATURE_FLAG_FORMATTED_FIELDS,
    FEATURE_FLAG_SUPPORTING_DOCUMENTS, FEATURE_FLAG_HOSTED_SIGNING, FEATURE_FLAG_SIGNING_SECURITY_TOKEN_REQUIRED, FEATURE_FLAG_PASSWORD_REQUIRED,
    FEATURE_FLAG_WEB_IDENTITY_REQUIRED, FEATURE_FLAG_KBA_REQUIRED, FEATURE_FLAG_AGREEMENT_MODIFICATION, FEATURE_FLAG_CAN_DELEGATE, FEATURE_FLAG_CAN_SAVE_SCRIBBLE,
    FEATURE_FLAG_SHOW_SIGNATURE_DETAILS, FEATURE_FLAG_AGREE_TO_TERMS_OF_USE, FEATURE_FLAG_TRANSMIT_LOCATION
)

/**
 * The message resource must hold a format specifier that receives the readable action label; this
 * overload and the next differ only in where the template comes from.
 */
fun formatErrorMessage(agreementStatus: ESParticipantSigningInfoRequest.STATUS, messageId: Int): String {
    val message = PVApp.getAppContext().resources.getString(messageId)
    return String.format(message, getReadableForm(agreementStatus))
}

fun formatErrorMessage(agreementStatus: ESParticipantSigningInfoRequest.STATUS, message: String): String {
    return String.format(message, getReadableForm(agreementStatus))
}

fun getReadableForm(status: ESParticipantSigningInfoRequest.STATUS): String {
    // APPROVED, ACCEPTED, FORM_FILLED and DELIVERED get their own action labels, and every other
    // status falls back to the generic sign label.
    return when (status) {
        ESParticipantSigningInfoRequest.STATUS.APPROVED -> PVApp.getAppContext().resources.getString(
            R.string.IDS_SIGNVIEW_APPROVE)
        ESParticipantSigningInfoRequest.STATUS.ACCEPTED -> PVApp.getAppContext().resources.getString(
            R.string.IDS_SIGNVIEW_ACCEPT)
        ESParticipantSigningInfoRequest.STATUS.FORM_FILLED -> PVApp.getAppContext().resources.getString(
            R.string.IDS_SIGNVIEW_FORM_FILL)
        ESParticipantSigningInfoRequest.STATUS.DELIVERED -> PVApp.getAppContext().resources.getString(
            R.string.IDS_SIGNVIEW_ACKNOWLEDGE)
        else -> PVApp.getAppContext().resources.getString(R.string.IDS_SIGN)
    }
}

/**
 * True exactly for the four statuses that getReadableForm maps to non-sign labels, so the two must
 * change together.
 */
fun ESParticipantSigningInfoRequest.STATUS.isNotSigning(): Boolean {
    return this == ESParticipantSigningInfoRequest.STATUS.APPROVED
            || this == ESParticipantSigningInfoRequest.STATUS.ACCEPTED
            || this == ESParticipantSigningInfoRequest.STATUS.FORM_FILLED
            || this == ESParticipantSigningInfoRequest.STATUS.DELIVERED
}

fun isDeviceOnline(): Boolean = CommonHelper.isNetworkAvailable(PVApp.getAppContext())


fun getAgreementCategoryFromStatus(status: Int): String {
    // Labels are fixed English text, not resources; unknown status values fall to "OUT FOR
    // SIGNATURE", and OUT_FOR_ACKNOWLEDGEMENT is shown as "OUT FOR DELIVERY".
    return when (status) {
        UserDocumentStatus.WAITING_FOR_MY_SIGNATURE -> "WAITING FOR ME TO SIGN"
        UserDocumentStatus.WAITING_FOR_MY_APPROVAL -> "WAITING FOR ME TO APPROVE"
        UserDocumentStatus.WAITING_FOR_MY_FORM_FILLING -> "WAITING FOR ME TO FILL"
        UserDocumentStatus.WAITING_FOR_MY_ACCEPTANCE -> "WAITING FOR ME TO ACCEPT"
        UserDocumentStatus.WAITING_FOR_MY_ACKNOWLEDGEMENT -> "WAITING FOR ME TO ACKNOWLEDGE"
        UserDocumentStatus.WAITING_FOR_MY_DELEGATION -> "WAITING FOR ME TO DELEGATE"


        UserDocumentStatus.OUT_FOR_APPROVAL -> "OUT FOR APPROVAL"
        UserDocumentStatus.OUT_FOR_FORM_FILLING -> "OUT FOR FORM FILLING"
        UserDocumentStatus.OUT_FOR_ACCEPTANCE -> "OUT FOR ACCEPTANCE"
        UserDocumentStatus.OUT_FOR_ACKNOWLEDGEMENT -> "OUT FOR DELIVERY"

        else -> "OUT FOR SIGNATURE"
    }
}

/**
 * Only HTTP 401 counts as an expired signing token; callers can then obtain new tokens with
 * refreshSigningToken.
 */
fun isSigningTokenExpired(errorCode: Int) = errorCode == 401
