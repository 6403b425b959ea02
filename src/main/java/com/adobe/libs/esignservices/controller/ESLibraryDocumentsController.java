/*
 * Builds library-document REST calls through the client from ESRestClient.getInstance(). Reads
 * take their endpoint either from a request object's constructEndpoint() or from
 * "libraryDocuments/" plus an id, and they add If-None-Match when an ETag is present. Creation
 * posts a body serialized by the Gson field. Each method returns the long that the client call
 * returns.
 */
package com.adobe.libs.esignservices.controller;

import com.adobe.libs.esignservices.ESResponseHandler;
import com.adobe.libs.esignservices.ESRestClient;
import com.adobe.libs.esignservices.services.request.ESGetDocumentsInLibraryDocumentRequest;
import com.adobe.libs.esignservices.services.request.ESGetLibraryDocumentImageUrlRequest;
import com.adobe.libs.esignservices.services.request.ESGetLibraryDocumentsRequest;
import com.adobe.libs.esignservices.services.request.ESLibraryDocumentInfoRequest;
import com.adobe.libs.esignservices.services.response.ESDocumentInLibraryDocumentsResponse;
import com.adobe.libs.esignservices.services.response.ESGetLibraryDocumentsResponse;
import com.adobe.libs.esignservices.services.response.ESLibraryDocumentCreationResponse;
import com.adobe.libs.esignservices.services.response.ESLibraryDocumentImageUrlResponse;
import com.adobe.libs.esignservices.services.response.ESLibraryDocumentsInfoResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

public class ESLibraryDocumentsController {

  /**
   * Gson uses its default settings, so null request fields are left out of the body sent by
   * createLibraryDocument.
   */
  private Gson mGson = new GsonBuilder().create();

  public long getLibraryDocuments(ESGetLibraryDocumentsRequest getLibraryDocumentsRequest,
      final ESResponseHandler responseHandler) {
    // The whole endpoint comes from the request object, and no header map is passed, so this read
    // is never conditional.
    String endPoint = getLibraryDocumentsRequest.constructEndpoint();
    return ESRestClient.getInstance()
        .get(endPoint, null, ESGetLibraryDocumentsResponse.class, responseHandler);
  }

  public long getLibraryDocumentInfo(String libraryDocumentId,
      final ESResponseHandler responseHandler) {
    // Passes a null ETag, so the info read is unconditional.
    return getLibraryDocumentInfo(libraryDocumentId, null, responseHandler);
  }

  public long getLibraryDocumentInfo(String libraryDocumentId, String eTag,
      final ESResponseHandler responseHandler) {

    HashMap<String, String> headers = new HashMap<>();

    if (null != eTag) {
      headers.put("If-None-Match", eTag);
    }

    // For id "L1" this reads "libraryDocuments/L1".
    String endPoint = "libraryDocuments/" + libraryDocumentId;
    return ESRestClient.getInstance()
        .get(endPoint, headers, ESLibraryDocumentsInfoResponse.class, responseHandler);
  }

  public long getDocumentsInLibraryDocument(
      ESGetDocumentsInLibraryDocumentRequest getDocumentsInLibraryDocumentRequest,
      final ESResponseHandler responseHandler) {

    HashMap<String, String> headers = new HashMap<>();

    // The ETag is read from the request twice, once for the check and once for the header value.
    if (null != getDocumentsInLibraryDocumentRequest.getETag()) {
      headers.put("If-None-Match", getDocumentsInLibraryDocumentRequest.getETag());
    }

    String endPoint = getDocumentsInLibraryDocumentRequest.constructEndpoint();
    return ESRestClient.getInstance()
        .get(endPoint, headers, ESDocumentInLibraryDocumentsResponse.class, responseHandler);
  }

  public long getLibraryDocumentImageUrls(
      ESGetLibraryDocumentImageUrlRequest getLibraryDocumentImageUrlRequest,
      final ESResponseHandler responseHandler) {

    HashMap<String, String> headers = new HashMap<>();

    if (null != getLibraryDocumentImageUrlRequest.getETag()) {
      headers.put("If-None-Match", getLibraryDocumentImageUrlRequest.getETag());
    }

    // As in getDocumentsInLibraryDocument, the endpoint and the optional ETag both come from the
    // request object.
    String endPoint = getLibraryDocumentImageUrlRequest.constructEndpoint();
    return ESRestClient.getInstance().get(endPoint, headers, ESLibraryDocumentImageUrlResponse.class,
        responseHandler);
  }

  public long createLibraryDocument(ESLibraryDocumentInfoRequest esLibraryDocumentInfoRequest,
      final ESResponseHandler responseHandler) {
    // An empty map is passed rather than null, unlike getLibraryDocuments. The POST targets
    // "libraryDocuments" with no trailing slash.
    HashMap<String, String> headers = new HashMap<>();
    return ESRestClient.getInstance().post("libraryDocuments", headers,
        mGson.toJson(esLibraryDocumentInfoRequest), ESLibraryDocumentCreationResponse.class,
        responseHandler);
  }
}
