/*
 * Requests signing URLs for one agreement through DocumentManager and wraps the response in a
 * SigningUrlResult whether or not it reports success, returning null when no response arrives or
 * the call throws an IOException.
 */
package com.adobe.mellaria.controller;

import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.SigningUrlResult;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;

/**
 * retrieve information from the web service getSigningUrl.
 */
public class GetSigningUrl {
	private static final String TAG = "GetSigningUrl";

	/**
	 * Get url to perform in signing process.
	 * 
	 * @param mApiKey
	 *            API key of the logged in user.
	 * @param mAgreementKey
	 *            agreements unique identifier
	 * @return SigningUrlResult result
	 */
	public SigningUrlResult getSigningUrl(String mApiKey, String mAgreementKey) {

		try {
			SoapObject getSigningURLResult = DocumentManager.getInstance().getSigningUrl(mApiKey,
					mAgreementKey);
			if (getSigningURLResult == null) {
				return null;
			}

			// Read only to choose what is logged; the caller inspects the returned result itself.
			String success = getSigningURLResult
					.getPrimitivePropertySafelyAsString("success");
			SigningUrlResult results = null;
			MellariaLog.d(TAG, "getSigningUrl response is: " + success);

			// Both branches build the same SigningUrlResult and differ only in logging: the
			// success branch logs the number of signing URLs, the other the error code.
			if (success.compareTo("true") == 0) {

				results = new SigningUrlResult(getSigningURLResult);
				MellariaLog.d(TAG, "get signing url response is " + getSigningURLResult.toString());
				MellariaLog.d(TAG, "size is: " + results.signingUrls.size());
				return results;
			} else {
				results = new SigningUrlResult(getSigningURLResult);
				MellariaLog.d(TAG, "get signing url response is " + getSigningURLResult.toString());
				MellariaLog
						.d(TAG, "get signing url error code is " + results.errorCode);
				return results;
			}

		} catch (IOException iox) {
			MellariaLog.d(TAG, "Exception message: " + iox.getMessage());
			return null;
		}

	}
}
