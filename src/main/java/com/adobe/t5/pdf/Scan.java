/*
 * Describes one scanned image sample by its width, height, resolution, filter names and optional
 * color channel details. The private constructor rejects non-positive size or dpi and copies the
 * filters into an unmodifiable list. equals and hashCode cover all six fields.
 */
package com.adobe.t5.pdf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class Scan {

  public final float width;
  public final float height;
  public final int dpi;
  public final List<String> filters;    // Image filters
  public final Integer colorSpaceComponentCount;      // Number of color channels implied by the colorSpace, or null if not specified
  public final Integer bitsPerColorSpaceComponent;      // Number of bits per color channel, or null if not specified

  public boolean equals(Object obj) {
    if(obj == this) {
      return true;
    }
    if(obj == null || obj.getClass() != this.getClass()) {
      return false;
    }
    // The component count and the bits per component may each be null, and two nulls count as
    // equal.
    Scan other = (Scan)obj;
    return
        other.width == width &&
        other.height == height &&
        other.dpi == dpi &&
        other.filters.equals(filters) &&
        (other.colorSpaceComponentCount == null ?
            (colorSpaceComponentCount == null) :
            other.colorSpaceComponentCount.equals(colorSpaceComponentCount)) &&
        (other.bitsPerColorSpaceComponent == null ?
            (bitsPerColorSpaceComponent == null) :
            other.bitsPerColorSpaceComponent.equals(bitsPerColorSpaceComponent));
  }

  public int hashCode() {
    return Objects.hash(width, height, dpi, filters, colorSpaceComponentCount, bitsPerColorSpaceComponent);
  }

  private Scan(float width,
               float height,
               int dpi,
               String[] filters,
               Integer colorSpaceComponentCount,
               Integer bitsPerColorSpaceComponent) {
    // A zero or negative width, height or dpi throws IllegalArgumentException; a null filters
    // array makes Arrays.asList throw NullPointerException.
    if(width <= 0.0f || height <= 0.0f || dpi <= 0) {
      throw new IllegalArgumentException();
    }
    this.width = width;
    this.height = height;
    this.dpi = dpi;
    this.filters = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(filters)));
    this.colorSpaceComponentCount = colorSpaceComponentCount;
    this.bitsPerColorSpaceComponent = bitsPerColorSpaceComponent;
  }
}
