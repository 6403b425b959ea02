/*
 * Runs either a document cancellation or a replacement of the current signer off the UI thread,
 * chosen by the cancel flag given to the constructor. onPreExecute creates the request object that
 * doInBackground later uses, so the task must be started through execute rather than by calling
 * doInBackground directly. Both paths read the access token from the shared account singleton and
 * pass along the comment given as the first execute argument. The response reaches the handler
 * through the base class's onPostExecute.
 */
package com.adobe.mellaria.services;

import android.content.Context;

import com.adobe.mellaria.R;
import com.adobe.mellaria.controller.CancelReplaceDocument;
import com.adobe.mellaria.model.ASRESTResponse;
import com.adobe.mellaria.rest.AgreementInfo;
import com.adobe.echosign.util.ASOptionsUtil;

public class ASCancelReplaceAsyncTask extends ASBaseAsyncTask {

	private Context mContext;
	private String mDocumentKey;
	private boolean mNotifyUser;
	private boolean mCancelOperation;
	private String mNewSignerEmail;
	private CancelReplaceDocument mCancelOrReplaceRequest;
	private AgreementInfo mAgreementInfo;

	public ASCancelReplaceAsyncTask(Context context,
			ASOptionsUtil.AsyncTaskHandler callback,
			boolean notifyUser, boolean cancel, String newSignerEmail,
			AgreementInfo agreementInfo, String mDocumentKey) {
		super(callback);
		this.mContext = context;
		this.mNotifyUser = notifyUser;
		this.mCancelOperation = cancel;
		this.mNewSignerEmail = newSignerEmail;
		this.mAgreementInfo = agreementInfo;
		this.mDocumentKey = mDocumentKey;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mCancelOrReplaceRequest = new CancelReplaceDocument();
	}

	@Override
	protected ASRESTResponse doInBackground(Object... objects) {
		// The first execute argument must be a String comment. With no arguments this throws
		// ArrayIndexOutOfBoundsException, and a non-String argument throws ClassCastException.
		String comment = (String)objects[0];
		if (mCancelOperation) {
			return cancelDoc(comment);
		} else {
			return replaceSigner(comment);
		}
	}

	private ASRESTResponse cancelDoc(String comment) {
		ASServicesAccount servicesAccount = ASServicesAccount.getInstance();
		String accessToken = servicesAccount.getAccessToken();
        return mCancelOrReplaceRequest.cancelDocument(accessToken,
                mDocumentKey, comment, mNotifyUser);

	}


	private ASRESTResponse replaceSigner(String comment) {
		ASServicesAccount servicesAccount = ASServicesAccount.getInstance();
		String accessToken = servicesAccount.getAccessToken();
		// This stays empty when the agreement lists no next participant. Otherwise the first
		// listed participant's email is taken as the signer being replaced.
		String currentSignerEmail = "";
        if (mAgreementInfo.getNextParticipantInfo().size() > 0) {
			currentSignerEmail = mAgreementInfo.getNextParticipantInfo().get(0)
					.getEmail();
		}
        // A localized success string from the app resources is handed to the request along with
        // the old and new signer emails.
        return mCancelOrReplaceRequest.replaceCurrentSigner(accessToken,
                mDocumentKey, currentSignerEmail, mNewSignerEmail, comment,
                mContext.getResources().getString(R.string.IDS_REPLACE_SUCCESS));
	}
}
