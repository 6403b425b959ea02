package com.adobe.dcm.libs.auth;

/**
 * Auth UI event callbacks. Client app to use it to notify sdk about various auth ui events.
 */
public interface IUIEventCallbacks {
    /**
     * Api for client app to trigger the Facebook options.
     */
    void facebookButtonClicked();

    /**
     * Api for client app to trigger the Google options.
     */
    void googleButtonClicked();

    /**
     * Api for client app to trigger the sign up options.
     */
    void signUpClicked();

    /**
     * Api for client app to trigger the sign in options.
     */
    void signInClicked();

    /**
     * Called when the login is cancelled.
     */
    void onLoginCancel();

    /**
     * Called when the login fails.
     */
    void onLoginError();

    /**
     * Called when the login succeeds.
     */
    void onLoginSuccess();
}
