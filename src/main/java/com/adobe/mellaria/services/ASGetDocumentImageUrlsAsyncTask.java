/*
 * Retrieves the image URLs for one document on a background thread, using the account's access
 * token. Any exception is logged and turned into a null result, so the handler's onCompletion
 * receives null on failure.
 */
package com.adobe.mellaria.services;

import com.adobe.mellaria.controller.GetDocumentImageUrls;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.echosign.util.ASOptionsUtil;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.GetDocumentImageUrlsResult;

public class ASGetDocumentImageUrlsAsyncTask extends ASBaseAsyncTask {

    private String mDocumentKey;
    private String TAG = "GetDocumentImageUrlsTask";

    public ASGetDocumentImageUrlsAsyncTask(ASOptionsUtil.AsyncTaskHandler callback, String documentKey) {
        super(callback);
        this.mDocumentKey = documentKey;
    }

    @Override
    protected GetDocumentImageUrlsResult doInBackground(Object... objects) {
        GetDocumentImageUrlsResult result = null;
        // A new request object is built for each execution and is not kept after it.
        GetDocumentImageUrls getDocumentImageUrls = new GetDocumentImageUrls();
        try {
            result = getDocumentImageUrls.getEnvelopeDetails(
                    ASServicesAccount.getInstance().getAccessToken(),
                    mDocumentKey);
        } catch (Exception e) {
            MellariaLog.logException(TAG + "Error: " + e);
            result = null;
        }
        // The result is logged on both the success and the failure path before it is returned.
        MellariaLog.log(TAG + " result in background is:" + result);
        return result;
    }
}
