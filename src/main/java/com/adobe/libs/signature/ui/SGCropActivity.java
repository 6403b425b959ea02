/*
 * Shows the signature bitmap from the shared signature holder, lets the user rotate it and adjust
 * a crop rectangle over it, and on confirmation stores a cropped, background-processed,
 * size-limited bitmap back in the holder before finishing with RESULT_OK. On creation a background
 * task runs background removal on a scaled-down copy to find the signature's bounding box, which
 * is scaled back to bitmap pixels and used as the starting crop rect. The mCropViewSet flag makes
 * the crop view recompute its on-screen placement on the next global layout after any rotation or
 * size change. The Done action crops, then runs the same task in processing mode, and its handler
 * stores the result and finishes.
 */
package com.adobe.libs.signature.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.adobe.libs.buildingblocks.dialogs.BBProgressView;
import com.adobe.libs.buildingblocks.utils.BBAsyncTask;
import com.adobe.libs.buildingblocks.utils.BBImageUtils;
import com.adobe.libs.buildingblocks.utils.BBUtils;
import com.adobe.libs.signature.R;
import com.adobe.libs.signature.SGSignatureData;
import com.adobe.libs.signature.utils.SGBackgroundRemoval;
import com.adobe.libs.signature.utils.SGSignatureUtils;

public class SGCropActivity extends AppCompatActivity
{
    private final int ROTATION_ANGLE_CW = 90;
    /**
     * A quarter turn the other way, expressed as 270 degrees rather than a negative angle.
     */
    private final int ROTATION_ANGLE_ACW = 270;

    /**
     * Upper bounds for the final stored bitmap, applied through BBImageUtils.scaleBitmap in
     * onImageProcessed.
     */
    private static final int DESIRED_MAX_WIDTH = 2500;
    private static final int DESIRED_MAX_HEIGHT = 500;

    private SGCropImageView mCropView = null;

    /**
     * False means the crop view must re-read the displayed image rect on the next global layout;
     * rotation and layout size changes clear it.
     */
    private boolean mCropViewSet;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Passing null instead of savedInstanceState means no saved fragment or view state is
        // restored, so a recreated activity starts again from the holder's data.
        super.onCreate(null);

        // The theme has to be set before setContentView so the layout inflates with it.
        setTheme(R.style.ThemeSignatureCropDark);
        setContentView(R.layout.signature_crop_layout);

        final Intent intent = getIntent();

        // The bitmap comes from the process-wide holder, not from intent extras; the intent is
        // only null-checked further down.
        final SGSignatureData signatureData = SGSignatureDataHolder.getInstance().getSignatureData();

        if (signatureData == null) {
            SGSignatureUtils.logit("Error creating the SGCropActivity, signature data is null");
            finish();
            return;
        }

        final Bitmap currentBitmap = signatureData.mTempBitMap;

        // Each early exit needs its return so no views are set up on an activity that is already
        // finishing.
        if (currentBitmap == null) {
            SGSignatureUtils.logit("Error creating the SGCropActivity, signature data is null");
            finish();
            return;
        }

        switch (signatureData.mIntent)
        {
            case SIGNATURE:
            {
                setTitle(R.string.IDS_CROP_SCREEN_SIGNATURE_TITLE);
                break;
            }
            case INITIALS:
            {
                setTitle(R.string.IDS_CROP_SCREEN_INITIALS_TITLE);
                break;
            }
            // An invalid intent only logs and keeps the default title; setup still continues.
            case INVALID:
            {
                SGSignatureUtils.logit("Invalid Signature Intent");
                break;
            }
        }

        // currentBitmap is already known to be non-null here, so in effect only a null intent
        // reaches the else branch.
        if (currentBitmap != null && intent != null)
        {
            final ImageView signatureImageView = (ImageView) findViewById(R.id.signature_imageview);
            signatureImageView.setImageBitmap(currentBitmap);

            // Starts as the whole bitmap in bitmap pixels, e.g. (0, 0, 1200, 400) for a 1200x400
            // image, until the bounding box task replaces it.
            Rect cropRect = new Rect(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());

            mCropView = new SGCropImageView(SGCropActivity.this,
                                            R.drawable.c_sign_croparea,
                                            cropRect);

            // handle the crop view change when image is scaled to fit
            signatureImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    // The listener stays registered and fires on every layout pass; the flag
                    // limits the refresh to once per invalidation, with the image rect refreshed
                    // before the crop rect is repositioned.
                    if (!mCropViewSet)
                    {
                        mCropView.refreshScaledImageRect();
                        mCropView.updateRectPosition();
                        mCropViewSet = true;
                    }
                }
            });

            ViewGroup layout = (ViewGroup) findViewById(R.id.crop_main_layout);
            layout.addView(mCropView);

            SGSignatureImageLinearLayout imageLayout = (SGSignatureImageLinearLayout) findViewById(R.id.signature_imageview_layout);
            imageLayout.setOnSizeChangedListener(new OnSizeChangedListener()
            {
                @Override
                public void onSizeChanged()
                {
                    // Only marks the crop view stale; the actual refresh waits for the next global
                    // layout.
                    mCropViewSet = false;
                }
            });

            ImageButton rotateClockWise = (ImageButton) findViewById(R.id.crop_rotate_page_cw);
            BBUtils.setToolTip(rotateClockWise, getString(R.string.TOOLTIP_ROTATE_CLOCKWISE));
            rotateClockWise.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mCropView.rotateImage(ROTATION_ANGLE_CW);
                    // Rotation changes the displayed image rect, so the crop view is re-placed on
                    // the next layout.
                    mCropViewSet = false;
                }
            });

            ImageButton rotateAntiClockWise = (ImageButton) findViewById(R.id.crop_rotate_page_acw);
            BBUtils.setToolTip(rotateAntiClockWise, getString(R.string.TOOLTIP_ROTATE_COUNTER_CLOCKWISE));
            rotateAntiClockWise.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mCropView.rotateImage(ROTATION_ANGLE_ACW);
                    mCropViewSet = false;
                }
            });

            // true selects bounding-box mode, run on a scaled copy; the result comes back through
            // onBoundingBoxCalculated.
            new SGProcessImageAsyncTask(currentBitmap, true, new ProcessImageHandler()
            {
                private static final String PROGRESS_DIALOG_TAG = "CropProgressDialog";
                private DialogFragment mProgressFragment;

                @Override
                public void showProgress()
                {
                    // The fragment is reused across show calls and is not cancelable, so the user
                    // cannot dismiss it while the task runs.
                    if (mProgressFragment == null)
                    {
                        mProgressFragment = new SGDialogFragment();
                        mProgressFragment.setCancelable(false);
                    }
                    mProgressFragment.show(SGCropActivity.this.getFragmentManager(), PROGRESS_DIALOG_TAG);
                }

                @Override
                public void dismissProgress()
                {
                    if (mProgressFragment != null) {
                        // Only an attached fragment is dismissed; dismissAllowingStateLoss still
                        // works when the activity's state has already been saved.
                        if (mProgressFragment.isAdded()) {
                            mProgressFragment.dismissAllowingStateLoss();
                        }
                        mProgressFragment = null;
                    }
                }

                @Override
                public void onImageProcessed(Bitmap image) {}

                @Override
                public void onBoundingBoxCalculated(Rect boundingBox, int scaledImageWidth)
                {
                    // A null box or zero width leaves the full-image crop rect in place, and the
                    // zero check also avoids dividing by zero below.
                    if(boundingBox != null && scaledImageWidth != 0)
                    {
                        // boundingBox is the one for scaled bitmap
                        float scaleRatio = (float) currentBitmap.getWidth() / scaledImageWidth;
                        // The box is in scaled-copy pixels, so a pure scale about the origin maps
                        // it back. Example: original 2000 wide, copy 512 wide gives 3.90625, so a
                        // left edge of 100 becomes 390.625 and rounds to 391; the rounded rect is
                        // written back into boundingBox.
                        Matrix m = new Matrix();
                        m.setScale(scaleRatio, scaleRatio);
                        RectF scaledBoundingBox = new RectF(boundingBox);
                        RectF destinationRect = new RectF();
                        m.mapRect(destinationRect, scaledBoundingBox);
                        destinationRect.round(boundingBox);

                        // Setting the rect alone does not move the view; updateRectPosition places
                        // it on screen.
                        mCropView.setCurrentCropRect(boundingBox);
                        mCropView.updateRectPosition();
                    }
                }

            }).taskExecute();
        }
        else
        {
            SGSignatureUtils.logit("Error creating the SGCropActivity");
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.crop_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.action_crop_done)
        {
            // A null crop result does nothing and the activity stays open, though the item is
            // still reported as handled.
            Bitmap newBitmap = mCropView.cropImage();

            if (newBitmap != null)
            {
                // false selects processing mode, which works on the full cropped bitmap with no
                // scaled copy.
                new SGProcessImageAsyncTask(newBitmap, false, new ProcessImageHandler()
                {
                    private static final String PROGRESS_DIALOG_TAG = "ProcessProgressDialog";
                    private DialogFragment mProgressFragment;

                    @Override
                    public void showProgress()
                    {
                        if (mProgressFragment == null)
                        {
                            mProgressFragment = new SGDialogFragment();
                            mProgressFragment.setCancelable(false);
                        }
                        mProgressFragment.show(SGCropActivity.this.getFragmentManager(), PROGRESS_DIALOG_TAG);
                    }

                    @Override
                    public void dismissProgress()
                    {
                        if (mProgressFragment != null) {
                            if (mProgressFragment.isAdded()) {
                                mProgressFragment.dismissAllowingStateLoss();
                            }
                            mProgressFragment = null;
                        }
                    }

                    @Override
                    public void onImageProcessed(Bitmap newBitmap)
                    {
                        // If processing returns null the holder keeps its previous bitmap, and
                        // RESULT_OK is set either way.
                        if (newBitmap != null)
                        {
                            // limit the bitmap to the desired maximum size
                            Bitmap scaledImage = BBImageUtils.scaleBitmap(newBitmap, DESIRED_MAX_WIDTH, DESIRED_MAX_HEIGHT);
                            // Scaling keeps the stored bitmap within 2500x500.
                            SGSignatureDataHolder.getInstance().setTempBitMap(scaledImage);
                        }
                        SGCropActivity.this.setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onBoundingBoxCalculated(Rect boundingBox, int scaledImageWidth) {}

                }).taskExecute();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Instance state is intentionally not saved
    }

    /**
     * Static so it holds no implicit reference to the activity; every callback goes through the
     * handler. It returns a bounding box in bounding-box mode and null in processing mode.
     */
    private static class SGProcessImageAsyncTask extends BBAsyncTask<Void, Void, Rect>
    {
        /**
         * Cap on both width and height of the copy used for the bounding-box search.
         */
        private static final int MAX_SCALED_IMAGE_SIZE = 512;
        private Bitmap mImageBitmap;
        private ProcessImageHandler mProcessImageHandler;
        private boolean mCalculateSignatureBBox;

        SGProcessImageAsyncTask(final Bitmap imageBitmap, final boolean calculateSignatureBBox,
                                final ProcessImageHandler processImageHandler)
        {
            // Requests the parallel executor from BBAsyncTask.
            super(EXECUTOR_TYPE.PARALLEL);
            mCalculateSignatureBBox = calculateSignatureBBox;
            if(mCalculateSignatureBBox)
            {
                //Scale down the bitmap image to quickly calculate bounding box in background
                mImageBitmap = Bitmap.createBitmap(imageBitmap);
                mImageBitmap = BBImageUtils.scaleBitmap(mImageBitmap, MAX_SCALED_IMAGE_SIZE, MAX_SCALED_IMAGE_SIZE);
            }
            else
                mImageBitmap = imageBitmap;

            mProcessImageHandler = processImageHandler;
        }

        @Override
        protected void onPreExecute()
        {
            // The handler may be null, in which case the task runs without progress or callbacks.
            if (mProcessImageHandler != null)
                mProcessImageHandler.showProgress();
            super.onPreExecute();
        }

        @Override
        protected Rect doInBackground(Void... params)
        {
            Rect signatureBBox = null;

            // With a null bitmap nothing is processed and the result stays null.
            if (mImageBitmap != null)
            {
                final long start_time = System.currentTimeMillis();

                SGBackgroundRemoval backgroundRemover = new SGBackgroundRemoval(mImageBitmap);
                // fixImage runs in both modes before either reduceImage or getProcessedImage is
                // called.
                backgroundRemover.fixImage();
                // In bounding-box mode mImageBitmap stays the scaled copy, so its width reaches
                // onPostExecute as scaledImageWidth; in processing mode the field is replaced with
                // the processed bitmap that onPostExecute hands on.
                if(mCalculateSignatureBBox)
                    signatureBBox = backgroundRemover.reduceImage();
                else
                    mImageBitmap = backgroundRemover.getProcessedImage();
                final long end_time = System.currentTimeMillis();

                SGSignatureUtils.logit("Time Taken to fixImage: " + (end_time - start_time) + " ms");
            }
            return signatureBBox;
        }

        @Override
        protected void onPostExecute(Rect signatureBoundingBox)
        {
            if (mProcessImageHandler != null)
            {
                // The progress dialog is dismissed before the callback runs, because
                // onImageProcessed can finish the activity.
                mProcessImageHandler.dismissProgress();
                if(mCalculateSignatureBBox)
                    mProcessImageHandler.onBoundingBoxCalculated(signatureBoundingBox, mImageBitmap.getWidth());
                else
                    mProcessImageHandler.onImageProcessed(mImageBitmap);
            }
            super.onPostExecute(signatureBoundingBox);
        }
    }

    /**
     * Public and static so the framework can recreate it with its no-argument constructor; its
     * only dialog is a BBProgressView.
     */
    public static class SGDialogFragment extends DialogFragment
    {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            return new BBProgressView(getActivity(), null);
        }
    }
}
