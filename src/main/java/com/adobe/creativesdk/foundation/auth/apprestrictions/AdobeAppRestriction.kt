/*
 * Immutable generic pair of a restriction key and its default value.
 */
package com.adobe.creativesdk.foundation.auth.apprestrictions

data class AdobeAppRestriction<K,V> (
    val key: K,
    val defaultValue: V
)
