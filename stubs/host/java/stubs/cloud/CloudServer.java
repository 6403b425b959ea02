/*
 * Stand-in for the cloud file services the app's document providers talk to (run/test time only, not part of the app):
 * Dropbox API v2 (CloudDropbox), the document cloud's REST API and sign-in (CloudAcrobat), Box API 2.0 (CloudBox)
 * and the Evernote user and note stores, Thrift over HTTP (CloudEvernote). One HTTPS server on 127.0.0.2:443 answers
 * every host name that stubs/host/hosts maps to 127.0.0.2 and tells the services apart by the Host header. Every
 * answer is computed from the files of one folder (-Dcloud.root, default target/cloud-files), read on each request.
 * Sign-in is a plain stand-in: any user signs in, codes and tokens are issued, a revoked token is refused.
 * start() runs it as a child JVM, since Robolectric's security provider breaks the JDK's HTTPS server inside the
 * tests' JVM; it serves the e-sign stand-in's keystore, whose certificate names every host of the hosts file.
 */
package stubs.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;

import stubs.esign.EsignServer;

public final class CloudServer {

    static final String ADDRESS = "127.0.0.2";
    static final int PORT = 443;

    /** Codes handed out by the sign-in pages and not yet exchanged, and tokens that were revoked. */
    static final Set<String> CODES = new HashSet<>();
    static final Set<String> REVOKED = new HashSet<>();

    private CloudServer() {
    }

    /**
     * Starts the stand-in in a child JVM unless something already listens on 127.0.0.2:443, and returns the folder
     * it serves (made when missing): files put there are what every provider lists and downloads.
     */
    public static synchronized File start() throws Exception {
        File root = root();
        root.mkdirs();
        if (listening()) {
            return root;
        }
        File keystore = EsignServer.keystore();
        File log = new File(System.getProperty("mellaria.out", "target"), "cloud-server.log").getAbsoluteFile();
        Process p = EsignServer.child(log, "-Design.keystore=" + keystore, "-Dcloud.root=" + root,
                CloudServer.class.getName());
        for (int i = 0; i < 300 && !listening(); i++) {
            if (!p.isAlive()) {
                throw new IOException("cloud stand-in did not start, see " + log);
            }
            Thread.sleep(100);
        }
        if (!listening()) {
            throw new IOException("cloud stand-in does not answer, see " + log);
        }
        return root;
    }

    /** The folder whose files the services hold. */
    public static File root() {
        String out = System.getProperty("mellaria.out", "target");
        return new File(System.getProperty("cloud.root", out + File.separator + "cloud-files")).getAbsoluteFile();
    }

    private static boolean listening() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(ADDRESS, PORT), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs the server in this JVM: {@code java stubs.cloud.CloudServer}. It ends when its standard input ends, so a
     * child ends with the JVM that started it.
     */
    public static void main(String[] args) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(ADDRESS, PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(EsignServer.tls()));
        server.createContext("/", CloudServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("cloud stand-in at https://" + ADDRESS + ":" + PORT + "/ serving " + root());
        while (System.in.read() >= 0) {
            // wait for the end of input
        }
        System.exit(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Req req = new Req(exchange);
            synchronized (CODES) {
                switch (req.host) {
                    case "api.dropboxapi.com":
                    case "content.dropboxapi.com":
                    case "www.dropbox.com":
                        CloudDropbox.handle(req);
                        break;
                    case "files.acrobat.com":
                        CloudAcrobat.handle(req);
                        break;
                    case "api.box.com":
                    case "account.box.com":
                        CloudBox.handle(req);
                        break;
                    case "www.evernote.com":
                        CloudEvernote.handle(req);
                        break;
                    default:
                        req.send(404, "text/plain", ("no service at " + req.host).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] body = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    /** A new code or token. */
    static String issue() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The sign-in page's answer: a new code, sent to the redirect address {@code to} (with the request's state). */
    static void authorize(Req req, String to) throws IOException {
        String code = issue();
        CODES.add(code);
        req.redirect(redirect(to, code, req.query.get("state")));
    }

    /** Whether a token request holds an unused code, or a refresh token that was not revoked. */
    static boolean granted(String grant, String code, String refresh) {
        return "authorization_code".equals(grant) ? CODES.remove(code)
                : "refresh_token".equals(grant) && refresh != null && !refresh.isEmpty() && !REVOKED.contains(refresh);
    }

    /** Location for a sign-in answer: the redirect address with the code (and state) added. */
    static String redirect(String to, String code, String state) {
        String sep = to.contains("?") ? "&" : "?";
        return to + sep + "code=" + URLEncoder.encode(code, StandardCharsets.UTF_8)
                + (state == null ? "" : "&state=" + URLEncoder.encode(state, StandardCharsets.UTF_8));
    }

    // ---- the files ---------------------------------------------------------------------------------------------

    /** The id of a file or folder: "0" for the root, else the hex form of its path below the root. */
    static String id(File f) {
        String rel = relative(f);
        if (rel.isEmpty()) {
            return "0";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : rel.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** The file or folder of an id, or null when there is none. */
    static File byId(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        if (id.equals("0")) {
            return root();
        }
        if (id.length() % 2 != 0 || !id.matches("[0-9a-f]+")) {
            return null;
        }
        byte[] bytes = new byte[id.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(id.substring(2 * i, 2 * i + 2), 16);
        }
        return byPath(new String(bytes, StandardCharsets.UTF_8), false);
    }

    /** The file or folder at a "/"-separated path below the root ("" or "/" is the root), or null. */
    static File byPath(String path, boolean ignoreCase) {
        File f = root();
        for (String name : path.split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            File next = null;
            for (File child : children(f)) {
                if (ignoreCase ? child.getName().equalsIgnoreCase(name) : child.getName().equals(name)) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                return null;
            }
            f = next;
        }
        return f.exists() ? f : null;
    }

    /** "a/b.pdf" for root/a/b.pdf, "" for the root. */
    static String relative(File f) {
        String root = root().getPath();
        String path = f.getAbsolutePath();
        return path.length() <= root.length() ? "" : path.substring(root.length() + 1).replace(File.separatorChar, '/');
    }

    /** A folder's entries, hidden ones left out, sorted by name. */
    static List<File> children(File dir) {
        File[] list = dir.isDirectory() ? dir.listFiles() : null;
        List<File> out = new ArrayList<>();
        if (list != null) {
            Arrays.sort(list);
            for (File f : list) {
                if (!f.getName().startsWith(".")) {
                    out.add(f);
                }
            }
        }
        return out;
    }

    /** A file's content type by its extension. */
    static String mime(String name) {
        String n = name.toLowerCase();
        String ext = n.substring(n.lastIndexOf('.') + 1);
        switch (ext) {
            case "pdf": return "application/pdf";
            case "doc": return "application/msword";
            case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "xls": return "application/vnd.ms-excel";
            case "xlsx": return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "txt": return "text/plain";
            case "rtf": return "application/rtf";
            case "htm": case "html": return "text/html";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "bmp": return "image/bmp";
            case "tif": case "tiff": return "image/tiff";
            default: return "application/octet-stream";
        }
    }

    /** A time as 2024-05-01T10:20:30Z. */
    static String time(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    // ---- one request -------------------------------------------------------------------------------------------

    /** One request: host, method, path, query, body, and the ways to answer it. */
    static final class Req {
        final HttpExchange exchange;
        final String host;
        final String method;
        final String path;
        final Map<String, String> query;
        final byte[] body;

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            String h = exchange.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            query = CloudServer.form(exchange.getRequestURI().getRawQuery());
            body = exchange.getRequestBody().readAllBytes();
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The bearer token, or null when there is none or it was revoked. */
        String bearer() {
            String auth = header("Authorization");
            if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
                return null;
            }
            String token = auth.substring(7).trim();
            return token.isEmpty() || REVOKED.contains(token) ? null : token;
        }

        Map<String, String> form() {
            return CloudServer.form(new String(body, StandardCharsets.UTF_8));
        }

        /** The body as a JSON object (empty when the body is not one). */
        JsonObject jsonBody() {
            return CloudServer.json(new String(body, StandardCharsets.UTF_8));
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

        void file(File f) throws IOException {
            send(200, mime(f.getName()), java.nio.file.Files.readAllBytes(f.toPath()));
        }

        void redirect(String location) throws IOException {
            exchange.getResponseHeaders().set("Location", location);
            send(302, null, null);
        }
    }

    static JsonObject json(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static Map<String, String> form(String raw) {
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
}
