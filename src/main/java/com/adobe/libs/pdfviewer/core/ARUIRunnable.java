/*
 * A runnable that, when run, hands its stored native wrapper handle to executeRunnable.
 */
package com.adobe.libs.pdfviewer.core;

public class ARUIRunnable extends PVRunnable
{
    public ARUIRunnable(long runnableWrapperObj)
    {
        super(runnableWrapperObj);
    }

    @Override
    public void run()
    {
        executeRunnable(mRunnableWrapperObj);
    }
}
