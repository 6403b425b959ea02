/*
 * Downloads a PDF with Retrofit, streams it into a local file and reports the outcome through
 * PdfDownloadCallback. downloadPdfFile enqueues the request and, on a successful response, hands
 * the body to savePdfToDisk. savePdfToDisk returns nothing and deletes the file on an IOException,
 * so downloadPdfFile judges success by whether the destination file exists afterwards. The
 * companion builds that destination path from an agreement id and a hash of the participant email.
 */
package com.adobe.mellaria.nativesigning.data.models

import com.adobe.mellaria.nativesigning.network.service.PdfDownloadservice
import com.adobe.mellaria.nativesigning.signformfields.utils.ESFileUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit and the service proxy are built once, when the object is constructed; Retrofit rejects
 * a malformed baseUrl, or one whose path lacks a trailing slash, so construction can throw.
 */
class PdfDownloadImpl(baseUrl: String): PdfDownload {
    private val retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    private val apiService = retrofit.create(PdfDownloadservice::class.java)

     override fun downloadPdfFile(fileUrl: String, destinationPath: String, callback: PdfDownloadCallback) {
        // enqueue returns at once; results reach the caller only through callback.
        apiService.downloadPdf(fileUrl).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        savePdfToDisk(it, destinationPath)
                        // The file exists only if writing finished, because an IOException during
                        // the write deletes it.
                        if (File(destinationPath).exists()) {
                            callback.onSuccess()
                        } else {
                            callback.onError("Failed to save PDF")
                        }
                    } ?: callback.onError("PDF body is null")
                } else {
                    // Reached for non-2xx statuses; the body is not read.
                    callback.onError("Failed to download PDF")
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Network or conversion failures may have no message, so a fixed text is used
                // instead.
                callback.onError(t.message?:"Unknown error")
            }
        })
    }

     override fun savePdfToDisk(body: ResponseBody, destinationPath: String) {
        try {
            val outputFile = File(destinationPath)
            val inputStream = body.byteStream()
            // The nested use blocks close both streams even when reading or writing throws.
            inputStream.use {
            val outputStream = FileOutputStream(outputFile)
            outputStream.use {

            val buffer = ByteArray(8192)
            var bytesRead: Int

            // read returns -1 at end of stream and may fill only part of the buffer, so only
            // bytesRead bytes are written.
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
            }

            outputStream.flush()
            }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // Removes any partly written file, so the exists check in downloadPdfFile reports
            // failure.
            File(destinationPath).delete()
        }
    }

    interface PdfDownloadCallback {
        fun onSuccess()
        fun onError(errorMessage: String)
    }


    companion object{
        /**
         * For agreement "A1", an empty email gives "<cacheDir>/A1-NONE.pdf". A non-empty email
         * uses String.hashCode, which can be negative and can collide across different emails, so
         * one path may be shared.
         */
        fun pathForDownload(agreementID: String, participantEmail: String): String {
            val emailHash = if (participantEmail.isEmpty()) {
                "NONE"
            } else {
                participantEmail.hashCode().toString()
            }

            return "${ESFileUtils.getESCacheFileDirPath()}/$agreementID-${emailHash}.pdf"
        }
    }

}
