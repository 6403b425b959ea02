/*
 * Runs a local HttpServer whose single root context answers the e-sign REST calls. The base-URI
 * lookup returns an access point under /shard/, the first signing-URL call and the first
 * signature-image call fail with INVALID_API_ACCESS_POINT, and later calls succeed. Each request's
 * path and Authorization header are logged in requests, and per-endpoint counters tell the first
 * call from later ones. setUp registers MellaRiaContext with a handler that gives the token tok,
 * sets its base URL by reflection and clears ESRestClient's static state; tearDown clears that
 * state again. Tests call through ESManager's controllers and block on Answer until a callback
 * arrives.
 */
package com.adobe.libs.esignservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.adobe.libs.esignservices.services.response.ESSigningUrlResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Headers;

/**
 * The v6 client looks up the user's access point before its first call, and when the server
 * answers INVALID_API_ACCESS_POINT it forgets it, looks it up again and repeats the call.
 */
@RunWith(RobolectricTestRunner.class)
public class ESRestClientTest {

    private HttpServer server;
    private String root;
    /**
     * Filled on the server's handler thread and read on the test thread, so it has to be a
     * thread-safe list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final AtomicInteger signingUrlCalls = new AtomicInteger();
    private final AtomicInteger signatureImageCalls = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Built from the bound port, so the access point and the signing URL handed out both lead
        // back to this server.
        root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            if (path.equals("/api/rest/v6/baseUris/")) {
                reply(exchange, 200, "{\"apiAccessPoint\":\"" + root + "shard/\"}");
            } else if (path.equals("/shard/api/rest/v6/agreements/A1/signingUrls")
                    && signingUrlCalls.incrementAndGet() == 1) {
                // Only the first signing-URL call lands here. Because of &&, incrementAndGet runs
                // only for this path, so the counter counts just this endpoint's calls, and the
                // second call falls through to the 200 branch below.
                reply(exchange, 403, "{\"code\":\"INVALID_API_ACCESS_POINT\",\"message\":\"moved\"}");
            } else if (path.equals("/shard/api/rest/v6/users/me/signatures/defaultSignature/image")
                    && signatureImageCalls.incrementAndGet() == 1) {
                reply(exchange, 403, "{\"code\":\"INVALID_API_ACCESS_POINT\",\"message\":\"moved\"}");
            } else if (path.equals("/shard/api/rest/v6/users/me/signatures/defaultSignature/image")) {
                // Four bytes, which is the length the download test expects the saved file to
                // have.
                byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
                exchange.getResponseHeaders().add("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(png);
                }
            } else if (path.equals("/shard/api/rest/v6/agreements/A1/signingUrls")) {
                reply(exchange, 200, "{\"signingUrlSetInfos\":[{\"signingUrls\":[{\"email\":\"a@b.c\",\"esignUrl\":\"" + root + "sign\"}]}]}");
            } else {
                // Any other path gets a 404 whose message names that path.
                reply(exchange, 404, "{\"code\":\"NOT_FOUND\",\"message\":\"" + path + "\"}");
            }
        });
        server.start();

        Context context = ApplicationProvider.getApplicationContext();
        MellaRiaContext.register(context, "client-id", "agent", new MellaRiaContext.ESClientHandler() {
            @Override
            public MellaRiaContext.ES_ENVIRONMENT getESignCloudEnvironment() {
                return MellaRiaContext.ES_ENVIRONMENT.PRODUCTION;
            }

            @Override
            public MellaRiaContext.IMS_ENVIRONMENT getIMSCloudEnvironment() {
                return MellaRiaContext.IMS_ENVIRONMENT.PRODUCTION;
            }

            @Override
            public void getAccessToken(MellaRiaContext.AccessTokenFetchListener listener) {
                // The token is handed over at once, so every request carries Bearer tok, which the
                // request log checks.
                listener.onFetchAccessToken("tok");
            }
        });
        // The environment's host name stands for this machine here: the cached base url is the
        // local server's.
        Field baseUrl = MellaRiaContext.class.getDeclaredField("sBaseUrl");
        baseUrl.setAccessible(true);
        // With this base URL the lookup reaches /api/rest/v6/baseUris/ on this server, which is
        // the first entry the first test expects.
        baseUrl.set(null, root + "api/rest/v6/");
        forgetClient();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        // The registration is process-wide: leave none pointing at this server.
        forgetClient();
        MellaRiaContext.unregister();
    }

    /** The client and its access point are process-wide: an earlier test's may point at another server. */
    private static void forgetClient() throws Exception {
        // field.set(null, null) works here only because both fields are static, so they are
        // cleared without an instance.
        for (String name : new String[] {"sRestClient", "mAccessPoint"}) {
            Field field = ESRestClient.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        // The length passed is the UTF-8 byte count, which can be larger than the string's char
        // count.
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Keeps what a call answers, and waits up to 20 s for it while running the main looper. */
    private static class Answer<T> implements ESResponseHandler<T> {
        /**
         * Count 1: the first callback of any kind releases await.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * Holds the response, or a string naming the failure, so an assertion's message shows what
         * happened.
         */
        private Object result;

        private void answer(Object value) {
            result = value;
            done.countDown();
        }

        @Override
        public void OnSuccess() {
            answer("success");
        }

        @Override
        public void OnSuccess(T response, Headers headers) {
            // A null response is recorded as success, the same as the no-argument OnSuccess.
            answer(response != null ? response : "success");
        }

        @Override
        public void OnFailure(int errorCode, ESErrorResponse errorResponse) {
            // Joins the code and the error response's text into one string.
            answer(errorCode + " " + errorResponse);
        }

        @Override
        public void OnAuthenticationFailure() {
            answer("auth");
        }

        @Override
        public void OnNetworkFailure() {
            answer("network");
        }

        @Override
        public void sendHTTPProgress(long bytesTransfered, long totalSize) {
        }

        Object await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            // Each turn runs what is queued on the main looper and then waits up to 20 ms on the
            // latch, so callbacks posted to that looper can run while this thread waits.
            while (done.getCount() > 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                done.await(20, TimeUnit.MILLISECONDS);
            }
            // Still null if no callback came within 20 s.
            return result;
        }
    }

    @Test
    public void accessPointIsLookedUpAndRefetchedOnInvalidAccessPoint() throws Exception {
        Answer<ESSigningUrlResponse> answer = new Answer<>();
        ESManager.getInstance().getAgreementController().getSigningUrl("A1", answer);
        Object result = answer.await();

        assertTrue(String.valueOf(result), result instanceof ESSigningUrlResponse);
        assertEquals("a@b.c", ((ESSigningUrlResponse) result).getSigningUrlSetInfos()[0].getSigningUrls()[0].getEmail());
        // Four requests: the lookup, the signing URL refused with 403, the lookup again, and the
        // signing URL repeated on the new access point.
        assertEquals(4, requests.size());
        assertEquals("/api/rest/v6/baseUris/ Bearer tok", requests.get(0));
        assertEquals("/shard/api/rest/v6/agreements/A1/signingUrls Bearer tok", requests.get(1));
        assertEquals("/api/rest/v6/baseUris/ Bearer tok", requests.get(2));
        // The access point saved in preferences is the server's root + shard/ with api/rest/v6/
        // appended.
        assertEquals(root + "shard/api/rest/v6/", ApplicationProvider.<Context>getApplicationContext()
                .getSharedPreferences("ECHO_SIGN_PREFERENCES", Context.MODE_PRIVATE).getString("SIGN_ACCESS_POINT", null));
    }

    /** The saved signature's image download is repeated on the new access point too. */
    @Test
    public void signatureImageDownloadIsRepeatedOnInvalidAccessPoint() throws Exception {
        // The downloaded image is written to this file in the app's cache dir.
        File image = new File(ApplicationProvider.<Context>getApplicationContext().getCacheDir(), "signature.png");
        Answer<Object> answer = new Answer<>();
        ESManager.getInstance().getUsersController().getUserSignatureImage("me", "defaultSignature", image.getPath(), answer);

        assertEquals("success", answer.await());
        // Two image calls: the first got the 403 and the second got the image.
        assertEquals(2, signatureImageCalls.get());
        // The file holds the four bytes from the second call.
        assertEquals(4, image.length());
    }
}
