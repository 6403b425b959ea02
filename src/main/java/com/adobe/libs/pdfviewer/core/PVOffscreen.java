/*
 * Holds a fixed-size off-screen bitmap that callers read and write as int pixel arrays or paint
 * with opaque rectangles. It also carries a snippet rectangle and index that callers set and read
 * back. Both constructors store the size and try to allocate the bitmap once. If allocation fails,
 * the bitmap stays null and the pixel and fill methods leave it untouched, so callers should check
 * getBitmap first. No method here reallocates after clearBitmap.
 */
package com.adobe.libs.pdfviewer.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.adobe.libs.buildingblocks.utils.BBLogUtils;

public class PVOffscreen {

	public static interface PVOffscreenProcessor {
		public void process(PVOffscreen offscreen);
	}

	/**
	 * The two-argument constructor keeps this default; RGB_565 stores no alpha channel, so any
	 * alpha written through setPixels is lost.
	 */
	private Bitmap.Config mConfig = Bitmap.Config.RGB_565;
	private Bitmap mBitmap = null;
	private Paint mPaint = new Paint();
	private int mWidth;
	private int mHeight;
	private Rect mScrollSpaceSnippetRect;
	private int mSnippetIndex;

	public PVOffscreen(int width, int height) {
		mWidth = width;
		mHeight = height;

		tryToAllocateBitmap();
	}

	public PVOffscreen(int width, int height, Bitmap.Config config) {
		mWidth = width;
		mHeight = height;
		mConfig = config;

		tryToAllocateBitmap();
	}

	public int[] getPixels() {
		int[] pixels = null;
		try {
			// The array covers the whole bitmap, so 256x256 gives 65536 ints; if that allocation
			// fails, null is returned. When mBitmap is null, the array is still returned, filled
			// with zeros.
			pixels = new int[mWidth * mHeight];
		} catch (OutOfMemoryError e) {
			BBLogUtils.logFlow("ARTile.getPixels - Out of memory error");
			pixels = null;
		}
		if (mBitmap != null && pixels != null) {
			try {
				// A stride of mWidth packs the rows with no gap, so pixel (x, y) lands at index y
				// * mWidth + x.
				mBitmap.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
			} catch (IllegalArgumentException iae) {
			} catch (ArrayIndexOutOfBoundsException aioobe) {
			}
		}
		return pixels;
	}

	public void setPixels(int[] pixels) {
		if (mBitmap != null) {
			if (pixels != null) {
				try {
					// The array must hold at least mWidth * mHeight ints in the same row-packed
					// layout; the listed exceptions are caught and the call returns without
					// reporting them.
					mBitmap.setPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
				} catch(IllegalStateException ie) {
				} catch(IllegalArgumentException ie) {
				} catch (ArrayIndexOutOfBoundsException e) {
				}
			}
		}
	}

	public void fill(int left, int top, int right, int bottom, int color) {
		// Forces full alpha, so 0x336699 becomes 0xff336699; setAlpha below keeps the paint opaque
		// as well.
		color = 0xff000000 | color;
		if (mBitmap != null) {
			try {
				// A new Canvas wraps the current bitmap on each call, so drawing reaches whatever
				// bitmap mBitmap refers to now.
				Canvas canvas = new Canvas(mBitmap);
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(color);
				mPaint.setAlpha(0xff);
				// Clamps the rectangle to the bitmap: on a 256-wide bitmap, left -5 becomes 0 and
				// right 300 becomes 256. Only left and top get a lower bound and only right and
				// bottom an upper bound.
				left = (left < 0 ? 0 : left);
				top = (top < 0 ? 0 : top);
				right = (right > mWidth ? mWidth : right);
				bottom = (bottom > mHeight ? mHeight : bottom);
				canvas.drawRect(left, top, right, bottom, mPaint);
			} catch(IllegalStateException ie) {
			}
		}
	}

	private void tryToAllocateBitmap() {
		try {
			// On either caught failure mBitmap stays null, which every other method checks.
			mBitmap = Bitmap.createBitmap(mWidth, mHeight, mConfig);
		} catch (OutOfMemoryError e) {
			// no handling here for the bitmap
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * Only drops this object's reference; pixel calls after this do nothing to a bitmap.
	 */
	public void clearBitmap() {
		mBitmap = null;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public Rect getScrollSpaceSnippetRect() {
		return mScrollSpaceSnippetRect;
	}

	public int getSnippetIndex() {
		return mSnippetIndex;
	}

	/**
	 * Stored as given, with no copy; getScrollSpaceSnippetRect returns the same object.
	 */
	public void setScrollSpaceSnippetRect(Rect scrollSpaceSnippetRect) {
		mScrollSpaceSnippetRect = scrollSpaceSnippetRect;
	}

	public void setSnippetIndex(int snippetIndex) {
		mSnippetIndex = snippetIndex;
	}
}
