package com.adobe.mellaria.controller;

import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.model.ASRESTResponse;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;

/**
 * wrapper class for cancel document. No mapper yet as it's returning just a
 * single result and not an object.
 */
public class CancelReplaceDocument {

	/**
	 * cancel case.
	 * 
	 * @param mApiKey
	 * @param mAgreementKey
	 * @param reason
	 * @param notify
	 * @return response object
	 */
	public ASRESTResponse cancelDocument(String mApiKey, String mAgreementKey,
			String reason, boolean notify) {
		SoapObject resultsSOAP;

		ASRESTResponse results = new ASRESTResponse();
		try {
			// Returns null when the SOAP result is null or the call throws IOException.
			resultsSOAP = DocumentManager.getInstance().cancelDocument(mApiKey,
					mAgreementKey, reason, notify);
			if (resultsSOAP == null) {
				return null;
			}

			// The raw "result" value is passed on through the error code field.
			results.setErrorCode(resultsSOAP.getPrimitivePropertyAsString("result"));

		} catch (IOException iox) {
			return null;
		}
		return results;
	}

	/**
	 * replace signer.
	 * 
	 * @param mApiKey
	 * @param mAgreementKey
	 * @param originalEmail
	 * @param newEmail
	 * @param message Reason why the signer is being replaced.
	 * @param name name of the replacement signer.
	 * @return response object
	 */
	public ASRESTResponse replaceCurrentSigner(String mApiKey,
			String mAgreementKey, String originalEmail, String newEmail,
			String message, String name) {
		SoapObject resultsSOAP;

		ASRESTResponse results = new ASRESTResponse();
		try {
			// The argument order differs from this method's: message comes before the two emails.
			resultsSOAP = DocumentManager.getInstance().replaceCurrentSigner(mApiKey,
					mAgreementKey, message, originalEmail, newEmail);
			if (resultsSOAP == null) {
				return null;
			}
			MellariaLog.d("PRK","replace signer result is "+resultsSOAP.toString());
			

			// On success the error code field carries the name and new email joined by a space, as
			// "name newEmail".
			if (resultsSOAP.getPrimitivePropertyAsString("success").compareTo(
					"true") == 0) {
				results.setErrorCode(name + " " + newEmail);
			} else {

				String errorCode = resultsSOAP
						.getPrimitivePropertyAsString("errorCode");

				if (errorCode != null && errorCode.trim().length() > 0) {
					results.setErrorCode(errorCode);

					try {
						results.setMsg(resultsSOAP
								.getPrimitivePropertySafelyAsString("errorMessage"));
					} catch (NullPointerException e) {
						e.printStackTrace();
					}

				} else {

					// A missing or blank error code is reported as EXCEPTION.
					results.setErrorCode("EXCEPTION");
				}

			}

		} catch (IOException iox) {
			return null;
		}
		return results;
	}

}
