/*
 * Fetches the default workflow from the v5 REST endpoint and returns its JSON response, timing the
 * request with a profiler.
 */
package com.adobe.mellaria.controller

import com.adobe.mellaria.rest.RestCaller
import com.adobe.mellaria.util.Profiler
import org.json.simple.JSONObject

object WorkflowController {

    fun getDefaultWorkflow(token: String): JSONObject? {
        val profiler = Profiler("RestCaller.request getDefaultWorkflow")
        val restCaller = RestCaller(token, false)
        // A null response is passed straight back to the caller.
        val response = restCaller.get("api/rest/v5/workflows/default")
        profiler.end()
        return response
    }
}
