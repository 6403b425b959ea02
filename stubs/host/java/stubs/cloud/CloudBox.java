/*
 * Stand-in for Box (run/test time only, not part of the app): the Box API 2.0 calls a file picker needs on
 * api.box.com (users/me, folders/{id}, folders/{id}/items, files/{id}, files/{id}/content; the root folder is "0")
 * and the OAuth 2 sign-in (account.box.com/api/oauth2/authorize, api.box.com/oauth2/token and /oauth2/revoke), over
 * CloudServer's folder.
 */
package stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import stubs.cloud.CloudServer.Req;

final class CloudBox {

    private CloudBox() {
    }

    static void handle(Req req) throws IOException {
        if (req.path.equals("/api/oauth2/authorize")) {
            String to = req.query.get("redirect_uri");
            if (to == null) {
                req.json(400, error(400, "invalid_request", "redirect_uri is missing"));
                return;
            }
            CloudServer.authorize(req, to);
            return;
        }
        if (req.path.equals("/oauth2/token")) {
            token(req);
            return;
        }
        if (req.path.equals("/oauth2/revoke")) {
            String token = req.form().get("token");
            if (token != null) {
                CloudServer.REVOKED.add(token);
            }
            req.send(200, null, null);
            return;
        }
        if (req.bearer() == null) {
            req.exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer realm=\"Service\", error=\"invalid_token\"");
            req.send(401, null, null);
            return;
        }
        String[] seg = req.path.replaceFirst("^/2\\.0/", "").split("/");
        if (seg.length == 2 && seg[0].equals("users") && seg[1].equals("me")) {
            JsonObject json = new JsonObject();
            json.addProperty("type", "user");
            json.addProperty("id", "1");
            json.addProperty("name", "Cloud User");
            json.addProperty("login", CloudAcrobat.EMAIL);
            req.json(200, json);
            return;
        }
        File f = seg.length >= 2 ? CloudServer.byId(seg[1]) : null;
        boolean folders = seg[0].equals("folders");
        if (f == null || (folders ? !f.isDirectory() : !seg[0].equals("files") || !f.isFile())) {
            req.json(404, error(404, "not_found", "Not Found"));
        } else if (seg.length == 2) {
            JsonObject json = item(f);
            if (folders) {
                json.add("item_collection", items(f, 0, 100));
            }
            req.json(200, json);
        } else if (seg.length == 3 && folders && seg[2].equals("items")) {
            int offset = Integer.parseInt(req.query.getOrDefault("offset", "0"));
            // Box allows at most 1000 items per page; this stub returns as many entries as limit
            // asks for.
            int limit = Integer.parseInt(req.query.getOrDefault("limit", "100"));
            req.json(200, items(f, offset, limit));
        } else if (seg.length == 3 && !folders && seg[2].equals("content")) {
            req.file(f);
        } else {
            req.json(404, error(404, "not_found", "Not Found"));
        }
    }

    /** Exchanges a code from the sign-in page (once) or a refresh token for new tokens. */
    private static void token(Req req) throws IOException {
        Map<String, String> form = req.form();
        String grant = form.get("grant_type");
        String refresh = form.get("refresh_token");
        if (!CloudServer.granted(grant, form.get("code"), refresh)) {
            JsonObject json = new JsonObject();
            json.addProperty("error", "invalid_grant");
            json.addProperty("error_description", "Invalid grant_type parameter or parameter missing");
            req.json(400, json);
            return;
        }
        if (refresh != null) {
            CloudServer.REVOKED.add(refresh);
        }
        JsonObject json = new JsonObject();
        json.addProperty("access_token", CloudServer.issue());
        json.addProperty("expires_in", 3600);
        json.add("restricted_to", new JsonArray());
        json.addProperty("refresh_token", CloudServer.issue());
        json.addProperty("token_type", "bearer");
        req.json(200, json);
    }

    /** A folder's entries from offset, at most limit of them, as a collection. */
    private static JsonObject items(File dir, int offset, int limit) {
        List<File> children = CloudServer.children(dir);
        JsonArray entries = new JsonArray();
        for (int i = Math.max(offset, 0); i < children.size() && entries.size() < limit; i++) {
            entries.add(item(children.get(i)));
        }
        JsonObject json = new JsonObject();
        json.addProperty("total_count", children.size());
        json.add("entries", entries);
        json.addProperty("offset", offset);
        json.addProperty("limit", limit);
        return json;
    }

    /** A file or folder object. */
    private static JsonObject item(File f) {
        JsonObject json = new JsonObject();
        json.addProperty("type", f.isDirectory() ? "folder" : "file");
        json.addProperty("id", CloudServer.id(f));
        json.addProperty("etag", Long.toString(f.lastModified() / 1000));
        json.addProperty("name", f.getName().isEmpty() || f.equals(CloudServer.root()) ? "All Files" : f.getName());
        json.addProperty("size", f.isFile() ? f.length() : 0);
        json.addProperty("modified_at", CloudServer.time(f.lastModified()));
        // For the root folder, Box returns a parent of null; this stub leaves the parent key out.
        if (!f.equals(CloudServer.root())) {
            JsonObject parent = new JsonObject();
            parent.addProperty("type", "folder");
            parent.addProperty("id", CloudServer.id(f.getParentFile()));
            json.add("parent", parent);
        }
        return json;
    }

    /**
     * Box error bodies also carry request_id and help_url; this stub gives only type, status, code
     * and message.
     */
    private static JsonObject error(int status, String code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "error");
        json.addProperty("status", status);
        json.addProperty("code", code);
        json.addProperty("message", message);
        return json;
    }
}
