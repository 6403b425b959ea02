/*
 * Sends a form-encoded POST over HTTPS with the app's socket factory and parses the reply as JSON.
 * executeHTTPPost writes the builder's query as the body and picks the error or normal stream by
 * status. It passes that stream to getJsonObject, then stores the status code in the parsed object
 * under STATUS_CODE_KEY. Failures are printed and give null, and the connection is disconnected in
 * every path.
 */
package com.adobe.mellaria.util;

import android.net.Uri;

import com.adobe.mellaria.echosignutils.MellariaLog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ASServicesUtil {

    /**
     * The key under which the HTTP status is stored in the returned JSON. A server field with this
     * same name is overwritten by the put.
     */
    public static final String STATUS_CODE_KEY = "status code";

    /**
     * Posts the builder's encoded query to the given URL.
     *
     * @return the parsed JSON response with the status code added, or null
     */
    public static JSONObject executeHTTPPost(String requestURL, Uri.Builder builder) {

        HttpsURLConnection urlConnection = null;
        JSONObject responseObj = null;
        try {
            MellariaLog.log("executing request : " + requestURL);
            URL url = new URL(requestURL);
            // A URL that does not open an HTTPS connection fails this cast, and the catch returns
            // null.
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setSSLSocketFactory(new SignSSLSocketFactory());
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            // For example, a builder with a=1 and b="x y" gives "a=1&b=x%20y", and that string is
            // the whole request body.
            String query = builder.build().getEncodedQuery();

            // The length is counted in chars. It equals the byte count written below as long as
            // the query is ASCII, which percent-encoding yields. A builder with no parameters
            // gives a null query, which throws here and is caught.
            urlConnection.setFixedLengthStreamingMode(query.length());
            OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
            out.write(query.getBytes());
            out.flush();
            out.close();

            InputStream inputStream = null;

            // For status 400 and above, getInputStream would throw, so the error stream is read
            // instead. This lets a JSON error body still be parsed and returned with its status.
            if (urlConnection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                inputStream = urlConnection.getErrorStream();
            } else {
                inputStream = urlConnection.getInputStream();
            }

            responseObj = getJsonObject(inputStream);

            if (responseObj != null) {
                responseObj.put(STATUS_CODE_KEY, urlConnection.getResponseCode());
                MellariaLog.log("Response for request : " + requestURL);
                Helper.printJSON(responseObj);
            }
        } catch (Exception e) {
            // If anything throws before parsing succeeds, responseObj is still null and null is
            // returned.
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return responseObj;
    }

    private static JSONObject getJsonObject(InputStream stream) {
        JSONObject obj = null;

        if (stream != null) {
            try {
                // Decodes as UTF-8 and rejoins lines with '\n'. An empty or non-JSON body makes
                // the JSONObject constructor throw, which is caught, so null is returned.
                BufferedReader br = new BufferedReader(new InputStreamReader(stream, "utf-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                    sb.append('\n');
                }
                String jsonString = sb.toString();
                obj = new JSONObject(jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }
}
