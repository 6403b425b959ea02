/*
 * Pairs a Retrofit response with optional error details from a failed call.
 */
package com.adobe.mellaria.nativesigning.network

import retrofit2.Response

data class NetworkResponse<V>(val networkResponse: Response<V>, val error: NetworkErrorBody? = null)
