/*
 * Loads one user's recipient settings. execute starts a coroutine on the main dispatcher,
 * doInBackground moves the network call and Gson parsing to the IO dispatcher, and the result
 * comes back to the main thread for the callback. All work is tied to one Job, so cancel stops any
 * pending delivery.
 */
package com.adobe.mellaria.cloud.repository

import com.adobe.mellaria.controller.RecipientSettingsController
import com.adobe.mellaria.model.RecipientSettings
import com.adobe.mellaria.services.ASServicesAccount
import com.google.gson.Gson
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.simple.JSONObject

internal class GetRecipientSettings(
		val response: ((RecipientSettings?) -> Unit)?,
		private var userEmail: String) : CoroutineScope {

	/**
	 * After cancel, later execute calls on this instance never run their body.
	 */
	private var job: Job = Job()
	override val coroutineContext: CoroutineContext
		get() = Dispatchers.Main + job

	fun cancel() {
		job.cancel()
	}

	fun execute() = launch {
		onPostExecute(doInBackground(userEmail))
	}

	private suspend fun doInBackground(userEmail: String): RecipientSettings? {
		return withContext(Dispatchers.IO){
			val accessToken = ASServicesAccount.getInstance().accessToken
			val recipientSettings: JSONObject? =
					RecipientSettingsController.getRecipientSettings(accessToken, userEmail)
			Gson().fromJson<RecipientSettings?>(recipientSettings?.toJSONString(), RecipientSettings::class.java)
		}
	}

	private fun onPostExecute(result: RecipientSettings?) {
		response?.invoke(result)
	}
}
