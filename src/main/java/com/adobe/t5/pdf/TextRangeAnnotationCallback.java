/*
 * Receives one text range annotation as a transform string, view parameters and a selector.
 */
package com.adobe.t5.pdf;

public interface TextRangeAnnotationCallback {
  public void annotation(String transformString, DynamicViewParams svgParams, DynamicViewTextRangeSelector selector);
}
