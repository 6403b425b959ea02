/*
 * An exception for cloud errors that pairs an error code with an optional description. The user
 * info and the underlying exception are passed to the base class. The three shorter constructors
 * all delegate to the four-argument one and pass null for the parts they omit.
 */
package com.adobe.creativesdk.foundation.adobeinternal.cloud;

import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;

import java.util.HashMap;

public class AdobeCloudException extends AdobeCSDKException {

    private final AdobeCloudErrorCode errorCode;
    private final String description;

    public AdobeCloudException(AdobeCloudErrorCode pErrorCode, String pDescription, HashMap<String, Object> userInfo, Exception pUnderlyingException) {
        super(userInfo, pUnderlyingException);
        errorCode = pErrorCode;
        description = pDescription;
    }

    public AdobeCloudException(AdobeCloudErrorCode pErrorCode, String pDescription, Exception pException) {
        this(pErrorCode, pDescription, null, pException);
    }

    public AdobeCloudException(AdobeCloudErrorCode pErrorCode, String pDescription) {
        this(pErrorCode, pDescription, null, null);
    }

    public AdobeCloudException(AdobeCloudErrorCode pErrorCode) {
        // The description stays null here, so getDescription returns null for exceptions built
        // this way.
        this(pErrorCode, null, null, null);
    }

    /**
     * Returns the description stored in this class, which may be null, in place of the base
     * class's description.
     */
    @Override
    public String getDescription() {
        return description;
    }

    public AdobeCloudErrorCode getErrorCode() {
        return errorCode;
    }
}
