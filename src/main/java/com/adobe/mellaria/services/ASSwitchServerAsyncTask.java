/*
 * Lets the user switch the backend server. The task shows a progress dialog, and when it finishes
 * it asks for confirmation and then lists ServerUtils.SERVER_TYPES in a single-choice dialog.
 * Choosing OK on a valid item calls ServerUtils.setServer, and only when that returns true does it
 * log out with the switch-server flag, which ends by killing the process. As an AsyncTask, it must
 * be executed on the main thread, where onPreExecute and onPostExecute build dialogs on mActivity.
 */
package com.adobe.mellaria.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.R;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.util.ServerUtils;

public class ASSwitchServerAsyncTask extends AsyncTask<Void, Void, Boolean> {

	private ProgressDialog mProgressDialog;
    private Activity mActivity;
	
	public ASSwitchServerAsyncTask(Activity activity) {
		mActivity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showProgress(true);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean result = false;
		
		try {
			result = true;
		} catch (Exception e) {
		}

		return result;
	}

	@Override
    protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		showProgress(false);
		
		if (result) {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity);
			alertBuilder.setTitle(mActivity.getResources().getString(R.string.staging_server));
			alertBuilder.setMessage(mActivity.getResources().getString(R.string.staging_server_alert));
			// Confirming opens the server picker; setCancelable(false) means only the two buttons
			// close this dialog.
			alertBuilder.setPositiveButton(mActivity.getResources().getString(R.string.staging_server_positive), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					setServer();
				}
			});
			alertBuilder.setNegativeButton(mActivity.getResources().getString(R.string.staging_server_negative), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
				}
			});
			alertBuilder.setCancelable(false);
			alertBuilder.show();
		} else {
			Helper.showToast(MellaRiaApplication.getAppContext(), "You are not connected to Adobe Corp network");
		}
	}
	
	private void setServer(){
		AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle("Choose a server").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // The selection is read from the list view after dismissal, and it is checked
                // against the array bounds before indexing; the list starts with index 0 checked.
                int pos = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                if (pos >= 0 && pos < ServerUtils.SERVER_TYPES.length) {
                    if (ServerUtils.setServer(ServerUtils.SERVER_TYPES[pos])) {
                        ASServicesAccount.getInstance().applicationLogout(true, mActivity);
                    }
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).setSingleChoiceItems(ServerUtils.SERVER_TYPES, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
	}
	
	/**
     * Shows or dismisses the progress dialog.
     */
    private void showProgress(final boolean show) {
        // When shown and the activity is not finishing, a hidden existing dialog is reused, or
        // else a translucent non-cancelable one with the progress layout is built. A hide request,
        // or any request while the activity is finishing, dismisses the existing dialog if there
        // is one.
        if (!mActivity.isFinishing() && show) {
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            } else {
                mProgressDialog = new ProgressDialog(mActivity, android.R.style.Theme_Translucent);
                mProgressDialog.show();
				mProgressDialog.setContentView(mActivity.getLayoutInflater().inflate(R.layout.progress_layout,
						new LinearLayout(mActivity.getApplicationContext()), false));
                mProgressDialog.setCancelable(false);
            }
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }

}
