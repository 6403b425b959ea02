/*
 * Alert dialog that sets PVApp's external-open block on start and clears it on stop; show() does
 * nothing while PVApp reports a modal state.
 */
package com.adobe.libs.pdfviewer.viewer;

import android.app.AlertDialog;
import android.content.Context;

import com.adobe.libs.pdfviewer.PVApp;

public class ARModalAlertDialog extends AlertDialog
{
    protected void onStop()
    {
        super.onStop();
        PVApp.preventExternalOpen(false);
    }

    public void onStart()
    {
        PVApp.preventExternalOpen(true);
        super.onStart();
    }

    public ARModalAlertDialog(Context context)
    {
		super(context);
	}

	public void show()
	{
		if (PVApp.getIsModal()) return;

		try {
			super.show();
		} catch (Exception e) {
			// Failures from super.show() are printed and swallowed, so callers never see them.
			e.printStackTrace();
		}
	}

	@Override
	public boolean onSearchRequested()
	{
		return false;
	}
}
