/*
 * Holds a process-wide flag that, once enabled, stays on; nothing here clears it.
 */
package com.adobe.libs.buildingblocks.config;

public final class BBConfig {
  private static boolean PRE_RC_ONLY;

  private BBConfig() {}

  public static void enablePreRC() {
    PRE_RC_ONLY = true;
  }

  public static boolean isPreRC() {
    return PRE_RC_ONLY;
  }
}
