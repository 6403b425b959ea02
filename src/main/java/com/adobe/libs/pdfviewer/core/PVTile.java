/*
 * Fixed-size RGB_565 tile with an atomic state, an atomic progress value and an overlay
 * requirement. Callers that need exclusive access to the tile use its explicit lock. createTile
 * returns null instead of throwing when construction runs out of memory. The constructor paints
 * the tile white and marks it kEmpty. Pixel methods copy the whole tile or a rectangle in and out
 * as int arrays, which is how copyPixels duplicates another tile. Once the state is kInvalid,
 * setState ignores every later change.
 */
package com.adobe.libs.pdfviewer.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.adobe.libs.buildingblocks.utils.BBLogUtils;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class PVTile {
	public static final int kInvalid = 6;
	public static final int kComplete = 5;
	public static final int kDirty = 4;
	public static final int kNotRequired = 3;
	public static final int kRequired = 2;
	public static final int kUninitialized = 1;
	public static final int kEmpty = 2;
	public static final int kPartial = 3;
	public static final int kUnknown = 1;
	/**
	 * Bytes per pixel used by calculateTileSize, matching the two bytes of RGB_565.
	 */
	public static final double FACTOR_TILE_SIZE_APPROX = 2.0;

	public Bitmap mBitmap;	
	/**
	 * Atomic so that threads read the latest value without taking mLock.
	 */
	private AtomicInteger mState = new AtomicInteger(kUninitialized);
	private AtomicInteger mProgress = new AtomicInteger(0);
	private int mOverlayRequirement = kUnknown;

	private final ReentrantLock mLock = new ReentrantLock();
	private int mWidth;
	private int mHeight;

	/**
	 * Catches the OutOfMemoryError the constructor throws, including the one it raises itself when
	 * no bitmap could be made.
	 */
	public static PVTile createTile(int width, int height) {
		PVTile tile = null;
		try {
			tile = new PVTile(width, height);
		} catch(OutOfMemoryError e) {
			BBLogUtils.logError("ARTile::createTile", e);
			tile = null;
		}
		return tile;
	}

	public PVTile(int width, int height) {
		mWidth = width;
		mHeight = height;
		mOverlayRequirement = kUnknown;

		try {
			mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
		}  catch (IllegalArgumentException e) {
			BBLogUtils.logException("ARTile constructor", e);
		}  catch (OutOfMemoryError e) {
			BBLogUtils.logError("ARTile constructor", e);
		}
		// Turns any failed creation into OutOfMemoryError, including a caught
		// IllegalArgumentException from a zero width, so createTile returns null in every failure
		// case.
		if( mBitmap == null)
			throw new OutOfMemoryError();

		// fill erases the whole bitmap to opaque white whatever rectangle it is given, so a new
		// tile always starts white.
		fill(0,0,width,height, 0xffffff);
		mState.set(kEmpty);
	}

	public int[] getPixels() {
		int[] pixels = null;
		try {
			// Sized to the whole tile, for example 1600 ints for 40x40; returns null if this
			// allocation fails.
			pixels = new int[mWidth * mHeight];
		} catch (OutOfMemoryError e) {
			BBLogUtils.logFlow("ARTile.getPixels - Out of memory error");
			pixels = null;
		}

		if (mBitmap != null && pixels != null) {
			mBitmap.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
		}

		return pixels;
	}

	/**
	 * Get partial pixels
	 */
	public int[] getPixels(Rect rect) {
		// The rectangle is in tile coordinates: Rect(10,20,50,60) yields 40 * 40 = 1600 ints,
		// packed with stride 40. Bitmap.getPixels throws if the rectangle falls outside the tile.
		int width = rect.width();
		int height = rect.height();

		int[] pixels = null;
		try {
			pixels = new int[width * height];
		} catch (OutOfMemoryError e) {
			BBLogUtils.logFlow("ARTile:getPixels out of memory exception");
			pixels = null;
		}

		if (pixels == null) {
			return null;
		}

		if (mBitmap != null) {
			mBitmap.getPixels(pixels, 0, width, rect.left, rect.top, width, height);
		}
		
		return pixels;
	}

	public void setPixels(int[] pixels) {
		if (pixels == null) return;

		if (mBitmap != null) {
			// The array must hold mWidth * mHeight row-packed ints, as getPixels returns them.
			mBitmap.setPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
		}
	}

	public void fill(int left, int top, int right, int bottom, int color) {
		// Alpha is forced to 0xff, so 0xffffff becomes opaque white 0xffffffff.
		color = 0xff000000 | color;

		if (mBitmap != null) {
			mBitmap.eraseColor(color);
		}
	}

	public void copyPixels(PVTile rhs) {
		// The other tile must have the same size. If its getPixels returns null, setPixels returns
		// early and this tile is unchanged.
		setPixels(rhs.getPixels());
	}

	public void copyOverlappingPixels(int[] pixels, Rect rect) {
		if (pixels == null) return;
		int width = rect.width();
		int height = rect.height();

		if (mBitmap != null) {
			// The array is read row by row with stride equal to the rectangle's width and written
			// at the rectangle's top-left corner, which mirrors getPixels(Rect).
			mBitmap.setPixels(pixels, 0, width, rect.left, rect.top, width, height);
		}
	}
	
	public int getState() {
		return mState.get();
	}

	public void setState(int state) {
		// kInvalid is terminal: once it is set, no later call to setState changes the state.
		if (mState.get() != kInvalid) {
			mState.set(state);
		}
	}

	public int getProgress() {
		return mProgress.get();
	}

	public void setProgress(int progress) {
		mProgress.set(progress);
	}

	public void lock() {
		mLock.lock();
	}

	public void unlock() {
		// An unlock from a thread that does not hold the lock throws IllegalMonitorStateException,
		// which is caught here, so such a call returns quietly.
		try {
			mLock.unlock();
		} catch (IllegalMonitorStateException e) {
		}
	}
	
	public static double calculateTileSize(int width, int height) {
		// Approximate size in kilobytes at two bytes per pixel: 256x256 gives 65536 * 2 / 1024 =
		// 128.0.
		return ((width * height) * FACTOR_TILE_SIZE_APPROX)/1024;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public int getHeight() {
		return mHeight;
	}

	public int getOverlayRequirement() {
		return mOverlayRequirement;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setOverlayRequirement(int mOverlayRequirement) {
		this.mOverlayRequirement  = mOverlayRequirement;
	}
}
