/*
 * Variant of RestCaller whose GET requests send the token as "Authorization: Bearer <token>"
 * instead of the Access-Token header. Its get override reaches its own private request, which
 * repeats the parent's connection, profiling and parsing steps except for that header. post,
 * delete and the base-URI lookup are inherited and still send Access-Token.
 */
package com.adobe.mellaria.rest;

import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.util.Profiler;
import com.adobe.mellaria.util.SignSSLSocketFactory;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONObject;

public class RestCallerV6 extends RestCaller {
    /**
     * Ends with "recipient-email=", so the email address is appended directly to this path before
     * calling get.
     */
    public static final String USER_RECIPIENT_SETTINGS_URL = "api/rest/v6/users/me/recipientSettings?recipient-email=";
    public static final String REST_AUTH_TOKEN_V6 = "Authorization";

    public RestCallerV6(String mApiKey) {
        super(mApiKey);
    }

    public RestCallerV6(String userAccessToken, boolean disableExtranetAccessPoint) {
        super(userAccessToken, disableExtranetAccessPoint);
    }

    /**
     * Private, so it does not override the parent's request, and getBaseUri keeps calling the
     * parent version. Failure handling matches the parent: null on any caught exception, and the
     * connection is always disconnected.
     */
    private JSONObject request(URL url) {
        JSONObject json = null;
        MellariaLog.log("Executing API with url: " + url);
        HttpsURLConnection urlConnection = null;
        try {
            Profiler profiler_open =  new Profiler("RestCaller.request openConnection");
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setSSLSocketFactory(new SignSSLSocketFactory());
            profiler_open.end();
            Profiler profiler_set_prop = new Profiler("RestCaller.request setRequestProperty");
            urlConnection.setRequestProperty(REST_AUTH_TOKEN_V6, "Bearer " + mApiKey);
            profiler_set_prop.end();
            Profiler profiler_parse = new Profiler("RestCaller.request parseJson");
            json = parseJson(urlConnection);
            profiler_parse.end();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } finally {
            if (null != urlConnection)
                urlConnection.disconnect();
        }

        MellariaLog.log("Response for request: " + url);
        Helper.printJSON(json);
        return json;
    }

    /**
     * Same body as the parent's get, redefined so that its call to request binds to this class's
     * Bearer-token version.
     */
    @Override
    public JSONObject get(String api) {
        JSONObject ret = null;
        try {
            URL url = new URL(getBaseUri()+api);
            ret = request(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
