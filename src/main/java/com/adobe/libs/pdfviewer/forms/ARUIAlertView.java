/*
 * Modal alert dialog that reports its button clicks and its dismissal to native code, keyed by the
 * dialog's hashCode. addPositiveButton and addNegativeButton register a native function address
 * under that key. The click and dismiss listeners later pass the same key back, since the
 * DialogInterface they receive is this dialog. The neutral button carries no listener and
 * registers nothing natively.
 */
package com.adobe.libs.pdfviewer.forms;

import android.content.Context;
import android.content.DialogInterface;

import com.adobe.libs.pdfviewer.core.PVJNIInitializer;
import com.adobe.libs.pdfviewer.viewer.ARModalAlertDialog;

public class ARUIAlertView extends ARModalAlertDialog {

    public ARUIAlertView(Context context, String title, String message) {

        super(context);

        setTitle(title);
        setMessage(message);
        
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Runs on every dismissal, including the one after a button click, so native code
                // gets a dismiss after each button callback.
                onDismissDialog(dialog.hashCode());
            }
        });
    }

    public void addPositiveButton(String btnName, long nativeFunctionAdress) {

        setButton(DialogInterface.BUTTON_POSITIVE, btnName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                onPositiveButton(dialog.hashCode());
            }
        });

        setPositiveButtonFunction(hashCode(), nativeFunctionAdress);
    }

    public void addNegativeButton(String btnName, long nativeFunctionAdress) {

        setButton(DialogInterface.BUTTON_NEGATIVE, btnName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                onNegativeButton(dialog.hashCode());
            }
        });

        setNegativeButtonFunction(hashCode(), nativeFunctionAdress);
    }

    public void addNeutralButton(String btnName) {

        setButton(DialogInterface.BUTTON_POSITIVE, btnName, (DialogInterface.OnClickListener)null);
    }

    static {

        // The native methods below need the library loaded before any instance is created.
        PVJNIInitializer.ensureInit();
    }

    private native void setPositiveButtonFunction(int dialogId, long nativeFunctionAddress);

    private native void setNegativeButtonFunction(int dialogId, long nativeFunctionAddress);

    private native void onDismissDialog(int dialogId);

    private native void onPositiveButton(int dialogId);

    private native void onNegativeButton(int dialogId);
}
