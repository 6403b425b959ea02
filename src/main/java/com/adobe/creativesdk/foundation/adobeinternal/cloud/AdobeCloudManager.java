package com.adobe.creativesdk.foundation.adobeinternal.cloud;

import android.os.Handler;

import com.adobe.creativesdk.foundation.IAdobeGenericCompletionCallback;
import com.adobe.creativesdk.foundation.IAdobeGenericErrorCallback;
import com.adobe.creativesdk.foundation.adobeinternal.storage.dcx.AdobeDCXUtils;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.AdobeLocalNotificationCenter;
import com.adobe.creativesdk.foundation.internal.notification.AdobeNotification;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * Class that provides access to the Cloud Services.
 */
public class AdobeCloudManager implements Observer {

    private final AdobeCloud defaultCloud;
    public static final String DEFAULT_CLOUD = "defaultCloud";

    private static AdobeCloudManager sharedManager;


    /**
     * The logout observer is registered once, because this constructor runs only for the single
     * shared instance.
     */
    private AdobeCloudManager() {
        defaultCloud = new AdobeCloud();
        AdobeLocalNotificationCenter.getDefaultNotificationCenter().addObserver(AdobeInternalNotificationID.AdobeAuthLogoutNotification, this);
    }

    /**
     * Synchronized so concurrent first calls create one instance and one observer registration.
     */
    public synchronized static AdobeCloudManager getSharedCloudManager() {
        if(sharedManager == null) {
            sharedManager = new AdobeCloudManager();
        }

        return sharedManager;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Assumes every notification delivered to this observer is an AdobeNotification.
        AdobeNotification notification = (AdobeNotification) data;
        // Only a logout carrying no info clears services; a logout with info leaves them in place.
        if (notification.getId() == AdobeInternalNotificationID.AdobeAuthLogoutNotification && notification.getInfo() == null) {
            // Static call, so it clears services for every AdobeCloud, not only the default one.
            AdobeCloud.removeAllServices();
        }
    }

    @Override
    public String toString() {
        // Keyed by DEFAULT_CLOUD so the output names the cloud it holds.
        HashMap<String, Object> container = new HashMap<String, Object>();
        container.put(DEFAULT_CLOUD, defaultCloud);
        return container.toString();
    }

    /**
     * This is a no op function, It will return the default cloud always.
     */
    @Deprecated
    public void refreshClouds(IAdobeGenericCompletionCallback<ArrayList<AdobeCloud>> completion, IAdobeGenericErrorCallback<AdobeCSDKException> error, Handler handler) {
        AdobeDCXUtils.logAnalytics("AdobeCloudManager", "refreshClouds", "refreshClouds called: ", null);
        // The error callback and handler go unused; completion runs on the caller's thread before
        // this method returns.
        ArrayList<AdobeCloud> array = new ArrayList<AdobeCloud>();
        array.add(defaultCloud);
        completion.onCompletion(array);
    }

    /**
     * This function will return default cloud.
     *
     * @return The default cloud.
     */
    public AdobeCloud getDefaultCloud() {
        return defaultCloud;
    }

    /**
     * This function will always return default cloud.
     * and will never throw error.
     *
     * @return Default Cloud
     * @throws AdobeCloudException
     */
    @Deprecated
    public AdobeCloud getDefaultCloudWithError() throws AdobeCloudException {
        return getDefaultCloud();
    }

    /**
     * This function will always return default cloud.
     *
     * @param cloud AdobeCloud
     * @return get cloud
     */
    @Deprecated
    public AdobeCloud getMatchingCloud(final AdobeCloud cloud) {
        // The argument is ignored.
        return defaultCloud;
    }

    /**
     * This function will do nothing.
     */
    @Deprecated
    public void setDefaultCloud(AdobeCloud cloud) {
    }
}
