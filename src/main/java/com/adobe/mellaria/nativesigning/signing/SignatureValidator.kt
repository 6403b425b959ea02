/*
 * Shared numeric limits, plus a validate extension that runs an ESScribbledSignatureDataValidator
 * over a signature.
 */
package com.adobe.mellaria.nativesigning.signing

import com.adobe.libs.signature.SGSignatureData

var LargerThanLargestScreenSizeHeight = 1000000L

// 100 years in milliseconds
var OneHundredYearsInMilliseconds = 3155695200000

fun SGSignatureData.validate(): ValidationResult = ESScribbledSignatureDataValidator(this).validate()
