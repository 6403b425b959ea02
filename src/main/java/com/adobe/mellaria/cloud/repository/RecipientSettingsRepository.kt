/*
 * Entry point for reading recipient settings: each request starts a new GetRecipientSettings
 * coroutine, with no caching, and forwards its result to the caller's optional callback.
 */
package com.adobe.mellaria.cloud.repository

import com.adobe.mellaria.model.RecipientSettings
import com.adobe.mellaria.services.RecipientSettingsService
import retrofit2.Retrofit

internal class RecipientSettingsRepository {

	private lateinit var recipientsService: RecipientSettingsService

	private fun createServices(retrofit: Retrofit) {
		recipientsService = retrofit.create(RecipientSettingsService::class.java)
	}

	fun getRecipientSettings(response: ((RecipientSettings?) -> Unit)?, userEmail: String) {
		// A null response is tolerated; the fetch still runs.
		val callback: (RecipientSettings?) -> Unit = { response?.invoke(it) }
		GetRecipientSettings( callback, userEmail).execute()
	}
}
