/*
 * Sends a reminder for one document on a background thread. It uses the account's access token and
 * the comment passed as the first execute argument. The ASRESTResponse goes to the handler through
 * the base class's onCompletion.
 */
package com.adobe.mellaria.services;

import com.adobe.mellaria.controller.SendReminder;
import com.adobe.mellaria.model.ASRESTResponse;
import com.adobe.echosign.util.ASOptionsUtil;

public class ASSendReminderAsyncTask extends ASBaseAsyncTask {

    private String mDocumentKey;

    public ASSendReminderAsyncTask(ASOptionsUtil.AsyncTaskHandler callback, String documentKey) {
        super(callback);
        this.mDocumentKey = documentKey;
    }

    @Override
    protected ASRESTResponse doInBackground(Object... objects) {
        // This throws if execute is called with no arguments or with a first argument that is not
        // a String.
        String comment = (String) objects[0];
        return sendReminder(comment);
    }

    private ASRESTResponse sendReminder(String comment) {
        ASServicesAccount servicesAccount = ASServicesAccount.getInstance();
        String accessToken = servicesAccount.getAccessToken();
        return new SendReminder().sendReminder(accessToken,
                mDocumentKey, comment);
    }
}
