/*
 * Page organizer whose native handler is created at construction from the document view manager's
 * native handle. Because construction already builds the handler, ensureLoaded has no work to do.
 */
package com.adobe.libs.pdfviewer.core;

public class PVT5PageOrganizer implements PVPageOrganizer{

	protected final PVDocViewManager mDocViewManager;
	private long mNativeOrganizeHandler;

	static {
		PVJNIInitializer.ensureInit();
	}

	public PVT5PageOrganizer(PVDocViewManager docViewManager)  {
		mDocViewManager = docViewManager;
		mNativeOrganizeHandler = createNative(mDocViewManager.getNativeDocViewManager());
	}

	@Override
	public void ensureLoaded() {
		// do nothing
	}


	private native long createNative(long docViewManager);

	public long getNativeHandler(){
		return mNativeOrganizeHandler;
	}
}
