/*
 * Serves the default workflow, fetching it once via GetDefaults and then answering from memory.
 */
package com.adobe.mellaria.cloud.repository

import com.adobe.mellaria.model.Workflow
import com.adobe.mellaria.services.WorkflowService
import retrofit2.Retrofit

internal class WorkflowRepository {
	private lateinit var workflowService: WorkflowService
	private var workflow: Workflow? = null

	private fun createServices(retrofit: Retrofit) {
		workflowService = retrofit.create(WorkflowService::class.java)
	}

	fun getDefaultAsync(response: ((Workflow?) -> Unit)?) {
		val wf = workflow
		// Null results are not kept, so the next call fetches again; calls made before a fetch
		// completes each start their own.
		if (wf == null) {
			// Fetch the default workflow and cache it for later calls
			GetDefaults { workflow = it
				response?.invoke(it)
			}.execute()
		} else {
			response?.invoke(wf)
		}
	}
}
