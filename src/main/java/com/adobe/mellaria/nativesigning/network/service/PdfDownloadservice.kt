/*
 * Declares a Retrofit endpoint that fetches a PDF body from a caller-supplied full URL.
 */
package com.adobe.mellaria.nativesigning.network.service

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface PdfDownloadservice {
    @GET
    fun downloadPdf(@Url fileUrl: String): Call<ResponseBody>
}
