package com.adobe.libs.esignservices;

import com.adobe.libs.esignservices.agreements.ESGetUserAgreements;
import com.adobe.libs.esignservices.controller.ESAgreementController;
import com.adobe.libs.esignservices.controller.ESTransientDocumentsController;
import com.adobe.libs.esignservices.controller.ESUsersController;

/**
 * Entry point of the e-sign services library: holds one controller per REST area. MellaRiaContext
 * must be registered before a controller makes a call.
 */
public class ESManager
{
    private static volatile ESManager sInstance;

    private final ESAgreementController mAgreementController = new ESAgreementController();
    private final ESTransientDocumentsController mTransientDocumentsController = new ESTransientDocumentsController();
    private final ESUsersController mUsersController = new ESUsersController();

    private ESManager()
    {
    }

    public static ESManager getInstance()
    {
        if (sInstance == null) {
            synchronized (ESManager.class) {
                if (sInstance == null) {
                    sInstance = new ESManager();
                }
            }
        }
        return sInstance;
    }

    public ESAgreementController getAgreementController()
    {
        return mAgreementController;
    }

    public ESTransientDocumentsController getTransientDocumentsController()
    {
        return mTransientDocumentsController;
    }

    public ESUsersController getUsersController()
    {
        return mUsersController;
    }

    /**
     * The next user may live on another access point, and the cached agreements belong to the
     * user who left: both are dropped.
     */
    public void notifyUserSignedOut()
    {
        ESRestClient.getInstance().resetAccessPoint();
        ESGetUserAgreements.clearCacheOnSessionEnd();
    }
}
