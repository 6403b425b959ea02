package com.adobe.mellaria.nativesigning.signing

import androidx.annotation.StringRes
import com.adobe.mellaria.nativesigning.R
import com.adobe.mellaria.nativesigning.network.NetworkResponse
import com.adobe.mellaria.nativesigning.signformfields.SigningDataObject
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequest
import com.adobe.libs.pdfviewer.PVApp

// Pairs each element of the set with the list entry at the same position.
private fun Set<String>.plus(mapTo: List<String>) = (mutableMapOf<String, String>()).apply {
                // Throws IndexOutOfBoundsException if mapTo has fewer entries than the set; extra
                // list entries are ignored.
                this@plus.forEachIndexed { index, elem ->
                    this.put(elem, mapTo[index])
                }
            }
private fun List<SigningDataObject.FieldValue>.convertToFieldsMap(): MutableMap<String, SigningDataObject.FieldValue> {
    return mutableMapOf<String, SigningDataObject.FieldValue>().apply {
        this@convertToFieldsMap.forEach {
            // When two field values share a name, the later one replaces the earlier.
            put(it.name, it)
        }
    }
}

private fun NetworkResponse<out Any>.getErrorMessage(agreementStatus: String, fallbackErrorCode: String, fallbackErrorMessage: String): String {
    var errorCode = error?.data?.get("code") as? String
    var errorMessage = error?.data?.get("message") as? String
    // valueOf throws IllegalArgumentException when agreementStatus is not the name of a STATUS
    // constant.
    val headerTitle = getReadableForm(ESParticipantSigningInfoRequest.STATUS.valueOf(agreementStatus))
    val template = PVApp.getAppContext().getResources().getString(R.string.IDS_SIGNING_ERROR)
    return String.format(template, headerTitle, errorCode?:fallbackErrorCode, errorMessage?:fallbackErrorMessage)
}

/**
 * A network error here means the call failed, no error body was parsed, and the status code is
 * 999.
 */
private fun NetworkResponse<out Any>.isNetworkError() = !networkResponse.isSuccessful && error ==null && networkResponse.code() == 999

private fun formattedErrorMessageWithAgreementStatus(@StringRes format: Int, agreementStatus: String): String {
    return PVApp.getAppContext().getResources().getString(format, getReadableForm(ESParticipantSigningInfoRequest.STATUS.valueOf(agreementStatus)))
}
