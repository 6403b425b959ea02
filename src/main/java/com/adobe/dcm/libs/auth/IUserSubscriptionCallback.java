package com.adobe.dcm.libs.auth;

import com.adobe.dcm.libs.model.SAUserSubscriptionSummary;

/**
 * IUserSubscriptionCallback - Used to communicate result of fetching/reading user subscriptions.
 */
public interface IUserSubscriptionCallback
{
    /**
     * Returns user subscriptions in the callback.
     *
     * @param userSubscription User subscription details
     */
    void onSuccess(SAUserSubscriptionSummary userSubscription);

    /**
     * Called when there is error in fetching/reading user subscriptions.
     *
     * @param authException: Exception object that captures the error information
     */
    void onFailure(SAAuthException authException);
}
