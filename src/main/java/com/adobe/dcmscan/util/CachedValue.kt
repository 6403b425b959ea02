/*
 * Mutable single-value holder, used as CachedPrefValue's cache slot.
 */
package com.adobe.dcmscan.util

data class CachedValue<T>(var value: T)
