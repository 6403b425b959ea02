package com.adobe.libs.signature.ui.dcscribble;

import android.graphics.Color;
import android.graphics.RectF;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Class holding utility methods for DCScribble components.
 */

public final class DCScribbleUtils {

    /**
     * Lower bound, in render units, on the pen width used to size the trim margin.
     */
    public static final float MIN_PEN_WIDTH = 1;
    /**
     * Fraction of the line width kept as margin beyond the outermost points when trimming.
     */
    public static final float DOT_RADIUS_RATIO = 0.65f;
    /**
     * Used by trimVectorData whenever a negative padding ratio is passed; it is multiplied by the
     * render height.
     */
    public static final float DEFAULT_TRIM_PADDING_RATIO = 0.06f;
    /**
     * This ratio and the baseline ratio are fractions of the render height, so trimVectorData
     * rescales both when it changes the height.
     */
    public static final float DEFAULT_PEN_WIDTH_RATIO = 0.018f;
    public static final float DEFAULT_BASELINE_RATIO = 0.64f;

    public static class ScribbleProperties {
        @SerializedName("type")
        public ScribbleType type = ScribbleType.SCRIBBLE_SMOOTHED;

        @SerializedName("intent")
        public ScribbleIntent intent = ScribbleIntent.SIGNATURE;

        /**
         * Boxed so that null can mean no custom ratio was set.
         */
        @SerializedName("customAspectRatio")
        public Float customAspectRatio = null;

        @SerializedName("strokeColor")
        public int strokeColor = Color.BLACK;

        @SerializedName("baselineRatio")
        public float baselineRatio = DEFAULT_BASELINE_RATIO;

        @SerializedName("penWidthRatio")
        public float penWidthRatio = DEFAULT_PEN_WIDTH_RATIO;

        public ScribbleProperties() {

        }

        /**
         * The argument must be non-null. The null check gives the same result as a plain copy,
         * since the default is already null.
         */
        public ScribbleProperties(final ScribbleProperties scribbleProperties) {
            this.type = scribbleProperties.type;
            this.intent = scribbleProperties.intent;
            this.strokeColor = scribbleProperties.strokeColor;
            this.baselineRatio = scribbleProperties.baselineRatio;
            this.penWidthRatio = scribbleProperties.penWidthRatio;
            if (scribbleProperties.customAspectRatio != null) {
                this.customAspectRatio = scribbleProperties.customAspectRatio;
            }
        }
    }

    /**
     * Enum class representing Scribble component type:
     * smoothed or polyline, each either plain or as scribble.
     */
    public enum  ScribbleType {
        SCRIBBLE_SMOOTHED("SCRIBBLE_SMOOTHED"),
        SMOOTHED("SMOOTHED"),
        POLYLINE("POLYLINE"),
        SCRIBBLE_POLYLINE("SCRIBBLE_POLYLINE");

        private final String mTypeStr;

        ScribbleType(String str) {
            this.mTypeStr = str;
        }

        @Override
        public String toString() {
            return mTypeStr;
        }
    }

    /**
     * Enum class representing Scribble input intent.
     */
    public enum ScribbleIntent {
        SIGNATURE("SIGNATURE"),
        INITIALS("INITIALS");

        private final String mIntentStr;

        ScribbleIntent(String str) {
            this.mIntentStr = str;
        }

        @Override
        public String toString() {
            return mIntentStr;
        }
    }

    /**
     * Computes the boundaries of the input vector data as a RectF type. Bounds are computed from
     * the points data of the vector data.
     * Context: dc-scribble-utils.js -> computeBoundariesFromVectorData()
     * @param trimmedVectorData vectorData whose point boundaries are computed
     */
    public static RectF getBoundaries(final DCScribbleVectorData trimmedVectorData) {
        // Initialise vector boundaries with weird points.
        float left = trimmedVectorData.getRenderWidth();
        // Starts each bound at the opposite extreme. "bottom" collects the smallest y and "top"
        // the largest. With no points the result is inverted: left is renderWidth, right is -1,
        // and width() is negative.
        float right = -1.f, bottom = trimmedVectorData.getRenderHeight(), top = -1.f;

        final ArrayList<ArrayList<ScribblePoint>> pointSequences = trimmedVectorData.getSequences();

        // For points boundary
        final int sequenceSize = pointSequences.size();
        for (int i = 0; i < sequenceSize; i++) {
            final ArrayList<ScribblePoint> pointList = pointSequences.get(i);
            // Null sequences are skipped, but a null point inside a list is not.
            if (pointList != null) {
                final int pointSize = pointList.size();
                for (int j = 0; j < pointSize; j++) {
                    final ScribblePoint point = pointList.get(j);
                    right = Math.max(right, point.x);
                    top = Math.max(top, point.y);
                    left = Math.min(left, point.x);
                    bottom = Math.min(bottom, point.y);
                }
            }
        }
        // RectF takes (left, top, right, bottom), so RectF.top receives the smallest y, matching
        // screen coordinates where y grows downward.
        return new RectF(left, bottom, right, top);
    }

    /**
     * WIDTH moves x only, HEIGHT moves y only, ALL moves both, and NONE returns the input
     * untouched.
     */
    public enum TrimPolicy {
        ALL,
        NONE,
        WIDTH,
        HEIGHT
    }

    /**
     * A single captured point with its coordinates and timestamp.
     */
    public static class ScribblePoint{
        @SerializedName("x")
        public float x;
        @SerializedName("y")
        public float y;
        @SerializedName("t")
        public long t;
        public ScribblePoint(final float x, final float y, final long t) {
            this.x = x;
            this.y = y;
            this.t = t;
        }
    }

    /**
     * Get a new vector data after trimming the old one for margins. Margins are spaces around the strokes made
     * with empty/blank background on the backing canvas.
     * @param vectorData current vectorData that we want to modify to create new sign
     * @param trimPolicy specify whether to trim width, height, or both, or none
     * @param paddingRatio(Optional) amount of padding required after trimming strokes. Default value chosen as .06f.
     */
    public static DCScribbleVectorData trimVectorData(final DCScribbleVectorData vectorData,
                                                      final TrimPolicy trimPolicy,
                                                      float paddingRatio/* default .06f */) {
        // Mutates vectorData in place and returns the same object. Pass a copy from the copy
        // constructor if the original must survive. Null input returns null.
        if (vectorData == null || trimPolicy == TrimPolicy.NONE) {
            // invalid data or no actual trimming is being done, so we can directly return.
            return vectorData;
        }
        // Both values below are in render units. With height 200 this gives pen width
        // 0.018*200=3.6 and baseline 0.64*200=128.
        final float renderHeight = vectorData.getRenderHeight();
        final float penWidth = vectorData.getPenWidthRatio() * renderHeight;
        final float baseLine = vectorData.getBaseLineRatio() * renderHeight;
        float trimOffsetX = 0.f, trimOffsetY = 0.f;

        // Any negative value selects the 0.06 default, while zero means no padding.
        if (paddingRatio < 0) {
            paddingRatio = DEFAULT_TRIM_PADDING_RATIO;
        }

        final RectF vectorDataBounds = getBoundaries(vectorData);

        final float lineWidth = Math.max(MIN_PEN_WIDTH, penWidth);

        // Trimming left and right strokes
        if (trimPolicy != TrimPolicy.WIDTH && trimPolicy != TrimPolicy.ALL) {
            // Nothing needs to be done In the case we dont want to reduce width
            // from the modified sign
        } else {
            // The margin is ceil(lineWidth*0.65), so with lineWidth 3.6 it is ceil(2.34)=3. The
            // width adds ceil(4.68)=5, not 2*3, so the right margin can be one unit smaller than
            // the left. The int cast drops any fraction of the width.
            trimOffsetX = (float) (vectorDataBounds.left - Math.ceil(lineWidth * DOT_RADIUS_RATIO));
            // We trim the width of vector data by the new strokes boundary it contains.
            // Determine the start offset on the basis of the smallest value of point contained
            vectorData.setRenderWidth((int) (vectorDataBounds.width() + Math.ceil(lineWidth * DOT_RADIUS_RATIO * 2)));
        }

        if (trimPolicy != TrimPolicy.HEIGHT && trimPolicy != TrimPolicy.ALL) {
            // Nothing needs to be done In the case we dont want to reduce height
            // from the modified sign
        } else {
            // vectorDataBounds.top is the smallest y (see getBoundaries), so this is the upper
            // edge less the margin.
            trimOffsetY = (float) (vectorDataBounds.top - Math.ceil(lineWidth * DOT_RADIUS_RATIO));
            // We trim the height of vector data by the new strokes boundary it contains.
            // Determine the start offset on the basis of the smallest value of point contained
            vectorData.setRenderHeight((int) (vectorDataBounds.height() + Math.ceil(lineWidth * DOT_RADIUS_RATIO * 2))); // This crops region by considering the dot Radius on both left,right and top,down side
        }

        // Finally we trim the modified sign for the specified padding ratio.
        final float padding = (float) Math.ceil(vectorData.getRenderHeight() * paddingRatio);

        // apply padding for each side of left,right
        if (trimPolicy == TrimPolicy.WIDTH || trimPolicy == TrimPolicy.ALL) {
            vectorData.setRenderWidth(vectorData.getRenderWidth() + (2 * padding));
            // The offset grows by the padding, so with bounds.left 40, margin 3 and padding 3 the
            // leftmost point moves from x=40 to x=6.
            trimOffsetX -= padding;
        }

        // apply padding on top,bottom(height) of the crop
        if (trimPolicy == TrimPolicy.HEIGHT || trimPolicy == TrimPolicy.ALL) {
            vectorData.setRenderHeight((vectorData.getRenderHeight() + (2 * padding)));
            trimOffsetY -= padding;
            // The old baseline is moved into the new coordinates and then divided by the new
            // height. Pen width is rescaled the same way to keep its absolute size. Under WIDTH
            // alone the height is unchanged, so both ratios are still valid.
            vectorData.setBaseLineRatio((baseLine - trimOffsetY) / vectorData.getRenderHeight());
            vectorData.setPenWidthRatio((penWidth / vectorData.getRenderHeight()));
        }

        // The vectorData at this point must have been resized, we have to offset the actual points
        // to reflect the trim performed.
        final ArrayList<ArrayList<ScribblePoint>> pointSequences = vectorData.getSequences();

        // For points boundary
        final int sequenceSize = pointSequences.size();
        // getSequences returns the live lists, so the points of vectorData itself are shifted
        // here.
        for (int i = 0; i < sequenceSize; i++) {
            final ArrayList<ScribblePoint> pointList = pointSequences.get(i);
            if (pointList != null) {
                final int pointSize = pointList.size();
                for (int j = 0; j < pointSize; j++) {
                    final ScribblePoint point = pointList.get(j);
                    point.x -= trimOffsetX;
                    point.y -= trimOffsetY;
                }
            }
        }
        return vectorData;
    }
}
