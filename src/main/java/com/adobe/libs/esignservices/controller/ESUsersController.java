/*
 * Builds the REST paths for a user's saved signature resources and passes each call to the shared
 * ESRestClient instance, which performs it and reports to the given ESResponseHandler. Each method
 * returns whatever long that client call returns. The post body is serialized to JSON with the one
 * Gson instance held here. Signature info is parsed into ESUserSignatureInfoResponse, while the
 * image is streamed to a file instead of being parsed.
 */
package com.adobe.libs.esignservices.controller;

import com.adobe.libs.esignservices.ESResponseHandler;
import com.adobe.libs.esignservices.ESRestClient;
import com.adobe.libs.esignservices.services.request.ESUserSignaturePostRequest;
import com.adobe.libs.esignservices.services.response.ESUserSignatureInfoResponse;
import com.adobe.libs.esignservices.services.response.ESUserSignaturePostResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

/**
 * A user's saved signatures and initials. userId may be "me" for the signed-in user; signatureId
 * is e.g. ESUserSignaturePostRequest.SIGNATURE_ID_FOR_SIGNATURE_DATA.
 */
public class ESUsersController {

  /**
   * Default Gson configuration, reused for every request body this controller sends.
   */
  private Gson mGson = new GsonBuilder().create();

  public long postUserSignature(ESUserSignaturePostRequest request, String userId,
      final ESResponseHandler responseHandler) {
    // For userId "me" the path is "users/me/signatures". No extra headers are passed, only the
    // JSON body.
    String endPoint = "users/" + userId + "/signatures";
    return ESRestClient.getInstance()
        .post(endPoint, null, mGson.toJson(request), ESUserSignaturePostResponse.class,
            responseHandler);
  }

  public long getUserSignature(String eTag, String userId, String signatureId,
      ESUserSignaturePostRequest.ESContentType contentType,
      final ESResponseHandler responseHandler) {
    HashMap<String, String> headers = new HashMap<>();

    // Without an eTag no If-None-Match header goes out, so the server returns the full record
    // rather than a not-modified answer.
    if (null != eTag) {
      headers.put("If-None-Match", eTag);
    }

    // The query value is the enum constant's declared name, so renaming a constant changes what is
    // sent to the server.
    String endPoint =
        "users/" + userId + "/signatures/" + signatureId + "?contentType=" + contentType.name();
    return ESRestClient.getInstance()
        .get(endPoint, headers, ESUserSignatureInfoResponse.class, responseHandler);
  }

  /**
   * The image is streamed to outputFilePath.
   */
  public long getUserSignatureImage(String userId, String signatureId, String outputFilePath,
      final ESResponseHandler responseHandler) {
    String endPoint = "users/" + userId + "/signatures/" + signatureId + "/image";
    // Uses the streaming call with an empty, non-null header map, so nothing is parsed into a
    // response class.
    return ESRestClient.getInstance()
        .getWithStreaming(endPoint, new HashMap<String, String>(), outputFilePath,
            responseHandler);
  }
}
