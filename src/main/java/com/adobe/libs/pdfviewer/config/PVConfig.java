/*
 * Build switches: a pre-release flag read once from BBConfig when the class loads, and an
 * automation flag fixed at false.
 */
package com.adobe.libs.pdfviewer.config;

import com.adobe.libs.buildingblocks.config.BBConfig;

public final class PVConfig
{
    public static final boolean PRE_RC_ONLY = BBConfig.isPreRC();

    public static final boolean AUTOMATION_ENABLED = false;

    private PVConfig()
    {
    }
}
