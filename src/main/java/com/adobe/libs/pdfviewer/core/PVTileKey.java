/*
 * Identifies a cached tile by type, size, position, zoom and page, for use as a hash key. Both
 * equals and hashCode truncate the zoom to four decimal places, so zooms that differ only beyond
 * that point hash and compare alike.
 */
package com.adobe.libs.pdfviewer.core;

import com.adobe.libs.pdfviewer.config.PageID;

public class PVTileKey {
	/**
	 * Zoom is truncated toward zero at 1/10000: 1.23459 gives 12345.9, which becomes 12345 and
	 * then 1.2345.
	 */
	public static final int kPrecisionFactor = 10000;
	public static final int kPage = 0;
	public static final int kThumbnail = 1;
	public int mTileType;
	public int mWidth;
	public int mHeight;
	public int mXPos;
	public int mYPos;
	public double mZoomLevel;
	public PageID mPageID;

	public PVTileKey(int x, int y, double z, PageID pageID, int width, int height, int tileType) {
		mXPos = x;
		mYPos = y;
		mZoomLevel = z;
		mPageID = pageID;
		mWidth = width;
		mHeight = height;
		mTileType = tileType;
	}

	@Override
	public boolean equals(Object o) {
		boolean isSame = false;

		// Requires the exact same class, so a subclass instance never equals a PVTileKey.
		if (o != null && this.getClass() == o.getClass()) {
			PVTileKey k = (PVTileKey) o;

			// With this truncation, 1.23451 and 1.23459 both become 1.2345 and count as equal.
			double zoomLevel1 = ((int)(mZoomLevel * kPrecisionFactor))/(double) kPrecisionFactor;
			double zoomLevel2 = ((int)(k.mZoomLevel * kPrecisionFactor))/(double) kPrecisionFactor;

			isSame = ((mTileType == k.mTileType) &&
					(mWidth == k.mWidth) &&
					(mHeight == k.mHeight) &&
					(mPageID.equals(k.mPageID)) &&
					(zoomLevel1 == zoomLevel2) && 
					(mXPos == k.mXPos) &&
					(mYPos == k.mYPos));
		}
		return isSame;
	}

	@Override
	public int hashCode() {
		int hash = 17; // SUPPRESS CHECKSTYLE

		hash = 31 * hash + mXPos; // SUPPRESS CHECKSTYLE
		hash = 31 * hash + mYPos; // SUPPRESS CHECKSTYLE
		// mPageID must be non-null, since both equals and this method dereference it.
		hash = 31 * hash + mPageID.hash(); // SUPPRESS CHECKSTYLE
		hash = 31 * hash + mWidth; // SUPPRESS CHECKSTYLE
		hash = 31 * hash + mHeight; // SUPPRESS CHECKSTYLE
		hash = 31 * hash + mTileType; // SUPPRESS CHECKSTYLE

		// Uses the same truncation as equals, so keys that compare equal also get the same hash.
		double zoomLevel1 = ((int) (mZoomLevel * kPrecisionFactor)) / (double) kPrecisionFactor;

		long temp = Double.doubleToLongBits(zoomLevel1);
		// Folds the 64-bit pattern of the truncated zoom into 32 bits by XOR-ing its high and low
		// halves.
		hash = 31 * hash + (int) (temp ^ (temp >>> 32)); // SUPPRESS CHECKSTYLE 5
		return hash;
	}
}
