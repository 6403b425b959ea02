package com.adobe.dcm.libs.auth;

/**
 * ILoginResponseCallback - Callback used to send login result back the client.
 */
public interface ILoginResponseCallback
{
    /**
     * Called when user login is successful.
     */
    void onLoginSuccess(String accessToken);

    /**
     * Called when user login is failed.
     *
     * @param authExp: Error associated with the login request.
     */
    void onLoginError(SAAuthException authExp);
}
