package com.adobe.mellaria.controller

import com.adobe.mellaria.rest.RestCallerV6
import com.adobe.mellaria.util.Profiler
import com.adobe.mellaria.util.ServerUtils
import org.json.simple.JSONObject

object RecipientSettingsController {
    /**
     * Fetches the recipient settings for the given email.
     *
     * @param token Access token to make the call
     * @param userEmail Recipient email to fetch the settings for
     * @return [JSONObject] It returns the API response as a JSON Object
     */
    fun getRecipientSettings(token : String, userEmail: String): JSONObject? {
        // The profiler is ended only after the GET returns, so the timing covers the whole network
        // call.
        val profiler = Profiler("RestCaller.request getRecipientSettings")
        val restCallerV6 = RestCallerV6(token, false)
        // The email is URL-encoded so characters that are special in a query string cannot break
        // the request.
        val queryParam = "recipient-email=" + ServerUtils.urlEncodeEmailString(userEmail)
        val requestAsString = "api/rest/v6/users/me/recipientSettings?" + queryParam
        val response = restCallerV6.get(requestAsString)
        profiler.end()
        return response
    }
}
