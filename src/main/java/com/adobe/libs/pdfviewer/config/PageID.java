/*
 * Identifies a page by a native page-map handle plus an integer id, and passes the whole object to
 * native code for index lookup, validity, ordering and hashing. The no-argument form builds a
 * placeholder with a zero handle and id -2.
 */
package com.adobe.libs.pdfviewer.config;

import com.adobe.libs.pdfviewer.core.PVJNIInitializer;

public class PageID
{
    /**
     * Runs once when the class loads, so the native methods below are ready before any PageID is
     * used.
     */
    static
    {
        PVJNIInitializer.ensureInit();
    }

    private static final int INVALID_PAGE_ID = -2;

    private long mPageMap;
    private int  mID;

    public PageID(long mapHandle, int id)
    {
        mPageMap = mapHandle;
        mID = id;
    }

    public PageID()
    {
        mPageMap = 0;
        mID = INVALID_PAGE_ID;
    }

    public int getID()
    {
        return mID;
    }

    public int getPageIndex()
    {
        return getPageIndex(this);
    }

    public boolean isValid()
    {
        return isValid(this);
    }

    public int compareTo(PageID otherObject)
    {
        return compareTo(this, otherObject);
    }

    public boolean equals(PageID otherObject)
    {
        return compareTo(otherObject) == 0;
    }

    public int hash()
    {
        return hash(this);
    }

    private native int getPageIndex(PageID object);

    private native boolean isValid(PageID object);

    private native int hash(PageID object);

    private native int compareTo(PageID object, PageID otherObject);
}
