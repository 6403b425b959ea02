/*
 * Holds the preference file name and key for the usage-data setting, and fixed strings that name
 * agreement states.
 */
package com.adobe.mellaria.analytics;

public final class AnalyticsConstants {
  /**
   * The same file also holds the first-time-experience keys that MellaRiaApplication reads and
   * writes.
   */
  public static final String PREF_USAGE = "UsageSetting";
  /**
   * Key for the usage-data opt-in; USAGE_DATA_ENABLE_DEFAULT gives true as the value to assume
   * when it is unset.
   */
  public static final String USAGE_DATA_ENABLE = "userUsageDataenabled";
  public static final boolean USAGE_DATA_ENABLE_DEFAULT = true;

  /**
   * Private, so the class is never instantiated and its members are used statically.
   */
  private AnalyticsConstants() {}

  /**
   * States in which an agreement waits on the current user.
   */
  public static final String WAITING_FOR_MY_FORM_FILLING = "WAITING FOR ME TO FILL";
  public static final String WAITING_FOR_MY_ACCEPTANCE = "WAITING FOR ME TO ACCEPT";
  public static final String WAITING_FOR_MY_ACKNOWLEDGEMENT = "WAITING FOR ME TO ACKNOWLEDGE";
  public static final String WAITING_TO_APPROVE = "WAITING FOR ME TO APPROVE";
  public static final String WAITING_TO_SIGN = "WAITING FOR ME TO SIGN";

  /**
   * States in which an agreement waits on other parties; WAITING_TO_DELEGATE sits here, but its
   * text is a waiting-for-me state.
   */
  public static final String OUT_FOR_FORM_FILLING = "OUT FOR FORM FILLING";
  public static final String OUT_FOR_ACCEPTANCE = "OUT FOR ACCEPTANCE";
  /**
   * The acknowledgement constants use delivery wording in their text, both here and in
   * ACKNOWLEDGED.
   */
  public static final String OUT_FOR_ACKNOWLEDGEMENT = "OUT FOR DELIVERY";
  public static final String OUT_FOR_APPROVAL = "OUT FOR APPROVAL";
  public static final String OUT_FOR_SIGN = "OUT FOR SIGNATURE";
  public static final String WAITING_TO_DELEGATE = "WAITING FOR ME TO DELEGATE";

  /**
   * Completed or closed states; CANCELLED_DECLINED puts two outcomes in one string.
   */
  public static final String FORM_FILLED = "FORM FILLED";
  public static final String ACCEPTED = "ACCEPTED";
  public static final String ACKNOWLEDGED = "DELIVERED";
  public static final String APPROVED = "APPROVED";
  public static final String SIGNED = "SIGNED";
  public static final String EXPIRED = "EXPIRED";
  public static final String CANCELLED_DECLINED = "CANCELLED / DECLINED";
  public static final String ARCHIVED = "ARCHIVED";
}
