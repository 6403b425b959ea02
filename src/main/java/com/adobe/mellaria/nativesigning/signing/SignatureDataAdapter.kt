/*
 * Read-only view that turns SGSignatureData fields into plain values; every property reads the
 * wrapped object again on each access, so later changes to it show through.
 */
package com.adobe.mellaria.nativesigning.signing

import com.adobe.libs.signature.SGSignatureData
import com.adobe.libs.signature.ui.dcscribble.DCScribbleUtils

class SignatureDataAdapter(val signatureData: SGSignatureData) {
    /**
     * For vector signatures this is the name of the scribble properties' type; for any other
     * signature it is the name of the signature type itself.
     */
    val type: String
        get() = if (signatureData.mType == SGSignatureData.SIGNATURE_TYPE.VECTOR) {
            signatureData.mVectorData.scribbleProperties.type.name
        } else {
            signatureData.mType.name
        }

    val baseLineRatio: Float get() = signatureData.mVectorData.baseLineRatio

    val penWidthRation: Float get() = signatureData.mVectorData.penWidthRatio

    val scribbleHeight: Int get() = signatureData.mHeight

    val scribbleWidth: Int get() = signatureData.mWidth

    /**
     * Copies each point list into a new array on every read.
     */
    val dataSequences: Array<Array<DCScribbleUtils.ScribblePoint>> get() = signatureData.mVectorData.sequences.map { it.toTypedArray() }.toTypedArray()

    val isImageOnly: Boolean get() = signatureData.mType == SGSignatureData.SIGNATURE_TYPE.BITMAP
}
