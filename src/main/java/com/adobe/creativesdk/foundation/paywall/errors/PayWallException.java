/*
 * Carries a paywall failure as a general PayWallError plus a description and an error-info map
 * handed to the AdobeCSDKException superclass. The constructor chosen decides which
 * source-specific code is also kept: AIS, next-generation licensing (NGL) or app store. The other
 * two stay null, so callers can tell the source by which getter returns a non-null value. Only the
 * NGL constructor also takes a cause, which it passes to the superclass along with the map.
 */
package com.adobe.creativesdk.foundation.paywall.errors;

import com.adobe.creativesdk.foundation.internal.ngl.AdobeNextGenerationLicensingErrorCode;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.paywall.ais.error.AISErrorCode;
import com.adobe.creativesdk.foundation.paywall.appstore.errors.AppStoreError;

import java.util.HashMap;

/**
 * This class is used to declare PayWall exceptions
 */

public class PayWallException extends AdobeCSDKException {

    private final PayWallError error;
    private final String description;
    /**
     * These three are not final because each constructor assigns at most one of them; the rest
     * keep their default null.
     */
    private  AdobeNextGenerationLicensingErrorCode nglError;
    private AISErrorCode aisError;
    private AppStoreError appStoreError;

    // AIS Error Case
    public PayWallException(PayWallError error, AISErrorCode aisError, String description, HashMap<String, Object> errorInfo){
        super(errorInfo);
        this.error = error;
        this.description = description;
        this.aisError = aisError;
    }

    // NextGen Licensing Error Case
    public PayWallException(PayWallError error, AdobeNextGenerationLicensingErrorCode nglError, String description, HashMap<String, Object> errorInfo){
        super(errorInfo);
        this.error = error;
        this.description = description;
        this.nglError = nglError;
    }

    // NextGen Licensing Error Case with a cause
    public PayWallException(PayWallError error, AdobeNextGenerationLicensingErrorCode nglError, String description, HashMap<String, Object> errorInfo, Exception e){
        // The cause goes to the superclass together with errorInfo; the other constructors pass
        // only the map.
        super(errorInfo, e);
        this.error = error;
        this.description = description;
        this.nglError = nglError;
    }

    // AppStore Error Case
    public PayWallException(PayWallError error, AppStoreError appStoreError, String description, HashMap<String, Object> errorInfo){
        super(errorInfo);
        this.error = error;
        this.description = description;
        this.appStoreError = appStoreError;

    }

    // All else
    public PayWallException(PayWallError error, String description, HashMap<String, Object> errorInfo) {
        super(errorInfo);
        this.error = error;
        this.description = description;
    }


    public AISErrorCode getAISError() {
        return aisError;
    }

    public AppStoreError getAppStoreError() {
        return appStoreError;
    }

    public String getDescription() {
        return description;
    }

    public PayWallError getError() {
        return error;
    }

    public AdobeNextGenerationLicensingErrorCode getNGLError() {
        return nglError;
    }
}
