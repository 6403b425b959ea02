/*
 * A mutable holder for the signed-in user's tokens, account details and permissions, read and
 * written through getters and setters. Both lists start empty. The list setters copy their input
 * and turn null into an empty list, so these fields are never null. The list getters return the
 * internal lists themselves, so changes a caller makes to them change this object.
 */
package com.adobe.mellaria.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's tokens and account details, as fetched at sign-in (OAuth token plus
 * getUserInfo and the user settings) and saved by ASServicesAccount.saveUserInfo.
 */
public class UserCredentials {

    /**
     * Reports whether the fetch that filled this object succeeded; mErrorCode carries the failure
     * code alongside it.
     */
    private boolean mSuccess;
    private String mErrorCode;
    private String mEmail;
    private String mAccountType;
    private String mAccessToken;
    private String mRefreshToken;
    private long mExpiryTime;
    /**
     * Starts empty, so the getter never returns null even before a setter runs.
     */
    private ArrayList<String> mVerificationMethods = new ArrayList<String>();
    private ArrayList<String> mLibraryIntegrationsEnabledList = new ArrayList<String>();
    /**
     * The permission flags default to false until they are set.
     */
    private boolean mCanSign;
    private boolean mCanApprove;
    private boolean mCanDelegateToSigner;
    private boolean mCanDelegateToApprover;

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getAccountType() {
        return mAccountType;
    }

    public void setAccountType(String accountType) {
        mAccountType = accountType;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
    }

    public long getExpiryTime() {
        return mExpiryTime;
    }

    public void setExpiryTime(long expiryTime) {
        mExpiryTime = expiryTime;
    }

    /**
     * Returns the list this object holds, not a copy.
     */
    public ArrayList<String> getVerificationMethods() {
        return mVerificationMethods;
    }

    public void setVerificationMethods(List<String> methods) {
        // The copy means later changes to the caller's list do not reach this object, and a null
        // argument becomes an empty list.
        mVerificationMethods = methods == null ? new ArrayList<String>() : new ArrayList<String>(methods);
    }

    public ArrayList<String> getLibraryIntegrationsEnabledList() {
        return mLibraryIntegrationsEnabledList;
    }

    public void setLibraryIntegrationsEnabledList(List<String> list) {
        // Same as setVerificationMethods: the list is copied, and null becomes empty.
        mLibraryIntegrationsEnabledList = list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }

    public boolean getCanSign() {
        return mCanSign;
    }

    public void setCanSign(boolean canSign) {
        mCanSign = canSign;
    }

    public boolean getCanApprove() {
        return mCanApprove;
    }

    public void setCanApprove(boolean canApprove) {
        mCanApprove = canApprove;
    }

    public boolean getCanDelegateToSigner() {
        return mCanDelegateToSigner;
    }

    public void setCanDelegateToSigner(boolean canDelegateToSigner) {
        mCanDelegateToSigner = canDelegateToSigner;
    }

    public boolean getCanDelegateToApprover() {
        return mCanDelegateToApprover;
    }

    public void setCanDelegateToApprover(boolean canDelegateToApprover) {
        mCanDelegateToApprover = canDelegateToApprover;
    }
}
