/*
 * Bundles an analytics action name with a primary and a secondary category and optional context
 * data. Values are set only through a constructor and read through getters, since there are no
 * setters.
 */
package com.adobe.mellaria.analytics;

import java.util.HashMap;

public class AnalyticsEvent {
  private String action;
  private String primaryCategory;
  private String secondaryCategory;
  private HashMap<String, Object> contextData;

  /**
   * Leaves contextData null, so readers of getContextData must handle null.
   */
  public AnalyticsEvent(String action, String primaryCategory, String secondaryCategory) {
    this.action = action;
    this.primaryCategory = primaryCategory;
    this.secondaryCategory = secondaryCategory;
    this.contextData = null;
  }

  public AnalyticsEvent(
      String action,
      String primaryCategory,
      String secondaryCategory,
      HashMap<String, Object> contextData) {
    this.action = action;
    this.primaryCategory = primaryCategory;
    this.secondaryCategory = secondaryCategory;
    // The map is stored as passed, not copied, so later changes by the caller show in the event.
    this.contextData = contextData;
  }

  public String getAction() {
    return action;
  }

  public HashMap<String, Object> getContextData() {
    return contextData;
  }

  public String getPrimaryCategory() {
    return primaryCategory;
  }

  public String getSecondaryCategory() {
    return secondaryCategory;
  }
}
