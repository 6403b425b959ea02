/*
 * Downloads an agreement's document into internal storage on a background thread and reports
 * success as a Boolean. It first asks the service for the document's URLs with the account access
 * token. It then opens an HTTPS GET on the first URL using the app's SSL socket factory and
 * streams the response body into a file named from the agreement name through Helper. Any
 * exception along the way is logged and leaves the result false, which the base class passes to
 * onCompletion.
 */
package com.adobe.mellaria.services;

import android.content.Context;

import com.adobe.mellaria.controller.GetDocumentUrls;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.model.DocumentUrlResult;
import com.adobe.echosign.util.ASOptionsUtil;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.util.SignSSLSocketFactory;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.DocumentUrl;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class ASGetDocumentUrlsAsyncTask extends ASBaseAsyncTask {

    private Context mContext;
    private String mDocumentKey;
    private String mAgreementName;

    private final String TAG = "GetDocumentUrlsTask";

    public ASGetDocumentUrlsAsyncTask(Context context,
                                      ASOptionsUtil.AsyncTaskHandler callback,
                                      String documentKey,
                                      String agreementName) {
        super(callback);
        this.mContext = context;
        this.mDocumentKey = documentKey;
        this.mAgreementName = agreementName;
    }

    @Override
    protected Boolean doInBackground(Object... objects) {
        // This stays false unless the service reports success and the download helper returns
        // true.
        boolean result = false;
        GetDocumentUrls supportingGetDocumentUrls = new GetDocumentUrls();
        try {
            DocumentUrlResult response = supportingGetDocumentUrls
                    .getEnvelopeDetails(
                            ASServicesAccount.getInstance().getAccessToken(),
                            mDocumentKey);
            // A response whose success flag is false skips the download and returns false. A null
            // response throws NullPointerException, which is caught below.
            if (response.getIsSuccess()) {
                List<DocumentUrl> supportingDocUrlSet = response.getUrls();

                // Only the first URL the list's iterator yields is used. An empty list throws
                // NoSuchElementException, which is caught below and yields false.
                final DocumentUrl docUrl = supportingDocUrlSet.iterator().next();
                HttpsURLConnection urlConnection;
                URL url = new URL(docUrl.url);
                urlConnection = (HttpsURLConnection) url.openConnection();
                // The custom socket factory applies only to this connection.
                urlConnection.setSSLSocketFactory(new SignSSLSocketFactory());
                urlConnection.setRequestMethod("GET");
                // No request body is sent, so this stays a plain GET.
                urlConnection.setDoOutput(false);
                urlConnection.connect();
                // For an HTTP error status getInputStream throws an IOException, which ends in the
                // catch block and leaves the result false.
                InputStream inputStream = urlConnection.getInputStream();

                File file = Helper.getDownloadedFile(mAgreementName);
                result = Helper.downloadFileToInternalStorage(inputStream, file,
                        mContext);
            }
        } catch (Exception e) {
            MellariaLog.printStackTrace(e);
            MellariaLog.logException("GetDocumentUrlsTaskError: " + e);
        }
        MellariaLog.log("GetDocumentUrlsTask result in background is:" + result);
        return result;
    }
}
