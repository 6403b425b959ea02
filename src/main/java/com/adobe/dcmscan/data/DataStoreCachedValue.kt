/*
 * Mutable box for one value, which DataStoreCachedPrefValue uses as its cache.
 */
package com.adobe.dcmscan.data

data class DataStoreCachedValue<T>(var value: T)
