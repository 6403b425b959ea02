package com.adobe.dcm.libs.auth;

/**
 * SAAUth errors.
 */
public enum SAAuthError
{
    /**
     * Unknown error.
     */
    AUTH_ERROR_UNKNOWN_ERROR(1),

    /**
     * User cancelled the authentication.
     */
    AUTH_ERROR_USER_CANCELLED(2),

    /**
     * User does not have necessary entitlement
     */
    AUTH_ERROR_USER_NOT_ENTITLED(3),

    /**
     * No network connectivity.
     */
    AUTH_ERROR_NO_NETWORK_ERROR(4),

    /**
     * Launching activity context is not set
     */
    AUTH_ERROR_LAUNCHING_ACTIVITY_CONTEXT_IS_NOT_SET(5),

    /**
     * Login request code is invalid
     */
    AUTH_ERROR_INVALID_LOGIN_REQUEST_CODE(6),

    /**
     * Login response handler is not set
     */
    AUTH_ERROR_LOGIN_RESPONSE_HANDLER_NOT_SET(7),

    /**
     * Facebook social login error
     */
    AUTH_ERROR_FACEBOOK_LOGIN_ERROR(8),

    /**
     * Google social login error
     */
    AUTH_ERROR_GOOGLE_LOGIN_ERROR(9),

    /**
     * Social provider error
     */
    AUTH_ERROR_SOCIAL_PROVIDER_ERROR(10),

    /**
     * User subscriptions could not be fetched
     */
    AUTH_ERROR_USER_SUBSCRIPTIONS_COULD_NOT_BE_FETCHED(11),

    /**
     * User is not logged in
     */
    AUTH_ERROR_USER_IS_NOT_LOGGED_IN(12),

    /**
     * Re-authentication failed
     */
    AUTH_ERROR_REAUTHENTICATION_FAILED(13),

    /**
     * Facebook login is not enabled
     */
    AUTH_ERROR_FACEBOOK_LOGIN_NOT_ENABLED(14),

    /**
     * Google Login is not enabled
     */
    AUTH_ERROR_GOOGLE_LOGIN_NOT_ENABLED(15),

    /**
     * Library is not registered. User should call {@link SAAuthContext#register(android.content.Context, IAuthClientHandler)}
     */
    AUTH_ERROR_LIBRARY_NOT_REGISTERED(16),

    /**
     * Library is already registered. User is trying to register more than once.
     */
    AUTH_ERROR_LIBRARY_ALREADY_REGISTERED(17),

    /**
     * User is passing IAuthClientHandler as null during registration. Auth required IAuthClientHandler to be set.
     */
    AUTH_ERROR_CLIENT_HANDLER_CAN_NOT_BE_NULL(18),

    /**
     * Access token can not be null.
     */
    AUTH_ERROR_ACCESS_TOKEN_CAN_NOT_BE_NULL(19),

    /**
     * Device Token can not be null.
     */
    AUTH_ERROR_DEVICE_TOKEN_CAN_NOT_BE_NULL(20),

    /**
     * No browser app available on the device.
     */
    AUTH_ERROR_BROWSER_APP_NOT_AVAILABLE(21);

    /**
     * Codes run from 1 to 21 in declaration order with no gaps. Changing one changes the default
     * SAAuthException message and any code that clients store or compare.
     */
    private int errorCode;

    SAAuthError(int errorCode)
    {
        this.errorCode = errorCode;
    }

    /**
     * Returns the unique error code.
     *
     * @return unique error code
     */
    public int getErrorCode()
    {
        return errorCode;
    }
}
