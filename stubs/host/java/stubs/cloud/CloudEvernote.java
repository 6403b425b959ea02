/*
 * Stand-in for Evernote (run/test time only, not part of the app), on www.evernote.com: the user store
 * (/edam/user: checkVersion, getUser, getPublicUserInfo, getNoteStoreUrl) and the note store (/shard/s1/notestore:
 * listNotebooks, findNotesMetadata, getNote), Thrift binary over HTTP read and written with evernote-api's own
 * protocol classes; resource downloads (POST /shard/s1/res/{guid} with auth=token); and an OAuth 1 sign-in (/oauth,
 * /OAuth.action). Over CloudServer's folder: each top-level folder is a notebook; each file in a notebook is a note
 * with that file as its one resource, each folder in a notebook a note whose files are its resources.
 */
package stubs.cloud;

import com.evernote.edam.error.EDAMErrorCode;
import com.evernote.edam.error.EDAMNotFoundException;
import com.evernote.edam.error.EDAMUserException;
import com.evernote.edam.notestore.NoteFilter;
import com.evernote.edam.notestore.NoteMetadata;
import com.evernote.edam.notestore.NotesMetadataList;
import com.evernote.edam.type.Data;
import com.evernote.edam.type.Note;
import com.evernote.edam.type.Notebook;
import com.evernote.edam.type.PrivilegeLevel;
import com.evernote.edam.type.Resource;
import com.evernote.edam.type.ResourceAttributes;
import com.evernote.edam.type.User;
import com.evernote.edam.userstore.PublicUserInfo;
import com.evernote.thrift.TApplicationException;
import com.evernote.thrift.TBase;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TList;
import com.evernote.thrift.protocol.TMessage;
import com.evernote.thrift.protocol.TMessageType;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;
import com.evernote.thrift.protocol.TStruct;
import com.evernote.thrift.protocol.TType;
import com.evernote.thrift.transport.TTransport;
import com.evernote.thrift.transport.TTransportException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.cloud.CloudServer.Req;

/**
 * Serves Evernote's user store and note store calls, resource downloads and OAuth 1 sign-in from
 * CloudServer's folder. For each Thrift call it decodes the arguments by field id and writes
 * either a result struct or an exception struct. In this stub, any non-empty auth token that was
 * not revoked counts as signed in, even one never issued, whereas Evernote refuses unknown tokens.
 */
final class CloudEvernote {

    static final String SHARD = "s1";
    static final String USERNAME = "cloud-user";

    /** OAuth 1 request tokens and the callback each was asked with. */
    private static final Map<String, String> REQUEST_TOKENS = new HashMap<>();

    private CloudEvernote() {
    }

    static void handle(Req req) throws Exception {
        String base = "https://" + req.host;
        if (req.path.equals("/oauth")) {
            oauth(req, base);
        } else if (req.path.equals("/OAuth.action")) {
            String token = req.query.get("oauth_token");
            String callback = REQUEST_TOKENS.get(token);
            if (callback == null) {
                req.send(400, "text/plain", "unknown oauth_token".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // Evernote shows an authorization page first, but this stub redirects to the callback
            // at once with a new verifier.
            String verifier = CloudServer.issue();
            CloudServer.CODES.add(verifier);
            req.redirect(callback + (callback.contains("?") ? "&" : "?") + "oauth_token=" + token + "&oauth_verifier=" + verifier);
        } else if (req.path.equals("/edam/user") || req.path.equals("/shard/" + SHARD + "/notestore")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            TProtocol in = new TBinaryProtocol(new Pipe(req.body, null));
            call(in, new TBinaryProtocol(new Pipe(null, out)), base);
            req.send(200, "application/x-thrift", out.toByteArray());
        } else if (req.path.startsWith("/shard/" + SHARD + "/res/")) {
            String auth = req.form().get("auth");
            File f = CloudServer.byId(req.path.substring(("/shard/" + SHARD + "/res/").length()));
            if (auth == null || auth.isEmpty() || CloudServer.REVOKED.contains(auth)) {
                req.send(403, "text/plain", "not signed in".getBytes(StandardCharsets.UTF_8));
            } else if (f == null || !f.isFile()) {
                req.send(404, "text/plain", "no such resource".getBytes(StandardCharsets.UTF_8));
            } else {
                req.file(f);
            }
        } else {
            req.send(404, "text/plain", ("not found: " + req.path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** OAuth 1: a request with oauth_callback gets a request token; one with oauth_verifier gets the auth token. */
    private static void oauth(Req req, String base) throws IOException {
        // Unlike Evernote, which refuses a request whose signature does not verify, this stub
        // never checks OAuth signatures or the consumer key.
        Map<String, String> params = new HashMap<>(req.query);
        params.putAll(req.form());
        String header = req.header("Authorization");
        if (header != null && header.startsWith("OAuth ")) {
            for (String pair : header.substring(6).split(",")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2) {
                    params.put(kv[0], java.net.URLDecoder.decode(kv[1].replace("\"", ""), StandardCharsets.UTF_8));
                }
            }
        }
        String answer;
        if (params.get("oauth_verifier") != null) {
            if (!CloudServer.CODES.remove(params.get("oauth_verifier")) || REQUEST_TOKENS.remove(params.get("oauth_token")) == null) {
                req.send(401, "text/plain", "invalid verifier".getBytes(StandardCharsets.UTF_8));
                return;
            }
            answer = "oauth_token=" + java.net.URLEncoder.encode("S=" + SHARD + ":U=1:A=" + CloudServer.issue(), StandardCharsets.UTF_8)
                    + "&oauth_token_secret=&edam_shard=" + SHARD + "&edam_userId=1"
                    + "&edam_expires=" + (System.currentTimeMillis() + 365L * 24 * 3600 * 1000)
                    + "&edam_noteStoreUrl=" + java.net.URLEncoder.encode(base + "/shard/" + SHARD + "/notestore", StandardCharsets.UTF_8)
                    + "&edam_webApiUrlPrefix=" + java.net.URLEncoder.encode(base + "/shard/" + SHARD, StandardCharsets.UTF_8);
        } else if (params.get("oauth_callback") != null) {
            String token = CloudServer.issue();
            REQUEST_TOKENS.put(token, params.get("oauth_callback"));
            answer = "oauth_token=" + token + "&oauth_token_secret=&oauth_callback_confirmed=true";
        } else {
            req.send(400, "text/plain", "oauth_callback or oauth_verifier missing".getBytes(StandardCharsets.UTF_8));
            return;
        }
        req.send(200, "application/x-www-form-urlencoded", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** Reads one call, answers it. */
    private static void call(TProtocol in, TProtocol out, String base) throws Exception {
        TMessage msg = in.readMessageBegin();
        Map<Short, Object> args = new HashMap<>();
        in.readStructBegin();
        for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
            if (field.type == TType.STRING) {
                args.put(field.id, in.readString());
            } else if (field.type == TType.I32) {
                args.put(field.id, in.readI32());
            } else if (field.type == TType.BOOL) {
                args.put(field.id, in.readBool());
            } else if (field.type == TType.STRUCT && msg.name.equals("findNotesMetadata") && field.id == 2) {
                NoteFilter filter = new NoteFilter();
                filter.read(in);
                args.put(field.id, filter);
            } else {
                TProtocolUtil.skip(in, field.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
        in.readMessageEnd();

        // the first argument: the auth token, except for getPublicUserInfo (a user name) and checkVersion
        String first = args.get((short) 1) instanceof String ? (String) args.get((short) 1) : null;
        boolean signedIn = first != null && !first.isEmpty() && !CloudServer.REVOKED.contains(first);
        Object success;
        TBase<?> failure = null;
        short failureId = 1;
        switch (msg.name) {
            case "checkVersion":
                // In this stub the answer is true whatever client name and protocol version are
                // sent, whereas Evernote answers false for a version it does not support.
                success = Boolean.TRUE;
                break;
            case "getPublicUserInfo":
                if (USERNAME.equals(first)) {
                    PublicUserInfo info = new PublicUserInfo(1, SHARD);
                    info.setUsername(USERNAME);
                    info.setPrivilege(PrivilegeLevel.NORMAL);
                    info.setNoteStoreUrl(base + "/shard/" + SHARD + "/notestore");
                    info.setWebApiUrlPrefix(base + "/shard/" + SHARD);
                    success = info;
                } else {
                    EDAMNotFoundException e = new EDAMNotFoundException();
                    e.setIdentifier("username");
                    e.setKey(first);
                    success = null;
                    failure = e;
                }
                break;
            case "getUser":
            case "getNoteStoreUrl":
            case "listNotebooks":
            case "findNotesMetadata":
            case "getNote":
                if (!signedIn) {
                    success = null;
                    failure = new EDAMUserException(EDAMErrorCode.INVALID_AUTH);
                } else if (msg.name.equals("getNote")) {
                    File f = CloudServer.byId((String) args.get((short) 2));
                    if (f == null || CloudServer.relative(f).split("/").length != 2) {
                        EDAMNotFoundException e = new EDAMNotFoundException();
                        e.setIdentifier("Note.guid");
                        e.setKey((String) args.get((short) 2));
                        success = null;
                        failure = e;
                        failureId = 3;
                    } else {
                        // Only withResourcesData (field 4) is read. Unlike Evernote, this stub
                        // never sets the note's ENML content, even when withContent is asked for,
                        // and never sends recognition or alternate data.
                        success = note(f, Boolean.TRUE.equals(args.get((short) 4)));
                    }
                } else {
                    success = signedInCall(msg.name, args, base);
                }
                break;
            default:
                out.writeMessageBegin(new TMessage(msg.name, TMessageType.EXCEPTION, msg.seqid));
                new TApplicationException(TApplicationException.UNKNOWN_METHOD, "Invalid method name: '" + msg.name + "'").write(out);
                out.writeMessageEnd();
                return;
        }

        out.writeMessageBegin(new TMessage(msg.name, TMessageType.REPLY, msg.seqid));
        out.writeStructBegin(new TStruct(msg.name + "_result"));
        if (failure != null) {
            out.writeFieldBegin(new TField("exception", TType.STRUCT, failureId));
            failure.write(out);
            out.writeFieldEnd();
        } else if (success instanceof Boolean) {
            out.writeFieldBegin(new TField("success", TType.BOOL, (short) 0));
            out.writeBool((Boolean) success);
            out.writeFieldEnd();
        } else if (success instanceof String) {
            out.writeFieldBegin(new TField("success", TType.STRING, (short) 0));
            out.writeString((String) success);
            out.writeFieldEnd();
        } else if (success instanceof List) {
            List<?> list = (List<?>) success;
            out.writeFieldBegin(new TField("success", TType.LIST, (short) 0));
            out.writeListBegin(new TList(TType.STRUCT, list.size()));
            for (Object o : list) {
                ((TBase<?>) o).write(out);
            }
            out.writeListEnd();
            out.writeFieldEnd();
        } else {
            out.writeFieldBegin(new TField("success", TType.STRUCT, (short) 0));
            ((TBase<?>) success).write(out);
            out.writeFieldEnd();
        }
        out.writeFieldStop();
        out.writeStructEnd();
        out.writeMessageEnd();
    }

    /** getUser, getNoteStoreUrl, listNotebooks and findNotesMetadata for a signed-in user. */
    private static Object signedInCall(String name, Map<Short, Object> args, String base) {
        if (name.equals("getUser")) {
            User user = new User();
            user.setId(1);
            user.setUsername(USERNAME);
            user.setEmail(CloudAcrobat.EMAIL);
            user.setShardId(SHARD);
            user.setPrivilege(PrivilegeLevel.NORMAL);
            return user;
        }
        if (name.equals("getNoteStoreUrl")) {
            return base + "/shard/" + SHARD + "/notestore";
        }
        List<File> notebooks = new ArrayList<>();
        for (File f : CloudServer.children(CloudServer.root())) {
            if (f.isDirectory()) {
                notebooks.add(f);
            }
        }
        if (name.equals("listNotebooks")) {
            List<Notebook> list = new ArrayList<>();
            for (File f : notebooks) {
                Notebook nb = new Notebook();
                nb.setGuid(CloudServer.id(f));
                nb.setName(f.getName());
                nb.setDefaultNotebook(f.equals(notebooks.get(0)));
                list.add(nb);
            }
            return list;
        }
        // findNotesMetadata: the notes of the filter's notebook (of all notebooks without one), from offset on
        NoteFilter filter = (NoteFilter) args.get((short) 2);
        List<File> notes = new ArrayList<>();
        for (File nb : notebooks) {
            if (filter == null || !filter.isSetNotebookGuid() || CloudServer.id(nb).equals(filter.getNotebookGuid())) {
                notes.addAll(CloudServer.children(nb));
            }
        }
        if (filter != null && filter.isSetAscending() && !filter.isAscending()) {
            java.util.Collections.reverse(notes);
        }
        int offset = args.get((short) 3) == null ? 0 : (Integer) args.get((short) 3);
        int max = args.get((short) 4) == null ? notes.size() : (Integer) args.get((short) 4);
        NotesMetadataList result = new NotesMetadataList();
        result.setStartIndex(offset);
        result.setTotalNotes(notes.size());
        List<NoteMetadata> page = new ArrayList<>();
        for (int i = Math.max(offset, 0); i < notes.size() && page.size() < max; i++) {
            NoteMetadata m = new NoteMetadata();
            m.setGuid(CloudServer.id(notes.get(i)));
            m.setTitle(notes.get(i).getName());
            m.setNotebookGuid(CloudServer.id(notes.get(i).getParentFile()));
            page.add(m);
        }
        result.setNotes(page);
        return result;
    }

    /** A note: a file is a note with itself as resource; a folder is a note with its files as resources. */
    private static Note note(File f, boolean withData) throws Exception {
        Note note = new Note();
        note.setGuid(CloudServer.id(f));
        note.setTitle(f.getName());
        note.setNotebookGuid(CloudServer.id(f.getParentFile()));
        note.setCreated(f.lastModified());
        note.setUpdated(f.lastModified());
        List<File> files = new ArrayList<>();
        if (f.isFile()) {
            files.add(f);
        } else {
            for (File c : CloudServer.children(f)) {
                if (c.isFile()) {
                    files.add(c);
                }
            }
        }
        for (File c : files) {
            byte[] bytes = Files.readAllBytes(c.toPath());
            Data data = new Data();
            data.setSize(bytes.length);
            data.setBodyHash(MessageDigest.getInstance("MD5").digest(bytes));
            if (withData) {
                data.setBody(bytes);
            }
            ResourceAttributes attributes = new ResourceAttributes();
            attributes.setFileName(c.getName());
            Resource r = new Resource();
            r.setGuid(CloudServer.id(c));
            r.setNoteGuid(note.getGuid());
            r.setMime(CloudServer.mime(c.getName()));
            r.setData(data);
            r.setAttributes(attributes);
            note.addToResources(r);
        }
        return note;
    }

    /** A transport that reads from a request body and writes to a buffer. */
    private static final class Pipe extends TTransport {
        private final byte[] in;
        private int pos;
        private final ByteArrayOutputStream out;

        Pipe(byte[] in, ByteArrayOutputStream out) {
            this.in = in;
            this.out = out;
        }

        @Override
        public boolean isOpen() {
            return true;
        }

        @Override
        public void open() {
        }

        @Override
        public void close() {
        }

        @Override
        public int read(byte[] buf, int off, int len) throws TTransportException {
            int n = Math.min(len, in.length - pos);
            if (n <= 0) {
                throw new TTransportException("end of request");
            }
            System.arraycopy(in, pos, buf, off, n);
            pos += n;
            return n;
        }

        @Override
        public void write(byte[] buf, int off, int len) {
            out.write(buf, off, len);
        }
    }
}
