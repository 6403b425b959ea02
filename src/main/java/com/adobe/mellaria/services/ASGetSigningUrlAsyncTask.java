/*
 * Requests the signing URL for one document on a background thread with the account's access
 * token. An exception is logged and yields null, which the base class passes to the handler's
 * onCompletion.
 */
package com.adobe.mellaria.services;

import com.adobe.mellaria.controller.GetSigningUrl;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.echosign.util.ASOptionsUtil;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.SigningUrlResult;

public class ASGetSigningUrlAsyncTask extends ASBaseAsyncTask {
    private String mDocumentKey;
    private String TAG = "GetSigningUrlTask";

    public ASGetSigningUrlAsyncTask(ASOptionsUtil.AsyncTaskHandler callback, String documentKey) {
        super(callback);
        this.mDocumentKey = documentKey;
    }

    @Override
    protected SigningUrlResult doInBackground(Object... objects) {
        SigningUrlResult result = null;
        GetSigningUrl getSigningUrl = new GetSigningUrl();

        try {
            result = getSigningUrl.getSigningUrl(
                    ASServicesAccount.getInstance().getAccessToken(),
                    mDocumentKey);

        } catch (Exception e) {
            MellariaLog.logException(TAG + "Error: " + e);
            result = null;
        }
        // Because both paths log here, a null in this log means the request either threw or itself
        // returned null.
        MellariaLog.log(TAG + " result in background is:" + result);
        return result;
    }
}
