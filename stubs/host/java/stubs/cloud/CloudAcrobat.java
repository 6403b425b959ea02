/*
 * Stand-in for the document cloud the app's com.example.acrobatandroidlib client calls (run/test time only, not part
 * of the app), on files.acrobat.com: /api/base_uris (all four base addresses point back here), the sign-in
 * (/ims/authorize/v1 hands out a code to the app's custom scheme, /ims/token/v1 exchanges a code or refresh token),
 * and under /api/: root, folders/{id} (members), assets/{id} (content), assets/{id}/metadata/modified,
 * session/download_token and users/me, over CloudServer's folder.
 */
package stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import stubs.cloud.CloudServer.Req;

final class CloudAcrobat {

    /** Where the sign-in page sends its code when the client names no redirect_uri: the app's custom scheme. */
    static final String APP_REDIRECT = "echosignandroid://ims";
    static final String EMAIL = "cloud-user@example.com";

    private CloudAcrobat() {
    }

    static void handle(Req req) throws IOException {
        String base = "https://" + req.host + "/";
        if (req.path.equals("/api/base_uris")) {
            JsonObject json = new JsonObject();
            json.addProperty("ims", base);
            json.addProperty("api", base + "api/");
            json.addProperty("download", base + "api/");
            json.addProperty("upload", base + "api/");
            req.json(200, json);
            return;
        }
        if (req.path.equals("/ims/authorize/v1")) {
            String to = req.query.get("redirect_uri");
            CloudServer.authorize(req, to == null ? APP_REDIRECT : to);
            return;
        }
        if (req.path.equals("/ims/token/v1")) {
            token(req);
            return;
        }
        if (req.bearer() == null) {
            req.json(401, error("unauthorized"));
            return;
        }
        String[] seg = req.path.replaceFirst("^/api/", "").split("/");
        String first = seg[0];
        if (first.equals("root") && seg.length == 1) {
            req.json(200, entry(CloudServer.root()));
        } else if (first.equals("users") && seg.length == 2 && seg[1].equals("me")) {
            JsonObject json = new JsonObject();
            json.addProperty("email", EMAIL);
            json.addProperty("name", "Cloud User");
            req.json(200, json);
        } else if (first.equals("session") && seg.length == 2 && seg[1].equals("download_token")) {
            JsonObject json = new JsonObject();
            json.addProperty("download_token", CloudServer.issue());
            req.json(200, json);
        } else if (first.equals("folders") && seg.length == 2) {
            File dir = CloudServer.byId(seg[1]);
            if (dir == null || !dir.isDirectory()) {
                req.json(404, error("folder_not_found"));
                return;
            }
            JsonObject json = entry(dir);
            JsonArray members = new JsonArray();
            for (File f : CloudServer.children(dir)) {
                members.add(entry(f));
            }
            json.add("members", members);
            req.exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(members.toString().hashCode()) + "\"");
            req.json(200, json);
        } else if (first.equals("assets") && (seg.length == 2 || seg.length == 4 && seg[2].equals("metadata"))) {
            File f = CloudServer.byId(seg[1]);
            if (f == null || !f.isFile()) {
                req.json(404, error("asset_not_found"));
            } else if (seg.length == 2) {
                req.file(f);
            } else if (seg[3].equals("modified")) {
                JsonObject json = new JsonObject();
                json.addProperty("value", CloudServer.time(f.lastModified()));
                req.json(200, json);
            } else {
                req.json(404, error("metadata_not_found"));
            }
        } else {
            req.json(404, error("not_found"));
        }
    }

    /** Exchanges a code from the sign-in page (once) or a refresh token for tokens and the user's identity. */
    private static void token(Req req) throws IOException {
        Map<String, String> form = req.form();
        String grant = form.get("grant_type");
        String refresh = form.get("refresh_token");
        if (!CloudServer.granted(grant, form.get("code"), refresh)) {
            JsonObject json = new JsonObject();
            json.addProperty("error", "invalid_grant");
            req.json(400, json);
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("access_token", CloudServer.issue());
        json.addProperty("refresh_token", "refresh_token".equals(grant) ? refresh : CloudServer.issue());
        json.addProperty("token_type", "bearer");
        json.addProperty("expires_in", 86400000L);
        json.addProperty("email", EMAIL);
        json.addProperty("countryCode", "US");
        req.json(200, json);
    }

    /** A folder or file as the API lists it. */
    private static JsonObject entry(File f) {
        JsonObject json = new JsonObject();
        json.addProperty("id", CloudServer.id(f));
        json.addProperty("name", f.getName());
        json.addProperty("object_type", f.isDirectory() ? "folder" : "file");
        json.addProperty("modified", CloudServer.time(f.lastModified()));
        if (f.isFile()) {
            json.addProperty("size", f.length());
            json.addProperty("content_type", CloudServer.mime(f.getName()));
        }
        return json;
    }

    private static JsonObject error(String code) {
        JsonObject inner = new JsonObject();
        inner.addProperty("code", code);
        JsonObject json = new JsonObject();
        json.add("error", inner);
        return json;
    }
}
