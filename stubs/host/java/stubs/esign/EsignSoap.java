/*
 * Stand-in for the e-sign service: the SOAP document service on /services/EchoSignDocumentService20 (run/test
 * time only, not part of the app). Serves getUserInfo, getMyDocuments, getMegaSignDocument, getSigningUrl,
 * sendReminder, cancelDocument, replaceSigner, getMyLibraryDocuments, getDocumentUrls and getDocumentImageUrls,
 * reading the request elements by local name and answering <{method}Response><out>...</out></...>.
 */
package stubs.esign;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import stubs.esign.EsignServer.Req;
import stubs.esign.EsignStore.Agreement;
import stubs.esign.EsignStore.Doc;
import stubs.esign.EsignStore.LibraryDoc;
import stubs.esign.EsignStore.Member;
import stubs.esign.EsignStore.PSet;
import stubs.esign.EsignStore.User;

import static stubs.esign.EsignServer.esc;

final class EsignSoap {

    static final String NS = "http://api.mellaria/";

    private EsignSoap() {
    }

    static void handle(EsignStore store, Req req) throws IOException {
        if (!req.path.equals("/services/EchoSignDocumentService20") || !req.method.equals("POST")) {
            fault(req, "No such service: " + req.method + " " + req.path);
            return;
        }
        Element call;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(req.body)).getDocumentElement();
            call = firstChild(firstChild(root, "Body"), null);
        } catch (Exception e) {
            fault(req, "Unreadable request: " + e.getMessage());
            return;
        }
        if (call == null) {
            fault(req, "Empty SOAP body");
            return;
        }
        String method = call.getLocalName();
        String email = store.emailFor(param(call, "apiKey"));
        String key = param(call, "documentKey");
        Agreement a = key == null ? null : store.agreements.get(key);
        if (a != null && email != null && !store.visibleTo(a, email)) {
            a = null;
        }
        String out;
        switch (method) {
            case "getUserInfo":
                if (email == null) {
                    out = failure("INVALID_API_KEY", "Access token provided is invalid or has expired");
                } else {
                    User u = store.user(email);
                    String first = u.name.contains(" ") ? u.name.substring(0, u.name.indexOf(' ')) : u.name;
                    String last = u.name.contains(" ") ? u.name.substring(u.name.indexOf(' ') + 1) : "";
                    // The account type and locale are fixed at FREE and en_US for every user in
                    // this stub. The real service reports each account's own type and locale.
                    out = o("data", t("email", u.email) + t("firstName", first) + t("lastName", last)
                            + t("accountType", "FREE") + t("locale", "en_US"))
                            + t("errorCode", "OK") + t("success", "true");
                }
                break;
            case "getMyDocuments":
                if (email == null) {
                    out = failure("INVALID_API_KEY", "Access token provided is invalid or has expired");
                } else {
                    StringBuilder items = new StringBuilder();
                    for (Agreement each : store.listFor(email)) {
                        items.append(listItem(store, each, email));
                    }
                    out = o("documentListForUser", items.toString()) + t("errorCode", "OK") + t("success", "true");
                }
                break;
            case "getMegaSignDocument":
                // This stub serves no MegaSign document. Every call fails, with
                // INVALID_DOCUMENT_KEY when the API key is known. The real service returns the
                // MegaSign document's details for a valid key.
                out = failure(email == null ? "INVALID_API_KEY" : "INVALID_DOCUMENT_KEY", "No such MegaSign document");
                break;
            case "getSigningUrl":
                out = signingUrl(store, req, email, a);
                break;
            case "sendReminder":
            case "cancelDocument":
                out = remindOrCancel(store, method, email, a, param(call, "comment"));
                break;
            case "replaceSigner":
                out = replaceSigner(store, email, a, param(call, "originalSignerEmail"), param(call, "newSignerEmail"),
                        param(call, "message"));
                break;
            case "getMyLibraryDocuments":
                // the library documents the user made (REST v5 libraryDocuments)
                StringBuilder library = new StringBuilder();
                for (LibraryDoc l : store.library.values()) {
                    if (l.owner.equals(email)) {
                        library.append(o("DocumentLibraryItem", t("documentKey", l.id) + t("modifiedDate", l.modified)
                                + t("name", l.name) + t("scope", "PERSONAL")));
                    }
                }
                out = email == null ? failure("INVALID_API_KEY", "Access token provided is invalid or has expired")
                        : o("libraryDocuments", library.toString()) + t("errorCode", "OK") + t("success", "true");
                break;
            case "getDocumentUrls":
            case "getDocumentImageUrls":
                out = documentUrls(store, req, method, email, a);
                break;
            default:
                fault(req, "Unknown operation " + method);
                return;
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<ns1:" + method + "Response xmlns:ns1=\"" + NS + "\"><ns1:out>" + out + "</ns1:out></ns1:" + method
                + "Response></soap:Body></soap:Envelope>";
        req.send(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void fault(Req req, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>soap:Client</faultcode><faultstring>" + esc(message) + "</faultstring>"
                + "</soap:Fault></soap:Body></soap:Envelope>";
        req.send(500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static Element firstChild(Element parent, String localName) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    /** Text of the first element under the call with this local name, at any depth; null when absent or nil. */
    private static String param(Element call, String localName) {
        NodeList all = call.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            if (localName.equals(e.getLocalName()) && !"true".equals(e.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"))) {
                return e.getTextContent().trim();
            }
        }
        return null;
    }

    static String t(String name, String text) {
        return text == null ? "" : "<" + name + ">" + esc(text) + "</" + name + ">";
    }

    static String o(String name, String children) {
        return "<" + name + ">" + children + "</" + name + ">";
    }

    private static String failure(String code, String message) {
        return t("errorCode", code) + t("errorMessage", message) + t("success", "false");
    }

    private static String listItem(EsignStore store, Agreement a, String email) {
        List<String> users = store.displayUsers(a, email);
        User u = store.user(users.get(0));
        return o("DocumentListItem", t("documentKey", a.id) + t("latestDocumentKey", store.versionId(a)) + t("name", a.name)
                + t("displayDate", store.displayDate(a))
                + o("displayUserInfo", t("fullNameOrEmail", u.name.isEmpty() ? u.email : u.name) + t("company", ""))
                + t("userDocumentStatus", store.userStatus(a, email)) + t("esign", "true") + t("megaSign", "false"));
    }

    /** Signing URLs of the waiting members the caller may sign for: itself, or anyone when it is the sender. */
    private static String signingUrl(EsignStore store, Req req, String email, Agreement a) {
        if (email == null || a == null) {
            return failure(email == null ? "INVALID_API_KEY" : "INVALID_DOCUMENT_KEY", "No such document for this user");
        }
        if (!"IN_PROCESS".equals(a.state)) {
            return failure("DOCUMENT_NOT_SIGNABLE", "The document is " + store.agreementStatus(a));
        }
        if (store.complete(a)) {
            return failure("DOCUMENT_ALREADY_SIGNED", "The document is signed");
        }
        StringBuilder urls = new StringBuilder();
        for (PSet s : store.current(a)) {
            for (Member m : s.members) {
                if (m.email.equals(email) || a.sender.equals(email)) {
                    String url = EsignWeb.signingUrl(store, req, a, m);
                    urls.append(o("SigningUrl", t("email", m.email) + t("esignUrl", url) + t("simpleEsignUrl", url)));
                }
            }
        }
        if (urls.length() == 0) {
            return failure("DOCUMENT_NOT_SIGNABLE", "It is not this user's turn to sign");
        }
        return o("signingUrls", urls.toString()) + t("errorCode", "OK") + t("success", "true");
    }

    /** sendReminder / cancelDocument: only the sender, only while the agreement is out. */
    private static String remindOrCancel(EsignStore store, String method, String email, Agreement a, String comment) {
        String result;
        if (email == null) {
            result = "INVALID_API_KEY";
        } else if (a == null || !a.sender.equals(email)) {
            result = "INVALID_DOCUMENT_KEY";
        } else if ("CANCELLED".equals(a.state) || "DECLINED".equals(a.state)) {
            result = "ALREADY_CANCELLED";
        } else if (store.complete(a)) {
            result = "ALREADY_SIGNED";
        } else if (method.equals("cancelDocument")) {
            a.state = "CANCELLED";
            a.version++;
            store.event(a, "RECALLED", email, null, "Document cancelled by " + email, comment);
            result = "CANCELLED";
        } else {
            StringBuilder to = new StringBuilder();
            for (PSet s : store.current(a)) {
                for (Member m : s.members) {
                    to.append(to.length() == 0 ? "" : ",").append(m.email);
                }
            }
            store.event(a, "OTHER", email, to.toString(), "Reminder sent to " + to, comment);
            return t("recipientEmail", to.toString()) + t("result", "REMINDER_SENT");
        }
        return t("result", result);
    }

    private static String replaceSigner(EsignStore store, String email, Agreement a, String original, String replacement,
            String message) {
        if (email == null || a == null || !a.sender.equals(email)) {
            return failure(email == null ? "INVALID_API_KEY" : "INVALID_DOCUMENT_KEY", "No such document of this sender");
        }
        if (replacement == null || !replacement.contains("@")) {
            return failure("INVALID_NEW_SIGNER", "The new signer's email is not valid");
        }
        for (PSet s : store.current(a)) {
            for (Member m : s.members) {
                if (original != null && m.email.equalsIgnoreCase(original)) {
                    List<String> emails = new java.util.ArrayList<>();
                    for (Member each : s.members) {
                        emails.add(each == m ? replacement : each.email);
                    }
                    store.replaceMembers(a, s, emails, email, "REPLACED_SIGNER", message);
                    return t("errorCode", "OK") + t("success", "true");
                }
            }
        }
        return failure("INVALID_ORIGINAL_SIGNER", "The original signer is not the current signer");
    }

    /** Links to each uploaded file, or to a plain image of each of its pages. */
    private static String documentUrls(EsignStore store, Req req, String method, String email, Agreement a) {
        if (email == null || a == null) {
            return failure(email == null ? "INVALID_API_KEY" : "INVALID_DOCUMENT_KEY", "No such document for this user");
        }
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < a.docs.size(); i++) {
            Doc d = a.docs.get(i);
            if (method.equals("getDocumentUrls")) {
                list.append(o("DocumentUrl", t("name", d.name) + t("url", req.base() + "document/" + a.id + "/" + i + "?t=" + a.key)));
            } else {
                StringBuilder pages = new StringBuilder();
                for (int p = 1; p <= EsignWeb.pageCount(d); p++) {
                    String url = req.base() + "pageimage/" + a.id + "/" + i + "/" + p + ".png?t=" + a.key;
                    pages.append(o("PageImageUrls", o("images", o("PageImageUrl", t("url", url)
                            + t("width", String.valueOf(EsignWeb.PAGE_WIDTH)) + t("scalingType", "FIXED_WIDTH")))));
                }
                list.append(o("DocumentImageUrls", t("name", d.name) + o("pages", pages.toString())));
            }
        }
        return o(method.equals("getDocumentUrls") ? "urls" : "imageUrls", list.toString()) + t("errorCode", "OK")
                + t("success", "true");
    }
}
