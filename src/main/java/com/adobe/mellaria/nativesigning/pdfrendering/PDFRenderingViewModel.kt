/*
 * Adds an extension telling whether signature data is the vector type.
 */
package com.adobe.mellaria.nativesigning.pdfrendering

import com.adobe.libs.signature.SGSignatureData

internal fun SGSignatureData.isScribbleType() = this.mType == SGSignatureData.SIGNATURE_TYPE.VECTOR
