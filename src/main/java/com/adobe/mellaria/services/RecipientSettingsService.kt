/*
 * Retrofit service that sends a GET to recipientSettings, relative to the base URL, and returns
 * the raw Response.
 */
package com.adobe.mellaria.services

import com.adobe.mellaria.model.RecipientSettings
import retrofit2.Response
import retrofit2.http.GET

interface RecipientSettingsService {
    @GET("recipientSettings")
    suspend fun getRecipientSettings(): Response<RecipientSettings>
}
