package com.adobe.mellaria.controller;

import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.model.DocumentUrlResult;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.GetDocumentUrlsResult;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;

/**
 * Retrieves information from the web service getDocumentUrls.
 */
public class GetDocumentUrls {
	private static final String TAG = "GetDocumentUrls";

	/**
	 * contacts the service and retrieves the agreement details.
	 * 
	 * @param mApiKey
	 *            API key of the logged in user.
	 * @param mAgreementKey
	 *            agreements unique identifier
	 * @return result holding the document urls or the error details
	 */
	public DocumentUrlResult getEnvelopeDetails(String mApiKey,
			String mAgreementKey) {

		DocumentUrlResult resultsObj = new DocumentUrlResult();

		try {
			SoapObject getDocumentUrlsResult = DocumentManager.getInstance().getAgreementUrl(
					mApiKey, mAgreementKey);
			// A null or fault response gives null. A service-side failure instead gives a result
			// with success false.
			if (getDocumentUrlsResult == null) {
				return null;
			}

			if (!getDocumentUrlsResult.hasProperty("faultcode")
					&& !getDocumentUrlsResult.hasProperty("faultstring")) {
				GetDocumentUrlsResult results = new GetDocumentUrlsResult(
						getDocumentUrlsResult);

				if (results.success) {
					resultsObj.setIsSuccess(true);
					resultsObj.setUrls(results.urls);
				} else {
					resultsObj.setIsSuccess(false);
					MellariaLog.e(TAG, "Error in response "
							+ results.errorMessage);
					resultsObj.setmErrorMsg(results.errorMessage);
					// The error code is copied only when present; the message is always copied.
					if (results.errorCode != null) {
						resultsObj.setmErrorCode(results.errorCode.toString());
					}
					return resultsObj;

				}

				return resultsObj;

			}
		} catch (IOException iox) {
			// On a network failure the exception message is reported through the error code field.
			resultsObj.setIsSuccess(false);
			resultsObj.setmErrorCode(iox.getMessage());
			MellariaLog.e(TAG, "Internet connection is not working!");
			return resultsObj;
		}

		return null;
	}
}
