/*
 * Turns the callbacks of an ESResponseHandler into a single resumption of a coroutine
 * Continuation, giving the suspended caller a NetworkResponse. Success callbacks wrap the body in
 * Response.success, and failures build Response.error with a status code and text body. Each
 * callback resumes the same continuation, so one handler serves one callback only.
 */
package com.adobe.mellaria.nativesigning.network

import com.adobe.libs.esignservices.ESErrorResponse
import com.adobe.libs.esignservices.ESResponseHandler
import java.net.HttpURLConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import okhttp3.Headers
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody
import retrofit2.Response

class ESCoroutineSimpleResponseHandler<T>(cont: Continuation<NetworkResponse<T>>) : ESResponseHandler<T> {
    private val cont: Continuation<NetworkResponse<T>>

    init {
        this.cont = cont
    }

    override fun sendHTTPProgress(bytesTransfered: Long, totalSize: Long) {
        // do nothing
    }

    /**
     * With no body to report, this resumes with a success Response whose body is null.
     */
    override fun OnSuccess() {
        cont.resume(NetworkResponse(networkResponse = Response.success(null)))
    }

    override fun OnSuccess(response: T, responseHeaders: Headers?) {
        // Retrofit's two-argument Response.success requires non-null headers, so null headers take
        // the one-argument overload.
        if (responseHeaders == null) {
            cont.resume(
                NetworkResponse(networkResponse = Response.success(response))
            )
        } else {
            cont.resume(
                NetworkResponse(
                    networkResponse = Response.success(
                        response,
                        responseHeaders
                    )
                )
            )
        }
    }

    override fun OnFailure(errorCode: Int, errorResponse: ESErrorResponse?) {
        // The map collects the error's code and message when present; a null errorResponse gives
        // an empty map and an empty body text.
        val data = mutableMapOf<String, Any>()
        errorResponse?.code?.let {
            data["code"] = it
        }

        errorResponse?.message?.let {
            data["message"] = it
        }

        val message = errorResponse?.message ?: ""
        // Response.error(code, body) accepts only codes of 400 and up, so 304 needs a raw okhttp
        // response built by hand.
        if (errorCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
            cont.resume(
                NetworkResponse(
                    networkResponse = Response.error(
                        errorCode, ResponseBody.create(null, message)
                    ), error = NetworkErrorBody(errorCode, data)
                )
            )
        } else {
            // okhttp's Response.Builder.build needs a request, protocol, code and message, so all
            // four are set.
            cont.resume(
                NetworkResponse(
                    networkResponse = Response.error(
                        ResponseBody.create(null, message),
                        okhttp3.Response.Builder()
                            .code(HttpURLConnection.HTTP_NOT_MODIFIED)
                            .message("Response unchanged")
                            .protocol(Protocol.HTTP_1_1)
                            .request(Request.Builder().url("http://localhost/").build())
                            .build()
                    ), error = NetworkErrorBody(errorCode, data)
                )
            )
        }
    }

    override fun OnAuthenticationFailure() {
        // No NetworkErrorBody is attached, so error stays null; the body text is AUTH_FAILURE's
        // type.
        cont.resume(
            NetworkResponse(
                Response.error(
                    HttpURLConnection.HTTP_UNAUTHORIZED,
                    ResponseBody.create(null, FailureReason.AUTH_FAILURE.type)
                )
            )
        )
    }

    override fun OnNetworkFailure() {
        // This reports the fixed code 999 with NETWORK_FAILURE's type as body text, and error
        // stays null.
        cont.resume(
            NetworkResponse(
                Response.error(
                    999,
                    ResponseBody.create(null, FailureReason.NETWORK_FAILURE.type)
                )
            )
        )
    }

    /**
     * Each type string becomes the error body text of the matching failure callback.
     */
    enum class FailureReason(val type: String) {
        AUTH_FAILURE("OnAuthenticationFailure"),
        NETWORK_FAILURE("OnNetworkFailure")
    }

}
