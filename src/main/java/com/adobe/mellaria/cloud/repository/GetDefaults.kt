/*
 * Fetches the default workflow off the main thread with the current account's access token, parses
 * the JSON into a Workflow via Gson, and passes it to the optional callback on the main thread.
 */
package com.adobe.mellaria.cloud.repository

import android.os.AsyncTask
import com.adobe.mellaria.controller.WorkflowController
import com.adobe.mellaria.model.Workflow
import com.adobe.mellaria.services.ASServicesAccount
import com.google.gson.Gson
import org.json.simple.JSONObject

internal class GetDefaults(val response: ((Workflow?) -> Unit)?) : AsyncTask<Void, Void, Workflow?>() {

	override fun doInBackground(vararg params: Void): Workflow? {
		val accessToken = ASServicesAccount.getInstance().accessToken
		val defaultWorkflow: JSONObject? = WorkflowController.getDefaultWorkflow(accessToken)
		// A null JSON response skips parsing and yields null.
		return defaultWorkflow?.let {
			Gson().fromJson<Workflow>(defaultWorkflow.toJSONString(), Workflow::class.java)
		}
	}

	override fun onPostExecute(result: Workflow?) {
		super.onPostExecute(result)
		response?.invoke(result)
	}
}
