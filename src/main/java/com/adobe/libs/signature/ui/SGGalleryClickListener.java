/*
 * Opens an image chooser when the attached view is clicked, after making sure the media read
 * permissions for the device's API level are granted. If any permission is missing, all of them
 * are requested and that click opens nothing. Otherwise it starts the given photo picker launcher
 * on newer API levels or a content chooser intent on older ones, and records whether that launch
 * started.
 */
package com.adobe.libs.signature.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.adobe.libs.buildingblocks.toast.BBToast;
import com.adobe.libs.signature.R;
import com.adobe.libs.signature.SGContext;

public class SGGalleryClickListener implements View.OnClickListener
{
    private boolean mGalleryLaunchedSuccess;
    private final ActivityResultLauncher<String> mPhotoPickerLauncher;

    public SGGalleryClickListener(ActivityResultLauncher<String> photoPickerLauncher)
    {
        mPhotoPickerLauncher = photoPickerLauncher;
    }

    @Override
    public void onClick(View view)
    {
        // The view's context is cast to Activity, so the view must belong to an activity.
        Activity activityAttached = (Activity) view.getContext();
        if(activityAttached != null)
        {
            // check and request the media permissions before opening the gallery
            if(checkAndRequestPermissions(activityAttached))
            {
                startGalleryActivity(activityAttached);
            }
        }
    }

    /**
     * Returns true only when every permission is granted. The result of the request goes to the
     * activity under the given request code.
     */
    private boolean checkAndRequestPermissions(@NonNull Activity activityAttached)
    {
        String[] permissions;

        // API 33+ uses READ_MEDIA_IMAGES; earlier levels use external storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        else
        {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        for (String permission : permissions)
        {
            if (ContextCompat.checkSelfPermission(activityAttached, permission) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(activityAttached, permissions, SGSignatureActivity.SPR_ID_FOR_SIGNATURE_SELECTING_FILE_FROM_SAF);
                return false;
            }
        }
        return true;
    }

    void startGalleryActivity(Activity activityAttached)
    {
        if (activityAttached != null)
        {
            // The check is strictly above API 33, so API 33 checks READ_MEDIA_IMAGES yet still
            // uses the chooser intent.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
            {
                mPhotoPickerLauncher.launch("image/*");
                // Set as soon as the launcher is called.
                mGalleryLaunchedSuccess = true;
            }
            else
            {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");

                try
                {
                    activityAttached.startActivityForResult(intent, SGSignatureActivity.CHOOSE_PICTURE_RESULT);
                    mGalleryLaunchedSuccess = true;
                }
                catch (ActivityNotFoundException exception)
                {
                    new BBToast(SGContext.getInstance().getAppContext(), Toast.LENGTH_SHORT)
                            .withText(activityAttached.getString(R.string.IDS_NO_SUPPORTED_APP_FOR_THE_ACTION))
                            .show();
                    mGalleryLaunchedSuccess = false;
                }
            }
        }
    }

    /**
     * Reports the outcome of the latest launch attempt; false before any attempt.
     */
    boolean isGalleryLaunched()
    {
        return mGalleryLaunchedSuccess;
    }
    
}
