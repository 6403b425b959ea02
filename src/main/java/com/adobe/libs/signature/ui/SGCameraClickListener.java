/*
 * Launches the system camera to capture a signature or initials image into a given temporary file,
 * after first checking that device policy allows the camera and that it can be opened. The file is
 * shared with the camera app as a FileProvider URI whose authority comes from SGContext. The
 * result returns to the activity under SGSignatureActivity.CHOOSE_CAMERA_RESULT. Each failure path
 * shows an error through SGSignatureUtils tagged with the signature intent, and isCameraLaunched
 * reports whether the last attempt started the camera.
 */
package com.adobe.libs.signature.ui;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.adobe.libs.signature.R;
import com.adobe.libs.signature.SGContext;
import com.adobe.libs.signature.SGSignatureData;
import com.adobe.libs.signature.utils.SGSignatureUtils;

import java.io.File;

class SGCameraClickListener implements View.OnClickListener
{
    /**
     * Set by each startCameraActivity call that reaches either a launch or a failure; read through
     * isCameraLaunched.
     */
    private boolean mCameraLaunchedSuccess;
    private File mTempImageFile;

    private SGSignatureData.SIGNATURE_INTENT mSignatureIntent;

    SGCameraClickListener (File tempImageFile, SGSignatureData.SIGNATURE_INTENT signatureIntent)
    {
        mTempImageFile = tempImageFile;
        mSignatureIntent = signatureIntent;
    }

    @Override
    public void onClick (View v)
    {
        // The view must belong to an Activity, since startActivityForResult is needed; any other
        // context fails the cast.
        startCameraActivity ((Activity) v.getContext ());
    }

    void startCameraActivity (Activity activity)
    {
        //check availability of camera before launching the camera for click
        CAMERA_STATE cameraState = checkCameraState (activity);

        if (cameraState == CAMERA_STATE.FREE) {

            try {
                // With no temp file, nothing is launched and mCameraLaunchedSuccess keeps its
                // previous value.
                if (mTempImageFile != null) {
                    // SGContext.getInstance throws if the library was not registered; that case,
                    // like a missing camera app, lands in the catch below.
                    Uri imageUri = FileProvider.getUriForFile (activity.getApplicationContext () /* Context */,
                                                               SGContext.getInstance ().getFileProvider () /* Authority */,
                                                               mTempImageFile /* File object */);
                    Intent intent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra (MediaStore.EXTRA_OUTPUT, imageUri);
                    activity.startActivityForResult (intent, SGSignatureActivity.CHOOSE_CAMERA_RESULT);
                    mCameraLaunchedSuccess = true;
                }
            } catch (Exception e) {
                String errorMsgDisabled = activity.getResources ().getString (R.string.IDS_CAMERA_DISABLE_BY_SECURITY_POLICY_STR);
                // we got this exception whenever camera activity is not present.
                BBLogUtils.logException (errorMsgDisabled, e);

                mCameraLaunchedSuccess = false;
                // Error indicating the camera app is not available.
                String errorMsgNotFound = activity.getResources ().getString (R.string.IDS_CAMERA_UNAVAILABLE_MESSAGE_STR);
                SGSignatureUtils.showError (activity, errorMsgNotFound, mSignatureIntent);
            }
        } else {
            mCameraLaunchedSuccess = false;

            if (cameraState == CAMERA_STATE.INUSE) {
                SGSignatureUtils.showError (activity,
                                            activity.getResources ().getString (R.string.IDS_CAMERA_UNAVAILABLE_MESSAGE_STR),
                                            mSignatureIntent);
            }
            else if (cameraState == CAMERA_STATE.DISABLED) {
                SGSignatureUtils.showError (activity,
                                            activity.getResources ().getString (R.string.IDS_CAMERA_DISABLE_BY_SECURITY_POLICY_STR),
                                            mSignatureIntent);
            }
        }
    }

    private enum CAMERA_STATE
    {
        DISABLED,
        INUSE,
        FREE
    }

    private CAMERA_STATE checkCameraState (Activity activity)
    {
        CAMERA_STATE returnVal = CAMERA_STATE.FREE;

        DevicePolicyManager devicePolicyManager = ((DevicePolicyManager) activity.getSystemService (Context.DEVICE_POLICY_SERVICE));

        // Passing null asks whether any device admin has disabled the camera, which is checked
        // before trying to open it.
        if (devicePolicyManager.getCameraDisabled (null)) {
            returnVal = CAMERA_STATE.DISABLED;
        } else {

            Camera c = null;

            try {
                // Opening the camera is only a probe; the finally block releases it so the camera
                // app can take it. A null result, as when no back-facing camera exists, leaves the
                // state FREE.
                c = Camera.open ();
                if (c == null) {
                    return returnVal;
                }
            } catch (RuntimeException e) {
                // opening fails while another client holds the camera
                String errorMsgDisabled = activity.getResources ().getString (R.string.IDS_CAMERA_UNAVAILABLE_MESSAGE_STR);
                BBLogUtils.logException (errorMsgDisabled, e);
                returnVal = CAMERA_STATE.INUSE;
            } finally {
                if (c != null) c.release ();
            }
        }

        return returnVal;
    }

    boolean isCameraLaunched ()
    {
        return mCameraLaunchedSuccess;
    }
}
