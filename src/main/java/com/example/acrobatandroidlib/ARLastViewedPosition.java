/*
 * Mutable value holder for where a document was last viewed: page, zoom, scroll offsets, reflow
 * font size and view mode. Callers read and write its public fields directly.
 */
package com.example.acrobatandroidlib;

public class ARLastViewedPosition {

	public int mPageNum;
	public double mZoomLevel;
	public int	mOffsetX;
	public int	mOffsetY;
	public float mReflowFontSize;
	public int	mViewMode;

	/**
	 * Leaves every field at zero; mViewMode is not assigned here and keeps Java's default of 0.
	 */
	public ARLastViewedPosition() {
		mPageNum = 0;
		mZoomLevel = 0;
		mOffsetX = 0;
		mOffsetY = 0;
		mReflowFontSize = 0;
	}

	public ARLastViewedPosition(int pageNum, double zoomLevel, int XOffset, int YOffset, float fontSize, int viewMode) {
		mPageNum = pageNum;
		mZoomLevel = zoomLevel;
		mOffsetX = XOffset;
		mOffsetY = YOffset;
		mReflowFontSize = fontSize;
		mViewMode = viewMode;
	}

	/**
	 * Copies each primitive field, so later changes to either object do not affect the other; a
	 * null argument throws NullPointerException.
	 */
	public ARLastViewedPosition(ARLastViewedPosition position) {
		mPageNum = position.mPageNum;
		mZoomLevel = position.mZoomLevel;
		mOffsetX = position.mOffsetX;
		mOffsetY = position.mOffsetY;
		mReflowFontSize = position.mReflowFontSize;
		mViewMode = position.mViewMode;
	}
	public int getPageNumber() {
		return mPageNum;
	}

	/**
	 * Changes only the page; zoom, offsets, font size and view mode keep their earlier values.
	 */
	public void setPageNumber(int PageNum) {
		this.mPageNum = PageNum;
	}

	/**
	 * Like the constructors, this writes every field, including mViewMode.
	 */
	public void setPosition(int pageNum, double zoomLevel, int XOffset, int YOffset, float fontSize, int viewMode) {
		mPageNum = pageNum;
		mZoomLevel = zoomLevel;
		mOffsetX = XOffset;
		mOffsetY = YOffset;
		mReflowFontSize = fontSize;
		mViewMode = viewMode;
	}

}
