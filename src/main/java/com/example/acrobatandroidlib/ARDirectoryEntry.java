/*
 * A mutable holder that pairs a directory name with an optional description. The one-argument
 * constructor leaves the description null until setDirDescription is called. Its package-private
 * constructors mean only this package can create entries.
 */
package com.example.acrobatandroidlib;

public class ARDirectoryEntry
{
    private String mDirName;
    private String mDirDescription;

    ARDirectoryEntry(String dirName)
    {
        this.mDirName = dirName;
    }

    ARDirectoryEntry(String dirName, String description)
    {
        this.mDirName = dirName;
        this.mDirDescription = description;
    }

    public String getDirDescription()
    {
        return mDirDescription;
    }

    public String getDirName()
    {
        return mDirName;
    }

    public void setDirDescription(String mDirDescription)
    {
        this.mDirDescription = mDirDescription;
    }

    public void setDirName(String mDirName)
    {
        this.mDirName = mDirName;
    }
}
