package com.adobe.libs.esignservices.controller;

import com.adobe.libs.dcnetworkingandroid.DCMultipartHolder;
import com.adobe.libs.esignservices.ESResponseHandler;
import com.adobe.libs.esignservices.ESRestClient;
import com.adobe.libs.esignservices.services.request.ESTransientDocumentsRequest;
import com.adobe.libs.esignservices.services.response.ESTransientDocumentsResponse;

/**
 * Uploads a file as a transient document; the returned id can then be used in other requests.
 */
public class ESTransientDocumentsController {

  /**
   * multipart/form-data POST with the parts File-Name, Mime-Type and File (read from the path).
   */
  public long postTransientDocuments(ESTransientDocumentsRequest request,
      final ESResponseHandler responseHandler) {
    DCMultipartHolder.MultipartFormDataHolder[] parts = new DCMultipartHolder.MultipartFormDataHolder[] {
        new DCMultipartHolder.MultipartFormDataHolder("File-Name", request.getmFileName(), null,
            "text/plain", false),
        new DCMultipartHolder.MultipartFormDataHolder("Mime-Type", request.getmMimeType(), null,
            "text/plain", false),
        new DCMultipartHolder.MultipartFormDataHolder("File", request.getmFilePath(),
            request.getmFileName(), request.getmMimeType(), true)
    };
    return ESRestClient.getInstance()
        .postWithMultipart("transientDocuments", null, parts, ESTransientDocumentsResponse.class,
            responseHandler);
  }
}
