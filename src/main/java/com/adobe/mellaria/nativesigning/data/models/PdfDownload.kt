/*
 * Declares downloading a PDF into a file path with callback reporting, and writing a response body
 * to disk.
 */
package com.adobe.mellaria.nativesigning.data.models

import okhttp3.ResponseBody

interface PdfDownload {
    fun downloadPdfFile(fileUrl: String, destinationPath: String, callback: PdfDownloadImpl.PdfDownloadCallback)
    fun savePdfToDisk(body: ResponseBody, destinationPath: String)
}
