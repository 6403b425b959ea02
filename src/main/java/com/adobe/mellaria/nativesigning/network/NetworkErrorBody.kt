/*
 * Holds a failed call's status code and an optional details map.
 */
package com.adobe.mellaria.nativesigning.network

data class NetworkErrorBody(val statusCode: Int, val data: Map<String, Any>? = null)
