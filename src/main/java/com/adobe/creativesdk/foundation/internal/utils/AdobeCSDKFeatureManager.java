/*
 * Holds three process-wide on/off flags as LiveData, one per Feature constant, with TLP starting
 * on and the other two off. Callers flip a flag through enableFeature or disableFeature and
 * observe or read it through isFeatureEnabled, which hands back the same shared holder each time.
 */
package com.adobe.creativesdk.foundation.internal.utils;

import androidx.lifecycle.MutableLiveData;

public class AdobeCSDKFeatureManager {

    public enum Feature {
        TLP,
        RAPI,
        RAPI_LIB
    }

    private static final MutableLiveData<Boolean> isTLPEnabled = new MutableLiveData<>(true);
    private static final MutableLiveData<Boolean> isRAPIEnabled = new MutableLiveData<>(false);
    private static final MutableLiveData<Boolean> isRAPILIBEnabled = new MutableLiveData<>(false);

    /**
     * postValue delivers the new value on the main thread later, so a getValue call straight after
     * may still return the old state.
     */
    public static void enableFeature(Feature feature) {
        switch (feature) {
            case RAPI:
                isRAPIEnabled.postValue(true);
                break;
            case TLP:
                isTLPEnabled.postValue(true);
                break;
            case RAPI_LIB:
                isRAPILIBEnabled.postValue(true);
                break;
        }
    }

    public static void disableFeature(Feature feature) {
        switch (feature) {
            case RAPI:
                isRAPIEnabled.postValue(false);
                break;
            case TLP:
                isTLPEnabled.postValue(false);
                break;
            case RAPI_LIB:
                isRAPILIBEnabled.postValue(false);
                break;
        }
    }


    /**
     * Returns the mutable holder itself, so callers can observe it or set it directly without
     * going through enable or disable.
     */
    public static MutableLiveData<Boolean> isFeatureEnabled(Feature feature) {
        switch (feature) {
            case RAPI:
                return isRAPIEnabled;
            case TLP:
                return isTLPEnabled;
            case RAPI_LIB:
                return isRAPILIBEnabled;
        }
        // Reached only by a Feature constant with no case above.
        throw new IllegalArgumentException("Unknown Feature");
    }

}
