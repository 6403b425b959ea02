/*
 * Builds the agreement REST calls. Each request method puts together a relative endpoint path and
 * an optional header map, and write methods also serialize a JSON body with the one Gson field. It
 * then passes these, with a response class and the caller's handler, to the client from
 * ESRestClient.getInstance() and returns the long that call returns. Reads add If-None-Match when
 * an ETag is given, and many writes add If-Match. The short overloads pass a null ETag to their
 * fuller forms. Only cancelAgreement checks input itself: it rejects a null ETag before any
 * request is built.
 */
package com.adobe.libs.esignservices.controller;

import com.adobe.libs.esignservices.ESResponseHandler;
import com.adobe.libs.esignservices.ESRestClient;
import com.adobe.libs.esignservices.exception.InvalidRequestException;
import com.adobe.libs.esignservices.services.request.ESAcknowledgementInfoRequest;
import com.adobe.libs.esignservices.services.request.ESAgreementInfoPostRequest;
import com.adobe.libs.esignservices.services.request.ESAgreementRejectionInfoRequest;
import com.adobe.libs.esignservices.services.request.ESAgreementStatusUpdateRequest;
import com.adobe.libs.esignservices.services.request.ESAgreementViewRequest;
import com.adobe.libs.esignservices.services.request.ESDelegatedParticipantSetInfoRequest;
import com.adobe.libs.esignservices.services.request.ESFormFieldPutRequest;
import com.adobe.libs.esignservices.services.request.ESGetAgreementRequest;
import com.adobe.libs.esignservices.services.request.ESGetCombinedDocumentRequest;
import com.adobe.libs.esignservices.services.request.ESGetDocumentUrlRequest;
import com.adobe.libs.esignservices.services.request.ESMegaSignsRequest;
import com.adobe.libs.esignservices.services.request.ESParticipantFormFieldValuesUpdateRequest;
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequest;
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequestV6;
import com.adobe.libs.esignservices.services.request.ESPasswordAuthVerificationInfo;
import com.adobe.libs.esignservices.services.request.ESSearchRequest;
import com.adobe.libs.esignservices.services.request.ESSendReminderInfoRequest;
import com.adobe.libs.esignservices.services.request.ESSigningTokenRequest;
import com.adobe.libs.esignservices.services.request.ESSigningTokenUpdateRequest;
import com.adobe.libs.esignservices.services.request.ESUpdateParticipantRequest;
import com.adobe.libs.esignservices.services.request.ESUpdateVisibilityOfAgreementRequest;
import com.adobe.libs.esignservices.services.response.ESAgreementCreationResponse;
import com.adobe.libs.esignservices.services.response.ESAgreementEventsResponse;
import com.adobe.libs.esignservices.services.response.ESAgreementInfoResponse;
import com.adobe.libs.esignservices.services.response.ESAgreementViewResponse;
import com.adobe.libs.esignservices.services.response.ESCombinedDocumentURLResponse;
import com.adobe.libs.esignservices.services.response.ESDelegationResponse;
import com.adobe.libs.esignservices.services.response.ESDocumentUrlResponse;
import com.adobe.libs.esignservices.services.response.ESFormFieldsResponse;
import com.adobe.libs.esignservices.services.response.ESGetParticipantSetResponse;
import com.adobe.libs.esignservices.services.response.ESMegaSignsResponse;
import com.adobe.libs.esignservices.services.response.ESParticipantFormFieldValuesResponse;
import com.adobe.libs.esignservices.services.response.ESParticipantSetsResponse;
import com.adobe.libs.esignservices.services.response.ESReminderCreationResponse;
import com.adobe.libs.esignservices.services.response.ESSearchResponse;
import com.adobe.libs.esignservices.services.response.ESSigningInfoResponse;
import com.adobe.libs.esignservices.services.response.ESSigningTokenInfoResponse;
import com.adobe.libs.esignservices.services.response.ESSigningTokenResponse;
import com.adobe.libs.esignservices.services.response.ESSigningUrlResponse;
import com.adobe.libs.esignservices.services.response.ESUserAgreementResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

public class ESAgreementController {

  /**
   * Gson is built with default settings, so null fields in a request object are left out of the
   * JSON body rather than sent as null.
   */
  private Gson mGson = new GsonBuilder().create();

  /**
   * Passes a null ETag, so the fuller overload sends an empty header map and the read is
   * unconditional.
   */
  public long getAgreementDetails(String agreementId, final ESResponseHandler responseHandler) {
    return getAgreementDetails(null, agreementId, responseHandler);
  }

  /**
   * With If-None-Match, HTTP lets the server answer 304 Not Modified instead of resending the
   * agreement when the ETag still matches.
   */
  public long getAgreementDetails(String eTag, String agreementId,
      final ESResponseHandler responseHandler) {
    HashMap<String, String> headers = new HashMap<>();

    if (null != eTag) {
      headers.put("If-None-Match", eTag);
    }

    // The id is concatenated as is, with no encoding. For example, "A1" gives "agreements/A1", and
    // a null id becomes the text "agreements/null".
    String endPoint = "agreements/" + agreementId;
    return ESRestClient.getInstance()
        .get(endPoint, headers, ESAgreementInfoResponse.class, responseHandler);
  }

  public long getUserAgreementList(ESGetAgreementRequest request,
      final ESResponseHandler responseHandler) {
    // The "?" is appended even when constructParams() returns nothing, giving "agreements/?". No
    // header map is passed here.
    String endPoint = "agreements/?" + request.constructParams();
    return ESRestClient.getInstance()
        .get(endPoint, null, ESUserAgreementResponse.class, responseHandler);
  }

  public long getMegaSigns(ESMegaSignsRequest request, final ESResponseHandler responseHandler) {
    // Builds the query the same way as getUserAgreementList, but under "megaSigns/?" and with the
    // megaSign response class.
    String endPoint = "megaSigns/?" + request.constructParams();
    return ESRestClient.getInstance()
        .get(endPoint, null, ESMegaSignsResponse.class, responseHandler);
  }

  public long getUserDocument(String agreementId, String documentId, String outputFilePath,
      final ESResponseHandler responseHandler) {
    // Passes a null ETag, so the document download is unconditional.
    return getUserDocument(null, agreementId, documentId, outputFilePath, responseHandler);
  }

  public long getUserDocument(String eTag, String agreementId, String documentId,
      String outputFilePath, final ESResponseHandler responseHandler) {
    HashMap<String, String> headers = new HashMap<>();

    if (null != eTag) {
      headers.put("If-None-Match", eTag);
    }

    String endPoint =
        "agreements/" + agreementId + "/documents/" + documentId;
    // getWithStreaming receives outputFilePath in place of a response class, unlike the plain get
    // calls.
    return ESRestClient.getInstance()
        .getWithStreaming(endPoint, headers, outputFilePath, responseHandler);
  }

  public long getMembers(String agreementId, final ESResponseHandler responseHandler) {
    // Passes false rather than null, so this always requests
    // "agreements/A1/members?includeNextParticipantSet=false" for id "A1".
    return getAgreementMembers(null, false, agreementId, responseHandler);
  }

  public long getAgreementMembers(String eTag, Boolean includeNextParticipantSet,
      String agreementId, final ESResponseHandler responseHandler) {
    HashMap<String, String> headers = new HashMap<>();

    if (null != eTag) {
      headers.put("If-None-Match", eTag);
    }

    String endPoint = "agreements/" + agreementId + "/members";
    // A null Boolean leaves the query off entirely. Otherwise its text value is appended, for
    // example "...members?includeNextParticipantSet=true".
    if (null != includeNextParticipantSet) {
      endPoint += "?includeNextParticipantSet=" + includeNextParticipantSet;
    }
    return ESRestClient.getInstance()
        .get(endPoint, headers, ESParticipantSetsResponse.class, responseHandler);
  }

  public long getSigningInfo(String eTag, String agreementId, String participantSetId,
      String participantId, final ESResponseHandler responseHandler) {
    HashMap<String, String> headers = new HashMap<>();

    if (null != eTag) {
      headers.put("If-None-Match", eTag);
    }

    // For ids A1, PS1 and P1 this builds
    // "agreements/A1/members/participantSets/PS1/participants/P1/signingInfo".
    String endPoint =
        "agreements/"
            + agreementId
            + "/members/participantSets/"
            + participantSetId
            + "/participants/"
            + participantId
            + "/signingInfo";
    return ESRestClient.getInstance()
        .get(endPoint, headers, ESSigningInfoResponse.class, responseHandler);
  }

  /**
   * Reads one signing token under the "/members/" path, with no headers and so no conditional
   * ETag.
   */
  public long getSigningTokenInfo(String agreementId, String participantSetId,
      String participantId, String signingTokenId, final ESResponseHandler responseHandler) {

    String endPoint =
        "agreements/"
            + agreementId
            + "/members/participantSets/"
            + participantSetId
            + "/participants/"
            + participantId
            + "/signingTokens/"
            + signingTokenId;
    return ESRestClient.getInstance()
        .get(endPoint, null, ESSigningTokenInfoResponse.class, responseHandler);
  }

  public long postAgreement(ESAgreementInfoPostRequest postAgreementInfo,
      final ESResponseHandler responseHandler) {
    // POSTs to "agreements/" with its trailing slash. The body is the Gson JSON of
    // postAgreementInfo, and no headers are sent.
    return ESRestClient.getInstance().post("agreements/", null,
        mGson.toJson(postAgreementInfo), ESAgreementCreationResponse.class, responseHandler);
  }

  public long postSigningTokens(ESSigningTokenRequest request, String agreementId,
      String participantSetId, String participantId, final ESResponseHandler responseHandler) {

    // Creates a token under
    // ".../members/participantSets/{set}/participants/{participant}/signingTokens", the same base
    // path getSigningTokenInfo reads from.
    String endPoint =
        "agreements/"
            + agreementId
            + "/members/participantSets/"
            + participantSetId
            + "/participants/"
            + participantId
            + "/signingTokens";
    return ESRestClient.getInstance()
        .post(endPoint, null, mGson.toJson(request), ESSigningTokenResponse.class,
            responseHandler);
  }

  public long updateSigningTokenInfo(ESSigningTokenUpdateRequest request, String agreementId,
      String participantSetId, String participantId, String signingTokenId,
      final ESResponseHandler responseHandler) {

    // This update path has no "/members/" segment, unlike the create and read paths for signing
    // tokens. The PUT passes Void.class as its response type.
    String endPoint =
        "agreements/"
            + agreementId
            + "/participantSets/"
            + participantSetId
            + "/participants/"
            + participantId
            + "/signingTokens/"
            + signingTokenId;
    return ESRestClient.getInstance()
        .put(endPoint, null, mGson.toJson(request), Void.class, responseHandler);
  }

  public long getFormFieldValues(String signingTokenId, String agreementId,
      String participantSetId, String participantId, final ESResponseHandler responseHandler) {
    // Passes a null ETag but still forwards the signing token, which the fuller overload always
    // sends as a header.
    return getFormFieldValues(null, signingTokenId, agreementId, participantSetId, participantId,
        responseHandler);
  }

  public long getFormFieldValues(String eTag, String signingTokenId, String agreementId,
      String participantSetId, String participantId, final ESResponseHandler responseHandler) {
    HashMap<String, String> headers = new HashMap<>();

    if (null != eTag) {
      headers.put("If-None-Match", eTag);
    }

    // The token header is put whether or not an ETag was added. A null token goes into the map as
    // a null value, since HashMap allows that.
    headers.put("x-signing-token", signingTokenId);

    String endPoint =
        "agreements/"
            + agreementId
            + "/members/participantSets/"
            + participantSetId
            + "/participants/"
            + participantId
            + "/formFieldValues";
    return ESRestClient.getInstance()
        .get(endPoint, headers, ESParticipantFormFieldValuesResponse.class, responseHandler);
  }

  public long updateFormFieldValues(ESParticipantFormFieldValuesUpdateRequest request, String eTag,
      String agreementId, String participantSetId, String participantId, String signingTokenId,
      final ESResponseHandler responseHandler) {

    HashMap<String, String> headers = new HashMap<>();

    if (null != eTag) {
      // Under HTTP, If-Match makes the PUT apply only while the resource's current ETag matches;
      // otherwise the server may reject it with 412 Precondition Failed.
      headers.put("If-Match", eTag);
    }

    headers.put("x-signing-token", signingTokenId);

    String endPoint =
        "agreements/"
            + agreementId
            + "/members/participantSets/"
            + participantSetId
            + "/participants/"
            + participantId
            + "/formFieldValues";
    // Sends the field-value update with both the optional If-Match header and the required
    // x-signing-token header.
    return ESRestClient.getInstance()
        .put(endPoint, headers, mGson.toJson(request), Void.class, responseHandler);
  }

  public long deleteAgreement(String agreementId, String eTag,
      final ESResponseHandler responseHandler) {
    HashMap<String, String> headers = new HashMap<>();
    // If-Match is added with no null check, so whatever eTag is passed, null included, goes into
    // the map. The DELETE targets "agreements/{id}/documents".
    headers.put("If-Match", eTag);

    String endPoint =
        "agreements/" + agreementId + "/documents";
    return ESRestClient.getInstance().delete(endPoint, headers, Void.class, responseHandler);
  }

  public long updateVisibilityOfAgreement(ESUpdateVisibilityOfAgreementRequest request,
      String agreementId, String participantSetId, String participantId,
      final ESResponseHandler responseHandler) {

    // Builds the visibility path without the "/members/" segment, and sends no headers.
    String endPoint =
        "agreements/"
            + agreementId
            + "/participantSets/"
            + participantSetId
            + "/participants/"
            + participantId
            + "/visibility";
    return ESRestClient.getInstance()
        .put(endPoint, null, mGson.toJson(request), Void.class, responseHandler);
  }

  public long signAgreement(ESParticipantSigningInfoRequest request, String eTag,
      String signingTokenId, String agreementId, String participantSetId, String participantId,
      final ESResponseHandler responseHandler) {

    HashMap<String, String> headers = new HashMap<>();

    if (null != eTag) {
      headers.put("If-Match", eTag);
    }

    headers.put("x-signing-token", signingTokenId);

    // This path is "agreements/{id}/participantSets/.../status" without "/members/".
    // signAgreementV6Api uses the "/members/" form and a different request class.
    String endPoint =
        "agreements/"
            + agreementId
            + "/participantSets/"
            + participantSetId
            + "/participants/"
            + participantId
            + "/status";
    return ESRestClient.getInstance()
        .put(endPoint, headers, mGson.toJson(request), Void.class, responseHandler);
  }

  /**
   * Same header handling as signAgreement, but serializes an ESParticipantSigningInfoRequestV6
   * body and PUTs to the "/members/participantSets/.../status" path.
   */
  public long signAgreementV6Api(ESParticipantSigningInfoRequestV6 request, String eTag,
      String signingTokenId, String agreementId, String participantSetId, String participantId,
      final ESResponseHandler responseHandler) {

    HashMap<String, String> headers = new HashMap<>();

    if (null != eTag) {
      headers.put("If-Match", eTag);
    }

    headers.put("x-signing-token", signingTokenId);

    String endPoint =
        "agreements/"
            + agreementId
            + "/members/participantSets/"
            + participantSetId
            + "/participants/"
            + participantId
            + "/status";
    return ESRestClient.getInstance()
        .put(endPoint, headers, mGson.toJson(request), Void.class, responseHandler);
  }

  public long getParticipantSet(String eTag, String agreementId, String participantSetId,
      final ESResponseHandler responseHandler) {

    HashMap<String, String> headers = new HashMap<>();

    if (null != eTag) {
      headers.put("If-None-Match", eTag);
    }

    // For ids A1 and PS1 this builds "agreements/A1/members/participantSets/PS1". The read is
    // conditional only when an ETag is given.
    String endPoint =
        "agreements/"
            + agreementId
            + "/members/participantSets/"
            + participantSetId;
    return ESRestClient.getInstance()
        .get(endPoint, headers, ESGetParticipantSetResponse.class, responseHandler);
  }

  public long updateParticipantSet(ESUpdateParticipantRequest request, String eTag,
      String agreementId, String participantSetId, final ESResponseHandler responseHandler) {

    HashMap<String, String> headers = new HashMap<>();

    if (null != eTag) {
      headers.put("If-Match", eTag);
    }

    String endPoint =
        "agreements/" + agreementId + "/members/participantSets/" + participantSetId;
    // PUTs to the same path that getParticipantSet reads, so the ETag from that read can be passed
    // here as If-Match.
    return ESRestClient.getInstance()
        .put(endPoint, headers, mGson.toJson(request), Void.class, responseHandler);
  }

  public long updateAcknowledgement(ESAcknowledgementInfoRequest request, String eTag,
      String signingTokenId, String agreementId, String participantSetId, String participantId,
      final ESResponseHandler responseHandler) {

    HashMap<String, String> headers = new HashMap<>();

    if (null != eTag) {
      headers.put("If-Match", eTag);
    }

    // Like the other signer-side writes, this sends the signing token header even when no ETag is
    // present.
    headers.put("x-signing-token", signingTokenId);

    String endPoint =
        "agreements/"
            + agreementId
            + "/members/participantSets/"
            + participantSetId
            + "/participants/"
            + participantId
            + "/acknowledgement";
    return ESRestClient.getInstance()
        .put(endPoint, headers, mGson.toJson(request), Void.class, responseHandler);
  }

  public long cancelAgreement(String agreementId, String eTag,
      ESAgreementStatusUpdateRequest request, final ESResponseHandler responseHandler)
      throws InvalidRequestException {

    // This is the only method here that validates input. A null ETag throws
    // InvalidRequestException before any header map or request is created.
    if (null == eTag) {
      throw new InvalidRequestException("ETag cannot be null");
    }

    HashMap<String, String> headers = new HashMap<>();
    headers.put("If-Match", eTag);

    // The status PUT is made at agreement level, "agreements/{id}/status", not at participant
    // level.
    String endPoint =
        "agreements/" + agreementId + "/status";

    return ESRestClient.getInstance()
        .put(endPoint, headers, mGson.toJson(request), Void.class, responseHandler);
  }

  /**
   * This is the only method here whose handler is typed, as
   * ESResponseHandler<ESReminderCreationResponse>. The path
   * "agreements/{id}/participantSets/{set}/reminders" has no "/members/" segment.
   */
  public long sendReminder(String agreementId, String participantSetId,
      ESSendReminderInfoRequest sendReminderInfoRequest,
      final ESResponseHandler<ESReminderCreationResponse> responseHandler) {
    String endPoint =
        "agreements/" + agreementId + "/participantSets/" + participantSetId + "/"
            + "reminders";
    return ESRestClient.getInstance()
        .post(endPoint, null, mGson.toJson(sendReminderInfoRequest),
            ESReminderCreationResponse.class, responseHandler);
  }

  public long replaceSigner(String agreementId, String participantSetId, ESDelegatedParticipantSetInfoRequest participantSetInfoRequest, final ESResponseHandler responseHandler){
    // POSTs the delegation body to ".../members/participantSets/{set}/delegatedParticipantSets"
    // with no headers.
    String endPoint =
        "agreements/" + agreementId + "/members/participantSets/" + participantSetId+ "/"+
            "delegatedParticipantSets";
    return ESRestClient.getInstance()
        .post(endPoint, null, mGson.toJson(participantSetInfoRequest), ESDelegationResponse.class, responseHandler);
  }

  public long rejectSigning(String agreementId, String eTag, String participantSetId,
      String participantId, ESAgreementRejectionInfoRequest agreementRejectionInfoRequest,
      final ESResponseHandler responseHandler) {
    HashMap<String, String> headers = new HashMap<>();
    if (null != eTag) {
      headers.put("If-Match", eTag);
    }
    // For ids A1, PS1 and P1 this builds
    // "agreements/A1/members/participantSets/PS1/participants/P1/reject". The rejection body is
    // sent as a PUT.
    String endPoint =
        "agreements/" + agreementId + "/members/participantSets/" + participantSetId
            + "/participants/" + participantId + "/reject";
    return ESRestClient.getInstance()
        .put(endPoint, headers, mGson.toJson(agreementRejectionInfoRequest), Void.class,
            responseHandler);
  }

  public long getSigningUrl(String agreementId, final ESResponseHandler responseHandler) {
    // Argument order here is (agreementId, eTag), the reverse of the (eTag, agreementId) order in
    // getAgreementDetails and getAgreementEvents.
    return getSigningUrl(agreementId, null, responseHandler);
  }

  public long getSigningUrl(String agreementId, String eTag,
      final ESResponseHandler responseHandler) {
    HashMap<String, String> headers = new HashMap<>();

    if (null != eTag) {
      headers.put("If-None-Match", eTag);
    }

    String endPoint =
        "agreements/" + agreementId + "/signingUrls";
    return ESRestClient.getInstance()
        .get(endPoint, headers, ESSigningUrlResponse.class, responseHandler);
  }

  public long getCombinedDocumentURL(String agreementId, String eTag,
      final ESResponseHandler responseHandler) {
    HashMap<String, String> headers = new HashMap<>();

    if (null != eTag) {
      headers.put("If-None-Match", eTag);
    }

    // The path keeps its trailing slash: "agreements/{id}/combinedDocument/url/".
    String endPoint =
        "agreements/" + agreementId + "/combinedDocument/url/";
    return ESRestClient.getInstance()
        .get(endPoint, headers, ESCombinedDocumentURLResponse.class, responseHandler);
  }

  public long getCombinedDocument(ESGetCombinedDocumentRequest request, String outPutPath,
      final ESResponseHandler responseHandler) {

    HashMap<String, String> headers = new HashMap<>();

    // Both the ETag and the full endpoint come from the request object, and getETag() is called
    // once for the check and again for the value.
    if (null != request.getETag()) {
      headers.put("If-None-Match", request.getETag());
    }

    String endPoint = request.constructEndpoint();
    // The combined document is fetched through getWithStreaming to outPutPath, not parsed into a
    // response class.
    return ESRestClient.getInstance()
        .getWithStreaming(endPoint, headers, outPutPath, responseHandler);
  }

  public long getDocumentUrl(ESGetDocumentUrlRequest request,
      final ESResponseHandler responseHandler) {

    HashMap<String, String> headers = new HashMap<>();

    if (null != request.getETag()) {
      headers.put("If-None-Match", request.getETag());
    }

    // Like getCombinedDocument, the endpoint comes from constructEndpoint(), but a plain get is
    // used with ESDocumentUrlResponse.
    String endPoint = request.constructEndpoint();
    return ESRestClient.getInstance()
        .get(endPoint, headers, ESDocumentUrlResponse.class, responseHandler);
  }

  public long getAgreementEvents(String agreementId, final ESResponseHandler responseHandler) {
    return getAgreementEvents(null, agreementId, responseHandler);
  }

  public long getAgreementEvents(String eTag, String agreementId,
      final ESResponseHandler responseHandler) {
    HashMap<String, String> headers = new HashMap<>();

    if (null != eTag) {
      headers.put("If-None-Match", eTag);
    }

    String endPoint =
        "agreements/" + agreementId + "/events";
    // For id "A1" this reads "agreements/A1/events", conditionally when an ETag is present.
    return ESRestClient.getInstance()
        .get(endPoint, headers, ESAgreementEventsResponse.class, responseHandler);
  }

  public long getAgreementAuditTrail(String agreementId, String outPutPath,
      final ESResponseHandler responseHandler) {
    return getAgreementAuditTrail(null, agreementId, outPutPath, responseHandler);
  }

  public long getAgreementAuditTrail(String eTag, String agreementId, String outPutPath,
      final ESResponseHandler responseHandler) {
    HashMap<String, String> headers = new HashMap<>();

    if (null != eTag) {
      headers.put("If-None-Match", eTag);
    }
    String endPoint =
        "agreements/" + agreementId + "/auditTrail";
    // The audit trail is streamed to outPutPath, in the same way as getUserDocument.
    return ESRestClient.getInstance()
        .getWithStreaming(endPoint, headers, outPutPath, responseHandler);
  }

  public long getAgreementViews(String agreementId, ESAgreementViewRequest agreementViewRequest,
      final ESResponseHandler responseHandler) {

    // Although it is named as a read, this sends a POST with the view request as its JSON body and
    // no headers.
    String endpoint =
        "agreements/" + agreementId + "/views";
    return ESRestClient.getInstance()
        .post(endpoint, null, mGson.toJson(agreementViewRequest), ESAgreementViewResponse.class,
            responseHandler);
  }

  public long getFormFields(String agreementId, final ESResponseHandler responseHandler) {
    return getFormFields(null, agreementId, responseHandler);
  }

  public long getFormFields(String eTag, String agreementId,
      final ESResponseHandler responseHandler) {

    HashMap<String, String> headers = new HashMap<>();

    if (null != eTag) {
      headers.put("If-None-Match", eTag);
    }

    String endPoint =
        "agreements/" + agreementId + "/formFields";
    // Reads "agreements/{id}/formFields", the same path that putFormFields writes to.
    return ESRestClient.getInstance()
        .get(endPoint, headers, ESFormFieldsResponse.class, responseHandler);
  }

  public long putFormFields(ESFormFieldPutRequest formFieldsRequest, String agreementId,
      String eTag, final ESResponseHandler responseHandler) {
    HashMap<String, String> headers = new HashMap<>();

    if (null != eTag) {
      // Like the other writes here, this PUT sends If-Match.
      headers.put("If-Match", eTag);
    }
    String endPoint =
        "agreements/" + agreementId + "/formFields";
    // Unlike most PUTs here, which pass Void.class, this one passes ESFormFieldsResponse.class as
    // its response type.
    return ESRestClient.getInstance()
        .put(endPoint, headers, mGson.toJson(formFieldsRequest), ESFormFieldsResponse.class,
            responseHandler);

  }

  public long postSigningSecurityTokenForPassword(String agreementId, String participantSetId,
      String participantId, String passwordAuthTokenId,
      ESPasswordAuthVerificationInfo passwordAuthVerificationInfo,
      final ESResponseHandler responseHandler) {

    // Builds ".../members/participantSets/{set}/participants/{participant}/auth/password/verify".
    // No ETag header is involved.
    String endpoint =
        "agreements/" + agreementId + "/members/participantSets/"
            + participantSetId + "/participants/" + participantId + "/auth/password/verify";
    HashMap<String, String> headers = new HashMap<>();
    // The participation auth token header is added only when an id is given, so a null id sends an
    // empty header map.
    if (null != passwordAuthTokenId) {
      headers.put("x-participation-auth-token", passwordAuthTokenId);
    }
    return ESRestClient.getInstance()
        .post(endpoint, headers, mGson.toJson(passwordAuthVerificationInfo), Void.class,
            responseHandler);
  }

  public long searchAgreements(final ESSearchRequest searchRequestBody, final String eTag,
      final ESResponseHandler responseHandler) {
    final HashMap<String, String> headers = new HashMap<>();
    if (eTag != null) {
      // The search is a POST to "search" that carries If-Match, not If-None-Match, when an ETag is
      // supplied.
      headers.put("If-Match", eTag);
    }
    return ESRestClient.getInstance()
        .post("search", headers, mGson.toJson(searchRequestBody),
            ESSearchResponse.class, responseHandler);
  }
}
