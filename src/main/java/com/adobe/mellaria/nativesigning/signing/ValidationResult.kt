package com.adobe.mellaria.nativesigning.signing

/***
 * A helper class to represent a validation result
 */

class ValidationResult(val isValid: Boolean)
