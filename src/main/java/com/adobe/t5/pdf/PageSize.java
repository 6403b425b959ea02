package com.adobe.t5.pdf;

/**
 * Width and height of a page in PDF points, as reported by qualification.
 */
public final class PageSize {

    public final double width;
    public final double height;

    // Called from native code
    private PageSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PageSize)) {
            return false;
        }
        PageSize other = (PageSize) obj;
        return other.width == width && other.height == height;
    }

    public int hashCode() {
        return Double.hashCode(width) * 31 + Double.hashCode(height);
    }
}
