/*
 * Receives one glyph annotation as a glyph name, view parameters and a selector.
 */
package com.adobe.t5.pdf;

public interface TextGlyphAnnotationCallback {
  public void annotation(String glyphName, DynamicViewParams svgParams, DynamicViewTextGlyphSelector selector);
}
