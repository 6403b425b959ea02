/*
 * Stand-in for Dropbox (run/test time only, not part of the app): the API v2 calls the Dropbox SDK makes for the app
 * (files/list_folder, files/download, auth/token/revoke on api.dropboxapi.com and content.dropboxapi.com) and the
 * OAuth 2 sign-in (www.dropbox.com/oauth2/authorize, api.dropboxapi.com/oauth2/token), over CloudServer's folder.
 */
package stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import stubs.cloud.CloudServer.Req;

/**
 * Answers Dropbox API v2 and OAuth 2 requests from CloudServer's folder, matching paths in any
 * case or by "id:". Unlike Dropbox, this stub accepts any bearer token that was not revoked,
 * including one it never issued or one past its expires_in. Its list_folder always returns every
 * entry with has_more false and ignores the recursive argument. A list_folder/continue call gets
 * the unknown-function answer.
 */
final class CloudDropbox {

    private CloudDropbox() {
    }

    static void handle(Req req) throws IOException {
        if (req.path.equals("/oauth2/authorize")) {
            String to = req.query.get("redirect_uri");
            CloudServer.authorize(req, to != null ? to : "db-" + req.query.get("client_id") + "://1/connect");
            return;
        }
        if (req.path.equals("/oauth2/token")) {
            token(req);
            return;
        }
        String token = req.bearer();
        if (token == null) {
            req.json(401, error("invalid_access_token", null));
            return;
        }
        switch (req.path) {
            case "/2/files/list_folder": {
                JsonObject arg = req.jsonBody();
                File dir = file(arg.has("path") ? arg.get("path").getAsString() : "");
                if (dir == null || !dir.isDirectory()) {
                    req.json(409, error("path", dir == null ? "not_found" : "not_folder"));
                    return;
                }
                JsonArray entries = new JsonArray();
                for (File f : CloudServer.children(dir)) {
                    entries.add(metadata(f));
                }
                JsonObject json = new JsonObject();
                json.add("entries", entries);
                json.addProperty("cursor", CloudServer.id(dir) + "." + entries.size());
                json.addProperty("has_more", false);
                req.json(200, json);
                return;
            }
            case "/2/files/download": {
                String arg = req.header("Dropbox-API-Arg");
                JsonObject json = CloudServer.json(arg == null ? "" : arg);
                File f = file(json.has("path") ? json.get("path").getAsString() : "");
                if (f == null || !f.isFile()) {
                    req.json(409, error("path", f == null ? "not_found" : "not_file"));
                    return;
                }
                req.exchange.getResponseHeaders().set("Dropbox-API-Result", ascii(metadata(f).toString()));
                req.send(200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                return;
            }
            case "/2/auth/token/revoke":
                CloudServer.REVOKED.add(token);
                req.json(200, "null");
                return;
            default:
                req.send(400, "text/plain", ("Unknown API function: \"" + req.path + "\"").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Exchanges a code from the sign-in page (once) or a refresh token for an access token. */
    private static void token(Req req) throws IOException {
        Map<String, String> form = req.form();
        form.putAll(req.query);
        String grant = form.get("grant_type");
        if (!CloudServer.granted(grant, form.get("code"), form.get("refresh_token"))) {
            JsonObject json = new JsonObject();
            json.addProperty("error", "invalid_grant");
            json.addProperty("error_description", "code or refresh token doesn't exist or has expired");
            req.json(400, json);
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("access_token", CloudServer.issue());
        json.addProperty("token_type", "bearer");
        json.addProperty("expires_in", 14400);
        // Unlike Dropbox, this stub never checks the client id or secret. It also sends a
        // refresh_token grant its own refresh token back, which Dropbox leaves out of that answer.
        json.addProperty("refresh_token", "authorization_code".equals(grant) ? CloudServer.issue() : form.get("refresh_token"));
        json.addProperty("scope", "files.content.read");
        json.addProperty("uid", "1");
        json.addProperty("account_id", "dbid:cloud-user");
        req.json(200, json);
    }

    /** The file or folder of a path ("/a/b.pdf", any case) or of an "id:..." path, or null. */
    private static File file(String path) {
        return path.startsWith("id:") ? CloudServer.byId(path.substring(3)) : CloudServer.byPath(path, true);
    }

    /** FileMetadata or FolderMetadata of a file or folder. */
    static JsonObject metadata(File f) {
        String display = "/" + CloudServer.relative(f);
        JsonObject json = new JsonObject();
        json.addProperty(".tag", f.isDirectory() ? "folder" : "file");
        json.addProperty("name", f.getName());
        json.addProperty("id", "id:" + CloudServer.id(f));
        if (f.isFile()) {
            json.addProperty("client_modified", CloudServer.time(f.lastModified()));
            json.addProperty("server_modified", CloudServer.time(f.lastModified()));
            json.addProperty("rev", String.format("%016x", f.lastModified()));
            json.addProperty("size", f.length());
            json.addProperty("is_downloadable", true);
        }
        json.addProperty("path_lower", display.toLowerCase());
        json.addProperty("path_display", display);
        return json;
    }

    /** An error answer: {"error_summary": "tag/inner/", "error": {".tag": tag, tag: {".tag": inner}}}. */
    private static JsonObject error(String tag, String inner) {
        JsonObject error = new JsonObject();
        error.addProperty(".tag", tag);
        if (inner != null) {
            JsonObject in = new JsonObject();
            in.addProperty(".tag", inner);
            error.add(tag, in);
        }
        JsonObject json = new JsonObject();
        json.addProperty("error_summary", tag + "/" + (inner == null ? "" : inner + "/"));
        json.add("error", error);
        return json;
    }

    /** JSON text with every non-ASCII character escaped, as an HTTP header must carry it. */
    private static String ascii(String json) {
        StringBuilder sb = new StringBuilder();
        for (char c : json.toCharArray()) {
            sb.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }
}
