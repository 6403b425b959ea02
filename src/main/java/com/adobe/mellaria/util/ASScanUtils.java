/*
 * Reports whether the device qualifies for scanning and whether the scan first-time card should be
 * added. isScanEnabled requires the first listed ABI to start with "arm" and at least one camera.
 * shouldAddScanFTE adds two flags from the "UsageSetting" preferences on top of that check.
 */
package com.adobe.mellaria.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Build;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.echosignutils.MellariaLog;

public final class ASScanUtils {

    private ASScanUtils() {
    }

    public static boolean isScanEnabled() {
        boolean isScanEnabled = false;

        try {
            String androidSupportedArchitechture = null;

            if (Build.SUPPORTED_ABIS != null) {
                // Only the first, preferred ABI is inspected. An empty array throws on index 0,
                // the catch below handles it, and the result stays false.
                androidSupportedArchitechture = Build.SUPPORTED_ABIS[0];
            }

            // For example, "arm64-v8a" or "armeabi-v7a" pass this test, while "x86_64" does not.
            if (androidSupportedArchitechture != null && androidSupportedArchitechture.toLowerCase().startsWith("arm")) {
                if (Camera.getNumberOfCameras() > 0) {
                    isScanEnabled = true;
                }
            }
        } catch (Exception ex) {
            // If the system can't be inspected, fall back and keep the feature disabled
            MellariaLog.logException("ASScanUtils: isScanEnabled()");
        }

        return isScanEnabled;
    }

    public static boolean shouldAddScanFTE() {
        boolean shouldAddScanFTE = false;
        if (isScanEnabled() == true) {
            SharedPreferences usageSettings = MellaRiaApplication.getAppContext().getSharedPreferences("UsageSetting", Context.MODE_PRIVATE);
            boolean isFTEUpdated = usageSettings.getBoolean("FTECardsVersionUpdated", false);
            boolean isFTESeen = usageSettings.getBoolean("hasSeenScanFTE", false);
            // This reduces to isFTEUpdated || !isFTESeen. With updated=false and seen=true the
            // card is not added, and with updated=true it is added even if it was seen.
            if (isFTEUpdated || (!isFTEUpdated && !isFTESeen)) {
                shouldAddScanFTE = true;
            }
        }
        return shouldAddScanFTE;
    }
}
