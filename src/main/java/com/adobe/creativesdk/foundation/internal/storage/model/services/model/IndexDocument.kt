/*
 * Immutable value pairing a nullable href string with a nullable mode string.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.services.model

data class IndexDocument(
    val href: String?,
    val mode: String?
)
