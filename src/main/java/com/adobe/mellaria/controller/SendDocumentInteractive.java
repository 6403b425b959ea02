/*
 * Sends an agreement through SendTransientDocuments with the interactive flag set and turns the
 * JSON reply into a DocumentInteractiveInfo. On success it also chooses which recipient's email to
 * pair with the new agreement key.
 */
package com.adobe.mellaria.controller;

import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.model.Agreement;
import com.adobe.mellaria.model.DocumentInteractiveInfo;
import com.adobe.mellaria.model.RecipientInfo;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.DocumentKey;

import org.json.simple.JSONObject;

/**
 * The SendDocumentInteractive class sends an agreement to the server
 * for the interactive flow.
 * 
 */
public class SendDocumentInteractive {
	private static final String TAG = "SendDocumentInteractive";

	/**
	 * Returns null when the reply is null. A reply with agreementId is a success carrying the url
	 * and key; any other reply is a failure, with message and code copied when present.
	 */
	public DocumentInteractiveInfo sendDocumentInteractive(String accessToken,
			String userEmail, Agreement mEsAgreement) {
		SendTransientDocuments rest = new SendTransientDocuments(accessToken,
				userEmail);
		JSONObject jsonResponse = rest.sendTransientAgreement(mEsAgreement, true);

		DocumentInteractiveInfo info = null;

		if (jsonResponse != null) {

			info = new DocumentInteractiveInfo();
			if (jsonResponse.containsKey("agreementId")) {

				info.setSuccess(true);
				info.setUrl((String) jsonResponse.get("url"));

				DocumentKey documentId = new DocumentKey();
				documentId.documentKey = (String) jsonResponse
						.get("agreementId");


				// Uses the host signer's email when there is one. Otherwise it uses the first To
				// recipient's email, unless that equals userEmail ignoring case and a second
				// recipient exists; for example, To = [user, B] gives B, while To = [user] gives
				// the user's own email.
				RecipientInfo recipientInfo = mEsAgreement.getAgreementHostSign();
				if(recipientInfo != null)
					documentId.recipientEmail = recipientInfo.getEmailId();
				else {
					recipientInfo = mEsAgreement.getAgreementTo().get(0);
					RecipientInfo recipientInfo2 = null;

					if(mEsAgreement.getAgreementTo().size() > 1)
						recipientInfo2 = mEsAgreement.getAgreementTo().get(1);

					if(recipientInfo.getEmailId().equalsIgnoreCase(userEmail)) {
						// check if there are 2 recipients
						if(recipientInfo2 != null) {
							documentId.recipientEmail = recipientInfo2.getEmailId();
						}
						else documentId.recipientEmail = recipientInfo.getEmailId();
					}
					else documentId.recipientEmail = recipientInfo.getEmailId();
				}

				info.setDocumentKey(documentId);

			} else {
				info.setSuccess(false);
				String errorMsg = (String) jsonResponse.get("message");
				if (errorMsg != null) {
					info.setErrorMessage(errorMsg);
				}
				String errorCode = (String) jsonResponse.get("code");
				if (errorCode != null) {
					info.setErrorCode(errorCode);
				}
			}
			boolean success = jsonResponse.containsKey("agreementId");

			MellariaLog.d(TAG, "sendAgreement response is: " + success);

		}

		return info;

	}

}
