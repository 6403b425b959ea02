/*
 * Reads the automationEnabled boolean resource once, when the class is first loaded.
 */
package com.adobe.mellaria.config;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.R;

public class ASConfig {
	public static final boolean AUTOMATION_ENABLED = MellaRiaApplication.getAppContext().getResources().getBoolean(R.bool.automationEnabled);
}
