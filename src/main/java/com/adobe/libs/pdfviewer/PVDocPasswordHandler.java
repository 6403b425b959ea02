/*
 * Holds a native password-callback handle and forwards either the entered password or a cancel
 * notice to it; a handle of 0 turns both calls into no-ops.
 */
package com.adobe.libs.pdfviewer;

public class PVDocPasswordHandler {

    /**
     * Stored as given to the constructor and never changed.
     */
    private long mPasswordCallback;

    private native void nativeSetDocumentPassword(long passwordCallback, String docPassword);

    private native void nativeSetPasswordDialogWasCancelled(long passwordCallback);

    public PVDocPasswordHandler(long passwordCallback)
    {
        mPasswordCallback = passwordCallback;
    }

    public void setDocumentPassword(String docPassword)
    {
        if (0 != mPasswordCallback) {
            nativeSetDocumentPassword(mPasswordCallback, docPassword);
        }
    }

    public void setPasswordDialogWasCancelled()
    {
        if (0 != mPasswordCallback) {
            nativeSetPasswordDialogWasCancelled(mPasswordCallback);
        }
    }

}
