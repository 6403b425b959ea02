/*
 * Base for runnables that carry a native wrapper handle and pass it back to native code to run.
 */
package com.adobe.libs.pdfviewer.core;

public abstract class PVRunnable implements Runnable {

	protected long mRunnableWrapperObj;
	
	static {
		PVJNIInitializer.ensureInit();
	}
	
	public PVRunnable(long runnableWrapperObj) {
		mRunnableWrapperObj = runnableWrapperObj;
	}
	
	protected native void executeRunnable(long runnableWrapperObj);
}
