/*
 * Stand-in for the e-sign service: sign-in (OAuth) and the plain web pages (run/test time only, not part of the app).
 * Sign-in is a plain stand-in: any email given on the sign-in page signs in. Also the signing page, the authoring
 * page, the pages the app's web views treat as "done", and the downloads of documents and page images.
 */
package stubs.esign;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stubs.esign.EsignServer.Req;
import stubs.esign.EsignStore.Agreement;
import stubs.esign.EsignStore.Doc;
import stubs.esign.EsignStore.Member;
import stubs.esign.EsignStore.PSet;

import static stubs.esign.EsignServer.esc;

final class EsignWeb {

    static final int PAGE_WIDTH = 612;
    static final int PAGE_HEIGHT = 792;

    private EsignWeb() {
    }

    static void handle(EsignStore store, Req req) throws IOException {
        String p = req.path;
        if (p.equals("/public/oauth")) {
            signIn(store, req);
        } else if (p.equals("/oauth/token") && req.method.equals("POST")) {
            // Only grant_type and the code are checked here; client_id, client_secret and
            // redirect_uri are ignored, unlike an OAuth 2.0 token endpoint, which authenticates
            // the client and matches the redirect_uri used to get the code.
            Map<String, String> f = req.form();
            String email = store.codes.remove(f.getOrDefault("code", ""));
            if (!"authorization_code".equals(f.get("grant_type")) || email == null) {
                req.json(400, oauthError("invalid_request", "Invalid authorization code"));
            } else {
                req.json(200, store.issueTokens(email, null));
            }
        } else if (p.equals("/oauth/refresh") && req.method.equals("POST")) {
            // As with the code exchange, the client's credentials are never checked before a
            // refresh token is accepted.
            Map<String, String> f = req.form();
            String email = store.refreshTokens.get(f.getOrDefault("refresh_token", ""));
            if (!"refresh_token".equals(f.get("grant_type")) || email == null) {
                req.json(401, oauthError("invalid_grant", "Invalid refresh token"));
            } else {
                JsonObject tokens = store.issueTokens(email, f.get("refresh_token"));
                tokens.remove("refresh_token");
                req.json(200, tokens);
            }
        } else if (p.equals("/oauth/revoke") && req.method.equals("POST")) {
            store.revoke(req.form().getOrDefault("token", ""));
            req.json(200, new JsonObject());
        } else if (p.equals("/public/esign")) {
            signingPage(store, req);
        } else if (p.equals("/public/compose")) {
            composePage(store, req);
        } else if (p.startsWith("/account/")) {
            req.html(200, "Done", "<p>" + esc(req.query.getOrDefault("message", "Nothing left to do here.")) + "</p>");
        } else if (p.startsWith("/document/") || p.startsWith("/pageimage/")) {
            download(store, req);
        } else if (p.startsWith("/signatureimage/")) {
            Doc d = null;
            for (EsignStore.User u : store.users.values()) {
                for (Map.Entry<String, String> tag : u.signatureTags.entrySet()) {
                    if (p.equals("/signatureimage/" + tag.getValue())) {
                        d = imageDoc(store, u.signatures.get(tag.getKey()));
                    }
                }
            }
            if (d == null) {
                req.html(404, "Not found", "");
            } else {
                req.send(200, d.mime, d.bytes);
            }
        } else {
            req.html(404, "Not found", "<p>" + esc(p) + "</p>");
        }
    }

    static Doc imageDoc(EsignStore store, JsonObject signature) {
        JsonObject content = signature.has("content") ? signature.getAsJsonObject("content") : null;
        if (content == null || !content.has("imageData")) {
            return null;
        }
        JsonObject image = content.getAsJsonObject("imageData");
        return image.has("transientDocumentId") ? store.docs.get(image.get("transientDocumentId").getAsString()) : null;
    }

    private static JsonObject oauthError(String error, String description) {
        JsonObject json = new JsonObject();
        json.addProperty("error", error);
        json.addProperty("error_description", description);
        return json;
    }

    /** GET shows the sign-in form; POST signs in whoever is named and goes back to redirect_uri?code=... */
    private static void signIn(EsignStore store, Req req) throws IOException {
        Map<String, String> q = req.method.equals("POST") ? req.form() : req.query;
        String redirect = q.get("redirect_uri");
        String email = q.get("email");
        // Only the presence of redirect_uri is checked, and client_id is only carried through the
        // form, whereas an OAuth 2.0 authorization server rejects an unknown client or an
        // unregistered redirect_uri.
        if (redirect == null || redirect.isEmpty()) {
            req.html(400, "Sign in", "<p>redirect_uri is missing.</p>");
        } else if (req.method.equals("POST") && email != null && email.contains("@")) {
            req.redirect(redirect + "?code=" + store.issueCode(email));
        } else {
            req.html(200, "Sign in", "<form method=\"post\" action=\"/public/oauth\">"
                    + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + esc(redirect) + "\">"
                    + "<input type=\"hidden\" name=\"client_id\" value=\"" + esc(q.get("client_id")) + "\">"
                    + "<p>Email <input type=\"email\" name=\"email\" value=\"" + esc(email) + "\"></p>"
                    + "<p>Password <input type=\"password\" name=\"password\"></p>"
                    + "<p><button type=\"submit\">Sign in</button></p></form>");
        }
    }

    static String signingUrl(EsignStore store, Req req, Agreement a, Member m) {
        String tsid = null;
        for (Map.Entry<String, String[]> e : store.signingPages.entrySet()) {
            if (e.getValue()[0].equals(a.id) && e.getValue()[1].equals(m.id)) {
                tsid = e.getKey();
            }
        }
        if (tsid == null) {
            tsid = store.newId();
            store.signingPages.put(tsid, new String[] {a.id, m.id});
        }
        return req.base() + "public/esign?tsid=" + tsid;
    }

    /** The page a signing URL opens: sign (or approve) with a name, then the post-send page; or decline with a reason. */
    private static void signingPage(EsignStore store, Req req) throws IOException {
        Map<String, String> q = req.method.equals("POST") ? req.form() : req.query;
        String[] ref = store.signingPages.get(q.getOrDefault("tsid", ""));
        Agreement a = ref == null ? null : store.agreements.get(ref[0]);
        Member m = a == null ? null : store.member(a, ref[1]);
        if (m == null) {
            req.html(404, "Signing", "<p>This signing link is not valid.</p>");
            return;
        }
        PSet s = store.setOf(a, m);
        boolean open = store.current(a).contains(s);
        if (req.method.equals("POST") && open) {
            if ("decline".equals(q.get("action"))) {
                store.decline(a, m, m.email, q.get("reason"));
                req.redirect(req.base() + "account/agreements?message=" + enc("You declined " + a.name + "."));
            } else {
                store.act(a, m, m.email, q.get("fullName"));
                req.redirect(req.base() + "account/postSend?aid=" + a.id + "&message=" + enc("You completed " + a.name + "."));
            }
            return;
        }
        StringBuilder body = new StringBuilder("<p>" + esc(a.message) + "</p><ul>");
        for (int i = 0; i < a.docs.size(); i++) {
            body.append("<li><a href=\"").append(req.base()).append("document/").append(a.id).append('/').append(i)
                    .append("?t=").append(a.key).append("\">").append(esc(a.docs.get(i).name)).append("</a></li>");
        }
        body.append("</ul>");
        if (!open) {
            body.append("<p>Status: ").append(store.setStatus(a, s)).append("</p>");
        } else {
            String tsid = esc(q.get("tsid"));
            body.append("<form method=\"post\" action=\"/public/esign\"><input type=\"hidden\" name=\"tsid\" value=\"")
                    .append(tsid).append("\"><p>").append(esc(m.email)).append(", full name <input name=\"fullName\"></p>")
                    .append("<button name=\"action\" value=\"sign\">")
                    .append(s.role.contains("APPROVER") ? "Approve" : "Click to Sign").append("</button></form>")
                    .append("<form method=\"post\" action=\"/public/esign\"><input type=\"hidden\" name=\"tsid\" value=\"")
                    .append(tsid).append("\"><p>Reason <input name=\"reason\"></p>")
                    .append("<button name=\"action\" value=\"decline\">Decline</button></form>");
        }
        req.html(200, a.name, body.toString());
    }

    /** The authoring page of an agreement sent with authoringRequested: Send puts it out for signature. */
    private static void composePage(EsignStore store, Req req) throws IOException {
        Map<String, String> q = req.method.equals("POST") ? req.form() : req.query;
        Agreement a = store.agreements.get(q.getOrDefault("aid", ""));
        if (a == null || !a.key.equals(q.get("t"))) {
            req.html(404, "Compose", "<p>Unknown agreement.</p>");
        } else if (req.method.equals("POST") && "AUTHORING".equals(a.state)) {
            a.state = "IN_PROCESS";
            store.event(a, "CREATED", a.sender, null, "Document created by " + a.sender, null);
            store.advance(a);
            req.redirect(req.base() + "account/postSend?aid=" + a.id + "&message=" + enc(a.name + " was sent."));
        } else if ("AUTHORING".equals(a.state)) {
            req.html(200, a.name, "<form method=\"post\" action=\"/public/compose\"><input type=\"hidden\" name=\"aid\" value=\""
                    + a.id + "\"><input type=\"hidden\" name=\"t\" value=\"" + a.key + "\"><p>" + a.docs.size()
                    + " document(s), " + a.sets.size() + " recipient set(s)</p><button>Send</button></form>");
        } else {
            req.redirect(req.base() + "account/postSend?aid=" + a.id);
        }
    }

    /**
     * /document/{agreement}/{index|combined}?t=key gives an uploaded file as it was sent ("combined" gives the
     * first one); /pageimage/{agreement}/{index}/{page}?t=key gives a plain PNG of one page.
     */
    private static void download(EsignStore store, Req req) throws IOException {
        String[] parts = req.path.split("/");
        Agreement a = parts.length > 3 ? store.agreements.get(parts[2]) : null;
        if (a == null || !a.key.equals(req.query.get("t")) || a.docs.isEmpty()) {
            req.html(404, "Not found", "");
            return;
        }
        // The real service's combined document merges all of an agreement's files into one PDF;
        // this stub sends only the first file, unchanged.
        int index = "combined".equals(parts[3]) ? 0 : parseInt(parts[3]);
        if (index < 0 || index >= a.docs.size()) {
            req.html(404, "Not found", "");
            return;
        }
        Doc d = a.docs.get(index);
        if (parts[1].equals("document")) {
            req.exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + d.name + "\"");
            req.send(200, d.mime, d.bytes);
            return;
        }
        int page = parts.length > 4 ? parseInt(parts[4].replace(".png", "")) : -1;
        if (page < 1 || page > pageCount(d)) {
            req.html(404, "Not found", "");
            return;
        }
        req.send(200, "image/png", pageImage(d, page));
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Pages of an uploaded PDF (its /Type /Page objects, else the root's /Count); any other file is one page. */
    static int pageCount(Doc d) {
        String text = new String(d.bytes, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            return 1;
        }
        int pages = 0;
        Matcher m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
        while (m.find()) {
            pages++;
        }
        if (pages == 0) {
            Matcher c = Pattern.compile("/Type\\s*/Pages[^>]*?/Count\\s+(\\d+)").matcher(text);
            pages = c.find() ? Integer.parseInt(c.group(1)) : 1;
        }
        return pages;
    }

    /** The form fields of an agreement's PDFs by their names (/T), as a participant's data fields before any are put. */
    static JsonArray dataFields(Agreement a) {
        JsonArray fields = new JsonArray();
        for (Doc d : a.docs) {
            Matcher m = Pattern.compile("/T\\s*\\(([^)]*)\\)").matcher(new String(d.bytes, StandardCharsets.ISO_8859_1));
            while (m.find()) {
                JsonObject field = new JsonObject();
                field.addProperty("name", m.group(1));
                fields.add(field);
            }
        }
        return fields;
    }

    /** A plain picture of a page: a white sheet with a border, the file name and the page number. */
    private static byte[] pageImage(Doc d, int page) throws IOException {
        BufferedImage img = new BufferedImage(PAGE_WIDTH, PAGE_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, PAGE_WIDTH, PAGE_HEIGHT);
        g.setColor(Color.GRAY);
        g.drawRect(8, 8, PAGE_WIDTH - 17, PAGE_HEIGHT - 17);
        g.setColor(Color.DARK_GRAY);
        try {
            g.drawString(d.name, 40, 60);
            g.drawString("Page " + page + " of " + pageCount(d), 40, 90);
        } catch (Throwable noFonts) {
            for (int i = 0; i < page; i++) {
                g.fillRect(40 + i * 14, 40, 10, 10);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
