/*
 * Stand-in for the e-sign service: REST v5 and REST v6 under /api/rest/ (run/test time only, not part of the app).
 * v5: base_uris, agreements (list, create, details with participants and events), megaSigns, transientDocuments,
 * libraryDocuments (create), users/me/settings, workflows/default. v6: baseUris, users/me/recipientSettings, transientDocuments, the user's
 * signatures, and the participant paths of native signing. Answers are built from EsignStore's state.
 */
package stubs.esign;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.esign.EsignServer.Req;
import stubs.esign.EsignStore.Agreement;
import stubs.esign.EsignStore.Doc;
import stubs.esign.EsignStore.LibraryDoc;
import stubs.esign.EsignStore.Member;
import stubs.esign.EsignStore.PSet;
import stubs.esign.EsignStore.User;

import static stubs.esign.EsignStore.array;

final class EsignRest {

    static final List<String> AUTH_METHODS = Arrays.asList("NONE", "PASSWORD");
    static final List<String> ROLES = Arrays.asList("SIGNER", "APPROVER", "DELEGATE_TO_SIGNER", "DELEGATE_TO_APPROVER");
    static final List<String> LIBRARIES = Arrays.asList("INTERNAL", "DOCUMENTCLOUD", "DROPBOX", "BOXNET", "GOOGLE", "EVERNOTE");
    static final long MAX_UPLOAD_SIZE = 10 * 1024 * 1024;

    private EsignRest() {
    }

    static void handle(EsignStore store, Req req) throws IOException {
        boolean v6 = req.path.startsWith("/api/rest/v6/");
        if (!v6 && !req.path.startsWith("/api/rest/v5/")) {
            req.json(404, error("NOT_FOUND", req.path));
            return;
        }
        List<String> seg = new ArrayList<>();
        for (String s : req.path.substring("/api/rest/v5/".length()).split("/")) {
            if (!s.isEmpty()) {
                seg.add(s);
            }
        }
        String first = seg.isEmpty() ? "" : seg.get(0);
        if (first.equals("base_uris") || first.equals("baseUris")) {
            JsonObject json = new JsonObject();
            // Both access points are set to the stub's own base address, so API and web traffic go
            // to this one server. The real service can return separate hosts for the API and for
            // the web pages.
            json.addProperty(v6 ? "apiAccessPoint" : "api_access_point", req.base());
            json.addProperty(v6 ? "webAccessPoint" : "web_access_point", req.base());
            req.json(200, json);
            return;
        }
        String token = req.header("Access-Token");
        String auth = req.header("Authorization");
        if (token == null && auth != null) {
            token = auth.startsWith("Bearer ") ? auth.substring(7) : auth;
        }
        String email = store.emailFor(token);
        if (email == null) {
            req.json(401, error("INVALID_ACCESS_TOKEN", "Access token provided is invalid or has expired"));
        } else if (v6) {
            v6(store, req, email, seg);
        } else {
            v5(store, req, email, seg);
        }
    }

    static JsonObject error(String code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        return json;
    }

    /**
     * A body that is not valid JSON, or is not a JSON object, becomes an empty object here.
     * Handlers then answer with their usual missing-parameter errors. The real service rejects
     * malformed JSON outright.
     */
    private static JsonObject body(Req req) {
        try {
            JsonElement e = JsonParser.parseString(req.text());
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    // ---------------- REST v5 ----------------

    private static void v5(EsignStore store, Req req, String email, List<String> seg) throws IOException {
        String path = String.join("/", seg);
        boolean get = req.method.equals("GET");
        if (path.equals("agreements") && get) {
            JsonArray list = new JsonArray();
            for (Agreement a : store.listFor(email)) {
                list.add(listItem(store, a, email));
            }
            JsonObject json = new JsonObject();
            json.add("userAgreementList", list);
            req.json(200, json);
        } else if (path.equals("agreements") && req.method.equals("POST")) {
            createAgreement(store, req, email);
        } else if (seg.size() == 2 && seg.get(0).equals("agreements") && get) {
            Agreement a = store.agreements.get(seg.get(1));
            if (a == null || !store.visibleTo(a, email)) {
                req.json(404, error("INVALID_AGREEMENT_ID", "The agreement ID specified is invalid"));
            } else {
                req.json(200, details(store, a));
            }
        } else if (path.equals("megaSigns") && get) {
            // Always an empty megaSignList, whatever the user has sent. The real service lists the
            // user's mega-sign agreements.
            JsonObject json = new JsonObject();
            json.add("megaSignList", new JsonArray());
            req.json(200, json);
        } else if (path.equals("transientDocuments") && req.method.equals("POST")) {
            upload(store, req, email);
        } else if (path.equals("libraryDocuments") && req.method.equals("POST")) {
            createLibraryDocument(store, req, email);
        } else if (path.equals("users/me/settings") && get) {
            // Every user gets the same fixed settings: the constant method, role and library
            // lists, a WEAK password strength and the 10 MiB limit. The real service reports
            // values configured for the account.
            JsonObject json = new JsonObject();
            json.add("availableAuthenticationMethods", array(AUTH_METHODS));
            json.add("availableRecipientRoles", array(ROLES));
            json.add("libraryIntegrationsEnabled", array(LIBRARIES));
            json.addProperty("passwordStrength", "WEAK");
            json.addProperty("maxUploadSize", MAX_UPLOAD_SIZE);
            json.addProperty("signerAuthDefault", "NONE");
            req.json(200, json);
        } else if (path.equals("workflows/default") && get) {
            req.json(200, defaultWorkflow(store.user(email)));
        } else {
            req.json(404, error("NOT_FOUND", "No such resource: " + path));
        }
    }

    private static void upload(EsignStore store, Req req, String email) throws IOException {
        Map<String, Object[]> parts = req.multipart();
        // Without a part named File, the last part in iteration order that has a non-null file
        // name is used. The real service requires the File part.
        Object[] file = parts.get("File");
        if (file == null) {
            for (Object[] part : parts.values()) {
                if (part[0] != null) {
                    file = part;
                }
            }
        }
        if (file == null) {
            req.json(400, error("MISSING_REQUIRED_PARAM", "File"));
            return;
        }
        Object[] name = parts.get("File-Name");
        Object[] mime = parts.get("Mime-Type");
        // The advertised MAX_UPLOAD_SIZE is never checked here, so uploads of any size are stored.
        // The real service refuses files over its limit.
        Doc d = store.addDoc(email, name != null ? new String((byte[]) name[2], "UTF-8") : (String) file[0],
                mime != null ? new String((byte[]) mime[2], "UTF-8") : (String) file[1], (byte[]) file[2]);
        JsonObject json = new JsonObject();
        json.addProperty("transientDocumentId", d.id);
        req.json(201, json);
    }

    /** POST libraryDocuments: a template of the user's uploaded (transient) documents, kept for that user. */
    private static void createLibraryDocument(EsignStore store, Req req, String email) throws IOException {
        JsonObject body = body(req);
        JsonObject info = body.has("libraryDocumentCreationInfo") ? body.getAsJsonObject("libraryDocumentCreationInfo") : null;
        LibraryDoc l = new LibraryDoc();
        for (JsonElement f : arr(info, "fileInfos")) {
            Doc d = store.docs.get(String.valueOf(str(f.getAsJsonObject(), "transientDocumentId")));
            if (d == null) {
                req.json(404, error("INVALID_TRANSIENT_DOCUMENT_ID", "Unknown document " + f));
                return;
            }
            l.docs.add(d);
        }
        if (l.docs.isEmpty()) {
            req.json(400, error("MISSING_REQUIRED_PARAM", "fileInfos"));
            return;
        }
        l.id = store.newId();
        l.name = str(info, "name") == null ? l.docs.get(0).name : str(info, "name");
        l.owner = store.user(email).email;
        l.modified = EsignStore.now();
        store.library.put(l.id, l);
        JsonObject json = new JsonObject();
        json.addProperty("libraryDocumentId", l.id);
        req.json(201, json);
    }

    private static JsonObject listItem(EsignStore store, Agreement a, String email) {
        JsonObject o = new JsonObject();
        o.addProperty("agreementId", a.id);
        o.addProperty("name", a.name);
        o.addProperty("status", store.userStatus(a, email));
        o.addProperty("displayDate", store.displayDate(a));
        o.addProperty("esign", true);
        o.addProperty("latestVersionId", store.versionId(a));
        JsonArray members = new JsonArray();
        for (String e : store.displayUsers(a, email)) {
            members.add(person(store, e, "fullName"));
        }
        JsonObject set = new JsonObject();
        set.add("displayUserSetMemberInfos", members);
        JsonArray sets = new JsonArray();
        sets.add(set);
        o.add("displayUserSetInfos", sets);
        return o;
    }

    private static JsonObject person(EsignStore store, String email, String nameKey) {
        User u = store.user(email);
        JsonObject p = new JsonObject();
        p.addProperty("email", u.email);
        p.addProperty(nameKey, u.name);
        // Company is always an empty string in this stub, not the company recorded for the user.
        p.addProperty("company", "");
        return p;
    }

    private static JsonObject details(EsignStore store, Agreement a) {
        JsonObject o = new JsonObject();
        o.addProperty("agreementId", a.id);
        o.addProperty("name", a.name);
        o.addProperty("message", a.message);
        o.addProperty("locale", a.locale);
        o.addProperty("status", store.agreementStatus(a));
        o.addProperty("latestVersionId", store.versionId(a));
        o.addProperty("modifiable", "AUTHORING".equals(a.state));
        o.add("securityOptions", new JsonArray());
        JsonArray sets = new JsonArray();
        sets.add(participantSet(store, a, a.senderSetId, "SENDER", store.userStatus(a, a.sender), 0,
                new String[][] {{a.senderMemberId, a.sender}}, null));
        for (PSet s : a.sets) {
            String[][] members = new String[s.members.size()][];
            for (int i = 0; i < members.length; i++) {
                members[i] = new String[] {s.members.get(i).id, s.members.get(i).email};
            }
            String auth = s.members.isEmpty() ? "NONE" : s.members.get(0).auth;
            sets.add(participantSet(store, a, s.id, s.role, store.setStatus(a, s), s.order, members, auth));
        }
        for (String cc : a.ccs) {
            sets.add(participantSet(store, a, a.id + "-cc-" + cc, "CC", store.userStatus(a, cc), 0,
                    new String[][] {{a.id + "-cc-" + cc, cc}}, null));
        }
        o.add("participantSetInfos", sets);
        JsonArray next = new JsonArray();
        for (PSet s : store.current(a)) {
            JsonArray members = new JsonArray();
            for (Member m : s.members) {
                JsonObject p = person(store, m.email, "name");
                p.addProperty("waitingSince", s.requestedDate);
                members.add(p);
            }
            JsonObject n = new JsonObject();
            n.add("nextParticipantSetMemberInfos", members);
            next.add(n);
        }
        o.add("nextParticipantSetInfos", next);
        o.add("events", array(a.events));
        return o;
    }

    private static JsonObject participantSet(EsignStore store, Agreement a, String id, String role, String status,
            int order, String[][] members, String auth) {
        JsonObject s = new JsonObject();
        s.addProperty("participantSetId", id);
        s.add("roles", array(List.of(role)));
        s.addProperty("status", status);
        s.addProperty("signingOrder", order);
        JsonArray security = new JsonArray();
        if (auth != null && !"NONE".equals(auth)) {
            security.add(auth);
        }
        s.add("securityOptions", security);
        JsonArray list = new JsonArray();
        for (String[] m : members) {
            JsonObject p = person(store, m[1], "name");
            p.addProperty("participantId", m[0]);
            p.add("securityOptions", security);
            list.add(p);
        }
        s.add("participantSetMemberInfos", list);
        return s;
    }

    /** POST agreements: the documents, recipients, flow and options the app sends make a new agreement. */
    private static void createAgreement(EsignStore store, Req req, String email) throws IOException {
        JsonObject body = body(req);
        JsonObject info = body.has("documentCreationInfo") ? body.getAsJsonObject("documentCreationInfo") : null;
        if (info == null) {
            req.json(400, error("MISSING_REQUIRED_PARAM", "documentCreationInfo"));
            return;
        }
        Agreement a = new Agreement();
        for (JsonElement f : arr(info, "fileInfos")) {
            LibraryDoc l = store.library.get(String.valueOf(str(f.getAsJsonObject(), "libraryDocumentId")));
            if (l != null && l.owner.equals(store.user(email).email)) {
                a.docs.addAll(l.docs);
                continue;
            }
            String id = str(f.getAsJsonObject(), "transientDocumentId");
            Doc d = id == null ? null : store.docs.get(id);
            if (d == null) {
                req.json(404, error(id == null ? "INVALID_LIBRARY_DOCUMENT_ID" : "INVALID_TRANSIENT_DOCUMENT_ID",
                        "Unknown document " + f));
                return;
            }
            a.docs.add(d);
        }
        if (a.docs.isEmpty()) {
            req.json(400, error("MISSING_REQUIRED_PARAM", "fileInfos"));
            return;
        }
        a.id = store.newId();
        a.key = store.newId();
        a.sender = store.user(email).email;
        a.senderSetId = store.newId();
        a.senderMemberId = store.newId();
        a.name = str(info, "name") == null ? a.docs.get(0).name : str(info, "name");
        a.message = str(info, "message");
        a.locale = str(info, "locale");
        a.flow = str(info, "signatureFlow") == null ? "SENDER_SIGNATURE_NOT_REQUIRED" : str(info, "signatureFlow");
        boolean parallel = "PARALLEL".equals(a.flow);
        int order = 1;
        if ("SENDER_SIGNS_FIRST".equals(a.flow) || "SENDER_SIGNS_ONLY".equals(a.flow)) {
            addSet(store, a, "SIGNER", order++, List.of(a.sender), null);
        }
        if (!"SENDER_SIGNS_ONLY".equals(a.flow)) {
            for (JsonElement e : arr(info, "recipientSetInfos")) {
                JsonObject set = e.getAsJsonObject();
                List<String> emails = new ArrayList<>();
                JsonObject security = null;
                for (JsonElement m : arr(set, "recipientSetMemberInfos")) {
                    JsonObject mo = m.getAsJsonObject();
                    if (str(mo, "email") != null) {
                        emails.add(str(mo, "email"));
                    }
                    JsonElement so = mo.get("securityOptions");
                    if (so != null && so.isJsonArray() && so.getAsJsonArray().size() > 0) {
                        so = so.getAsJsonArray().get(0);
                    }
                    security = so != null && so.isJsonObject() ? so.getAsJsonObject() : security;
                }
                if (!emails.isEmpty()) {
                    String role = str(set, "recipientSetRole");
                    addSet(store, a, role == null ? "SIGNER" : role, parallel ? 1 : order++, emails, security);
                }
            }
        }
        if ("SENDER_SIGNS_LAST".equals(a.flow)) {
            addSet(store, a, "SIGNER", parallel ? 2 : order, List.of(a.sender), null);
        }
        if (a.sets.isEmpty()) {
            req.json(400, error("MISSING_REQUIRED_PARAM", "recipientSetInfos"));
            return;
        }
        for (JsonElement cc : arr(info, "ccs")) {
            a.ccs.add(store.user(cc.isJsonPrimitive() ? cc.getAsString() : str(cc.getAsJsonObject(), "email")).email);
        }
        JsonObject options = body.has("options") && body.get("options").isJsonObject() ? body.getAsJsonObject("options") : null;
        boolean authoring = options != null && "true".equals(str(options, "authoringRequested"));
        a.state = authoring ? "AUTHORING" : "IN_PROCESS";
        store.agreements.put(a.id, a);
        if (!authoring) {
            store.event(a, "CREATED", a.sender, null, "Document created by " + a.sender, null);
            store.advance(a);
        }
        JsonObject json = new JsonObject();
        json.addProperty("agreementId", a.id);
        if (options != null) {
            json.addProperty("url", authoring ? req.base() + "public/compose?aid=" + a.id + "&t=" + a.key
                    : req.base() + "account/postSend?aid=" + a.id + "&message=" + EsignWeb.enc(a.name + " was sent."));
        }
        req.json(201, json);
    }

    private static void addSet(EsignStore store, Agreement a, String role, int order, List<String> emails, JsonObject security) {
        PSet s = new PSet();
        s.id = store.newId();
        s.role = role;
        s.order = order;
        for (String e : emails) {
            Member m = new Member();
            m.id = store.newId();
            m.email = store.user(e).email;
            if (security != null && str(security, "authenticationMethod") != null) {
                m.auth = str(security, "authenticationMethod");
                m.password = str(security, "password");
            }
            s.members.add(m);
        }
        a.sets.add(s);
    }

    private static JsonObject field(boolean required, String defaultValue, boolean editable, boolean visible) {
        JsonObject f = new JsonObject();
        f.addProperty("required", required);
        f.addProperty("defaultValue", defaultValue);
        f.addProperty("editable", editable);
        f.addProperty("visible", visible);
        return f;
    }

    private static JsonObject defaultWorkflow(User u) {
        JsonObject w = new JsonObject();
        w.addProperty("name", "default");
        w.addProperty("displayName", "Default workflow of " + u.email);
        w.addProperty("scopeId", u.email);
        JsonObject name = field(true, "", true, true);
        name.addProperty("label", "Agreement name");
        w.add("agreementNameInfo", name);
        JsonObject message = field(false, "", true, true);
        message.addProperty("label", "Message");
        w.add("messageInfo", message);
        JsonObject file = new JsonObject();
        file.addProperty("name", "documents");
        file.addProperty("label", "Documents");
        file.addProperty("required", true);
        w.add("fileInfos", array(List.of(file)));
        w.add("ccsListInfo", new JsonArray());
        JsonObject password = field(false, "", true, true);
        password.addProperty("label", "Password");
        password.addProperty("name", "password");
        w.add("passwordInfo", password);
        JsonObject expiration = field(false, "", true, true);
        expiration.addProperty("maxDays", 365);
        w.add("expirationInfo", expiration);
        JsonObject locale = field(false, "en_US", true, true);
        locale.add("availableLocales", array(List.of("en_US")));
        w.add("localeInfo", locale);
        w.add("authoringInfo", field(false, "false", true, true));
        JsonObject recipients = new JsonObject();
        recipients.addProperty("name", "recipients");
        recipients.addProperty("label", "Recipients");
        recipients.addProperty("minListCount", 1);
        recipients.addProperty("maxListCount", 100);
        recipients.addProperty("editable", true);
        recipients.addProperty("visible", true);
        recipients.addProperty("allowfax", false);
        recipients.addProperty("allowSender", true);
        recipients.addProperty("authenticationMethod", "NONE");
        w.add("recipientsListInfo", array(List.of(recipients)));
        return w;
    }

    // ---------------- REST v6 ----------------

    private static void v6(EsignStore store, Req req, String email, List<String> seg) throws IOException {
        String path = String.join("/", seg);
        String method = req.method;
        if (path.equals("users/me/recipientSettings") && method.equals("GET")) {
            JsonObject json = new JsonObject();
            json.add("availableAuthenticationMethods", array(AUTH_METHODS));
            json.addProperty("signerAuthDefault", "NONE");
            req.json(200, json);
        } else if (path.equals("transientDocuments") && method.equals("POST")) {
            upload(store, req, email);
        } else if (seg.size() >= 3 && seg.get(0).equals("users") && seg.get(2).equals("signatures")) {
            signatures(store, req, email, seg);
        } else if (seg.size() >= 2 && seg.get(0).equals("agreements")) {
            Agreement a = store.agreements.get(seg.get(1));
            if (a == null || !store.visibleTo(a, email)) {
                req.json(404, error("INVALID_AGREEMENT_ID", "The agreement ID specified is invalid"));
                return;
            }
            List<String> rest = new ArrayList<>(seg.subList(2, seg.size()));
            if (!rest.isEmpty() && rest.get(0).equals("members")) {
                rest.remove(0);
            }
            if (rest.size() == 1 && rest.get(0).equals("signingUrls") && method.equals("GET")) {
                signingUrls(store, req, a, email);
            } else if (rest.size() >= 2 && rest.get(0).equals("participantSets")) {
                PSet s = store.set(a, rest.get(1));
                if (s == null) {
                    req.json(404, error("INVALID_PARTICIPANT_SET_ID", "Unknown participant set"));
                } else if (rest.size() == 2) {
                    participantSetV6(store, req, a, s, email);
                } else if (rest.size() == 3 && rest.get(2).equals("delegatedParticipantSets") && method.equals("POST")) {
                    delegate(store, req, a, s, email);
                } else if (rest.size() >= 5 && rest.get(2).equals("participants")) {
                    Member m = store.member(a, rest.get(3));
                    if (m == null || !s.members.contains(m) || !(m.email.equals(email) || a.sender.equals(email))) {
                        req.json(404, error("INVALID_PARTICIPANT_ID", "Unknown participant"));
                    } else {
                        participant(store, req, a, s, m, email, String.join("/", rest.subList(4, rest.size())));
                    }
                } else {
                    req.json(404, error("NOT_FOUND", path));
                }
            } else {
                req.json(404, error("NOT_FOUND", path));
            }
        } else {
            req.json(404, error("NOT_FOUND", "No such resource: " + path));
        }
    }

    /** Answers 304 when the client's If-None-Match still matches, else sends the JSON with its ETag. */
    private static void tagged(Req req, String tag, JsonObject json) throws IOException {
        if (tag.equals(req.header("If-None-Match"))) {
            req.exchange.getResponseHeaders().set("ETag", tag);
            req.send(304, null, null);
            return;
        }
        req.exchange.getResponseHeaders().set("ETag", tag);
        req.json(200, json);
    }

    private static void signingUrls(EsignStore store, Req req, Agreement a, String email) throws IOException {
        JsonArray setInfos = new JsonArray();
        for (PSet s : store.current(a)) {
            JsonArray urls = new JsonArray();
            for (Member m : s.members) {
                if (m.email.equals(email) || a.sender.equals(email)) {
                    JsonObject u = new JsonObject();
                    u.addProperty("email", m.email);
                    u.addProperty("esignUrl", EsignWeb.signingUrl(store, req, a, m));
                    urls.add(u);
                }
            }
            if (urls.size() > 0) {
                JsonObject info = new JsonObject();
                info.addProperty("signingUrlSetName", s.role + " " + s.order);
                info.add("signingUrls", urls);
                setInfos.add(info);
            }
        }
        if (setInfos.size() == 0) {
            req.json(404, error("AGREEMENT_NOT_SIGNABLE", "Nobody this user can sign for is waiting"));
            return;
        }
        JsonObject json = new JsonObject();
        json.add("signingUrlSetInfos", setInfos);
        req.json(200, json);
    }

    private static JsonObject setJson(EsignStore store, Agreement a, PSet s, String email) {
        JsonObject json = new JsonObject();
        json.addProperty("id", s.id);
        json.addProperty("name", s.role + " " + s.order);
        json.addProperty("order", s.order);
        json.addProperty("role", s.role);
        json.addProperty("status", s.done ? "COMPLETED" : store.current(a).contains(s) ? "WAITING_FOR_MY_SIGNATURE" : "NOT_YET_VISIBLE");
        JsonArray members = new JsonArray();
        for (Member m : s.members) {
            JsonObject p = person(store, m.email, "name");
            p.addProperty("id", m.id);
            p.addProperty("self", m.email.equals(email));
            p.addProperty("hidden", false);
            p.addProperty("status", s.done ? "COMPLETED" : "ACTIVE");
            JsonObject security = new JsonObject();
            security.addProperty("authenticationMethod", m.auth);
            p.add("securityOption", security);
            members.add(p);
        }
        json.add("memberInfos", members);
        return json;
    }

    private static void participantSetV6(EsignStore store, Req req, Agreement a, PSet s, String email) throws IOException {
        String tag = "\"" + store.versionId(a) + "\"";
        if (req.method.equals("GET")) {
            tagged(req, tag, setJson(store, a, s, email));
        } else if (req.method.equals("PUT")) {
            // Any If-Match header is ignored, so an update goes through even against an old
            // version. The real v6 service needs a matching ETag before it will update.
            if (!a.sender.equals(email) && !memberOf(s, email)) {
                req.json(403, error("PERMISSION_DENIED", "Only the sender or a member may change this set"));
                return;
            }
            List<String> emails = new ArrayList<>();
            for (JsonElement m : arr(body(req), "memberInfos")) {
                String e = str(m.getAsJsonObject(), "email");
                if (e != null) {
                    emails.add(e);
                }
            }
            if (store.replaceMembers(a, s, emails, email, "REPLACED_SIGNER", null)) {
                req.send(204, null, null);
            } else {
                req.json(400, error("INVALID_PARTICIPANT_SET_STATE", "The set has acted or no member was given"));
            }
        } else {
            req.json(405, error("METHOD_NOT_ALLOWED", req.method));
        }
    }

    private static boolean memberOf(PSet s, String email) {
        for (Member m : s.members) {
            if (m.email.equals(email)) {
                return true;
            }
        }
        return false;
    }

    private static void delegate(EsignStore store, Req req, Agreement a, PSet s, String email) throws IOException {
        List<String> emails = new ArrayList<>();
        for (JsonElement m : arr(body(req), "memberInfos")) {
            String e = str(m.getAsJsonObject(), "email");
            if (e != null) {
                emails.add(e);
            }
        }
        if (!memberOf(s, email) || !store.current(a).contains(s)) {
            req.json(403, error("PERMISSION_DENIED", "It is not this user's turn in the set"));
        } else if (!store.replaceMembers(a, s, emails, email, "DELEGATED", null)) {
            req.json(400, error("MISSING_REQUIRED_PARAM", "memberInfos"));
        } else {
            JsonObject json = new JsonObject();
            json.addProperty("id", s.id);
            req.json(201, json);
        }
    }

    private static List<String> signingConfigurations(Member m) {
        List<String> flags = new ArrayList<>();
        switch (m.auth) {
            case "PASSWORD": flags.add("PASSWORD_REQUIRED"); break;
            case "PHONE": flags.add("PHONE_AUTH"); break;
            case "ADOBE_SIGN": flags.add("ADOBE_SIGN_AUTH"); break;
            case "KBA": case "WEB_IDENTITY": case "GOV_ID": flags.add(m.auth); break;
            default: break;
        }
        return flags;
    }

    /** The participant paths: signingInfo, signingTokens, formFieldValues, status, reject, acknowledgement, password. */
    private static void participant(EsignStore store, Req req, Agreement a, PSet s, Member m, String email, String what)
            throws IOException {
        String method = req.method;
        boolean turn = store.current(a).contains(s);
        String signingToken = req.header("x-signing-token");
        if (what.equals("signingInfo") && method.equals("GET")) {
            JsonObject info = new JsonObject();
            info.addProperty("recordParticipantDeviceLocation", false);
            JsonObject json = new JsonObject();
            json.add("agreementInfo", info);
            json.add("signingConfigurations", array(signingConfigurations(m)));
            tagged(req, "\"" + store.versionId(a) + "\"", json);
        } else if (!turn && !method.equals("GET")) {
            req.json(403, error("AGREEMENT_NOT_SIGNABLE", "It is not this participant's turn"));
        } else if (what.equals("signingTokens") && method.equals("POST")) {
            String t = store.newId();
            m.signingTokens.add(t);
            JsonObject json = new JsonObject();
            json.addProperty("token", t);
            if ("PASSWORD".equals(m.auth)) {
                m.participationAuthToken = store.newId();
                json.addProperty("participationAuthToken", m.participationAuthToken);
            }
            req.json(201, json);
        } else if (what.startsWith("signingTokens/") && method.equals("GET")) {
            if (!m.signingTokens.contains(what.substring("signingTokens/".length()))) {
                req.json(404, error("INVALID_SIGNING_TOKEN", "Unknown signing token"));
                return;
            }
            String url = req.base() + "document/" + a.id + "/combined?t=" + a.key;
            JsonObject json = new JsonObject();
            json.addProperty("latestCombinedDocumentUrl", url);
            JsonObject configuration = new JsonObject();
            configuration.addProperty("latestCombinedDocumentUrl", url);
            configuration.addProperty("maximumFileUploadPageCount", 100);
            configuration.addProperty("maximumFileUploadSize", MAX_UPLOAD_SIZE);
            json.add("signingConfiguration", configuration);
            req.json(200, json);
        } else if (what.equals("formFieldValues") && method.equals("GET")) {
            JsonObject json = m.formFieldValues != null ? m.formFieldValues : new JsonObject();
            if (!json.has("dataFields")) {
                json.add("dataFields", EsignWeb.dataFields(a));
                json.add("identityFields", new JsonArray());
            }
            req.json(200, json);
        } else if (signingToken == null && (what.equals("formFieldValues") || what.equals("status") || what.equals("acknowledgement"))) {
            req.json(400, error("MISSING_REQUIRED_PARAM", "x-signing-token"));
        } else if (signingToken != null && !m.signingTokens.contains(signingToken)) {
            req.json(401, error("INVALID_SIGNING_TOKEN", "The signing token is not valid or has expired"));
        } else if (what.equals("formFieldValues") && method.equals("PUT")) {
            m.formFieldValues = body(req);
            req.send(204, null, null);
        } else if (what.equals("status") && method.equals("PUT")) {
            if ("PASSWORD".equals(m.auth) && !m.passwordVerified) {
                req.json(403, error("PASSWORD_NOT_VERIFIED", "The participant's password was not verified"));
                return;
            }
            store.act(a, m, email, str(body(req), "participantFullName"));
            req.send(204, null, null);
        } else if (what.equals("reject") && method.equals("PUT")) {
            store.decline(a, m, email, str(body(req), "comment"));
            req.send(204, null, null);
        } else if (what.equals("acknowledgement") && method.equals("PUT")) {
            store.event(a, "USER_ACK_AGREEMENT_MODIFIED", email, m.email, "Modification acknowledged by " + m.email, null);
            req.send(204, null, null);
        } else if (what.equals("auth/password/verify") && method.equals("POST")) {
            String given = str(body(req), "password");
            String authToken = req.header("x-participation-auth-token");
            if (m.password == null || !m.password.equals(given)
                    || (authToken != null && !authToken.equals(m.participationAuthToken))) {
                req.json(403, error("INVALID_PASSWORD", "The password is not correct"));
            } else {
                m.passwordVerified = true;
                req.send(204, null, null);
            }
        } else {
            req.json(404, error("NOT_FOUND", what));
        }
    }

    /** users/{me}/signatures[/{defaultSignature|defaultInitial|type}[/image]]: the user's saved signatures. */
    private static void signatures(EsignStore store, Req req, String email, List<String> seg) throws IOException {
        User u = store.user(email);
        if (seg.size() == 3 && req.method.equals("POST")) {
            JsonObject sig = body(req);
            String type = str(sig, "type") == null ? "SIGNATURE" : str(sig, "type");
            if (!sig.has("content")) {
                req.json(400, error("MISSING_REQUIRED_PARAM", "content"));
                return;
            }
            u.signatures.put(type, sig);
            u.signatureTags.put(type, store.newId());
            JsonObject json = new JsonObject();
            json.addProperty("creationStatus", "SUCCESS");
            req.json(201, json);
            return;
        }
        String id = seg.size() > 3 ? seg.get(3) : "";
        String type = id.equals("defaultInitial") || id.equals("INITIAL") ? "INITIAL" : "SIGNATURE";
        JsonObject sig = u.signatures.get(type);
        if (sig == null || !req.method.equals("GET")) {
            req.json(404, error("SIGNATURE_NOT_FOUND", "No " + type + " is saved for this user"));
        } else if (seg.size() > 4 && seg.get(4).equals("image")) {
            Doc d = EsignWeb.imageDoc(store, sig);
            if (d == null) {
                req.json(404, error("SIGNATURE_NOT_FOUND", "The saved " + type + " has no image"));
            } else {
                req.send(200, d.mime, d.bytes);
            }
        } else {
            JsonObject json = sig.deepCopy();
            json.addProperty("isDefault", true);
            JsonObject content = json.getAsJsonObject("content");
            if (content.has("imageData") && content.get("imageData").isJsonObject()) {
                content.getAsJsonObject("imageData").addProperty("imageUrl", req.base() + "signatureimage/" + u.signatureTags.get(type));
            }
            tagged(req, "\"" + u.signatureTags.get(type) + "\"", json);
        }
    }
}
