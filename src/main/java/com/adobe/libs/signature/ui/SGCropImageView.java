/*
 * Shows a resizable, draggable crop frame over a sibling image in a RelativeLayout and converts
 * the frame to and from pixel coordinates of that image's bitmap. refreshScaledImageRect must run
 * first: it finds the image view, computes the fit scale, and works out where the scaled image
 * sits in the parent, and every later conversion uses these values. updateRectPosition places the
 * frame from the stored crop rect. Touch events move or resize the frame within the image bounds,
 * and touch_up writes the new frame back into the crop rect. cropImage cuts the bitmap at the
 * frame, and rotateImage turns both the bitmap and the crop rect.
 */
package com.adobe.libs.signature.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.adobe.libs.buildingblocks.utils.BBGraphicsUtils;
import com.adobe.libs.buildingblocks.utils.BBImageUtils;
import com.adobe.libs.signature.R;
import com.adobe.libs.signature.SGContext;

public class SGCropImageView extends AppCompatImageView {

    /**
     * Moves shorter than this many pixels on both axes are ignored by touch_move, and the start
     * point is kept, so small moves add up until they pass it.
     */
    private final static int TOUCH_TOLERANCE = 4;

    /**
     * Where the bitmap, scaled to fit, lies inside the parent layout, in parent coordinates; set
     * by refreshScaledImageRect.
     */
    private final Rect mScaledImageRect = new Rect();
    /**
     * Crop area in bitmap pixel coordinates, written by touch_up, rotateImage and
     * setCurrentCropRect and read by updateRectPosition.
     */
    private final Rect mCurrentCropRect = new Rect();
    /**
     * Crop rect given to the constructor; updateRectPosition copies it into the current rect while
     * that one is empty.
     */
    private final Rect mInitialCropRect = new Rect();

    /**
     * These static fields read resources through SGContext when the class is first loaded, so its
     * app context must be set by then. The frame view is larger than the crop area by
     * CROP_VIEW_PADDING on each side.
     */
    private static final int CROP_VIEW_PADDING = (int) SGContext.getInstance().getAppContext().getResources().getDimension(R.dimen.crop_view_padding);
    /**
     * Grab radius around each corner is the grabber width plus the padding, because the view's
     * corners lie that far outside the crop area.
     */
    private static final int GRABBER_SIZE = (int) SGContext.getInstance().getAppContext().getResources().getDimension(R.dimen.grabber_width) + CROP_VIEW_PADDING;
    private static final int PADDING_BETWEEN_GRABBERS = (int) SGContext.getInstance().getAppContext().getResources().getDimension(R.dimen.padding_between_grabbers);

    /**
     * The order of the first four constants matches the indexes of mGrabberPoints, which
     * getTouchedGrabber relies on through values()[index].
     */
    private enum GRABBER_TYPE {
        LEFT_TOP,

        RIGHT_TOP,

        LEFT_BOTTOM,

        RIGHT_BOTTOM,

        NO_GRABBER
    }

    /**
     * Sibling image view looked up by refreshScaledImageRect; rotateImage and cropImage need it
     * set first.
     */
    private ImageView mImageToBeCroppedView;

    /**
     * Corner points in screen coordinates, refreshed at each touch start from the view's on-screen
     * bounds.
     */
    private Point[] mGrabberPoints;

    /**
     * Last accepted raw touch point; touch_move measures its deltas from it.
     */
    private float mX, mY;

    /**
     * The parent's on-screen origin, captured at touch start and used to turn screen coordinates
     * into layout margins.
     */
    private Point mParentOrigin;
    /**
     * Area the frame may occupy, in screen coordinates: mScaledImageRect expanded by the padding
     * and shifted by the parent's origin.
     */
    private Rect mImageRect;

    private boolean mIsResizing;

    private GRABBER_TYPE mGrabberType = GRABBER_TYPE.NO_GRABBER;

    /**
     * Ratio of parent pixels to bitmap pixels, set by refreshScaledImageRect; zero until that
     * method has run with a measured image view.
     */
    private double mScale;

    public SGCropImageView(Context context) {
        super(context);
    }

    /**
     * Only this constructor allocates mGrabberPoints, which touch handling needs.
     */
    public SGCropImageView(Context context, int inImageResId, Rect inInitialRect) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_XY);
        setImageResource(inImageResId);
        mInitialCropRect.set(inInitialRect);
        initComponents();
    }

    public SGCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initComponents() {
        mGrabberPoints = new Point[4];
        for (int i = 0; i < mGrabberPoints.length; i++) {
            mGrabberPoints[i] = new Point();
        }
    }

    /**
     * Rotates the shown bitmap by inA degrees and moves mCurrentCropRect with it, so the same part
     * of the image stays selected. The matrix moves the old bitmap's center to the origin,
     * rotates, then moves to the new bitmap's center. Example: a 100x50 bitmap turned 90 degrees
     * becomes 50x100, and a crop rect (0,0,10,10) maps to (40,0,50,10). The frame view itself is
     * not repositioned here.
     */
    public void rotateImage(int inA) {
        Bitmap bmpOriginal = ((BitmapDrawable) mImageToBeCroppedView.getDrawable()).getBitmap();
        Bitmap bmpRotated = BBImageUtils.rotateImage(bmpOriginal, inA);
        mImageToBeCroppedView.setImageBitmap(bmpRotated);

        Matrix matrix = new Matrix();
        matrix.postTranslate(-((float) bmpOriginal.getWidth()) / 2, -((float) bmpOriginal.getHeight()) / 2);
        matrix.postRotate(inA);
        matrix.postTranslate(((float) bmpRotated.getWidth()) / 2, ((float) bmpRotated.getHeight()) / 2);

        RectF rotatedCropRect = new RectF();
        // mapRect yields the bounding box of the rotated rect; for multiples of 90 degrees that
        // box is the rotated rect itself.
        matrix.mapRect(rotatedCropRect, new RectF(mCurrentCropRect));
        rotatedCropRect.round(mCurrentCropRect);
    }

    /**
     * Returns the corner nearest to the touch among those strictly within GRABBER_SIZE, or
     * NO_GRABBER if none is. On a tie the lower index wins, because only a strictly smaller
     * distance replaces the best one.
     */
    private GRABBER_TYPE getTouchedGrabber(float inX, float inY) {
        int distSq = GRABBER_SIZE * GRABBER_SIZE;
        GRABBER_TYPE type = GRABBER_TYPE.NO_GRABBER;
        double mindistance = Integer.MAX_VALUE;
        Point touchPoint = new Point((int) inX, (int) inY);

        int index = 0;
        for (Point grabber : mGrabberPoints) {
            double distance = BBGraphicsUtils.getDistanceBetweenPoints(touchPoint, grabber);
            // The squared distance decides whether a corner is in reach; the value from
            // getDistanceBetweenPoints is used only to compare candidates.
            if (((int) (Math.pow(grabber.x - inX, 2) + Math.pow(grabber.y - inY, 2))) < distSq) {
                if (distance < mindistance) {
                    mindistance = distance;
                    type = GRABBER_TYPE.values()[index];
                }
            }
            index++;
        }
        return type;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Uses raw screen coordinates so positions stay comparable while the view itself moves. Always
     * returns true, so the rest of each gesture after ACTION_DOWN is delivered here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is committed the same way as a lift.
            case MotionEvent.ACTION_CANCEL:
                touch_up();
                performClick();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Records which corner, if any, was touched and the bounds the frame may occupy, for
     * touch_move to use during this gesture.
     */
    private void touch_start(float inX, float inY) {
        int[] pos = {0, 0};
        getLocationOnScreen(pos);
        int left = pos[0];
        int top = pos[1];
        int right = (left + this.getWidth());
        int bottom = (top + this.getHeight());

        // Indexes 0 to 3 are left-top, right-top, left-bottom and right-bottom, matching the
        // GRABBER_TYPE order.
        mGrabberPoints[0].x = left;
        mGrabberPoints[0].y = top;
        mGrabberPoints[1].x = right;
        mGrabberPoints[1].y = top;
        mGrabberPoints[2].x = left;
        mGrabberPoints[2].y = bottom;
        mGrabberPoints[3].x = right;
        mGrabberPoints[3].y = bottom;

        mGrabberType = getTouchedGrabber(inX, inY);

        ((RelativeLayout) getParent()).getLocationOnScreen(pos);
        // The parent's screen origin turns the parent coordinates of mScaledImageRect into screen
        // coordinates here, and touch_move uses it to turn screen coordinates back into margins.
        mParentOrigin = new Point(pos[0], pos[1]);

        Rect expandRect = new Rect(mScaledImageRect);
        // A negative inset grows the rect, because the frame extends CROP_VIEW_PADDING beyond the
        // crop area on each side.
        expandRect.inset(-CROP_VIEW_PADDING, -CROP_VIEW_PADDING);
        mImageRect = new Rect(mParentOrigin.x + expandRect.left,
                mParentOrigin.y + expandRect.top,
                mParentOrigin.x + expandRect.left + expandRect.width(),
                mParentOrigin.y + expandRect.top + expandRect.height());

        mX = inX;
        mY = inY;

        // A touch away from the corners drags the whole frame.
        switch (mGrabberType) {
            case LEFT_TOP:
            case RIGHT_TOP:
            case LEFT_BOTTOM:
            case RIGHT_BOTTOM:
                mIsResizing = true;
                break;
            case NO_GRABBER:
            default:
                mIsResizing = false;
                break;
        }
    }

    /**
     * Returns true when the move passed the tolerance, whether or not the frame actually changed.
     */
    private boolean touch_move(float inX, float inY) {
        boolean ret =  false;
        int[] pos = {0, 0};
        getLocationOnScreen(pos);
        int left = pos[0];
        int top = pos[1];
        int dx = (int) (inX - mX);
        int dy = (int) (inY - mY);

        // Example: a move of 3 px in x and 2 px in y does nothing and leaves mX and mY unchanged,
        // so the next event measures from the same start.
        if (Math.abs(dx) >= TOUCH_TOLERANCE || Math.abs(dy) >= TOUCH_TOLERANCE) {
            if (mIsResizing) {
                // Smallest allowed width and height: room for two grabbers plus the gap between
                // them.
                int minDim = (GRABBER_SIZE * 2) + PADDING_BETWEEN_GRABBERS;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                switch (mGrabberType) {
                    case LEFT_TOP:
                        // Clamps dx so the width cannot drop below minDim. Example: width 200,
                        // minDim 100 and dx 150 give 50, so dx becomes 100 and the width becomes
                        // 100.
                        if (getWidth() - dx < minDim) {
                            dx = getWidth() - minDim;
                        }

                        if (getHeight() - dy < minDim) {
                            dy = getHeight() - minDim;
                        }

                        // The size and margins here are in screen coordinates; they are clipped
                        // and converted to parent-relative margins below.
                        params = new RelativeLayout.LayoutParams(getWidth() - dx, getHeight() - dy);
                        params.setMargins(left + dx, top + dy, 0, 0);
                        break;
                    case RIGHT_TOP:
                        // Right-side corners change the width by +dx and keep the left edge in
                        // place.
                        if (getWidth() + dx < minDim) {
                            dx = minDim - getWidth();
                        }

                        if (getHeight() - dy < minDim) {
                            dy = getHeight() - minDim;
                        }

                        params = new RelativeLayout.LayoutParams(getWidth() + dx, getHeight() - dy);
                        params.setMargins(left + 0, top + dy, 0, 0);
                        break;
                    case LEFT_BOTTOM:
                        if (getWidth() - dx < minDim) {
                            dx = getWidth() - minDim;
                        }

                        if (getHeight() + dy < minDim) {
                            dy = minDim - getHeight();
                        }

                        params = new RelativeLayout.LayoutParams(getWidth() - dx, getHeight() + dy);
                        params.setMargins(left + dx, top + 0, 0, 0);
                        break;
                    case RIGHT_BOTTOM:
                        if (getWidth() + dx < minDim) {
                            dx = minDim - getWidth();
                        }

                        if (getHeight() + dy < minDim) {
                            dy = minDim - getHeight();
                        }

                        params = new RelativeLayout.LayoutParams(getWidth() + dx, getHeight() + dy);
                        params.setMargins(left + 0, top + 0, 0, 0);
                        break;
                    case NO_GRABBER:
                        break;
                }

                // Rebuilds the proposed frame in screen coordinates from the new params.
                Rect r = new Rect(params.getMarginStart(), params.topMargin,
                        params.getMarginStart() + params.width, params.topMargin + params.height);
                // intersect clips the frame to mImageRect in place. The change is applied only if
                // the clipped frame still overlaps and meets minDim; otherwise the start point is
                // kept and the next move tries again from it.
                if (r.intersect(mImageRect) && r.width() >= minDim && r.height() >= minDim) {
                    mX = inX;
                    mY = inY;

                    params.width = r.width();
                    params.height = r.height();
                    // Subtracting the parent's screen origin turns the clipped screen rect into
                    // margins relative to the parent.
                    params.setMargins(r.left - mParentOrigin.x, r.top - mParentOrigin.y, 0, 0);
                    setLayoutParams(params);
                }
            } else {
                // When dragging, the start point advances even if the move below is rejected.
                mX = inX;
                mY = inY;

                Rect desiredRect = new Rect(left + dx, top + dy,
                        left + dx + getWidth(), top + dy + getHeight());

                if (Rect.intersects(desiredRect, mImageRect)) {
                    // The frame height is capped at the allowed area's height so the frame can fit
                    // inside it.
                    int heightToConsider = getHeight();
                    if (mImageRect.height() < heightToConsider) {
                        heightToConsider = mImageRect.height();
                    }

                    int top_bottom = 0;
                    // Picks the frame's top. It keeps the desired top when the frame is inside the
                    // area, snaps to the area's top when the frame is above it, and uses bottom
                    // minus height when the frame is past the bottom. Example: area 100..500,
                    // height 100 and desired 450..550 give a top of 400.
                    if (mImageRect.bottom > desiredRect.bottom) {
                        if (mImageRect.top < desiredRect.top) {
                            top_bottom = desiredRect.top;
                        } else {
                            top_bottom = mImageRect.top;
                        }
                    } else {
                        top_bottom = mImageRect.bottom - heightToConsider;
                    }

                    int widthToConsider = getWidth();
                    if (mImageRect.width() < widthToConsider) {
                        widthToConsider = mImageRect.width();
                    }

                    int left_right = 0;
                    // Same clamping on the horizontal axis.
                    if (mImageRect.right > desiredRect.right) {
                        if (mImageRect.left < desiredRect.left) {
                            left_right = desiredRect.left;
                        } else {
                            left_right = mImageRect.left;
                        }
                    } else {
                        left_right = mImageRect.right - widthToConsider;
                    }

                    Rect intersectRect = new Rect(left_right, top_bottom, left_right + widthToConsider, top_bottom + heightToConsider);
                    // The move is applied only when the clamped frame lies fully inside the
                    // allowed area.
                    if (mImageRect.contains(intersectRect)) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthToConsider, heightToConsider);
                        params.setMargins(left_right - mParentOrigin.x, top_bottom - mParentOrigin.y, 0, 0);
                        setLayoutParams(params);
                    }
                }
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Takes the frame's parent-relative bounds minus the padding, removes the scaled image's
     * origin and divides by mScale to get bitmap pixels, then repositions the frame from that
     * rect. Example: with mScale 0.5, image left 40, frame left 60 and padding 10, the crop left
     * is (70-40)/0.5 = 60.
     */
    private void touch_up() {
        Rect currentCropRect = new Rect(getLeft(), getTop(), getRight(), getBottom());
        Rect origCropRect = new Rect(currentCropRect);
        origCropRect.inset(CROP_VIEW_PADDING, CROP_VIEW_PADDING);
        mCurrentCropRect.left = (int) ((origCropRect.left - mScaledImageRect.left) / mScale);
        mCurrentCropRect.top = (int) ((origCropRect.top - mScaledImageRect.top) / mScale);
        mCurrentCropRect.right = mCurrentCropRect.left + (int) ((double) origCropRect.width() / mScale);
        mCurrentCropRect.bottom = mCurrentCropRect.top + (int) ((double) origCropRect.height() / mScale);
        // Snapping the frame to the rounded crop rect keeps the view and mCurrentCropRect in
        // agreement.
        updateRectPosition();
    }

    /**
     * Uses the same conversion as touch_up, applied to the current frame.
     */
    public Bitmap cropImage() {
        Bitmap image = ((BitmapDrawable) mImageToBeCroppedView.getDrawable()).getBitmap();

        Rect currentCropRect = new Rect(getLeft(), getTop(), getRight(), getBottom());
        currentCropRect.inset(CROP_VIEW_PADDING, CROP_VIEW_PADDING);
        int x = (int) ((currentCropRect.left - mScaledImageRect.left) / mScale);
        int y = (int) ((currentCropRect.top - mScaledImageRect.top) / mScale);
        currentCropRect.set(x, y, x + (int) ( (double) currentCropRect.width() / mScale), y + (int) ( (double) currentCropRect.height() / mScale));
        // Clips to the bitmap so createBitmap gets bounds inside the image even when rounding
        // pushes the rect past an edge.
        currentCropRect.intersect(new Rect(0, 0, image.getWidth(), image.getHeight()));

        return Bitmap.createBitmap(image, currentCropRect.left, currentCropRect.top,
                currentCropRect.width(), currentCropRect.height());
    }

    /**
     * Finds the sibling image view, fits its bitmap into the view's measured size minus the
     * padding while keeping the aspect ratio, and centers the result. Example: a 400x300 space and
     * an 800x400 bitmap give scale min(0.5, 0.75) = 0.5 and a 400x200 rect centered in that space.
     * The image view must already be measured.
     */
    public void refreshScaledImageRect() {
        RelativeLayout parentLayout = (RelativeLayout) getParent();
        if (parentLayout != null) {
            mImageToBeCroppedView = (ImageView) parentLayout.findViewById(R.id.signature_imageview);

            int refHeight = mImageToBeCroppedView.getMeasuredHeight() - CROP_VIEW_PADDING * 2;
            int refWidth = mImageToBeCroppedView.getMeasuredWidth() - CROP_VIEW_PADDING * 2;
            // When either is not positive, mScale and mScaledImageRect keep their previous values.
            if (refHeight > 0 && refWidth > 0) {
                int imageHeight = mImageToBeCroppedView.getDrawable().getIntrinsicHeight();
                int imageWidth = mImageToBeCroppedView.getDrawable().getIntrinsicWidth();

                double scale = Math.min((double) refWidth / (double) imageWidth, (double) refHeight / (double) imageHeight);
                mScale = scale;
                int scaledImageWidth = (int) (imageWidth * scale);
                int scaledImageHeight = (int) (imageHeight * scale);

                // Center of the padded space, in parent coordinates, taken from the image view's
                // own position.
                int centerY = mImageToBeCroppedView.getTop() + refHeight / 2 + CROP_VIEW_PADDING;
                int centerX = mImageToBeCroppedView.getLeft() + refWidth / 2 + CROP_VIEW_PADDING;

                mScaledImageRect.left = centerX - scaledImageWidth / 2;
                mScaledImageRect.top = centerY - scaledImageHeight / 2;
                mScaledImageRect.right = mScaledImageRect.left + scaledImageWidth;
                mScaledImageRect.bottom = mScaledImageRect.top + scaledImageHeight;
            }
        }
    }

    /**
     * Inverse of touch_up: scales the crop rect into parent coordinates, adds the padding, and
     * sets the result as the view's size and margins. Nothing changes while both crop rects are
     * empty.
     */
    public void updateRectPosition() {
        if (mCurrentCropRect.isEmpty() && !mInitialCropRect.isEmpty()) {
            // current crop rect is empty
            // save the initial crop rect in it
            setCurrentCropRect(mInitialCropRect);
        }

        // by now mCurrentCropRect would not be an empty rect
        // given that mInitialCropRect was initialized correctly
        if (!mCurrentCropRect.isEmpty()) {
            Point scaledPos = new Point(mScaledImageRect.left + (int) (mCurrentCropRect.left * mScale),
                    mScaledImageRect.top + (int) (mCurrentCropRect.top * mScale));
            Rect currentCropRect = new Rect(scaledPos.x, scaledPos.y,
                    scaledPos.x + (int) (mCurrentCropRect.width() * mScale), scaledPos.y + (int) (mCurrentCropRect.height() * mScale));
            currentCropRect.inset(-CROP_VIEW_PADDING, -CROP_VIEW_PADDING);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(currentCropRect.width(), currentCropRect.height());
            imageParams.setMargins(currentCropRect.left + 0, currentCropRect.top + 0, 0, 0);
            setLayoutParams(imageParams);
        }
    }

    public void setCurrentCropRect(Rect inRect) {
        mCurrentCropRect.set(inRect);
    }
}
