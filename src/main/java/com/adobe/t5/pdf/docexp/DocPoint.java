package com.adobe.t5.pdf.docexp;

/**
 * Immutable point with x and y coordinates on the page at pageIndex.
 */
public final class DocPoint {
  public final double x;
  public final double y;
  public final int pageIndex;

  public DocPoint(double x, double y, int pageIndex) {
    this.x = x;
    this.y = y;
    this.pageIndex = pageIndex;
  }
}
