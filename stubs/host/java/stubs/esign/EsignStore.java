/*
 * Stand-in for the e-sign service: its in-memory state (run/test time only, not part of the app).
 * Users (made on first sign-in or when named as a recipient), OAuth codes and tokens, uploaded (transient)
 * documents, library documents (templates), and agreements with participant sets, history events, signing tokens
 * and form-field values.
 * Statuses are computed from the participant sets each time they are read.
 */
package stubs.esign;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class EsignStore {

    static final long TOKEN_SECONDS = 3600;

    static final class User {
        String email;
        String name;
        /** SIGNATURE / INITIAL to the posted signature JSON. */
        final Map<String, JsonObject> signatures = new HashMap<>();
        final Map<String, String> signatureTags = new HashMap<>();
    }

    static final class Doc {
        String id;
        String name;
        String mime;
        String owner;
        byte[] bytes;
    }

    /** A library document (template): the files a user made it from, listed for that user. */
    static final class LibraryDoc {
        String id;
        String name;
        String owner;
        String modified;
        final List<Doc> docs = new ArrayList<>();
    }

    static final class Member {
        String id;
        String email;
        String auth = "NONE";
        String password;
        final List<String> signingTokens = new ArrayList<>();
        String participationAuthToken;
        boolean passwordVerified;
        JsonObject formFieldValues;
    }

    static final class PSet {
        String id;
        String role;
        int order;
        final List<Member> members = new ArrayList<>();
        boolean done;
        boolean requested;
        String requestedDate;
    }

    static final class Agreement {
        String id;
        String name;
        String message;
        String locale;
        String sender;
        String senderSetId;
        String senderMemberId;
        String flow;
        /** AUTHORING, IN_PROCESS, CANCELLED or DECLINED; completion is read off the sets. */
        String state;
        String key;
        final List<Doc> docs = new ArrayList<>();
        final List<PSet> sets = new ArrayList<>();
        final List<String> ccs = new ArrayList<>();
        final List<JsonObject> events = new ArrayList<>();
        int version = 1;
        long modified = System.currentTimeMillis();
    }

    private final SecureRandom random = new SecureRandom();
    final Map<String, User> users = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    /** access token to {email, expiry millis, refresh token} */
    final Map<String, Object[]> accessTokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    final Map<String, Doc> docs = new HashMap<>();
    final Map<String, Agreement> agreements = new LinkedHashMap<>();
    final Map<String, LibraryDoc> library = new LinkedHashMap<>();
    /** signing-page token to {agreement id, member id} */
    final Map<String, String[]> signingPages = new HashMap<>();

    String newId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder("CBJCHBCAABAA");
        for (int i = 0; i < 20; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    User user(String email) {
        String key = email.trim().toLowerCase();
        User u = users.get(key);
        if (u == null) {
            u = new User();
            u.email = key;
            String local = key.contains("@") ? key.substring(0, key.indexOf('@')) : key;
            StringBuilder name = new StringBuilder();
            for (String part : local.split("[._-]+")) {
                if (!part.isEmpty()) {
                    name.append(name.length() == 0 ? "" : " ").append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
                }
            }
            u.name = name.toString();
            users.put(key, u);
        }
        return u;
    }

    // ---- OAuth ----

    String issueCode(String email) {
        user(email);
        String code = newId();
        codes.put(code, email.trim().toLowerCase());
        return code;
    }

    JsonObject issueTokens(String email, String refresh) {
        String access = newId();
        if (refresh == null) {
            refresh = newId();
            refreshTokens.put(refresh, email);
        }
        accessTokens.put(access, new Object[] {email, System.currentTimeMillis() + TOKEN_SECONDS * 1000, refresh});
        JsonObject json = new JsonObject();
        json.addProperty("access_token", access);
        json.addProperty("refresh_token", refresh);
        json.addProperty("token_type", "Bearer");
        json.addProperty("expires_in", TOKEN_SECONDS);
        return json;
    }

    /** The signed-in user's email for an access token, or null when unknown, revoked or expired. */
    String emailFor(String token) {
        Object[] t = token == null ? null : accessTokens.get(token.trim());
        if (t == null || (Long) t[1] < System.currentTimeMillis()) {
            return null;
        }
        return (String) t[0];
    }

    void revoke(String token) {
        String refresh = null;
        Object[] t = accessTokens.remove(token);
        if (t != null) {
            refresh = (String) t[2];
        } else if (refreshTokens.containsKey(token)) {
            refresh = token;
        }
        if (refresh != null) {
            refreshTokens.remove(refresh);
            String r = refresh;
            accessTokens.values().removeIf(v -> r.equals(v[2]));
        }
    }

    Doc addDoc(String owner, String name, String mime, byte[] bytes) {
        Doc d = new Doc();
        d.id = newId();
        d.owner = owner;
        d.name = name == null || name.isEmpty() ? "document" : name;
        d.mime = mime == null || mime.isEmpty() ? "application/octet-stream" : mime;
        d.bytes = bytes;
        docs.put(d.id, d);
        return d;
    }

    // ---- agreements ----

    Member member(Agreement a, String memberId) {
        for (PSet s : a.sets) {
            for (Member m : s.members) {
                if (m.id.equals(memberId)) {
                    return m;
                }
            }
        }
        return null;
    }

    PSet setOf(Agreement a, Member m) {
        for (PSet s : a.sets) {
            if (s.members.contains(m)) {
                return s;
            }
        }
        return null;
    }

    PSet set(Agreement a, String setId) {
        for (PSet s : a.sets) {
            if (s.id.equals(setId)) {
                return s;
            }
        }
        return null;
    }

    boolean complete(Agreement a) {
        if (!"IN_PROCESS".equals(a.state)) {
            return false;
        }
        for (PSet s : a.sets) {
            if (!s.done) {
                return false;
            }
        }
        return true;
    }

    /** The sets whose turn it is: every pending one in a parallel flow, else the pending ones of lowest order. */
    List<PSet> current(Agreement a) {
        List<PSet> result = new ArrayList<>();
        if (!"IN_PROCESS".equals(a.state)) {
            return result;
        }
        int lowest = Integer.MAX_VALUE;
        for (PSet s : a.sets) {
            if (!s.done) {
                lowest = Math.min(lowest, s.order);
            }
        }
        for (PSet s : a.sets) {
            if (!s.done && ("PARALLEL".equals(a.flow) || s.order == lowest)) {
                result.add(s);
            }
        }
        return result;
    }

    boolean visibleTo(Agreement a, String email) {
        if (a.sender.equals(email)) {
            return true;
        }
        if ("AUTHORING".equals(a.state)) {
            return false;
        }
        if (a.ccs.contains(email)) {
            return true;
        }
        for (PSet s : a.sets) {
            for (Member m : s.members) {
                if (m.email.equals(email)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean approver(String role) {
        return role.contains("APPROVER");
    }

    String agreementStatus(Agreement a) {
        if ("CANCELLED".equals(a.state) || "DECLINED".equals(a.state)) {
            return "ABORTED";
        }
        if ("AUTHORING".equals(a.state)) {
            return "AUTHORING";
        }
        if (complete(a)) {
            return allApprovers(a) ? "APPROVED" : "SIGNED";
        }
        List<PSet> cur = current(a);
        return !cur.isEmpty() && approver(cur.get(0).role) ? "OUT_FOR_APPROVAL" : "OUT_FOR_SIGNATURE";
    }

    private boolean allApprovers(Agreement a) {
        for (PSet s : a.sets) {
            if (!approver(s.role)) {
                return false;
            }
        }
        return true;
    }

    /** The status as one user sees it (the v5 list's and the SOAP list's userDocumentStatus). */
    String userStatus(Agreement a, String email) {
        if ("CANCELLED".equals(a.state) || "DECLINED".equals(a.state)) {
            return "RECALLED";
        }
        if ("AUTHORING".equals(a.state)) {
            return "WAITING_FOR_AUTHORING";
        }
        if (complete(a)) {
            return allApprovers(a) ? "APPROVED" : "SIGNED";
        }
        for (PSet s : current(a)) {
            for (Member m : s.members) {
                if (m.email.equals(email)) {
                    return waitingStatus(s.role);
                }
            }
        }
        List<PSet> cur = current(a);
        return !cur.isEmpty() && approver(cur.get(0).role) ? "OUT_FOR_APPROVAL" : "OUT_FOR_SIGNATURE";
    }

    private static String waitingStatus(String role) {
        if (role.startsWith("DELEGATE")) {
            return "WAITING_FOR_MY_DELEGATION";
        }
        return approver(role) ? "WAITING_FOR_MY_APPROVAL" : "WAITING_FOR_MY_SIGNATURE";
    }

    /** The status of one participant set, as the v5 details give it. */
    String setStatus(Agreement a, PSet s) {
        if ("CANCELLED".equals(a.state) || "DECLINED".equals(a.state)) {
            return "RECALLED";
        }
        if (s.done) {
            return approver(s.role) ? "APPROVED" : "SIGNED";
        }
        return current(a).contains(s) ? waitingStatus(s.role) : "NOT_YET_VISIBLE";
    }

    void event(Agreement a, String type, String actingEmail, String participantEmail, String description, String comment) {
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        e.addProperty("date", now());
        e.addProperty("actingUserEmail", actingEmail);
        e.addProperty("participantEmail", participantEmail);
        // The IP address is always the fixed loopback address in this stub, whereas the real
        // service records the address of the user who acted.
        e.addProperty("actingUserIpAddress", "127.0.0.1");
        e.addProperty("description", description);
        if (comment != null && !comment.isEmpty()) {
            e.addProperty("comment", comment);
        }
        e.addProperty("versionId", versionId(a));
        a.events.add(e);
        a.modified = System.currentTimeMillis();
    }

    String versionId(Agreement a) {
        return a.id + "-v" + a.version;
    }

    /** Records the request events of the sets whose turn has come. */
    void advance(Agreement a) {
        for (PSet s : current(a)) {
            if (!s.requested) {
                s.requested = true;
                s.requestedDate = now();
                for (Member m : s.members) {
                    boolean appr = approver(s.role);
                    event(a, appr ? "APPROVAL_REQUESTED" : "SIGNATURE_REQUESTED", a.sender, m.email,
                            "Document emailed to " + m.email + (appr ? " for approval" : " for signature"), null);
                }
            }
        }
        a.modified = System.currentTimeMillis();
    }

    /** A member signs or approves: its set is done and the next sets get their turn. */
    void act(Agreement a, Member m, String actingEmail, String fullName) {
        PSet s = setOf(a, m);
        s.done = true;
        a.version++;
        boolean appr = approver(s.role);
        String who = fullName == null || fullName.isEmpty() ? m.email : fullName + " (" + m.email + ")";
        event(a, appr ? "APPROVED" : "ESIGNED", actingEmail, m.email,
                "Document " + (appr ? "approved" : "e-signed") + " by " + who, null);
        advance(a);
        if (complete(a)) {
            event(a, "SIGNED", actingEmail, null, "Agreement completed", null);
        }
    }

    void decline(Agreement a, Member m, String actingEmail, String reason) {
        a.state = "DECLINED";
        a.version++;
        event(a, "REJECTED", actingEmail, m.email, "Document declined by " + m.email, reason);
    }

    /** Replaces the members of a set that has not acted; returns false when the set is done or unknown. */
    boolean replaceMembers(Agreement a, PSet s, List<String> emails, String actingEmail, String type, String comment) {
        if (s == null || s.done || emails.isEmpty() || !"IN_PROCESS".equals(a.state)) {
            return false;
        }
        List<String> old = new ArrayList<>();
        List<Member> kept = new ArrayList<>();
        for (Member m : s.members) {
            old.add(m.email);
        }
        for (String email : emails) {
            String e = user(email).email;
            Member existing = null;
            for (Member m : s.members) {
                if (m.email.equals(e)) {
                    existing = m;
                }
            }
            if (existing == null) {
                existing = new Member();
                existing.id = newId();
                existing.email = e;
            }
            kept.add(existing);
        }
        s.members.clear();
        s.members.addAll(kept);
        if ("DELEGATED".equals(type) && s.role.startsWith("DELEGATE_TO_")) {
            s.role = s.role.substring("DELEGATE_TO_".length());
        }
        a.version++;
        event(a, type, actingEmail, String.join(",", emails),
                ("DELEGATED".equals(type) ? "Document delegated by " : "Signer replaced by ") + actingEmail + ": "
                        + String.join(",", old) + " to " + String.join(",", emails), comment);
        s.requested = false;
        advance(a);
        return true;
    }

    // ---- views shared by REST v5 and SOAP ----

    List<Agreement> listFor(String email) {
        List<Agreement> list = new ArrayList<>();
        for (Agreement a : agreements.values()) {
            if (visibleTo(a, email)) {
                list.add(a);
            }
        }
        list.sort((x, y) -> Long.compare(y.modified, x.modified));
        return list;
    }

    /** Who a list row names: the recipients for the sender, the sender for everyone else. */
    List<String> displayUsers(Agreement a, String email) {
        List<String> emails = new ArrayList<>();
        if (a.sender.equals(email)) {
            for (PSet s : a.sets) {
                for (Member m : s.members) {
                    if (!m.email.equals(email)) {
                        emails.add(m.email);
                    }
                }
            }
        }
        if (emails.isEmpty()) {
            emails.add(a.sender);
        }
        return emails;
    }

    String displayDate(Agreement a) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(a.modified));
    }

    static JsonArray array(List<? extends Object> items) {
        JsonArray array = new JsonArray();
        for (Object o : items) {
            if (o instanceof JsonElement) {
                array.add((JsonElement) o);
            } else {
                array.add(String.valueOf(o));
            }
        }
        return array;
    }
}
