/*
 * Turns values Room cannot store directly into Long or String columns and back, for the entities
 * of OfflineSigningDatabase. Dates become epoch milliseconds and enums their constant names.
 * Lists, locations, errors and signing-info requests become Gson JSON text. Each pair must stay
 * inverse so rows read back as they were written; a new Gson is built on every call.
 */
package com.adobe.mellaria.nativesigning.cache

import androidx.room.TypeConverter
import com.adobe.mellaria.nativesigning.data.models.SigningParticipantRole
import com.adobe.mellaria.nativesigning.signformfields.SigningDataObject
import com.adobe.mellaria.nativesigning.signing.SigningController
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequest
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequestV6
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date

class SignTypeConverters {
    /**
     * Null passes through both ways; 0L maps to the epoch Date and back to 0L.
     */
    @TypeConverter
    fun longToDate(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToLong(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun stringToArrayListOfStrings(value: String?): ArrayList<String>? {
        // The TypeToken keeps the generic element type for Gson; a null column gives null.
        val listType = object : TypeToken<ArrayList<String>>() {}.type
        return Gson().fromJson(value, listType)
    }

    /**
     * Gson turns a null list into the text "null", which the reader above turns back into null.
     */
    @TypeConverter
    fun arrayListOfStringsToString(list: ArrayList<String>?): String? {
        return Gson().toJson(list)
    }

    /**
     * valueOf throws IllegalArgumentException if a stored name no longer matches a constant, so
     * renaming a constant breaks old rows.
     */
    @TypeConverter
    fun stringToSigningParticipantRole(value: String?): SigningParticipantRole? {
        return value?.let { SigningParticipantRole.valueOf(it) }
    }

    @TypeConverter
    fun signingParticipantRoleToString(value: SigningParticipantRole?): String? {
        return value?.name
    }

    /**
     * Stored as a JSON object, for example {"latitude":1.5,"longitude":2.0}.
     */
    @TypeConverter
    fun stringToLocation(value: String?): SignersLocation? {
        val listType = object : TypeToken<SignersLocation>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun locationToString(location: SignersLocation?): String? {
        return Gson().toJson(location)
    }

    /**
     * Error here is kotlin.Error, an alias of java.lang.Error; Gson reads and writes its fields by
     * reflection.
     */
    @TypeConverter
    fun stringToError(value: String?): Error? {
        val listType = object : TypeToken<Error>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun errorToString(error: Error?): String? {
        return Gson().toJson(error)
    }

    /**
     * Dates inside these lists use Gson's own date format, not the milliseconds of longToDate.
     */
    @TypeConverter
    fun stringToArrayListOfDates(value: String?): ArrayList<Date>? {
        val listType = object : TypeToken<ArrayList<Date>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun arrayListOfDatesToString(list: ArrayList<Date>?): String? {
        return Gson().toJson(list)
    }

    /**
     * Unlike the list converters, null stays a SQL NULL here instead of becoming the text "null".
     */
    @TypeConverter
    fun participantSigningInfoRequestToString(participantSigningInfoRequest: ESParticipantSigningInfoRequestV6?): String? {
        return if (participantSigningInfoRequest != null) {
            Gson().toJson(participantSigningInfoRequest)
        } else null
    }

    @TypeConverter
    fun stringToParticipantSigningInfoRequest(value: String?): ESParticipantSigningInfoRequestV6? {
        return if(value != null) {
            val listType = object : TypeToken<ESParticipantSigningInfoRequestV6>() {}.type
            Gson().fromJson(value, listType)
        } else null
    }

    @TypeConverter
    fun participantFormFieldValuesListToString(formFieldValues: List<SigningDataObject.FieldValue>?): String? {
        return if (formFieldValues != null) {
            Gson().toJson(formFieldValues)
        } else null
    }

    @TypeConverter
    fun stringToParticipantFormFieldValueList(value: String?): List<SigningDataObject.FieldValue>? {
        return if(value != null) {
            val listType = object : TypeToken<List<SigningDataObject.FieldValue>>() {}.type
            Gson().fromJson(value, listType)
        } else {
            null
        }
    }

    /**
     * Takes a non-null status and stores its name; the reverse uses valueOf and returns null for a
     * null column.
     */
    @TypeConverter
    fun convertStatusToString(status: ESParticipantSigningInfoRequest.STATUS): String {
        return status.name
    }

    @TypeConverter
    fun convertStringToStatus(status: String?): ESParticipantSigningInfoRequest.STATUS? {
        return if (status != null) {
            ESParticipantSigningInfoRequest.STATUS.valueOf(status)
        } else null
    }

    @TypeConverter
    fun convertSigningStatusToString(signingStatus: SigningController.Companion.SigningStatus): String {
        return signingStatus.name
    }

    @TypeConverter
    fun convertStringToSigningStatus(signingStatus: String?): SigningController.Companion.SigningStatus? {
        return if (signingStatus != null) {
            SigningController.Companion.SigningStatus.valueOf(signingStatus)
        } else null
    }

    /**
     * Both directions are non-null, so a DownloadState column must always hold a valid constant
     * name.
     */
    @TypeConverter
    fun convertDownloadStateToString(downloadState: DownloadState): String {
        return downloadState.name
    }

    @TypeConverter
    fun convertStringToDownloadState(downloadState: String): DownloadState {
        return DownloadState.valueOf(downloadState)
    }
}
