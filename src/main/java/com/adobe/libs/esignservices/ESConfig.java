package com.adobe.libs.esignservices;

import com.adobe.libs.buildingblocks.config.BBConfig;

/**
 * Build flags of the e-sign services library. They follow the building blocks' pre-RC switch.
 */
public final class ESConfig
{
    private ESConfig()
    {
    }

    public static boolean isPreRC()
    {
        return BBConfig.isPreRC();
    }

    /**
     * Debug logs (logcat and the log file) are written in pre-RC builds only.
     */
    public static boolean showLogs()
    {
        return isPreRC();
    }
}
