package com.adobe.mellaria.controller;

import com.adobe.mellaria.echosignutils.Constants;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.rest.AgreementInfo;
import com.adobe.mellaria.rest.RestCaller;
import com.adobe.mellaria.util.ExtendedSoapSerializationEnvelope;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.util.HttpsTls12TransportSE;
import com.adobe.mellaria.util.Profiler;

import java.io.IOException;

import org.json.simple.JSONObject;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handle management of documents.
 */
public class DocumentManager extends ExtendedSoapSerializationEnvelope {
	/**
	 * Timeout value passed to each HttpsTls12TransportSE built in executeRequest.
	 */
	private static final int DEFAULT_TIMEOUT = 20000;
	private static final String LOG_TAG = DocumentManager.class.getSimpleName();
	/**
	 * Set on the first getInstance call and returned by every later one.
	 */
	private static DocumentManager mInstance;
	/**
	 * SOAP action for the next executeRequest call; each SOAP method assigns it right before
	 * calling executeRequest, and because the instance is shared, the value read is the last one
	 * written by any caller.
	 */
	private String DEFAULT_SOAP_ACTION;

	/**
	 * The version given here only configures this object as an envelope; executeRequest builds its
	 * own VER11 envelope per request and does not use this one.
	 */
	public DocumentManager(int mTargetEnvelope) {
		super(mTargetEnvelope);

	}

	/**
	 * Get instance method for singleton pattern..
	 * 
	 * @return singleton instance of this class.
	 */
	public static DocumentManager getInstance() {
		// Lazy creation: the first call builds the instance and later calls return the same
		// object.
		if (mInstance == null) {
			mInstance = new DocumentManager(11);
		}
		return mInstance;
	}

	/**
	 * Calls getUserInfo with the API key and a null options argument; returns the raw response,
	 * null on parse or service faults, or a synthetic fault object as built in executeRequest.
	 */
	public SoapObject getUserInfo(String apiKey) throws IOException {

		SoapObject request = createRequest(Methods.GET_USER_INFO);

		PropertyInfo apiKeyPI = new PropertyInfo();
		apiKeyPI.setName("apiKey");
		apiKeyPI.setNamespace("http://api.mellaria/");
		apiKeyPI.setType(String.class);
		apiKeyPI.setValue(apiKey);
		request.addProperty(apiKeyPI);

		// options goes out with a null value and no namespace of its own, unlike apiKey.
		PropertyInfo optionsPI = new PropertyInfo();
		optionsPI.setName("options");
		optionsPI.setType(String.class);
		optionsPI.setValue(null);
		request.addProperty(optionsPI);

		DEFAULT_SOAP_ACTION = "http://api.mellaria/getUserInfo";

		return executeRequest(request);

	}

	/**
	 * Fetches the agreement list with a REST GET on api/rest/v5/agreements, with the
	 * OPTION_TRANSLATE_EMPTYARRAY_TO_OBJECT option set on this RestCaller before the call; the
	 * Profiler brackets only this call and the JSON from RestCaller is returned unchanged.
	 */
	public JSONObject getAgreements(String apiKey) {
		Profiler lMyProfiler = new Profiler("DocumentManager.getAgreements");

		RestCaller lRestCaller = new RestCaller(apiKey);
		lRestCaller.setOptions(RestCaller.OPTION_TRANSLATE_EMPTYARRAY_TO_OBJECT);

		JSONObject retAgreements = null;

		retAgreements = lRestCaller.get("api/rest/v5/agreements");

		lMyProfiler.end();

		return retAgreements;

	}

	/**
	 * Same REST pattern as getAgreements, against api/rest/v5/megaSigns with the same RestCaller
	 * option and profiling.
	 */
	public JSONObject getMegaSigns(String apiKey) {
		Profiler lMyProfiler = new Profiler("DocumentManager.getMegaSigns");

		RestCaller lRestCaller = new RestCaller(apiKey);
		lRestCaller.setOptions(RestCaller.OPTION_TRANSLATE_EMPTYARRAY_TO_OBJECT);

		JSONObject retMegaSigns = null;

		retMegaSigns = lRestCaller.get("api/rest/v5/megaSigns");

		lMyProfiler.end();

		return retMegaSigns;

	}

	/**
	 * Uses the literal operation name getMegaSignDocument rather than a Methods constant; the key
	 * is sent as documentKey.
	 */
	public SoapObject getMegaSignDocument(String apiKey,
			String megaSignDocumentKey) throws IOException {

		SoapObject request = createRequest("getMegaSignDocument");

		PropertyInfo apiKeyPI = new PropertyInfo();
		apiKeyPI.setName("apiKey");
		apiKeyPI.setNamespace("http://api.mellaria/");
		apiKeyPI.setType(String.class);
		apiKeyPI.setValue(apiKey);
		request.addProperty(apiKeyPI);

		// documentKey here carries no namespace, while apiKey does.
		PropertyInfo megaSignDocumentKeyPI = new PropertyInfo();
		megaSignDocumentKeyPI.setName("documentKey");
		megaSignDocumentKeyPI.setType(String.class);
		megaSignDocumentKeyPI.setValue(megaSignDocumentKey);
		request.addProperty(megaSignDocumentKeyPI);

		DEFAULT_SOAP_ACTION = "http://api.mellaria/getMegaSignDocument";
		return executeRequest(request);
	}

	/**
	 * Builds the replaceSignerOptions child for replaceCurrentSigner; children are added, and so
	 * serialized, in the order message, newSignerEmail, originalSignerEmail.
	 */
	private SoapObject createReplaceSignerOptions(String originalEmail,
			String newEmail, String message) {
		// The wrapper element is in the api.mellaria namespace, and its children are in the dto17
		// namespace.
		SoapObject savedOpts = new SoapObject("http://api.mellaria/",
				"replaceSignerOptions");

		// This property carries the message argument as the message element.
		PropertyInfo notifyNewSignerPI = new PropertyInfo();
		notifyNewSignerPI.setName("message");
		notifyNewSignerPI.setNamespace("http://dto17.api.mellaria");
		notifyNewSignerPI.setType(String.class);
		notifyNewSignerPI.setValue(message);
		savedOpts.addProperty(notifyNewSignerPI);

		PropertyInfo newSignerEmailPI = new PropertyInfo();
		newSignerEmailPI.setName("newSignerEmail");
		newSignerEmailPI.setNamespace("http://dto17.api.mellaria");
		newSignerEmailPI.setType(String.class);
		newSignerEmailPI.setValue(newEmail);
		savedOpts.addProperty(newSignerEmailPI);

		PropertyInfo originalSignerEmailPI = new PropertyInfo();
		originalSignerEmailPI.setName("originalSignerEmail");
		originalSignerEmailPI.setNamespace("http://dto17.api.mellaria");
		originalSignerEmailPI.setType(String.class);
		originalSignerEmailPI.setValue(originalEmail);
		savedOpts.addProperty(originalSignerEmailPI);

		return savedOpts;
	}

	/**
	 * REST GET on api/rest/v5/agreements/ with the key appended as is; wraps the JSON in an
	 * AgreementInfo, or logs and returns null when RestCaller gives back null.
	 */
	public AgreementInfo getAgreementDetails(String mApiKey,
			String mAgreementKey) {

		JSONObject agreementInfoJSON = null;
		AgreementInfo projectedResult = null;
		RestCaller lRestCaller = new RestCaller(mApiKey);
		String endPoint = "api/rest/v5/agreements/" + mAgreementKey;
		agreementInfoJSON = lRestCaller.get(endPoint);

		if (agreementInfoJSON != null) {
			projectedResult = new AgreementInfo(agreementInfoJSON);
		} else {
			MellariaLog.log("getAgreementDetails() : agreementInfoJSON is null");
		}

		return projectedResult;
	}

	// replaced signer.
	public SoapObject replaceCurrentSigner(String mApiKey,
			String mDocumentKey, String message, String originalSignerEmail,
			String newSignerEmail) throws IOException {
		// Properties go out in the order apiKey, userCredentials, documentKey, then the options
		// object; the parameters arrive as message, original email, new email, while
		// createReplaceSignerOptions takes original email, new email, message, so the call below
		// reorders them.
		SoapObject request = createRequest(Methods.REPLACE_CURRENT_SIGNER);
		PropertyInfo apiKeyPI = new PropertyInfo();
		apiKeyPI.setName("apiKey");
		apiKeyPI.setNamespace("http://api.mellaria/");
		apiKeyPI.setType(String.class);
		apiKeyPI.setValue(mApiKey);
		request.addProperty(apiKeyPI);

		// userCredentials is sent with a null value and no namespace.
		PropertyInfo userCredentialsPI = new PropertyInfo();
		userCredentialsPI.setName("userCredentials");
		userCredentialsPI.setType(String.class);
		userCredentialsPI.setValue(null);
		request.addProperty(userCredentialsPI);

		PropertyInfo documentKeyPI = new PropertyInfo();
		documentKeyPI.setName("documentKey");
		documentKeyPI.setNamespace("http://api.mellaria/");
		documentKeyPI.setType(String.class);
		documentKeyPI.setValue(mDocumentKey);
		request.addProperty(documentKeyPI);

		SoapObject optionsObj = createReplaceSignerOptions(originalSignerEmail,
				newSignerEmail, message);
		request.addSoapObject(optionsObj);

		DEFAULT_SOAP_ACTION = "http://api.mellaria/replaceSigner";
		return executeRequest(request);
	}

	/**
	 * Sends cancelDocument with apiKey, documentKey (the agreement key), comment (the reason) and
	 * notifySigner, in that order.
	 */
	public SoapObject cancelDocument(String mApiKey, String mAgreementKey,
			String reason, boolean notify) throws IOException {
		SoapObject request = createRequest(Methods.CANCEL_AGREEMENT);

		// Property information part 1
		PropertyInfo apiKeyPI = new PropertyInfo();
		apiKeyPI.setName("apiKey");
		apiKeyPI.setNamespace("http://api.mellaria/");
		apiKeyPI.setType(String.class);
		apiKeyPI.setValue(mApiKey);
		request.addProperty(apiKeyPI);

		// Property information part 2
		PropertyInfo docKeyPI = new PropertyInfo();
		docKeyPI.setName("documentKey");
		docKeyPI.setNamespace("http://api.mellaria/");
		docKeyPI.setType(String.class);
		docKeyPI.setValue(mAgreementKey);
		request.addProperty(docKeyPI);

		PropertyInfo reasonInfo = new PropertyInfo();
		reasonInfo.setName("comment");
		reasonInfo.setNamespace("http://api.mellaria/");
		reasonInfo.setType(String.class);
		reasonInfo.setValue(reason);
		request.addProperty(reasonInfo);

		PropertyInfo notifyInfo = new PropertyInfo();
		notifyInfo.setName("notifySigner");
		notifyInfo.setNamespace("http://api.mellaria/");
		// Typed as Boolean so the primitive notify, autoboxed by setValue, is serialized as a
		// boolean value.
		notifyInfo.setType(Boolean.class);
		notifyInfo.setValue(notify);
		request.addProperty(notifyInfo);

		DEFAULT_SOAP_ACTION = "http://api.mellaria/cancelDocument";

		return executeRequest(request);
	}

	/**
	 * Same apiKey and documentKey pair as cancelDocument, with the reminder text sent as comment.
	 */
	public SoapObject sendReminder(String mApiKey, String mAgreementKey,
			String message) throws IOException {
		SoapObject request = createRequest(Methods.SEND_REMINDER);

		// Property information part 1
		PropertyInfo apiKeyPI = new PropertyInfo();
		apiKeyPI.setName("apiKey");
		apiKeyPI.setNamespace("http://api.mellaria/");
		apiKeyPI.setType(String.class);
		apiKeyPI.setValue(mApiKey);
		request.addProperty(apiKeyPI);

		// Property information part 2
		PropertyInfo docKeyPI = new PropertyInfo();
		docKeyPI.setName("documentKey");
		docKeyPI.setNamespace("http://api.mellaria/");
		docKeyPI.setType(String.class);
		docKeyPI.setValue(mAgreementKey);
		request.addProperty(docKeyPI);

		PropertyInfo reminderMsg = new PropertyInfo();
		reminderMsg.setName("comment");
		reminderMsg.setNamespace("http://api.mellaria/");
		reminderMsg.setType(String.class);
		reminderMsg.setValue(message);
		request.addProperty(reminderMsg);

		DEFAULT_SOAP_ACTION = "http://api.mellaria/sendReminder";

		return executeRequest(request);
	}

	/**
	 * Only apiKey and documentKey are sent; GetSigningUrl interprets the success flag of the
	 * response.
	 */
	public SoapObject getSigningUrl(String mApiKey, String mAgreementKey)
			throws IOException {
		SoapObject request = createRequest(Methods.GET_SIGNING_URL);
		PropertyInfo apiKeyPI = new PropertyInfo();
		apiKeyPI.setName("apiKey");
		apiKeyPI.setNamespace("http://api.mellaria/");
		apiKeyPI.setType(String.class);
		apiKeyPI.setValue(mApiKey);
		request.addProperty(apiKeyPI);

		PropertyInfo docKeyPI = new PropertyInfo();
		docKeyPI.setName("documentKey");
		docKeyPI.setNamespace("http://api.mellaria/");
		docKeyPI.setType(String.class);
		docKeyPI.setValue(mAgreementKey);
		request.addProperty(docKeyPI);

		DEFAULT_SOAP_ACTION = "http://api.mellaria/getSigningUrl";
		return executeRequest(request);
	}

	/**
	 * Sends only apiKey; GetLibraryDocumentsFacade reads success, errorCode and the
	 * libraryDocuments list from the result.
	 */
	public SoapObject getLibraryDocuments(String mApiKey) throws IOException {

		SoapObject request = createRequest(Methods.GET_LIBRARY_DOCUMENTS);

		PropertyInfo apiKeyPI = new PropertyInfo();
		apiKeyPI.setName("apiKey");
		apiKeyPI.setNamespace("http://api.mellaria/");
		apiKeyPI.setType(String.class);
		apiKeyPI.setValue(mApiKey);
		request.addProperty(apiKeyPI);
		DEFAULT_SOAP_ACTION = "http://api.mellaria/getMyLibraryDocuments";
		return executeRequest(request);

	}

	/**
	 * After the two keys an options element from getDocumentImageUrlsOptions is appended, even
	 * though it holds no values.
	 */
	public SoapObject getAgreementImages(String mApiKey, String mAgreementKey)
			throws IOException {
		SoapObject request = createRequest(Methods.GET_AGREEMENT_IMAGES);
		PropertyInfo apiKeyPI = new PropertyInfo();
		apiKeyPI.setName("apiKey");
		apiKeyPI.setNamespace("http://api.mellaria/");
		apiKeyPI.setType(String.class);
		apiKeyPI.setValue(mApiKey);
		request.addProperty(apiKeyPI);
		PropertyInfo docKeyPI = new PropertyInfo();
		docKeyPI.setName("documentKey");
		docKeyPI.setNamespace("http://api.mellaria/");
		docKeyPI.setType(String.class);
		docKeyPI.setValue(mAgreementKey);
		request.addProperty(docKeyPI);
		SoapObject optionsObj = getDocumentImageUrlsOptions();
		request.addSoapObject(optionsObj);

		DEFAULT_SOAP_ACTION = "http://api.mellaria/getDocumentImageUrls";
		return executeRequest(request);
	}

	/**
	 * Returns a GetDocumentImageUrlsOptions element in the api namespace with no children.
	 */
	private SoapObject getDocumentImageUrlsOptions() {
		SoapObject getDocImageUrlsObj = new SoapObject("http://api.mellaria/",
				"GetDocumentImageUrlsOptions");

		return getDocImageUrlsObj;
	}

	/**
	 * Same shape as getAgreementImages but for getDocumentUrls, with an empty
	 * GetDocumentUrlsOptions element appended after the keys.
	 */
	public SoapObject getAgreementUrl(String mApiKey, String mAgreementKey)
			throws IOException {
		SoapObject request = createRequest(Methods.GET_AGREEMENT_URLS);
		PropertyInfo apiKeyPI = new PropertyInfo();
		apiKeyPI.setName("apiKey");
		apiKeyPI.setNamespace("http://api.mellaria/");
		apiKeyPI.setType(String.class);
		apiKeyPI.setValue(mApiKey);
		request.addProperty(apiKeyPI);

		PropertyInfo docKeyPI = new PropertyInfo();
		docKeyPI.setName("documentKey");
		docKeyPI.setNamespace("http://api.mellaria/");
		docKeyPI.setType(String.class);
		docKeyPI.setValue(mAgreementKey);
		request.addProperty(docKeyPI);

		SoapObject optionsObj = getDocumentUrlsOptions();
		request.addSoapObject(optionsObj);
		DEFAULT_SOAP_ACTION = "http://api.mellaria/getDocumentUrls";
		return executeRequest(request);
	}

	private SoapObject getDocumentUrlsOptions() {
		SoapObject getDocUrlsObj = new SoapObject("http://api.mellaria/",
				"GetDocumentUrlsOptions");
		return getDocUrlsObj;
	}

	/**
	 * Registers the mellaria statuw marshals and makes the actual SOAP request..
	 * 
	 * @param request
	 * @return response of soap request.
	 * @throws IOException
	 */
	private SoapObject executeRequest(SoapObject request) throws IOException {

		SoapObject response = null;
		// A fresh envelope per call, so no serialization state carries over between requests; only
		// DEFAULT_SOAP_ACTION is shared.
		ExtendedSoapSerializationEnvelope envelope = new ExtendedSoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);

		// Registering MarshalBase64 lets byte[] values serialize as base64 in this envelope.
		MarshalBase64 marshal = new MarshalBase64();
		marshal.register(envelope);
		// Plain SOAP 1.1 settings: dotNet off, implicitTypes omits xsi:type attributes, adornments
		// off drops id and root attributes, and unknown response properties are ignored instead of
		// raising an exception.
		envelope.dotNet = false;
		envelope.implicitTypes = true;
		envelope.setAddAdornments(false);
		envelope.avoidExceptionForUnknownProperty = true;
		envelope.setOutputSoapObject(request);
		
		// Posts to the fixed document service path on Constants.HOST and Constants.PORT.
		HttpsTls12TransportSE androidHttpTransport = new HttpsTls12TransportSE(
				Constants.HOST, Constants.PORT, "/services/EchoSignDocumentService20",
				DEFAULT_TIMEOUT);
		try {
			// debug must be on for responseDump to be filled; the IOException handler below reads
			// the fault text from it.
			androidHttpTransport.debug = true;
			androidHttpTransport.call(DEFAULT_SOAP_ACTION, envelope);

		} catch (XmlPullParserException e) {
			MellariaLog.e(LOG_TAG, "XML Parser exception. Exception message: " + e.getMessage(), e);
			return null;
		} catch (NullPointerException e) {
			MellariaLog.e(LOG_TAG, "NullPointerException. Exception message: " + e.getMessage(), e);
			return null;
		} catch (IOException e) {
			MellariaLog.e(LOG_TAG, "IOException. Exception message: " + e.getMessage(), e);
			// When the call fails with an IOException but the raw response holds a faultstring
			// element, its text becomes a response object instead of an exception; otherwise the
			// IOException is rethrown.
			if (androidHttpTransport.responseDump != null
					&& androidHttpTransport.responseDump
							.contains("<faultstring>")) {

				// Worked example: for a dump containing <faultstring>Bad key</faultstring>, the
				// start index is the tag position plus 13, the length of <faultstring>, and the
				// substring up to the closing tag yields Bad key; only the first faultstring is
				// read.
				int faultStringTagIndex = androidHttpTransport.responseDump
						.indexOf("<faultstring>");

				int faultStringActualValueStartIndex = faultStringTagIndex
						+ ("<faultstring>").length();

				int faultStringEndTagStartIndex = androidHttpTransport.responseDump
						.indexOf("</faultstring>");
				String faultString = androidHttpTransport.responseDump
						.substring(faultStringActualValueStartIndex,
								faultStringEndTagStartIndex);
				// Callers that read errorMessage and success handle this like a failed service
				// result.
				response = new SoapObject();
				response.addProperty("errorMessage", faultString);
				response.addProperty("success", false);
				return response;
			} else {
				// Rethrown so callers can tell a transport failure from a service error; the
				// wrappers turn it into null or an error result.
				throw e;
			}

		} catch (IllegalArgumentException e) {
			// Records the failure in a static flag on Helper, which is not cleared here, then
			// returns null like the other handlers.
			Helper.IsIllegalArgumentException =true ;
			return null;

		} catch (Exception e) {
			MellariaLog.e(LOG_TAG, "Exception message: " + e.getMessage(), e);
			return null;
		}

		// A fault parsed into bodyIn is logged and reported as null, the same result the caught
		// exceptions give.
		if (envelope.bodyIn instanceof SoapFault) { // Something is wrong...
		    MellariaLog.e(LOG_TAG, "Something is wrong with a Mellaria API service response!");
		    return null;
		} else {
			// The body's result is cast to SoapObject, which each caller then reads by property
			// name.
			response = (SoapObject) envelope.getResponse();
		}

		return response;
	}

	private SoapObject createRequest(String methodName) {
		return new SoapObject("http://api.mellaria/", methodName);
	}

	/**
	 * Represent the endpoints of the various API methods.
	 */
	private class Methods {
		// Voodoo constant names that will work as the names of the XML elements fired away
		public static final String GET_USER_INFO = "getUserInfo";
		
		public static final String GET_AGREEMENTS = "getMyDocuments";

		public static final String SEND_AGREEMENT = "sendDocument";
		
		public static final String GET_AGREEMENT_DETAILS = "getDocumentInfo";
		public static final String GET_AUDIT_TRAIL = "getAuditTrail";
		
		/**
		 * These values serve as request element names, and each matching SOAP action set in the
		 * methods above ends with the same name.
		 */
		public static final String SEND_REMINDER = "sendReminder";
		public static final String CANCEL_AGREEMENT = "cancelDocument";
		public static final String REPLACE_CURRENT_SIGNER = "replaceSigner";
		public static final String GET_SIGNING_URL = "getSigningUrl";
		
		public static final String SEND_DOCUMENT_INTERACTIVE = "sendDocumentInteractive";
		
		public static final String GET_LIBRARY_DOCUMENTS = "getMyLibraryDocuments";
		
		public static final String GET_AGREEMENT_URLS = "getDocumentUrls";
		public static final String GET_AGREEMENT_IMAGES = "getDocumentImageUrls";
	}
}
