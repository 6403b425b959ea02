/*
 * Base of a validator chain over SGSignatureData: link stores a successor and returns it, so
 * a.link(b).link(c) builds the chain in order, and checkNext runs the successor or passes when
 * there is none.
 */
package com.adobe.mellaria.nativesigning.signing

import com.adobe.libs.signature.SGSignatureData

sealed class ScribbledSignatureDataValidator(
    val signatureData: SGSignatureData,
    private var nextValidator: ScribbledSignatureDataValidator? = null
) {

    fun link(validator: ScribbledSignatureDataValidator): ScribbledSignatureDataValidator {
        this.nextValidator = validator
        return validator
    }

    abstract fun validate(): ValidationResult

    fun checkNext(): ValidationResult {
        return nextValidator?.validate() ?: ValidationResult(true)
    }
}
