package com.adobe.mellaria;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.adobe.creativesdk.foundation.auth.AdobeDataUsageNoticeActivity;
import com.adobe.mellaria.oauth.ASLoginActivity;
import com.adobe.mellaria.services.ASServicesAccount;
import com.adobe.mellaria.util.ServerUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubs.esign.EsignServer;

/**
 * Test helper: a user signed in the way the app does it (the sign-in screen on the e-sign stand-in), and
 * other users of the service who send agreements to that user through its REST API.
 */
public final class SignedIn {

    public static final String SERVICE = "https://secure.mellaria.com/";
    public static final String REST = "https://api.mellaria.com/api/rest/v5/";
    /** One letter-size page with one text field. */
    public static final String PDF = "%PDF-1.4\n1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n"
            + "2 0 obj\n<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 612 792] >>\nendobj\n"
            + "3 0 obj\n<< /Type /Page /Parent 2 0 R /Annots [4 0 R] >>\nendobj\n"
            + "4 0 obj\n<< /Type /Annot /Subtype /Widget /FT /Tx /T (name) /Rect [100 400 300 430] >>\nendobj\n"
            + "trailer\n<< /Root 1 0 R /Size 5 >>\n%%EOF\n";

    private SignedIn() {
    }

    /** Starts the stand-in and signs {@code email} in through {@link ASLoginActivity}. */
    public static void as(String email) throws Exception {
        as(email, new Intent(RuntimeEnvironment.getApplication(), ASLoginActivity.class));
    }

    /**
     * As {@link #as(String)}, on the sign-in screen {@code toLogin} opens; the user dismisses the data-usage
     * notice that opens over home. Answers the intent that opens home.
     */
    public static Intent as(String email, Intent toLogin) throws Exception {
        EsignServer.start(443);
        ASLoginActivity login = Robolectric.buildActivity(ASLoginActivity.class, toLogin).setup().get();
        WebView webView = login.findViewById(R.id.wv_login);
        String redirect = EsignServer.signIn(ServerUtils.OAUTH_BASE_URL, ASLoginActivity.OAUTH_REDIRECT_URI, email);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
        waitFor(() -> ASServicesAccount.getInstance().isSignedIn() && shadowOf(login).peekNextStartedActivity() != null);
        Robolectric.buildActivity(AdobeDataUsageNoticeActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(login).getNextStartedActivity();
    }

    /** Idles the main looper until {@code condition} holds (20 s of real time at most). */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** As {@link #waitFor}, letting the looper's clock move 20 ms a step so frames and delayed messages run. */
    public static boolean within(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** An access token of another user of the service, signed in on the service's own page. */
    public static String token(String email) throws Exception {
        String code = EsignServer.signIn(SERVICE, "https://app.example/done", email).split("code=")[1];
        return call("POST", SERVICE + "oauth/token", null, "application/x-www-form-urlencoded",
                ("grant_type=authorization_code&code=" + code).getBytes(StandardCharsets.UTF_8))
                .getString("access_token");
    }

    /** {@code sender} sends a one-document agreement {@code name} for {@code signer}'s signature; its id. */
    public static String sendAgreement(String sender, String signer, String name) throws Exception {
        String token = token(sender);
        byte[] upload = ("--b\r\nContent-Disposition: form-data; name=\"File\"; filename=\"" + name + ".pdf\"\r\n"
                + "Content-Type: application/pdf\r\n\r\n" + PDF + "\r\n--b--\r\n").getBytes(StandardCharsets.UTF_8);
        String document = call("POST", REST + "transientDocuments", token, "multipart/form-data; boundary=b", upload)
                .getString("transientDocumentId");
        JSONObject info = new JSONObject()
                .put("name", name)
                .put("fileInfos", new JSONArray().put(new JSONObject().put("transientDocumentId", document)))
                .put("recipientSetInfos", new JSONArray().put(new JSONObject().put("recipientSetRole", "SIGNER")
                        .put("recipientSetMemberInfos", new JSONArray().put(new JSONObject().put("email", signer)))));
        return call("POST", REST + "agreements", token, "application/json",
                new JSONObject().put("documentCreationInfo", info).toString().getBytes(StandardCharsets.UTF_8))
                .getString("agreementId");
    }

    /** Sends {@code body} to the stand-in as another client would and answers its JSON. */
    public static JSONObject call(String method, String url, String token, String type, byte[] body)
            throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
             Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.hasNext() ? s.next() : "{}");
        }
    }
}
