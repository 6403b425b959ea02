/*
 * Java wrapper around a native review object addressed by a long handle: a constructor creates it
 * from an invitation URN or an existing handle, and each public method forwards to a private
 * native method with that handle. Subclasses supply the callbacks for a fetched model, a fetch
 * error and updated reviewer properties. destroy replaces the handle with whatever the native side
 * returns, and later calls pass that value on.
 */
package com.adobe.libs.pdfviewer.review;

import com.adobe.libs.buildingblocks.utils.BBLogUtils;

public abstract class ReviewLoaderManager {
    /**
     * Native handle passed by every forwarding method, so it must stay valid from construction
     * until destroy.
     */
    private long mNativeEurekaReview;

    public ReviewLoaderManager(String invitationUrn) {
        mNativeEurekaReview = create(invitationUrn);
        BBLogUtils.logWithTag("eureka", "native created");
    }

    public ReviewLoaderManager(long invitationHandle) {
        mNativeEurekaReview=create(invitationHandle);
        BBLogUtils.logWithTag("eureka", "native created");
    }

    /**
     * Keeps the value returned by the native destroy as the new handle instead of the old one.
     */
    public void destroy() {
        mNativeEurekaReview = destroy(mNativeEurekaReview);
        BBLogUtils.logWithTag("eureka", "native destroyed");
    }

    /**
     * Open only to subclasses; hands the handle to the native initialize.
     */
    protected void initialize() {
        initialize(mNativeEurekaReview);
    }

    public DataModels.ReviewParticipant[] getReviewParticipants(){
        return getReviewParticipants(mNativeEurekaReview);
    }

    public DataModels.UserProfile getReviewInitiator(){
        return getReviewInitiator(mNativeEurekaReview);
    }

    public DataModels.ReviewDetail getReviewInfo(){
        return getReviewInfo(mNativeEurekaReview);
    }

    public String getCreateDate() {
        return getCreateDate(mNativeEurekaReview);
    }

    public void updateReviewerProperties(DataModels.ReviewParticipant reviewerProperties){
        updateReviewerProperties(mNativeEurekaReview, reviewerProperties);
    }

    public void refreshReviewModel(){
        refreshReviewModel(mNativeEurekaReview);
    }

    /**
     * Nothing in this class calls these hooks; subclasses implement them to react to a fetched
     * model, a fetch error code or updated reviewer properties.
     */
    public abstract void onReviewModelFetched();

    public abstract void handleErrorOnReviewModelFetched(int error);

    public abstract void handleUpdatedReviewerProperties(DataModels.ReviewParticipant participant);

    private native long create(String invitationUrn);

    private native long create(long invitationHandle);

    private native long destroy(long mNativeEurekaReview);

    private native void initialize(long mNativeEurekaReview);

    private native DataModels.ReviewParticipant[] getReviewParticipants(long nativeObj);

    private native DataModels.UserProfile getReviewInitiator(long nativeObj);

    private native DataModels.ReviewDetail getReviewInfo(long nativeObj);

    private native String getCreateDate(long nativeObj);

    private native void updateReviewerProperties(long nativeObj, DataModels.ReviewParticipant reviewerProperties);

    private native void refreshReviewModel(long nativeObj);

}
