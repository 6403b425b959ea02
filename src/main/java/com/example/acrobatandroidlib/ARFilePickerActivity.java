/*
 * An activity that hosts a cloud file chooser and returns its outcome to the caller. onCreate
 * shows the layout, stores the application context in ARApp, loads the "ar_Access_token" extra
 * into ARServicesAccount, and starts an ARCloudUIHandler. That handler reports back through the
 * IAcrobatFileDownloading callbacks. Every exit path (success, failure, migration lock, home,
 * back) sets a result that carries the token ARServicesAccount holds at that moment, then
 * finishes.
 */
package com.example.acrobatandroidlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

public class ARFilePickerActivity extends Activity implements ARCloudUIHandler.IAcrobatFileDownloading {
    
    /**
     * Created lazily by setupCloudUIHandler. onStop dereferences it, so an override of
     * startFileChooser that skips setup makes onStop throw.
     */
    private ARCloudUIHandler mCloudUIHandler = null;
    
    public static final String FILEID = "fileID";
    public static final String ERROR_MESSAGE = "exception";
    public static final String FILENAME = "filename";
    
    // Intent extras
    public static final String ACP_MIGRATION_LOCKED = "IS_ACP_MIGRATION_LOCKED";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(getContentView());
        
        // The application context is stored rather than this activity, so the singleton does not
        // hold the activity after it finishes.
        ARApp.getSingletonInstance().setContext(getApplicationContext());

        Intent intent = getIntent();
        // If the extra is absent, getStringExtra returns null, and null is what gets stored.
        ARServicesAccount.setAccessToken(intent
                .getStringExtra("ar_Access_token"));

        startFileChooser();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the home item is handled; any other item still returns true and so counts as
        // consumed.
        switch (item.getItemId())
        {
            case android.R.id.home:
                Intent intent = new Intent();
                intent.putExtra("ar_Access_token", ARServicesAccount
                        .getAccessToken());
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
        }

        return true;
    }

    /**
     * Subclasses can override this to supply another layout; onCreate sets it before any other
     * setup.
     */
    protected int getContentView()
    {
        return R.layout.acrobat_activity_filepicker;
    }

    /**
     * Setup must precede the call, or the handler is still null.
     */
    protected void startFileChooser()
    {
        setupCloudUIHandler();
        mCloudUIHandler.opneARFileChooser();
    }

    public void setupCloudUIHandler()
    {
        // The null check makes repeated calls reuse one handler.
        if (mCloudUIHandler == null)
        {
            mCloudUIHandler = new ARCloudUIHandler(this);
        }
    }
    
    public static Intent createPickerActivityIntent(Context context,String access_token) {
        Intent intent = new Intent(context, com.example.acrobatandroidlib.ARFilePickerActivity.class);
        // This key must match the one onCreate reads.
        intent.putExtra("ar_Access_token",
        		access_token);
        return intent;
	}
    
	public static Intent createFilePickerActivityIntent(Context context, String access_token) {
		return createPickerActivityIntent(context,access_token);
   }


	@Override
    public void fileDownloaded(String fileName, String fileId)
	{    
        Intent intent = new Intent();
        // FILENAME and FILEID together with RESULT_OK mark success.
        intent.putExtra(ARFilePickerActivity.FILENAME, fileName);
        intent.putExtra(ARFilePickerActivity.FILEID, fileId);
        intent.putExtra("ar_Access_token", ARServicesAccount
                .getAccessToken());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void fileDownloadFail(String message) {
    	Intent intent = new Intent();
        intent.putExtra("ar_Access_token", ARServicesAccount
                .getAccessToken());
        // The result code matches home and back cancels, so only the ERROR_MESSAGE extra marks
        // this as a failure.
        intent.putExtra(ARFilePickerActivity.ERROR_MESSAGE, message);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void acpMigrationLocked()
    {
        ARBlueHeronAPI.getInstance().invalidateBaseURI();
        
        Intent intent = new Intent();
        intent.putExtra("ar_Access_token", ARServicesAccount
                .getAccessToken());
        // This flag is the only extra that tells this cancel apart from the others.
        intent.putExtra(ARFilePickerActivity.ACP_MIGRATION_LOCKED, true);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // Replaces the default back behaviour, which would finish with RESULT_CANCELED and no
        // data, so the caller still gets the token.
        Intent intent = new Intent();
        intent.putExtra("ar_Access_token", ARServicesAccount
                .getAccessToken());
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Hides the handler's progress display whenever the activity leaves the screen.
        mCloudUIHandler.showProgress(false);
    }

}
