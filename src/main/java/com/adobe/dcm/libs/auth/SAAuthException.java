package com.adobe.dcm.libs.auth;

/**
 * SAAuthException: Wrapper class around the errors associated with authentication.
 */
public class SAAuthException extends Exception
{
    private final SAAuthError mSAAuthError;
    private final String mErrorMessage;

    public SAAuthException(SAAuthError error, String errorMsg)
    {
        mSAAuthError = error;
        mErrorMessage = errorMsg;
    }

    /**
     * The default message is built from the numeric code, so AUTH_ERROR_NO_NETWORK_ERROR gives
     * "Error code is 4". Neither constructor passes the message to Exception, so getMessage()
     * returns null; use getErrorMessage() instead.
     */
    public SAAuthException(SAAuthError error)
    {
        mSAAuthError = error;
        mErrorMessage = "Error code is " + error.getErrorCode();
    }

    /**
     * Gets the error code that is associated with {@link SAAuthError}
     *
     * @return error code
     */
    public SAAuthError getErrorCode()
    {
        return mSAAuthError;
    }

    /**
     * Gets the error message
     *
     * @return error message
     */
    public String getErrorMessage()
    {
        return mErrorMessage;
    }
}
