/*
 * Latitude and longitude pair, saved as JSON text by SignTypeConverters.
 */
package com.adobe.mellaria.nativesigning.cache

data class SignersLocation(val latitude: Double, val longitude: Double)
