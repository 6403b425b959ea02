/*
 * Uploads an agreement's files as transient documents, then creates the agreement, through
 * RestCaller using the API key given to the constructor. sendTransientAgreement first runs
 * sendTransientDocument for each non-library file. Each upload hands its returned ID to the
 * FileInfo before JsonDocumentProperties builds the agreement request from that same agreement, so
 * the uploads must come first.
 */
package com.adobe.mellaria.controller;

import com.adobe.mellaria.model.Agreement;
import com.adobe.mellaria.model.FileInfo;
import com.adobe.mellaria.rest.JSONObjectNonEmpty;
import com.adobe.mellaria.rest.RestCaller;
import com.adobe.mellaria.services.ASServicesAccount;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.simple.JSONObject;

public class SendTransientDocuments {


    private static final String ApiUser = "x-api-user";
    private static final String UserID = "Access-Token";
    /**
     * These three names are used as multipart form field names, not as HTTP headers.
     */
    private static final String FileName = "File-Name";
    private static final String MimeType = "Mime-Type";
    private static final String FileBytes = "File";

    private static final String TransientDocuments = "api/rest/v5/transientDocuments";
    private static final String Agreements = "api/rest/v5/agreements";

    private static final String TransientDocumentID = "transientDocumentId";

    private String mApiKey;
    private String mEmail;

    public SendTransientDocuments(String apiKey, String email) {
        mApiKey  = apiKey;
        mEmail   = email;
    }

    /**
     * Returns the uploaded document's ID, or null when file or its bytes are null or the POST
     * yields no JSON.
     */
    public String sendTransientDocument(FileInfo file) {

        if ((file == null) || (file.getFileBytes() == null)) {
            return null;
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Connection", "keep-alive");

        // Get the decrypted bytes from the file
        byte[] fileBytes = ASServicesAccount.getInstance().decryptFile(file.getFileBytes());

        // The byte part uses the decrypted bytes, takes the file name as its filename and the
        // parsed MIME type as its content type, next to plain name and type fields.
        MultipartBody fileBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                            .addFormDataPart(FileName, file.getName())
                                            .addFormDataPart(MimeType, file.getMimeType())
                                            .addFormDataPart(FileBytes, file.getName(),
                                                             RequestBody.create(MediaType.parse(file.getMimeType()),
                                                                                fileBytes))
                                            .build();

        RestCaller restCall = new RestCaller(mApiKey);
        JSONObject response  = restCall.post(TransientDocuments, null, fileBody);

        if (null == response) {
            return null;
        }

        // Setting the ID on the FileInfo changes the object held in the agreement's document list,
        // which the agreement JSON is built from afterwards.
        String tdID = (String)response.get(TransientDocumentID);
        file.setTransientDocumentID(tdID);

        return tdID;
    }

    /**
     * Returns null when no document is uploaded or a library document; otherwise returns whatever
     * RestCaller.post returns.
     */
    public JSONObject sendTransientAgreement(Agreement agreement, boolean sign) {
        List<FileInfo> libDocs = agreement.getAgreementDocuments().toReadonlyList();
        boolean fileUploadResult = false;

        for (FileInfo fileInfo: libDocs) {
            // Library documents are not uploaded and count as success. One success is enough: with
            // file A failing and library file B, the flag ends true and the agreement is still
            // posted. An empty list leaves it false.
            if (fileInfo.isLibraryDocument() || (null != sendTransientDocument(fileInfo))) {
                fileUploadResult = true;
            }
        }

        if (!fileUploadResult) {
            return null;
        }

        JsonDocumentProperties jsonDocument = new JsonDocumentProperties(agreement);

        JSONObjectNonEmpty fileInfos = jsonDocument.createJsonDocumentCreationInfo();
        // Authoring can be requested only when signing; otherwise false is always passed.
        if (sign) {
            jsonDocument.addInteractiveOptions(fileInfos, agreement.isAuthoringRequested());
        }
        else {
            jsonDocument.addInteractiveOptions(fileInfos, false);
        }

        JSONObjectNonEmpty headerInfo = new JSONObjectNonEmpty();

        RestCaller restCall = new RestCaller(mApiKey);
        JSONObject response  = restCall.post(Agreements, headerInfo, fileInfos);

        return response;
    }
}
