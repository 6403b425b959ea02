/*
 * Plain value holders for geometry: integer sizes, double-precision points and rectangles, the
 * same shapes tied to a PageID, colored highlight rectangles, and the key and result of a reflow
 * measurement. Fields are public and mostly mutable, and constructors keep passed objects by
 * reference, so sharing an instance also shares its later changes. Points and rectangles convert
 * to and from Android Point, Rect and RectF.
 */
package com.adobe.libs.pdfviewer.config;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

public final class PVTypes
{
    public static class PVSize
    {
        public int width;

        public int height;

        public PVSize(int w, int h)
        {
            width = w;
            height = h;
        }

        @Override
        public boolean equals(Object obj)
        {
            // Equal only to another PVSize with the same width and height; the identity check is a
            // shortcut inside the type test.
            if (null != obj && obj instanceof PVSize)
            {
                if (this == obj)
                {
                    return true;
                }

                PVSize cmp = (PVSize) obj;
                return (width == cmp.width) && (height == cmp.height);
            }
            return false;
        }

        @Override
        public int hashCode()
        {
            // Standard 17/31 mixing: width 3 and height 4 give (17*31+3)*31+4 = 16434, and equal
            // sizes always hash the same.
            int result = 17;
            result = 31 * result + width;
            result = 31 * result + height;
            return result;
        }
    }

    public static class PVRealPoint
    {
        public double x;

        public double y;

        public PVRealPoint(double x, double y)
        {
            this.x = x;
            this.y = y;
        }

        public PVRealPoint(Point point)
        {
            this.x = point.x;
            this.y = point.y;
        }

        public Point toIntegralPoint()
        {
            // The casts truncate toward zero, so (2.9, -1.7) becomes (2, -1) instead of being
            // rounded.
            return new Point((int) x, (int) y);
        }
    }

    public static class PVDocPoint
    {
        public PVRealPoint point;

        public PageID pageID;

        public PVDocPoint(PVRealPoint point, PageID pageID)
        {
            this.point = point;
            this.pageID = pageID;
        }

        public PVDocPoint(double x, double y, PageID pageID)
        {
            this.point = new PVRealPoint(x, y);
            this.pageID = pageID;
        }
    }

    public static class PVRealRect
    {
        public double xMin;

        public double yMin;

        public double xMax;

        public double yMax;

        public PVRealRect(double xMin, double yMin, double xMax, double yMax)
        {
            this.xMin = xMin;
            this.yMin = yMin;
            this.xMax = xMax;
            this.yMax = yMax;
        }

        /**
         * Edges are copied as they are with no reordering, so an inverted Rect stays inverted
         * here.
         */
        public PVRealRect(Rect rect)
        {
            this.xMin = rect.left;
            this.yMin = rect.top;
            this.xMax = rect.right;
            this.yMax = rect.bottom;
        }

        public PVRealRect(RectF rect)
        {
            this.xMin = rect.left;
            this.yMin = rect.top;
            this.xMax = rect.right;
            this.yMax = rect.bottom;
        }

        public Rect toIntegralRect()
        {
            // Each edge is truncated toward zero on its own, so a span from 0.6 to 10.9 becomes 0
            // to 10 and can lose up to one unit of width.
            return new Rect((int) xMin, (int) yMin, (int) xMax, (int) yMax);
        }

        public RectF toRectF()
        {
            return new RectF((float) xMin, (float) yMin, (float) xMax, (float) yMax);
        }
    }

    public static class PVDocRect
    {
        public PVRealRect rect;

        public PageID pageID;

        public PVDocRect(PVRealRect rect, PageID pageID)
        {
            // Keeps the passed PVRealRect object itself, not a copy.
            this.rect = rect;
            this.pageID = pageID;
        }

        public PVDocRect(double xMin, double yMin, double xMax, double yMax, PageID pageID)
        {
            this.rect = new PVRealRect(xMin, yMin, xMax, yMax);
            this.pageID = pageID;
        }

        public Rect toIntegralRect()
        {
            return rect.toIntegralRect();
        }
    }

    public static class PVHighlightRect
    {
        /**
         * The references are final, but the PVDocRect they point to can still be changed.
         */
        public final PVDocRect docRect;
        public final int color;

        public PVHighlightRect(PVDocRect docRect, int color)
        {
            this.docRect = docRect;
            this.color = color;
        }

        public PVHighlightRect(PVRealRect rect, PageID pid, int color)
        {
            this.docRect = new PVDocRect(rect, pid);
            this.color = color;
        }
    }

    public static class ReflowInfoKey
    {
        /**
         * pageID is fixed after construction, while fontSize and screenWidth can be changed in
         * place.
         */
        public double fontSize;
        public int screenWidth;
        public final PageID pageID;

        public ReflowInfoKey(PageID pageID, double fontSize, int screenWidth)
        {
            this.pageID = pageID;
            this.fontSize = fontSize;
            this.screenWidth = screenWidth;
        }
    }

    public static class ReflowInfo
    {
        public final double pageHeight;
        public final boolean tooComplexForReflow;

        public ReflowInfo(double pageHeight, boolean tooComplexForReflow)
        {
            this.pageHeight = pageHeight;
            this.tooComplexForReflow = tooComplexForReflow;
        }
    }
}
