/*
 * A custom Android View that captures finger-drawn scribbles such as signatures or initials, and
 * can also replay stored vector data either into its own bitmap or as PDF path operators. Touch
 * events pass through _touch_start/_touch_move/_touch_up, which record raw points into _pointData
 * and draw each segment at once. Smoothed strokes first pass each point through a spring-like
 * filter and then emit cubic Bézier segments built from a three-point history. Replay through
 * render() rescales the stored points to the current size and then sends them through the same
 * stroke helpers. The helpers write to the bitmap canvas, or append to _pdfStreamBuilder when PDF
 * generation is on. _width/_height are the unrotated drawing size; onDraw applies any view
 * rotation only when blitting the bitmap.
 */
package com.adobe.libs.signature.ui.dcscribble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.adobe.libs.buildingblocks.utils.BBLogUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * The drawing state (history, velocity, previous points, PDF builder) lives in instance fields
 * shared by the touch handlers and the render paths, so one instance handles one stroke sequence
 * at a time on the UI thread.
 */
public class DCScribbleCapture extends View {

    private static final float DD_SMOOTHING_DAMPING = 0.4f;
    /**
     * Used in three places by _newDynaDrawPoint: to scale the gap toward the new point, to scale
     * the resulting velocity step, and to decay the velocity kept for the next point.
     */
    private static final float DD_SMOOTHING_SPRING_CONSTANT = 0.60f;
    private static final Locale K_PDF_STREAM_LOCALE = Locale.US;

    /**
     * Fallback width/height ratios per intent, used when no ratio has been measured from a
     * laid-out view.
     */
    private static final Map<DCScribbleUtils.ScribbleIntent, Float> _defaultAspectRatios = new EnumMap<>(DCScribbleUtils.ScribbleIntent.class);

    static {
        _defaultAspectRatios.put(DCScribbleUtils.ScribbleIntent.SIGNATURE, 4.233f);
        _defaultAspectRatios.put(DCScribbleUtils.ScribbleIntent.INITIALS, 1.1667f);
    }

    // attributes
    private DCScribbleUtils.ScribbleProperties _properties;

    // internal bitmap to draw into
    private Bitmap _bitmap;

    // cached width and height
    private int _width;
    private int _height;

    // internal Android vector data
    private Path _path;
    private Paint _paint;

    // cross platform data points
    private ArrayList<ArrayList<DCScribbleUtils.ScribblePoint>> _pointData;

    /**
     * Last raw (unsmoothed) point passed to _doStroke, used only to detect an exact repeat of the
     * same coordinates.
     */
    private DCScribbleUtils.ScribblePoint _previousPoint;
    /**
     * Where the next drawn curve starts, so consecutive Bézier segments join end to start without
     * gaps.
     */
    private DCScribbleUtils.ScribblePoint _previousPathEnd;
    /**
     * Fixed three-slot window: smoothed strokes shift points through all three slots, polyline
     * strokes use only slots 0 and 1 as the segment's start and end.
     */
    private ArrayList<DCScribbleUtils.ScribblePoint> _touchHistory;

    /**
     * Velocity carried between points of one smoothed stroke; _initStroke zeroes it so strokes
     * never influence each other.
     */
    private PointF _dynaDrawVelocity;
    /**
     * Wall-clock time of the first recorded point; stored point times are offsets from it, and -1
     * means nothing has been recorded since the last clear.
     */
    private long _startTime = -1;

    /**
     * True between a touch start and its matching touch up, and used to ignore repeated starts or
     * stray ends.
     */
    private boolean _trackingActive;
    /**
     * Set while the finger is outside the view bounds mid-gesture, so moves are dropped until it
     * comes back in.
     */
    private boolean _touchesLeftActive;
    /**
     * False while the current sequence holds only its first point, so a release in that state is
     * drawn as a dot.
     */
    private boolean _didDrawStroke;
    /**
     * When true, stroke helpers append PDF operators instead of drawing on _canvas.
     */
    private boolean _generatePDF;
    private boolean _touchDisabled;

    // original vector data the view was created with
    private DCScribbleVectorData _originalVectorData;

    // inner Canvas reference (temporary used for live rendering)
    private Canvas _canvas;
    /**
     * Always kept in the range 0..359 by the replay constructor; only 90 and 270 swap width and
     * height.
     */
    private int _viewRotationInScreenSpace;  // defaults to 0

    // pdf stream builder
    private StringBuilder _pdfStreamBuilder;

    // parent interface
    private DCScribbleInterface _scribbleInterface;

    /**
     * Layout-inflated constructor: default properties, touch input enabled, no original vector
     * data.
     */
    public DCScribbleCapture(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        _initialize(new DCScribbleUtils.ScribbleProperties());
        _clearScribble();
    }

    /**
     * Display-only constructor for existing vector data. The properties are copied so the pen
     * color override does not alter the caller's data. A copy of the data is kept as the source
     * that onSizeChanged re-renders at every new size.
     */
    public DCScribbleCapture(final Context context, final DCScribbleVectorData vectorData, final int penColor, final int viewRotation) {
        super(context);

        final DCScribbleUtils.ScribbleProperties properties = new DCScribbleUtils.ScribbleProperties(vectorData.getScribbleProperties());
        properties.strokeColor = penColor;

        _initialize(properties);
        _clearScribble();

        _disableTouch();

        _originalVectorData = new DCScribbleVectorData(vectorData);

        // Java's % keeps the sign, so -90 gives -90 and the correction below turns it into 270;
        // 450 becomes 90.
        _viewRotationInScreenSpace = viewRotation % 360;  // normalize
        if (_viewRotationInScreenSpace < 0) {
            _viewRotationInScreenSpace += 360;
        }
    }

    /**
     * Sized constructor with touch disabled and no bitmap; getPDFStreamData uses it to render off
     * screen.
     */
    public DCScribbleCapture(final Context context, final DCScribbleUtils.ScribbleProperties properties, final int unrotatedWidth, final int unrotatedHeight) {
       super(context);

       _initialize(properties);
       _clearScribble();

       setUnrotatedScribbleSize(unrotatedWidth, unrotatedHeight);

       _disableTouch();
    }

    /**
     * Rebuilds the Paint from the properties; setStrokeColor and resetScribble call it again so a
     * new color reaches later strokes. Round joins and caps keep thick segments from showing gaps
     * or corners where they meet.
     */
    private void _initialize(final DCScribbleUtils.ScribbleProperties properties) {
        _properties = properties;

        _paint = new Paint();
        _paint.setAntiAlias(true);
        _paint.setDither(true);
        _paint.setColor(properties.strokeColor);  // ARGB color int
        _paint.setStyle(Paint.Style.FILL_AND_STROKE);
        _paint.setStrokeJoin(Paint.Join.ROUND);
        _paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Drops all recorded points and per-stroke state but leaves properties, size and bitmap as
     * they are.
     */
    private void _clearScribble() {
        _path = new Path();
        _pointData = new ArrayList<>();

        if (_touchHistory == null) {
            _touchHistory = new ArrayList<>(3);
        }
        else {
            _touchHistory.clear();
        }
        // The slots are filled with nulls because _initStroke and the stroke helpers use
        // set(index), which needs the positions to already exist.
        _touchHistory.add(0, null);
        _touchHistory.add(1, null);
        _touchHistory.add(2, null);

        _startTime = -1;
        _trackingActive = false;
        _didDrawStroke = false;

        _previousPoint = new DCScribbleUtils.ScribblePoint(0, 0, 0);
        _previousPathEnd = new DCScribbleUtils.ScribblePoint(0, 0, 0);

        _dynaDrawVelocity = new PointF(0, 0);

        // Each PDF stream starts with the PDF operators for a round line cap and round line join,
        // matching the Paint settings; _handleDot relies on the round cap.
        _pdfStreamBuilder = new StringBuilder("1 J 1 j");

        invalidate();
    }

    /**
     * Wipes the bitmap pixels, restores the default stroke color and clears the recorded points.
     * _originalVectorData is not touched, so getVectorData still returns its sequences afterwards.
     */
    public void resetScribble() {
        if (_canvas != null) {
            _drawTransparent(_canvas);
        }

        final DCScribbleUtils.ScribbleProperties defaults = new DCScribbleUtils.ScribbleProperties();
         _properties.strokeColor = defaults.strokeColor; // restore default stroke color

        _initialize(_properties);
        _clearScribble();
    }

    /**
     * Only recorded or rendered point sequences count; a view built from vector data reports
     * non-empty after render has shared those sequences into _pointData.
     */
    public boolean isEmpty() {
        return _pointData.isEmpty();
    }

    /**
     * Width grows with the drawing height and never drops below one pixel, e.g. ratio 0.02 at
     * height 150 gives 3, at height 20 gives 0.4 which becomes 1.
     */
    private float _getPenWidth() {
        return Math.max(1.0f, _properties.penWidthRatio * _height);
    }

    /**
     * Replays the vector data off screen with PDF output on, so the stroke helpers fill the stream
     * builder and no canvas is needed.
     */
    public static DCScribblePDFStreamData getPDFStreamData(final Context context, final DCScribbleVectorData vectorData) {
        final DCScribbleUtils.ScribbleProperties defaults = new DCScribbleUtils.ScribbleProperties();

        // Render sizes are truncated to whole units; the capture is sized to them, so render's
        // rescale ratio is 1 or slightly below it (200.7 becomes 200).
        final int vWidth = (int) vectorData.getRenderWidth();
        final int vHeight = (int) vectorData.getRenderHeight();

        final DCScribbleCapture capture = new DCScribbleCapture(context, defaults, vWidth, vHeight);
        capture.setIntent(null);
        capture.setGeneratePDF(true);
        capture.render(vectorData);

        DCScribblePDFStreamData data = new DCScribblePDFStreamData();
        data.pdfStream = capture.getPDFStream();
        data.width = vWidth;
        data.height = vHeight;
        return data;
    }

    private Bitmap _getImageData(final Context context, final DCScribbleUtils.TrimPolicy trimPolicy, final float trimPadding, final int width, final int height) {
        throw new UnsupportedOperationException("_getImageData() not implemented yet as it isn't being used in any workflow");
    }

    /**
     * Returns every operator appended since the last clear, beginning with the cap/join prefix.
     */
    public String getPDFStream() {
        return _pdfStreamBuilder.toString();
    }

    private boolean _hasVectorDataPoints(final DCScribbleVectorData vectorData) {
        return !vectorData.getSequences().isEmpty();
    }

    /**
     * Returns data at the current view size with the current properties. The original data's
     * sequences win over points drawn on this view, and trimming is delegated to DCScribbleUtils
     * unless the policy is NONE.
     */
    public DCScribbleVectorData getVectorData(final DCScribbleUtils.TrimPolicy trimPolicy, final float trimPadding) {
        DCScribbleVectorData vectorData = new DCScribbleVectorData(_properties, _width, _height, new ArrayList<ArrayList<DCScribbleUtils.ScribblePoint>>(0));

        // prefer the original vector data's sequences, if any
        if (_originalVectorData != null && !_originalVectorData.getSequences().isEmpty()) {
            vectorData.setSequences(_originalVectorData.getSequences());
        }
        else if (!_pointData.isEmpty()) {  // other cases, return data in _pointData
            vectorData.setSequences(_pointData);
        }

        if (trimPolicy != DCScribbleUtils.TrimPolicy.NONE) {
            return DCScribbleUtils.trimVectorData(vectorData, trimPolicy, trimPadding);
        }
        return vectorData;
    }

    // Create DCScribbleVectorData for syncing. It resizes scribble view while keeping aspect ratio
    public DCScribbleVectorData getVectorDataForSync() {
        // Default ratio for the current intent, compared below against the ratio measured from the
        // view's size.
        float aspectRatio = _defaultAspectRatios.get(_properties.intent);
        DCScribbleVectorData trimmedVectorData = getVectorData(DCScribbleUtils.TrimPolicy.NONE, 0.0f);
        // Nothing is adjusted until the view has been laid out, because onSizeChanged sets
        // customAspectRatio.
        if (_hasVectorDataPoints(trimmedVectorData) && _properties.customAspectRatio != null) {
            // resize while keeping aspect ratio
            if (aspectRatio > _properties.customAspectRatio) {
                // View narrower than the default ratio: the render width is widened to match, e.g.
                // height 100 with ratio 4.233 gives width 423.3, and points keep their positions.
                trimmedVectorData.setRenderWidth(trimmedVectorData.getRenderHeight() * aspectRatio);
            } else {
                // View wider than the default ratio: the height grows instead. Example: width 500,
                // height 100 and ratio 4.233 give ceil(118.12) = 119, so points move down by (119
                // - 100) * 0.64 = 12.16.
                final float originalHeight = trimmedVectorData.getRenderHeight();
                float targetHeight = (float) Math.ceil(trimmedVectorData.getRenderWidth() / aspectRatio);
                final float scale = 0.64f;
                // just to adjust things a bit so that sign position is optimal
                float diff = (targetHeight - originalHeight) * scale;

                final ArrayList<ArrayList<DCScribbleUtils.ScribblePoint>> sequences = trimmedVectorData.getSequences();
                for (int i = 0, n = sequences.size(); i < n; ++i) {
                    // adjust position
                    for (int j = 0, sequenceSize = sequences.get(i).size(); j < sequenceSize; ++j) {
                        // Every point of every sequence moves the same distance, so the shape
                        // stays intact and only its vertical place in the taller box changes.
                        sequences.get(i).get(j).y += diff;
                    }
                }

                // The pen width is stored relative to height, so a taller box would draw thicker
                // lines; scaling by original/target (100/119 above) keeps the drawn width the
                // same.
                final Float penWidthRatio = trimmedVectorData.getScribbleProperties().penWidthRatio;
                if (penWidthRatio != null && originalHeight != targetHeight) {
                    // adjust penWidthRatio
                    trimmedVectorData.setPenWidthRatio(penWidthRatio * originalHeight / targetHeight);
                }

                trimmedVectorData.setRenderHeight(targetHeight);
            }
        }
        return trimmedVectorData;
    }

    public void render(final Canvas canvas, final DCScribbleVectorData vectorData) {
        _canvas = canvas;
        render(vectorData);
    }

    /**
     * Rescales the data to this view's size, then shares its sequences as the current points and
     * redraws each stroke. Note that the caller's vectorData is modified in place by the rescale.
     */
    public void render(final DCScribbleVectorData vectorData) {
        // resize before clearing
        if (_hasVectorDataPoints(vectorData)) {
            // The rescale maps points from the data's render size to _width/_height, which must
            // already be set.
            _resizeVectorData(vectorData, _width, _height);
        }

        _clearScribble();
        final DCScribbleUtils.ScribbleProperties attributes = vectorData.getScribbleProperties();

        // same reference to _pointData
        _pointData = vectorData.getSequences();
        // Only type, pen width ratio and color are taken from the data; intent and aspect ratio
        // stay as this view set them.
        _properties.type = attributes.type;
        _properties.penWidthRatio = attributes.penWidthRatio;
        _properties.strokeColor = attributes.strokeColor;

        // Any other type throws, so a new stroke type needs a case here and its own render path.
        switch (_properties.type) {
            case SCRIBBLE_POLYLINE:
            case POLYLINE:
                _renderPolyline(vectorData);
                break;

            case SCRIBBLE_SMOOTHED:
            case SMOOTHED:
                _renderSmoothed(vectorData);
                break;

            default:
                throw new UnsupportedOperationException("Unavailable rendering support for signature type");
        }
    }

    /**
     * Replays each sequence as straight segments: one point gives a dot, more points give a seed
     * point followed by a line to each later point.
     */
    private void _renderPolyline(final DCScribbleVectorData vectorData) {
        if (!_hasVectorDataPoints(vectorData)) return;

        final ArrayList<ArrayList<DCScribbleUtils.ScribblePoint>> sequences = vectorData.getSequences();

        // draw stroke puts sequence in overall view
        for (int j = 0, n = sequences.size(); j < n; ++j) {
            final ArrayList<DCScribbleUtils.ScribblePoint> data = sequences.get(j);
            // Null or empty sequences are skipped, so gaps in stored data draw nothing.
            if (data == null) continue;

            // draw stroke puts data's sequence in view
            final int numPoints = data.size();
            if (numPoints == 1) {
                // single dot
                _handleDot(data.get(0));
            }
            else if (numPoints > 1) {
                // more than one point, handle as stroke
                for (int i = 0; i < numPoints; ++i) {
                    final DCScribbleUtils.ScribblePoint point = data.get(i);

                    if (i == 0) {
                        _initStroke(point);
                    }
                    else {
                        _doStrokePolyline(point);
                    }
                }
            }
        }
    }

    /**
     * Same walk as the polyline path but through the smoothing filter; after the loop the last
     * point is stroked again with lastPoint set, so the curve ends exactly on it instead of on a
     * smoothed estimate.
     */
    private void _renderSmoothed(final DCScribbleVectorData vectorData) {
        if (!_hasVectorDataPoints(vectorData)) return;

        final ArrayList<ArrayList<DCScribbleUtils.ScribblePoint>> sequences = vectorData.getSequences();

        for (int j = 0, n = sequences.size(); j < n; ++j) {
            final ArrayList<DCScribbleUtils.ScribblePoint> data = sequences.get(j);
            if (data == null) continue;

            // draw stroke puts data's sequence in view
            final int numPoints = data.size();
            if (numPoints == 1) {
                // single dot
                _handleDot(data.get(0));
            }
            else if (numPoints > 1) {
                // more than one point, handle as stroke
                for (int i = 0; i < numPoints; ++i) {
                    final DCScribbleUtils.ScribblePoint point = data.get(i);

                    if (i == 0) {
                        _initStroke(point);
                    }
                    else {
                        _doStroke(point, false);
                    }
                }

                final DCScribbleUtils.ScribblePoint finalPoint = data.get(numPoints - 1);
                _doStroke(finalPoint, true);
            }
        }
    }

    /**
     * Scales every point by the ratio of the new size to the data's render size, e.g. width 200 to
     * 400 doubles each x, 50 becoming 100. Data with no points or a non-positive render size is
     * left as is, which avoids dividing by zero.
     */
    private void _resizeVectorData(final DCScribbleVectorData vectorData, final float newWidth, final float newHeight) {
        // check if it even has any points
        if (!_hasVectorDataPoints(vectorData) || vectorData.getRenderWidth() <= 0 || vectorData.getRenderHeight() <= 0) return;

        final ArrayList<ArrayList<DCScribbleUtils.ScribblePoint>> sequences = vectorData.getSequences();

        // calculate ratios
        final float ratioX = newWidth  / vectorData.getRenderWidth();
        final float ratioY = newHeight / vectorData.getRenderHeight();
        // When both ratios are exactly 1 neither the points nor the render size are touched.
        if (ratioX != 1.0f || ratioY != 1.0f) {
            // loop over sequences and points, applying ratios
            for (int i = 0, n = sequences.size(); i < n; ++i) {
                final ArrayList<DCScribbleUtils.ScribblePoint> data = sequences.get(i);
                if (data == null) continue;

                for (int j = 0, m = data.size(); j < m; ++j) {
                    final DCScribbleUtils.ScribblePoint point = data.get(j);

                    point.x *= ratioX;
                    point.y *= ratioY;
                }
            }

            // update Render Width/Height
            vectorData.setRenderWidth(newWidth);
            vectorData.setRenderHeight(newHeight);
        }
    }

    /* events */

    private void _touch_start(final float x, final float y) {
        // Repeated down events without an up are ignored so one gesture never opens two sequences.
        if (_trackingActive) return;
        _trackingActive = true;

        // start a new sequence
        if (_pointData.size() > 0) {
            // The first sequence is created lazily by _recordPoint, so a new list is added here
            // only when earlier strokes exist.
            _pointData.add(new ArrayList<DCScribbleUtils.ScribblePoint>());
        }

        // create point for smoothing purposes, record in data, then stroke
        final DCScribbleUtils.ScribblePoint pt = new DCScribbleUtils.ScribblePoint(x, y, 0);
        // The point is recorded before seeding the stroke; _didDrawStroke is then forced false
        // because only the first point exists so far.
        _recordPoint(pt.x, pt.y);
        _initStroke(pt);

        _didDrawStroke = false;
    }

    /**
     * Besides normal moves, this handles a finger leaving and re-entering the view within one
     * gesture.
     */
    private void _touch_move(final float x, final float y) {
        // Moves still get through while outside the view (tracking is off but the left flag is
        // on), so re-entry can be noticed.
        if (!_trackingActive && !_touchesLeftActive) return;

        final DCScribbleUtils.ScribblePoint pt = new DCScribbleUtils.ScribblePoint(x, y, 0);

        // handle touches going off-screen

        // going outside screen
        final boolean isValidPoint = _isValidPoint(pt);
        // Leaving the bounds ends the current stroke at its last recorded point; later outside
        // moves match no branch below and are dropped.
        if (!_touchesLeftActive && !isValidPoint) {
            _touchesLeftActive = true;
            _touch_up(x, y);
        }
        // going back into screen
        else if (_touchesLeftActive && isValidPoint) {
            // Re-entry opens a fresh sequence at the entry point, since _touch_up already cleared
            // the tracking flag.
            _touch_start(x, y);
            _touchesLeftActive = false;
        }
        // in screen
        else if (!_touchesLeftActive) {
            // The raw point is recorded as is; only the drawn curve is smoothed.
            _recordPoint(pt.x, pt.y);
            _doStroke(pt, false);
        }
    }

    /**
     * Ends a stroke using the last recorded point instead of the event coordinates.
     */
    private void _touch_up(final float x, final float y) {
        if (!_trackingActive) return;

        final DCScribbleUtils.ScribblePoint prevPoint = _getLastPoint();
        if (prevPoint != null) {
            // create final point, handling single-points or empty strokes, then stroke
            final DCScribbleUtils.ScribblePoint pt = new DCScribbleUtils.ScribblePoint(prevPoint.x, prevPoint.y, 0);
            // A press without movement becomes a dot; otherwise a final stroke to the last point
            // closes the smoothing lag.
            if (!_didDrawStroke) {
                _handleDot(pt);
            }
            else {
                _doStroke(pt, true);
            }
        }

        _trackingActive = false;
    }

    private DCScribbleUtils.ScribblePoint _getLastPoint() {
        // gets the last point of the current (last) sequence in _pointData
        // returns null if there is none
        DCScribbleUtils.ScribblePoint prevPoint = null;
        final int index = _pointData.size();
        if (index > 0) {
            final ArrayList<DCScribbleUtils.ScribblePoint> currentSequence = _pointData.get(index - 1);
            if (currentSequence.size() > 0) {
                prevPoint = currentSequence.get(currentSequence.size() - 1);
            }
        }
        return prevPoint;
    }

    /**
     * Appends a timestamped point to the newest sequence, creating the first sequence if none
     * exists.
     */
    private void _recordPoint(final float x, final float y) {
        if (_pointData.isEmpty()) {
            _pointData.add(new ArrayList<DCScribbleUtils.ScribblePoint>());
        }

        // Times are milliseconds relative to the first point since the last clear, so the first
        // point gets 0.
        final long pointTime = System.currentTimeMillis();
        if (_startTime < 0) {
            _startTime = pointTime;
        }

        // point data is relative to start time
        final DCScribbleUtils.ScribblePoint point = new DCScribbleUtils.ScribblePoint(x, y, (pointTime - _startTime));

        final ArrayList<DCScribbleUtils.ScribblePoint> currentSequence = _pointData.get(_pointData.size() - 1);
        // While the sequence holds just its start point, a move to the same coordinates is dropped
        // and the stroke stays a dot; any different point sets _didDrawStroke and is stored.
        if (currentSequence.size() == 1) {
            // prevent duplicate points stored (since point is also created in touch-start)
            final DCScribbleUtils.ScribblePoint lastPoint = currentSequence.get(currentSequence.size() - 1);
            _didDrawStroke = (point.x != lastPoint.x || point.y != lastPoint.y);

            if (!_didDrawStroke) return;  // skip storing point
        }

        currentSequence.add(point);
    }

    /**
     * Resets smoothing so the new stroke starts at rest at this point, with all history slots and
     * the path end on it.
     */
    private void _initStroke(final DCScribbleUtils.ScribblePoint point) {
        _dynaDrawVelocity = new PointF(0, 0);
        _previousPoint = new DCScribbleUtils.ScribblePoint(0, 0, 0);

        _touchHistory.set(0, point);
        _touchHistory.set(1, point);
        _touchHistory.set(2, point);
        _previousPathEnd = point;
    }

    /**
     * Draws a straight segment from the previous point to this one, shifting the pair window
     * forward by one.
     */
    private void _doStrokePolyline(final DCScribbleUtils.ScribblePoint point) {

        _touchHistory.set(0, _touchHistory.get(1));
        _touchHistory.set(1, point);

        final DCScribbleUtils.ScribblePoint pt1 = _touchHistory.get(0);
        final DCScribbleUtils.ScribblePoint pt2 = _touchHistory.get(1);

        // Each PDF segment carries its own width operator and is stroked at once, so segments are
        // independent path objects.
        if (_generatePDF) {
            // PDF's origin is bottom-left while the view's is top-left, so y is flipped: at height
            // 100, y = 20 becomes 80.
            final float h = _height;  // re-orient
            _pdfStreamBuilder.append(String.format(K_PDF_STREAM_LOCALE, " %.5f w %.5f %.5f m %.5f %.5f l S",
                    _getPenWidth(),
                    pt1.x, (h - pt1.y),
                    pt2.x, (h - pt2.y)
            ));
        }
        else {
            _path.reset();
            _path.moveTo(pt1.x, pt1.y);
            _path.lineTo(pt2.x, pt2.y);

            _paint.setStrokeWidth(_getPenWidth());

            if (_canvas != null) {
                _canvas.drawPath(_path, _paint);
            }
        }
    }

    /**
     * Smooths the point, pushes it into the three-point history, and draws one cubic segment from
     * the previous path end.
     */
    private void _doStroke(final DCScribbleUtils.ScribblePoint point, final boolean lastPoint) {

        // skip consecutive duplicate points
        DCScribbleUtils.ScribblePoint dynaPoint;
        // A point equal to the last raw point is used without smoothing, which keeps the velocity
        // unchanged. Right after _initStroke the last raw point is (0,0), so a point exactly at
        // the origin also takes this branch.
        if (point.x == _previousPoint.x && point.y == _previousPoint.y) {
            dynaPoint = point;
        }
        else {
            dynaPoint = _newDynaDrawPoint(point, _touchHistory.get(2));
        }

        _previousPoint = point;

        // The history shifts left, dropping the oldest smoothed point and putting the new one in
        // slot 2.
        _touchHistory.set(0, _touchHistory.get(1));
        _touchHistory.set(1, _touchHistory.get(2));
        _touchHistory.set(2, dynaPoint);

        // bezier points
        final DCScribbleUtils.ScribblePoint pt0 = _previousPathEnd;

        // The control points sit one third and two thirds of the way between history points 0 and
        // 1, e.g. x values 0, 6, 12 give 2 and 4.
        final DCScribbleUtils.ScribblePoint pt1 = new DCScribbleUtils.ScribblePoint(
                (_touchHistory.get(0).x * 2.0f + _touchHistory.get(1).x) * 0.33333333f,
                (_touchHistory.get(0).y * 2.0f + _touchHistory.get(1).y) * 0.33333333f, 0);
        final DCScribbleUtils.ScribblePoint pt2 = new DCScribbleUtils.ScribblePoint(
                (_touchHistory.get(1).x * 2.0f + _touchHistory.get(0).x) * 0.33333333f,
                (_touchHistory.get(1).y * 2.0f + _touchHistory.get(0).y) * 0.33333333f, 0);
        // The endpoint is a weighted average (1, 4, 1)/6 of the three history points; for 0, 6, 12
        // it is 6. The next segment starts here, so curves join smoothly.
        final DCScribbleUtils.ScribblePoint pt3 = new DCScribbleUtils.ScribblePoint(
                (_touchHistory.get(0).x + _touchHistory.get(1).x * 4.0f + _touchHistory.get(2).x) * 0.16666667f,
                (_touchHistory.get(0).y + _touchHistory.get(1).y * 4.0f + _touchHistory.get(2).y ) * 0.16666667f, 0);

        // Only on the last call does the curve end at the actual point instead of the averaged
        // one.
        final DCScribbleUtils.ScribblePoint endPoint = lastPoint ? point : pt3;

        // draw path
        if (_generatePDF) {
            final float h = _height;  // re-orient
            _pdfStreamBuilder.append(String.format(K_PDF_STREAM_LOCALE, " %.5f w %.5f %.5f m %.5f %.5f %.5f %.5f %.5f %.5f c S",
                    _getPenWidth(),
                    pt0.x, (h - pt0.y),
                    pt1.x, (h - pt1.y),
                    pt2.x, (h - pt2.y),
                    endPoint.x, (h - endPoint.y)
            ));
        }
        else {
            _path.reset();
            _path.moveTo(pt0.x, pt0.y);  // start at previous point
            _path.cubicTo(pt1.x, pt1.y, pt2.x, pt2.y, endPoint.x, endPoint.y);

            _paint.setStrokeWidth(_getPenWidth());

            if (_canvas != null) {
                _canvas.drawPath(_path, _paint);
            }
        }

        // This end becomes the next segment's start in both the PDF and canvas cases.
        _previousPathEnd = endPoint;
    }

    /**
     * Draws a single-point stroke as a filled circle with radius 0.65 of the pen width, e.g. 2.6
     * for width 4.
     */
    private void _handleDot(final DCScribbleUtils.ScribblePoint dotPoint) {
        final float rad = (_getPenWidth() * 0.65f);

        // In PDF the dot is a zero-length line twice the radius wide, which the round cap from the
        // stream prefix turns into a circle.
        if (_generatePDF) {
            final float h = _height;  // re-orient
            _pdfStreamBuilder.append(String.format(K_PDF_STREAM_LOCALE, " %.5f w %.5f %.5f m %.5f %.5f l S",
                    rad * 2.0f,
                    dotPoint.x, (h - dotPoint.y),
                    dotPoint.x, (h - dotPoint.y))
            );
        }
        else {
            // The style is switched to FILL only for the circle and set back so later strokes
            // still use FILL_AND_STROKE.
            _paint.setStyle(Paint.Style.FILL);
            if (_canvas != null) {
                _canvas.drawCircle(dotPoint.x, dotPoint.y, rad, _paint);
            }
            _paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
    }

    /* dyna draw smoothing */

    private DCScribbleUtils.ScribblePoint _newDynaDrawPoint(final DCScribbleUtils.ScribblePoint newPoint, final DCScribbleUtils.ScribblePoint prevPoint) {

        // calculate ideal position based on new point
        final PointF d_pos = new PointF(
                (newPoint.x - prevPoint.x) * DD_SMOOTHING_SPRING_CONSTANT,
                (newPoint.y - prevPoint.y) * DD_SMOOTHING_SPRING_CONSTANT
        );

        // calculate new velocity
        final PointF acc = new PointF(
                (_dynaDrawVelocity.x + d_pos.x) * DD_SMOOTHING_SPRING_CONSTANT,
                (_dynaDrawVelocity.y + d_pos.y) * DD_SMOOTHING_SPRING_CONSTANT
        );

        // create new point based on previous point
        final DCScribbleUtils.ScribblePoint newLoc = new DCScribbleUtils.ScribblePoint(
                prevPoint.x + acc.x,
                prevPoint.y + acc.y, 0
        );

        // Worked example with velocity 0, previous point at x 0 and new point at x 10: the spring
        // term is 6, the step is (0 + 6) * 0.6 = 3.6, the returned point is at 3.6, and 2.16 is
        // kept as velocity, so the drawn line lags and then catches up.
        _dynaDrawVelocity = new PointF(
                acc.x * DD_SMOOTHING_SPRING_CONSTANT,
                acc.y * DD_SMOOTHING_SPRING_CONSTANT
        );

        // pass to next visual point
        return newLoc;
    }

    /**
     * Called on ACTION_UP so accessibility services and click listeners see the touch as a click.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /* lifecycle */

    /* Touch event */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // With touch disabled the event is neither handled nor consumed, so it passes on to the
        // parent.
        if (!_touchDisabled) {
            final float eventX = event.getX();
            final float eventY = event.getY();

            final int actionType = event.getAction();
            switch (actionType) {
                case MotionEvent.ACTION_DOWN:
                    _touch_start(eventX, eventY);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Batched historical samples are replayed in order before the current position
                    // so fast strokes keep all points.
                    final int historySize = event.getHistorySize();
                    for (int i = 0; i < historySize; ++i) {
                        // the event may batch historical motion points
                        // that arrived since the last event; process them in order
                        final float historicalX = event.getHistoricalX(i);
                        final float historicalY = event.getHistoricalY(i);

                        _touch_move(historicalX, historicalY);
                    }

                    _touch_move(eventX, eventY);
                    break;

                case MotionEvent.ACTION_UP:
                    _touch_up(eventX, eventY);
                    // Cancel also ends the stroke but does not count as a click.
                    performClick();
                    break;

                case MotionEvent.ACTION_CANCEL:
                    _touch_up(eventX, eventY);
                    break;

            }

            // Every handled event asks for a redraw, because strokes are drawn into the bitmap as
            // they arrive.
            invalidate();
        }

        // Returning true on the initial down event is what makes Android deliver the rest of the
        // gesture to this view.
        return !_touchDisabled;
    }

    /* Paint view to screen */
    @Override
    protected void onDraw(final Canvas canvas) {
        // Strokes live in the unrotated bitmap; rotation is applied to a copy only when drawing to
        // the screen.
        Bitmap bm = _bitmap;
        if (_viewRotationInScreenSpace != 0) {
            final Matrix matrix = new Matrix();
            float px = _bitmap.getWidth() / 2.0f;
            float py = _bitmap.getHeight() / 2.0f;
            matrix.setRotate(_viewRotationInScreenSpace, px, py);

            // Example: a 300x100 view at 90 degrees keeps a 100x300 bitmap, which is turned to fit
            // the view here.
            bm = Bitmap.createBitmap(_bitmap, 0, 0, _bitmap.getWidth(), _bitmap.getHeight(), matrix, false);
        }

        canvas.drawBitmap(bm, 0, 0, null);
    }

    /* Dimensional changes */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldW, final int oldH) {
        // The view's new size becomes the drawing size: a new bitmap is made and all strokes are
        // re-rendered to fit it.
        super.onSizeChanged(w, h, oldW, oldH);

        // The data is captured before the size changes, so its render size still holds the old
        // dimensions and render can scale from old to new.
        try {
            // get vector data before, create new image data and re-render
            final DCScribbleVectorData vectorData = _originalVectorData != null ?
                    new DCScribbleVectorData(_originalVectorData) :
                    getVectorData(DCScribbleUtils.TrimPolicy.NONE, 0.0f);

            // For 90 or 270 degrees the bitmap takes the swapped size.
            setUnrotatedScribbleSize(w, h);
            _bitmap = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);
            _canvas = new Canvas(_bitmap);

            // derives new ratios and places points
            render(vectorData);

            // The ratio is measured after rendering, and a zero dimension leaves it null so
            // getAspectRatio falls back to the intent default.
            final boolean isInvalidAspectRatio = (_height <= 0 || _width <= 0);

            _properties.customAspectRatio = isInvalidAspectRatio ? null : Float.valueOf((float)_width / (float)_height);
        }
        catch (final OutOfMemoryError e) {
            // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height, and
            // large bitmaps can run out of memory; both are logged and the view keeps its previous
            // state.
            BBLogUtils.logError("DCScribbleCapture: onSizeChanged", e);
        }
        catch (final IllegalArgumentException e) {
            BBLogUtils.logException("DCScribbleCapture: onSizeChanged", e);
        }
    }

    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Redraws only once a bitmap and canvas exist, i.e. after the first size change.
        if (visibility == View.VISIBLE && _bitmap != null && _canvas != null) {
            invalidate();
        }
    }

    /* onMeasure */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The host may replace both measure specs; the returned array is read as width spec first,
        // then height spec.
        if (_scribbleInterface != null) {
            final int[] dimensions = _scribbleInterface.onMeasure(widthMeasureSpec, heightMeasureSpec);
            widthMeasureSpec = dimensions[0];
            heightMeasureSpec = dimensions[1];
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /* internal utilities */

    private void _drawTransparent(final Canvas canvas) {
        // CLEAR mode erases pixels to fully transparent instead of blending a transparent color
        // over them.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    /**
     * Round-trips the current data through getVectorData and render, which rescales it to the
     * current size and repaints it.
     */
    public void redraw() {
        final DCScribbleVectorData vectorData = getVectorData(DCScribbleUtils.TrimPolicy.NONE, 0.0f);
        render(vectorData);

        invalidate();
    }

    /* attributes */

    public void setIntent(final DCScribbleUtils.ScribbleIntent intent) {
        // Affects only the default aspect ratio lookup and the sync sizing.
        _properties.intent = intent;
    }

    /**
     * Paint is rebuilt so strokes drawn later use the new color; pixels already in the bitmap keep
     * theirs.
     */
    public void setStrokeColor(final int strokeColor) {
        _properties.strokeColor = strokeColor;
        _initialize(_properties);
    }

    /**
     * A ratio measured from layout takes precedence; the intent default applies only before
     * layout, and the result is null when neither exists.
     */
    public Float getAspectRatio() {
        // trust custom aspect ratio
        if (_properties.customAspectRatio == null && _defaultAspectRatios.containsKey(_properties.intent)) {
            return _defaultAspectRatios.get(_properties.intent);
        }

        return _properties.customAspectRatio;
    }

    private boolean _isValidPoint(final DCScribbleUtils.ScribblePoint touchEventPoint) {
        // Edges count as inside, so a point exactly on x = _width is still valid.
        return (touchEventPoint.x >= 0 && touchEventPoint.x <= _width && touchEventPoint.y >= 0 && touchEventPoint.y <= _height);
    }

    private void _disableTouch() {
        // Touch can only be switched off; both display constructors call this.
        _touchDisabled = true;
    }

    private void setUnrotatedScribbleSize(final int width, final int height) {
        // At quarter turns the screen width maps to the drawing height, e.g. a 300x100 request at
        // 90 degrees stores width 100 and height 300.
        if (_viewRotationInScreenSpace == 90 || _viewRotationInScreenSpace == 270) {
            _width = height;
            _height = width;
        }
        else {
            _width = width;
            _height = height;
        }

    }

    /**
     * Must be set before render so strokes go to the PDF builder and not to the canvas.
     */
    public void setGeneratePDF(final boolean enable) {
        _generatePDF = enable;
    }

    /**
     * The host set here may override the measure specs in onMeasure.
     */
    public void setScribbleInterface(final DCScribbleInterface scribbleInterface) {
        _scribbleInterface = scribbleInterface;
    }
}
