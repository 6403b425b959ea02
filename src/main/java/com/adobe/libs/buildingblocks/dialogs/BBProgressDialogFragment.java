/*
 * Shows an indeterminate spinner dialog that can't be dismissed by touch or cancel, with an
 * optional message. Callers can append progress figures to that message while it is showing. An
 * optional cancel callback runs before the framework's own cancel handling.
 */
package com.adobe.libs.buildingblocks.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class BBProgressDialogFragment extends DialogFragment {
  private Context mContext;
  private String mProgressText;
  private BBProgressDialogCancellationSignal mBBProgressDialogCancelHandler;

  public BBProgressDialogFragment() {
  }

  /**
   * These fields are not stored in the fragment's arguments. A fragment recreated through the
   * empty constructor therefore has no text and no cancel handler, and it falls back to its
   * activity for a context.
   */
  public BBProgressDialogFragment(Context ctx, String progressText, BBProgressDialogCancellationSignal cancelHandler) {
    mContext = ctx;
    mProgressText = progressText;
    mBBProgressDialogCancelHandler = cancelHandler;
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    ProgressDialog progressDialog = new ProgressDialog(mContext != null ? mContext : getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setIndeterminate(true);
    if (mProgressText != null)
      progressDialog.setMessage(mProgressText);

    return progressDialog;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    if (mBBProgressDialogCancelHandler != null) {
      mBBProgressDialogCancelHandler.onCancel();
    }
    super.onCancel(dialog);
  }

  /**
   * Does nothing when no dialog is showing or no base text was given. For example, text
   * "Downloading", progress "3", total "10" and unit "MB" give "Downloading 3MB / 10MB".
   */
  public void setProgress(String progress, String totalSize, String unit) {
    Dialog dialog = getDialog();
    if (dialog instanceof ProgressDialog && mProgressText != null) {
      ((ProgressDialog) dialog).setMessage(mProgressText + " " + progress + unit + " / " + totalSize + unit);
    }
  }

  public interface BBProgressDialogCancellationSignal {
    void onCancel();
  }
}
