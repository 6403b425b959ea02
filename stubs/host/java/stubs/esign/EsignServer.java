/*
 * Stand-in for the e-sign service (run/test time only, not part of the app).
 * One HTTPS server on 127.0.0.1 that answers the app's sign-in (OAuth), REST v5, REST v6, the SOAP document
 * service on /services/EchoSignDocumentService20 and the web pages those answers point to (signing, authoring,
 * document and page-image downloads). State lives in memory (EsignStore) and is computed from what the app sends.
 * start(port) runs it in a JVM of its own and returns at once when it already runs; main runs it in this JVM.
 * The app reaches it by its own host names: the JVM's -Djdk.net.hosts.file (stubs/host/hosts) maps them to
 * 127.0.0.1 and -Djavax.net.ssl.trustStore trusts the self-signed certificate that keytool makes on first start.
 */
package stubs.esign;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class EsignServer {

    /** System-wide slot, so every Robolectric sandbox (own class loader) sees the one running server. */
    private static final String SLOT = "stubs.esign.server";
    public static final String STORE_PASSWORD = "changeit";

    private EsignServer() {
    }

    /**
     * Starts the stand-in on 127.0.0.1:port (443 for the app, whose URLs carry no port) unless it already runs,
     * and returns its base URL. It runs in a JVM of its own (same class path), because Robolectric puts Conscrypt
     * first among the security providers, which the JDK's TLS server cannot start under. The keystore is
     * -Design.keystore (default target/esign.p12); it is made first when missing, so this must run before the
     * JVM's first TLS connection, which reads the trust store. The log is esign-server.log beside the keystore.
     */
    public static synchronized String start(int port) throws Exception {
        String url = "https://127.0.0.1:" + port + "/";
        Process running = (Process) System.getProperties().get(SLOT);
        if (running != null && running.isAlive()) {
            return url;
        }
        File keystore = keystore();
        Process p = child(new File(keystore.getParentFile(), "esign-server.log"),
                "-Design.keystore=" + keystore.getPath(), EsignServer.class.getName(), String.valueOf(port));
        System.getProperties().put(SLOT, p);
        for (int i = 0; i < 200 && p.isAlive(); i++) {
            try {
                new java.net.Socket("127.0.0.1", port).close();
                return url;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        p.destroy();
        throw new IOException("the e-sign stand-in did not start; see esign-server.log beside " + keystore);
    }

    /**
     * Starts {@code java -cp <this class path> args...} with its output appended to {@code log}; it ends with this
     * JVM.
     */
    public static Process child(File log, String... args) throws IOException {
        List<String> command = new ArrayList<>(List.of(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path")));
        command.addAll(List.of(args));
        Process p = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        return p;
    }

    public static synchronized void stop() throws InterruptedException {
        Process running = (Process) System.getProperties().remove(SLOT);
        if (running != null) {
            running.destroy();
            running.waitFor();
        }
    }

    /**
     * What the sign-in page does when a user submits it: signs in {@code email} and returns the page's redirect,
     * {@code redirectUri?code=...}, for a test to hand to the login web view's client.
     */
    public static String signIn(String oauthBaseUrl, String redirectUri, String email) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(oauthBaseUrl + "public/oauth").openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("redirect_uri=" + URLEncoder.encode(redirectUri, StandardCharsets.UTF_8) + "&email="
                    + URLEncoder.encode(email, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        }
        String location = c.getResponseCode() == 302 ? c.getHeaderField("Location") : null;
        c.disconnect();
        if (location == null) {
            throw new IOException("sign-in refused " + email);
        }
        return location;
    }

    /** Runs the stand-in in this JVM: {@code java stubs.esign.EsignServer [port]} (443 by default). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        EsignStore store = new EsignStore();
        server.createContext("/", exchange -> handle(store, exchange));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("e-sign stand-in at https://127.0.0.1:" + port + "/");
    }

    /** A TLS server context with the key of {@link #keystore()}; the cloud stand-in serves it too. */
    public static SSLContext tls() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore())) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    /**
     * The server's key pair and self-signed certificate, made by the JDK's keytool when the file is missing. The
     * certificate names every host of the -Djdk.net.hosts.file file, so the same file is the clients' trust store;
     * it is made again when the hosts file is newer. The cloud stand-in (stubs.cloud) serves the same keystore.
     */
    public static File keystore() throws Exception {
        File file = new File(System.getProperty("esign.keystore", "target/esign.p12")).getAbsoluteFile();
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (file.exists() && (hosts == null || file.lastModified() >= new File(hosts).lastModified())) {
            return file;
        }
        file.delete();
        file.getParentFile().mkdirs();
        Set<String> names = new LinkedHashSet<>();
        names.add("localhost");
        if (hosts != null && new File(hosts).exists()) {
            for (String line : Files.readAllLines(new File(hosts).toPath())) {
                String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
                for (int i = 1; i < words.length; i++) {
                    names.add(words[i]);
                }
            }
        }
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String name : names) {
            san.append(",dns:").append(name);
        }
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "esign", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=" + names.toArray()[names.size() - 1], "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", STORE_PASSWORD)
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0 || !file.exists()) {
            throw new IOException("keytool failed: " + out);
        }
        return file;
    }

    private static void handle(EsignStore store, HttpExchange exchange) throws IOException {
        try {
            Req req = new Req(exchange);
            synchronized (store) {
                String path = req.path;
                if (path.startsWith("/services/")) {
                    EsignSoap.handle(store, req);
                } else if (path.startsWith("/api/rest/")) {
                    EsignRest.handle(store, req);
                } else {
                    EsignWeb.handle(store, req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] body = ("{\"code\":\"MISC_SERVER_ERROR\",\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    /** One request: method, path, query, form and multipart fields, and the ways to answer it. */
    static final class Req {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, String> query;
        final byte[] body;

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            query = decodeForm(exchange.getRequestURI().getRawQuery());
            body = exchange.getRequestBody().readAllBytes();
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** https://&lt;the host name the client used&gt;/ */
        String base() {
            String host = header("Host");
            return "https://" + (host == null ? "127.0.0.1" : host) + "/";
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        Map<String, String> form() {
            return decodeForm(text());
        }

        void send(int status, String contentType, byte[] bytes) throws IOException {
            if (contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", contentType);
            }
            boolean empty = bytes == null || bytes.length == 0;
            exchange.sendResponseHeaders(status, empty ? -1 : bytes.length);
            if (!empty) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }

        void json(int status, Object json) throws IOException {
            send(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        void html(int status, String title, String bodyHtml) throws IOException {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                    + "<h1>" + esc(title) + "</h1>" + bodyHtml + "</body></html>";
            send(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }

        void redirect(String location) throws IOException {
            exchange.getResponseHeaders().set("Location", location);
            send(302, null, null);
        }

        /** Parts of a multipart/form-data body: name to {filename, content type, bytes}. */
        Map<String, Object[]> multipart() {
            Map<String, Object[]> parts = new LinkedHashMap<>();
            String type = header("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b < 0) {
                return parts;
            }
            byte[] delimiter = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
            List<Integer> marks = new ArrayList<>();
            for (int i = indexOf(body, delimiter, 0); i >= 0; i = indexOf(body, delimiter, i + delimiter.length)) {
                marks.add(i);
            }
            for (int m = 0; m + 1 < marks.size(); m++) {
                int start = marks.get(m) + delimiter.length + 2;
                int end = marks.get(m + 1) - 2;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > end) {
                    continue;
                }
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                String name = null, filename = null, contentType = null;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition")) {
                        name = attribute(line, "name");
                        filename = attribute(line, "filename");
                    } else if (line.toLowerCase().startsWith("content-type:")) {
                        contentType = line.substring(13).trim();
                    }
                }
                byte[] data = new byte[end - headerEnd - 4];
                System.arraycopy(body, headerEnd + 4, data, 0, data.length);
                if (name != null) {
                    parts.put(name, new Object[] {filename, contentType, data});
                }
            }
            return parts;
        }
    }

    private static String attribute(String line, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
