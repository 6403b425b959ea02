/*
 * Runs a local HttpServer on a free port whose /parts context answers with a fixed multipart/mixed
 * body, and drives DCJavaHTTPSession against it through a rest client built for that port. One
 * test reads the parts back in order. The other asks for the response to be saved under a path
 * whose parent is a plain file, and checks the code the session reports. The server is created
 * before each test and stopped after it, so each test builds its base URL from the current port.
 */
package com.adobe.libs.dcnetworkingandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import retrofit2.Response;

/** Transport: a multipart response is split into its parts, headers and bytes. */
@RunWith(RobolectricTestRunner.class)
public class DCJavaHTTPSessionTest {

    private HttpServer mServer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port.
        mServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        mServer.createContext("/parts", exchange -> {
            // The body holds a preamble before the first boundary, a part with Content-Type and
            // X-Part headers, a part with no headers, and then the closing boundary; every
            // boundary line must match the quoted b1 in the response header.
            byte[] body = ("preamble\r\n--b1\r\nContent-Type: application/json\r\nX-Part: 1\r\n\r\n{\"a\":1}\r\n"
                    + "--b1\r\n\r\nsecond part\r\n--b1--\r\n").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "multipart/mixed; boundary=\"b1\"");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    @Test
    public void multipartResponseIsSplitIntoParts() throws Exception {
        String baseUrl = "http://localhost:" + mServer.getAddress().getPort() + "/";
        DCJavaHTTPSession session = new DCJavaHTTPSession(new DCRestClientBuilder(baseUrl).createDCRestClient());
        DCRequest request = session.initRequest("GET", "parts");
        // Set before the call, because the cast to DCInMultiPart below relies on it.
        request.setMultiPartResponseExpected(true);

        Response response = session.invokeRequestSynchronously(request, false, null);
        DCInMultiPart multiPart = (DCInMultiPart) response.body();

        DCInPart first = multiPart.getNextPart();
        assertEquals("application/json", first.getContentType());
        assertEquals("1", first.getHeaders().getFirst("X-Part"));
        assertEquals("{\"a\":1}", new String(first.getInputStream().readAllBytes(), StandardCharsets.UTF_8));

        DCInPart second = multiPart.getNextPart();
        // The second part sends no Content-Type header, yet it reports text/plain.
        assertEquals("text/plain", second.getContentType());
        assertEquals("second part", new String(second.getInputStream().readAllBytes(), StandardCharsets.UTF_8));

        assertNull(multiPart.getNextPart());
    }

    @Test
    public void responseFileThatCannotBeWrittenIsAnError() throws Exception {
        String baseUrl = "http://localhost:" + mServer.getAddress().getPort() + "/";
        DCJavaHTTPSession session = new DCJavaHTTPSession(new DCRestClientBuilder(baseUrl).createDCRestClient());
        DCRequest request = session.initRequest("GET", "parts");
        // createTempFile makes a regular file, so saved.bin can't be created under it as if it
        // were a folder.
        File notAFolder = File.createTempFile("response", ".file");
        notAFolder.deleteOnExit();
        request.setResponseFilePath(new File(notAFolder, "saved.bin").getPath());

        Response response = session.invokeRequestSynchronously(request, false, null);

        assertFalse(response.isSuccessful());
        // The failure comes back as a Response with code 601 instead of being thrown.
        assertEquals(601, response.code());
    }
}
