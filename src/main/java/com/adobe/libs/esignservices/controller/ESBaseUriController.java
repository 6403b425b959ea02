/*
 * Fetches the base URIs with one GET to "baseUris/", passing no headers, ESBaseUriResponse.class
 * and the caller's handler, and returns the client's long.
 */
package com.adobe.libs.esignservices.controller;

import com.adobe.libs.esignservices.ESResponseHandler;
import com.adobe.libs.esignservices.ESRestClient;
import com.adobe.libs.esignservices.services.response.ESBaseUriResponse;

public class ESBaseUriController {

  public long getBaseUri(final ESResponseHandler responseHandler) {
    return ESRestClient.getInstance()
        .get("baseUris/", null, ESBaseUriResponse.class, responseHandler);
  }
}
