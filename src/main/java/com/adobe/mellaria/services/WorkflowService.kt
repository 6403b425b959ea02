/*
 * Retrofit service whose getDefault sends a POST with no body to default and returns the raw
 * Response.
 */
package com.adobe.mellaria.services

import com.adobe.mellaria.model.Workflow
import retrofit2.Response
import retrofit2.http.POST

interface WorkflowService {

    @POST("default")
    suspend fun getDefault(): Response<Workflow>

}
