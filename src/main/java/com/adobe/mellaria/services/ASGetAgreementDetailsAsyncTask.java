/*
 * Fetches agreement details for one document key on a background thread. It uses the current
 * user's access token from the shared application data and passes the returned AgreementInfo, null
 * included, to the base class's onCompletion callback.
 */
package com.adobe.mellaria.services;

import com.adobe.mellaria.controller.DocumentManager;
import com.adobe.mellaria.model.ApplicationData;
import com.adobe.mellaria.rest.AgreementInfo;
import com.adobe.echosign.util.ASOptionsUtil;

public class ASGetAgreementDetailsAsyncTask extends ASBaseAsyncTask {

    private String mDocumentKey;
    private String TAG = "GetAgreementDetailsTask";

    public ASGetAgreementDetailsAsyncTask(ASOptionsUtil.AsyncTaskHandler callback, String documentKey) {
        super(callback);
        this.mDocumentKey = documentKey;
    }

    @Override
    protected AgreementInfo doInBackground(Object... objects) {
        DocumentManager documentManager = DocumentManager.getInstance();
        String token = ApplicationData.getInstance().getCurrentUserAccessToken();
        return documentManager.getAgreementDetails(token, mDocumentKey);
    }
}
