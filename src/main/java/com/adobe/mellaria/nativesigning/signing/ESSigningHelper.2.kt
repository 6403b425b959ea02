package com.adobe.mellaria.nativesigning.signing

import com.adobe.mellaria.nativesigning.signformfields.SigningDataObject
import com.adobe.mellaria.nativesigning.signing.SigningController.Companion.FieldContentType

/**
 * Matches on the exact contentType string from FieldContentType, case included.
 */
private val SigningDataObject.allSignatureFields
    get() = signingData.fieldValues.fieldValues.filter { it.contentType == FieldContentType.SIGNATURE.contentType }

private val SigningDataObject.allInitialsFields
    get() = signingData.fieldValues.fieldValues.filter { it.contentType == FieldContentType.INITIAL.contentType }

/**
 * Safe calls at every level, so a missing signingData or field list counts as 0 instead of
 * throwing.
 */
val SigningDataObject.signatureFieldsCount
    get() = signingData?.fieldValues?.fieldValues?.count { it.contentType == FieldContentType.SIGNATURE.contentType } ?: 0

val SigningDataObject.initialsFieldCount
    get() = signingData?.fieldValues?.fieldValues?.count { it.contentType == FieldContentType.INITIAL.contentType } ?: 0
