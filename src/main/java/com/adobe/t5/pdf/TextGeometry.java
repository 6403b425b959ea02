/*
 * Mutable pairing of a text string with its android.graphics bounding rectangle.
 */
package com.adobe.t5.pdf;

import android.graphics.RectF;

public class TextGeometry {
    public String text;
    public RectF boundingBox;

    public TextGeometry(String text, RectF boundingBox) {
      this.text = text;
      this.boundingBox = boundingBox;
    }
  }
