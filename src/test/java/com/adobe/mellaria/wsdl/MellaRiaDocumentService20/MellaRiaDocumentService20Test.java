/*
 * Tests the SOAP client against a JDK HttpServer on a loopback port. Its handler records the
 * SOAPAction header and the request body, then wraps a per-test reply fragment in a SOAP envelope.
 * Each test calls serve first to get the endpoint URL, builds the service with it, makes one call,
 * then checks both the captured request and the parsed result; stop shuts the server after every
 * test. Replies use element to echo request values back, so one assertion on the result shows the
 * value went out and was parsed on return.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SOAP client against a local HTTP endpoint: one call that succeeds, one that faults. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MellaRiaDocumentService20Test {
    /**
     * SOAP 1.1 envelope namespace, bound to the soap prefix in every reply the server builds.
     */
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private HttpServer server;
    /**
     * Written by the server's handler thread during a call and read by the test once the call has
     * returned; each request overwrites them.
     */
    private String soapAction;
    private String requestBody;

    /** Starts a server that answers with the status and envelope made from the request body. */
    private String serve(int status, java.util.function.Function<String, String> reply) throws Exception {
        // Port 0 makes the system choose a free port, which is read back from getAddress when the
        // URL is built below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/services/EchoSignDocumentService20", exchange -> {
            soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // The whole body is read before the reply is built, because the reply function is
            // given the body text.
            in.transferTo(buf);
            requestBody = buf.toString("UTF-8");
            byte[] out = ("<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>" + reply.apply(requestBody)
                    + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
            // The exact byte length is announced, and this must come before getResponseBody is
            // written to.
            exchange.sendResponseHeaders(status, out.length);
            // Closing the response stream completes the exchange for the client.
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/services/EchoSignDocumentService20";
    }

    @After
    public void stop() {
        // The server is null when a test failed before serve ran.
        if (server != null) {
            server.stop(0);
        }
    }

    private static String element(String name, String xml) {
        // Matches an optional prefix such as ns1:, then the exact name, then optional attributes,
        // and captures text up to the next tag; for example, a request holding the apiKey element
        // with text key42 yields key42. Only the first match counts, and null comes back when
        // nothing matches.
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>([^<]*)</").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    @Test
    public void getUserInfoSendsEnvelopeAndReadsTypedResult() throws Exception {
        // The reply puts the request's apiKey in front of a fixed domain to form the email, so the
        // email assertion also proves the key was sent.
        String url = serve(200, body -> "<ns1:getUserInfoResponse xmlns:ns1=\"http://api.mellaria\">"
                + "<ns1:out><data xmlns=\"http://dto14.api.mellaria\"><email>" + element("apiKey", body)
                + "@example.com</email><firstName>Ann</firstName><accountType>PRO</accountType></data>"
                + "<errorCode xmlns=\"http://dto14.api.mellaria\">OK</errorCode>"
                + "<success xmlns=\"http://dto14.api.mellaria\">true</success></ns1:out></ns1:getUserInfoResponse>");
        MellaRiaDocumentService20 service = new MellaRiaDocumentService20(null, url, 10);

        GetUserInfoResult result = service.getUserInfo("key42", new GetUserInfoOptions());

        // The expected header value includes the surrounding double quotes.
        assertEquals("\"http://api.mellaria/getUserInfo\"", soapAction);
        // Either a default-namespace or a prefixed envelope is accepted, so the test does not fix
        // the serializer's prefix style.
        assertTrue(requestBody, requestBody.contains("Envelope xmlns") || requestBody.contains(":Envelope"));
        assertTrue(requestBody, Pattern.compile("<(\\w+:)?getUserInfo[ >]").matcher(requestBody).find());
        assertEquals("key42", element("apiKey", requestBody));
        assertTrue(result.success);
        assertEquals(WS_Enums.GetUserInfoResultErrorCode.OK, result.errorCode);
        assertEquals("key42@example.com", result.data.email);
        assertEquals("Ann", result.data.firstName);
        assertEquals(WS_Enums.AccountType.PRO, result.data.accountType);
    }

    @Test
    public void soapFaultReachesTheEventHandlerAndGivesNull() throws Exception {
        // A 500 status with a Fault whose faultstring echoes the apiKey sent.
        String url = serve(500, body -> "<soap:Fault><faultcode>soap:Server</faultcode>"
                + "<faultstring>INVALID_API_KEY " + element("apiKey", body) + "</faultstring></soap:Fault>");
        final List<Exception> errors = new ArrayList<>();
        // Only the exception callback records anything; the others are empty.
        MellaRiaDocumentService20 service = new MellaRiaDocumentService20(new IWsdl2CodeEvents() {
            public void Wsdl2CodeStartedRequest() {}
            public void Wsdl2CodeFinished(String methodName, Object data) {}
            public void Wsdl2CodeFinishedWithException(Exception ex) { errors.add(ex); }
            public void Wsdl2CodeEndedRequest() {}
        }, url, 10);

        // On a fault, the call gives null and the exception goes to the handler instead of being
        // thrown.
        assertNull(service.sendReminder("bad", "doc1", "please sign"));

        assertEquals("bad", element("apiKey", requestBody));
        assertEquals("doc1", element("documentKey", requestBody));
        assertEquals(1, errors.size());
        // The exception message is the faultstring text, with the echoed key appended.
        assertEquals("INVALID_API_KEY bad", errors.get(0).getMessage());
    }

    @Test
    public void sendDocumentGoesOutWithOptionalFieldsUnset() throws Exception {
        String url = serve(200, body -> "<ns1:sendDocumentResponse xmlns:ns1=\"http://api.mellaria\">"
                + "<ns1:documentKeys><DocumentKey xmlns=\"http://dto.api.mellaria\"><documentKey>doc7</documentKey>"
                + "</DocumentKey></ns1:documentKeys></ns1:sendDocumentResponse>");
        MellaRiaDocumentService20 service = new MellaRiaDocumentService20(null, url, 10);
        FileInfo file = new FileInfo();
        file.fileName = "lease.pdf";
        file.url = "https://example.com/lease.pdf";
        RecipientInfo recipient = new RecipientInfo();
        recipient.email = "bob@example.com";
        recipient.role = WS_Enums.RecipientRole.SIGNER;
        DocumentCreationInfo info = new DocumentCreationInfo();
        info.name = "Lease";
        info.fileInfos = new VectorFileInfo();
        info.fileInfos.add(file);
        info.recipients = new VectorRecipientInfo();
        info.recipients.add(recipient);
        info.signatureType = WS_Enums.SignatureType.ESIGN;

        // The null second argument and the unset fields of info are the optional parts this test
        // leaves out.
        VectorDocumentKey keys = service.sendDocument("key42", null, info);

        assertEquals("Lease", element("name", requestBody));
        assertEquals("bob@example.com", element("email", requestBody));
        // The reply lists one key, so exactly one entry is parsed back.
        assertEquals(1, keys.size());
        assertEquals("doc7", keys.get(0).documentKey);
    }
}
