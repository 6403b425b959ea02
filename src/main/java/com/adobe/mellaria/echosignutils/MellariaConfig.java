package com.adobe.mellaria.echosignutils;

public class MellariaConfig {
	
	
	public static final boolean DEBUG_BUILD = false;
	/**
	 * MellariaLog copies this when it loads, so later changes have no effect there.
	 */
	public static boolean SHOW_LOGS;
	public static boolean PRE_RC = false;

	public static void enablePreRC() {
		PRE_RC = true;
	}

}
