/*
 * Polls a URL with GET requests until the server stops answering 202, then hands the final
 * response or error to the callback given at construction. startMonitoringServiceEndPoint starts
 * the loop. poll sends one request through the session, and on a 202 it sleeps
 * retryIntervalInSeconds and calls itself with one fewer retry. Statuses 200 and 201 end in
 * onComplete. Any other status, any request error, a negative retry count or a bad URL ends in
 * onError.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.services

import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpRequest
import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpRequestMethod
import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpResponse
import com.adobe.creativesdk.foundation.internal.utils.logging.AdobeLogger
import com.adobe.creativesdk.foundation.internal.utils.logging.Level
import com.adobe.creativesdk.foundation.network.AdobeNetworkException

import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException

internal class AdobeRapiStorageAsyncResponseHandler(private val retryIntervalInSeconds: Long, val session: AdobeStorageSession, val callback: IAdobeStorageAsyncResponseHandlerCallback) {

    val T: String = AdobeRapiStorageAsyncResponseHandler::class.java.simpleName

    /**
     * With the default of 50 the endpoint is requested up to 51 times, because the count is only
     * checked after it drops below zero.
     */
    fun startMonitoringServiceEndPoint(url: String, maximumRetries: Int = 50) {
        poll(url, retryIntervalInSeconds, maximumRetries)
    }

    /**
     * maxRetries drops by one for each 202 reply; the limit error is raised before any request, so
     * a call with a negative count sends nothing.
     */
    private fun poll(href: String, frequencyInSeconds: Long, maxRetries: Int) {
        try {
            if (maxRetries < 0) {
                callback.onError(AdobeNetworkException(AdobeNetworkException.AdobeNetworkErrorCode.AdobeNetworkErrorRetriesLimitReached))
                return
            }
            // The href is parsed through URI and then URL, so a malformed string ends in one of
            // the two catch blocks below instead of a request.
            session.getResponseFor(AdobeNetworkHttpRequest(URI(href).toURL(),
                    AdobeNetworkHttpRequestMethod.AdobeNetworkHttpRequestMethodGET, null), null, null, object : AdobeStorageSession.IStorageResponseCallback {
                override fun onProgress(progress: Double) {
                }

                override fun onError(error: AdobeNetworkException) {
                    callback.onError(error)
                }

                override fun onComplete(httpResponse: AdobeNetworkHttpResponse) {
                    when (httpResponse.statusCode) {
                        200, 201 -> {
                            callback.onComplete(httpResponse)
                        }

                        // 202 means the work is still pending: this callback sleeps
                        // frequencyInSeconds (5 gives 5000 ms) and then starts the next request
                        // from inside itself.
                        202 -> {
                            try {
                                Thread.sleep(frequencyInSeconds * 1000L)
                            } catch (ex: InterruptedException) {

                            }
                            poll(href, frequencyInSeconds, maxRetries - 1)
                        }

                        else -> {
                            // Any other status, such as 404 or 500, is passed on as the response
                            // itself rather than wrapped in an exception.
                            callback.onError(httpResponse)
                        }
                    }
                }
            })
        } catch (exception: MalformedURLException) {
            AdobeLogger.log(Level.ERROR, T, "Failed to get url: Error: " + exception.message, exception)
            callback.onError(AdobeNetworkException(AdobeNetworkException.AdobeNetworkErrorCode.AdobeNetworkErrorBadRequest))
        } catch (exception: URISyntaxException) {
            AdobeLogger.log(Level.ERROR, T, "Failed to get url: Error: " + exception.message, exception)
            callback.onError(AdobeNetworkException(AdobeNetworkException.AdobeNetworkErrorCode.AdobeNetworkErrorBadRequest))
        }
    }
}
