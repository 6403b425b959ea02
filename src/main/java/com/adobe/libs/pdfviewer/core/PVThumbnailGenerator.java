/*
 * Checks that a path names an existing regular file and then has native code render one page of it
 * into a Bitmap sized to a viewport.
 */
package com.adobe.libs.pdfviewer.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.File;
import java.io.FileNotFoundException;

public class PVThumbnailGenerator {

	static {
		PVJNIInitializer.ensureInit();
	}
	
	/**
	 * Throws FileNotFoundException for a missing path and a plain Exception for a directory or
	 * other non-regular file. Returns null when the viewport is null or has a non-positive side,
	 * for example Rect(0,0,0,100); otherwise returns whatever the native renderer produces.
	 */
	public static Bitmap getThumbnailFromPath(String fileName, int pageNum, Rect viewport, boolean renderAnnotations) throws Exception {
		
		Bitmap bitMap = null;
		boolean isValidFile = false;
		File file = new File(fileName);
		if(file != null){
			if(!file.exists()){
				throw new FileNotFoundException("PVThumbnailGenerator::getThumbnailFromPath() method: File at path:" + fileName + " doesn't exists");
			}
			if(!file.isFile()){
				throw new Exception("PVThumbnailGenerator::getThumbnailFromPath() method:"+fileName+" is not a normal file");
			}
			isValidFile = true;
		}
		if( isValidFile && (viewport != null)){
			int width = viewport.width();
			int height = viewport.height();
			if (width > 0 && height > 0){
				bitMap =  drawThumbnailFromPath(fileName, pageNum, viewport.width(),viewport.height(), renderAnnotations);
			}
		}
		return bitMap;

	}
	
	private static native Bitmap drawThumbnailFromPath(String fileName, int pageNum, int width,
			int height, boolean renderAnnotations);
}
