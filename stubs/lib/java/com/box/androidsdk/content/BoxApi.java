package com.box.androidsdk.content;

import com.box.androidsdk.content.models.BoxSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Box SDK's API base: requests to the Box service (api.box.com) with the session's token.
 */
public class BoxApi {

    public static final String BASE_URI = "https://api.box.com/2.0";

    protected final BoxSession mSession;

    public BoxApi(BoxSession session) {
        mSession = session;
    }

    /** Sends a request (with a form body when one is given) and copies the answer to target; an error status throws. */
    public static void send(String method, String url, String token, String form, OutputStream target) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (c.getResponseCode() >= 400) {
            throw new IOException("Box answered " + c.getResponseCode() + " to " + method + " " + url);
        }
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                target.write(buffer, 0, n);
            }
        }
    }

    /** The JSON answer of a request. */
    public static JSONObject json(String method, String url, String token, String form) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        send(method, url, token, form, out);
        try {
            return new JSONObject(out.toString("UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
