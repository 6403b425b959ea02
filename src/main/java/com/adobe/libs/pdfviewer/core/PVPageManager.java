/*
 * Gives Java access to a native page manager that inserts blank pages, inserts pages from another
 * file, extracts, rotates, deletes and moves pages, each returning a Result. The constructor binds
 * the native side to the document view manager's native handle and the organizer's native handler,
 * so both must exist before construction. Each public operation casts its PageOperationFunctors to
 * Object and hands it to the matching private native method. setOrganizePDFToolSelection makes the
 * organizer load first, then enters or leaves organizer mode in native code.
 */
package com.adobe.libs.pdfviewer.core;

import com.adobe.libs.pdfviewer.pagemanipulation.PageOperationFunctors;
import com.adobe.t5.NativeProxy;

public class PVPageManager extends NativeProxy {

	protected PVPageOrganizer mPageOrganizer;

	static {
		// Makes sure the JNI setup has run before any native method of this class can be called.
		PVJNIInitializer.ensureInit();
	}

	public PVPageManager(PVDocViewManager dvm, PVPageOrganizer organizer) {
		// Must run before anything else, since every later native call works on the object this
		// creates.
		createNative(dvm.getNativeDocViewManager(), organizer.getNativeHandler());
		this.mPageOrganizer = organizer;
	}

	/**
	 * Outcome codes returned by the native page operations.
	 */
	public enum Result {
		SUCCESS,
		CANCELED,
		API_USAGE_ERROR,
		ORIGINAL_FILE_IS_CORRUPTED,
		FILE_FOR_INSERTION_IS_CORRUPTED,
		FILE_IO_ERROR,
		OPERATION_NOT_PERMITTED,
		FILES_WITH_PROTECTION_ARE_NOT_SUPPORTED,
		GENERAL_ERROR
	}

	private native void createNative(long nativeDocViewManager,long nativeOrganizer);
	private native void exitOrganizer(boolean ui);
	private native Result insertBlankPage(Object pvPageManager, boolean showProgress, int pageIndex,
			int pageCount);
	private native Result insertPages(Object pvPageManager,boolean showProgress, int insertPageIndex,
			String insertFilePath, int[] insertPages);
	private native Result extractPages(Object pvPageManager, boolean showProgress, String insertFilePath, int[] insertPages);
	private native Result rotatePages(Object pvPageManager, boolean showProgress,
			int[] pageIndices, int degrees);
	private native Result deletePages(Object pvPageManager, boolean showProgress, int[] pageIndices);
	private native Result movePages(Object pvPageManager, boolean showProgress,
			int[] pageIndices, int location);
	public native void cancelPagesOps();
	private native void initOrganizer();

	public Result deletePages(PageOperationFunctors pagesOpFunctor,
			boolean showProgress, int[] pageIndices) {
		// The cast to Object selects the private native overload; without it, overload resolution
		// would pick this same public method and recurse forever.
		return deletePages((Object) pagesOpFunctor, showProgress, pageIndices);
	};

	public Result rotatePages(PageOperationFunctors pagesOpFunctor, boolean showProgress,
			int[] pageIndices, int degrees) {
		return rotatePages((Object) pagesOpFunctor, showProgress, pageIndices, degrees);
	};

	public Result movePages(PageOperationFunctors pagesOpFunctor, boolean showProgress,
			int[] pageIndices, int location) {
		return movePages((Object) pagesOpFunctor, showProgress, pageIndices, location);
	}

	public Result insertBlankPage(PageOperationFunctors pagesOpFunctor, boolean showProgress, int pageIndex,
			int pageCount) {
		// pageIndex is where the blank pages go and pageCount is how many are added, as passed
		// straight to native code.
		return insertBlankPage((Object) pagesOpFunctor, showProgress, pageIndex, pageCount);
	}

	public Result insertPages(PageOperationFunctors pagesOpFunctor, boolean showProgress, int insertPageIndex,
			String insertFilePath, int[] insertPages) {
		return insertPages((Object) pagesOpFunctor, showProgress, insertPageIndex, insertFilePath, insertPages);
	}

	public Result extractPages(PageOperationFunctors pagesOpFunctor, boolean showProgress,
								String insertFilePath, int[] insertPages) {
		// Despite the parameter names, insertFilePath and insertPages here are the path and page
		// list handed to the native extract call.
		return extractPages((Object)pagesOpFunctor, showProgress, insertFilePath, insertPages);
	}

	public void setOrganizePDFToolSelection(boolean isSelected)
	{
		// Runs before either native call, so the organizer's native handler is ready when the
		// organizer starts or exits.
		mPageOrganizer.ensureLoaded();
		if (isSelected) {
			initOrganizer();
		} else {
			// Passes true for the ui flag of the native exit call.
			exitOrganizer(true);
		}
	}
}
