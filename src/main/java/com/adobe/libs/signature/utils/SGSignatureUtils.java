/*
 * Static helpers for the signature feature, with no mutable state beyond two flags read once when
 * the class loads. They cover device checks, showing an error dialog and recording it in
 * analytics, loading scribble vector data from a JSON file with Gson, and trimming a copy of that
 * data. They also produce a signature bitmap, either the stored one or one rendered from vectors,
 * and resize bitmaps in two ways. Debug logging is gated on the build flag, and request codes and
 * signature intents map to each other in both directions.
 */
package com.adobe.libs.signature.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;
import android.util.SizeF;

import com.adobe.libs.buildingblocks.config.BBConfig;
import com.adobe.libs.signature.R;
import com.adobe.libs.signature.SGErrorDialogFragment;
import com.adobe.libs.signature.SGSignatureData;
import com.adobe.libs.signature.SGSignatureData.SIGNATURE_INTENT;
import com.adobe.libs.signature.analytics.SGAnalytics;
import com.adobe.libs.signature.ui.SGSignatureActivity;
import com.adobe.libs.signature.ui.dcscribble.DCScribbleCapture;
import com.adobe.libs.signature.ui.dcscribble.DCScribbleUtils;
import com.adobe.libs.signature.ui.dcscribble.DCScribbleVectorData;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Common utils used across multiple classes
 */
public class SGSignatureUtils {

    public static final String ERROR_DIALOG_TAG = "ErrorDialog";
    /**
     * Evaluated once during class initialization, so a later change in what BBConfig.isPreRC()
     * reports is not seen here.
     */
    private static final boolean PRE_RC_ONLY = BBConfig.isPreRC();
    /**
     * logit writes to the debug log only when this is true.
     */
    private static final boolean SHOW_LOGS_SIGNATURE = PRE_RC_ONLY;

    public static boolean isRunningOnTablet(final Context context) {
        return context.getResources().getBoolean(R.bool.isRunningOnTablet);
    }

    public static boolean isInSamsungDesktopMode(Context context) {
        // The other uiMode bits, such as night mode, are masked off first, so this is true for any
        // desk-type UI mode.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_DESK;
    }

    public static boolean isRunningOnChromebook(Context context) {
        // A null context yields false instead of throwing; the other context helpers here
        // dereference context without a check.
        if (context != null) {
            return context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
        }

        return false;
    }

    public static void showError(final Activity activity, final String errorMessage, SIGNATURE_INTENT intentType) {
        SGErrorDialogFragment fragment = new SGErrorDialogFragment();
        fragment.setMessage(errorMessage);
        // The tag lets the fragment manager find this dialog again later.
        fragment.show(activity.getFragmentManager(), ERROR_DIALOG_TAG);

        SGAnalytics.trackErrorMessageShown(errorMessage, intentType);
    }

    /**
     * Parse JSON from given path to return {@link DCScribbleVectorData}
     *
     * @param path - path to JSON
     *
     * @return {@link DCScribbleVectorData}
     */
    public static DCScribbleVectorData getVectorDataFromPath(String path) {
        // Stays null when the file cannot be opened or read; Gson also returns null for empty
        // input. Malformed JSON throws Gson's JsonSyntaxException, a runtime exception that is not
        // caught here.
        DCScribbleVectorData vectorData = null;

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            fis = new FileInputStream(path);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;

            // readLine drops line terminators, so the lines are concatenated with no separator
            // before parsing.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            final String json = sb.toString();
            Gson gson = new Gson();
            vectorData = gson.fromJson(json, DCScribbleVectorData.class);

        } catch (IOException e) {
            SGSignatureUtils.logit("getVectorDataFromPath() : Couldn't read JSON from disk : " + e.getMessage());
        } finally {
            // Streams are closed from the outermost wrapper inward; if one close throws, the
            // remaining closes in this block are skipped.
            try {
                if (br != null) {
                    br.close();
                }

                if (isr != null) {
                    isr.close();
                }

                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                SGSignatureUtils.logit("getVectorDataFromPath() : Couldn't close stream");
            }
        }

        return vectorData;
    }

    /**
     * Return a trimmed copy of the given VectorData with 6% margin
     *
     * @param dcScribbleVectorData data to trim
     *
     * @return a trimmed copy of the given VectorData with 6% margin
     */
    public static DCScribbleVectorData getTrimmedVectorData(DCScribbleVectorData dcScribbleVectorData) {
        // Trimming is applied to a new object built from the argument, and that new object is what
        // gets returned.
        DCScribbleVectorData dcScribbleVectorDataCopy = new DCScribbleVectorData(dcScribbleVectorData);
        // Trim the dcScribbleVectorDataCopy
        final float margin = 0.06f;
        DCScribbleUtils.trimVectorData(dcScribbleVectorDataCopy, DCScribbleUtils.TrimPolicy.ALL, margin);
        return dcScribbleVectorDataCopy;
    }

    public static Bitmap getSignatureBitmap(Context context, SGSignatureData signatureData) {
        if (signatureData == null) {
            return null;
        }

        // A stored bitmap takes precedence over vector data and is returned as is.
        if (signatureData.mBitmap != null) {
            return signatureData.mBitmap;
        }

        if (signatureData.mVectorData != null) {
            DCScribbleVectorData vectorData = signatureData.mVectorData;

            // Render sizes are truncated, so 300.9 becomes 300; a size below 1 gives 0, and
            // Bitmap.createBitmap rejects that with IllegalArgumentException.
            final int renderWidth = (int) vectorData.getRenderWidth();
            final int renderHeight = (int) vectorData.getRenderHeight();
            DCScribbleCapture captureObject = new DCScribbleCapture(context, vectorData.getScribbleProperties(),
                                                                    renderWidth, renderHeight);
            final Bitmap sigBitmap = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.ARGB_8888);

            final Canvas bitmapCanvas = new Canvas(sigBitmap);
            captureObject.render(bitmapCanvas, vectorData);
            return sigBitmap;
        }

        // Reached when the data holds neither a bitmap nor vector data.
        return null;
    }

    /**
     * Resize Image proportionally based on ScaleFactor or maxDimensions
     *
     * @param bitmap         Image to resize
     * @param maxDimension   max width and height of resulting Image
     * @param requestedScale if not null, image is resized with provided scale
     *
     * @return Resized Bitmap
     */
    public static Bitmap resizeImageProportionally(Bitmap bitmap, SizeF maxDimension, Float requestedScale) {
        Bitmap resizedBitmap = null;

        if (bitmap != null) {
            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();

            if (requestedScale == null) {
                // The smaller ratio keeps both sides within the limit. Max 400x200 with an 800x200
                // image gives 0.5 and 1.0, so scale 0.5 yields 400x100. A 100x50 image gives 4.0
                // and 4.0, which is clamped to 1.
                float widthDiff = maxDimension.getWidth() / (float) originalWidth;
                float heightDiff = maxDimension.getHeight() / (float) originalHeight;
                float scale = (widthDiff < heightDiff) ? widthDiff : heightDiff;
                // Don't upscale image if it's smaller than max size
                scale = (scale > 1) ? 1 : scale;
                requestedScale = scale;
            }

            // A caller-supplied scale is used as is, so values above 1 do upscale. The results are
            // truncated, so a scale of 0.004 on 200 px gives 0, and null is returned.
            int newWidth = (int) (requestedScale * originalWidth);
            int newHeight = (int) (requestedScale * originalHeight);

            // scaled heights cannot be zero
            if (newWidth != 0 && newHeight != 0) {
                resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
            }
        }

        return resizedBitmap;
    }

    /**
     * Places the unscaled bitmap on a new bitmap with the given aspect ratio.
     */
    public static Bitmap resizeImageWithAspectRatio(Bitmap bitmap, float aspectRatio) {
        Bitmap resizedBitmap = null;

        if (bitmap != null) {
            float originalWidth = bitmap.getWidth();
            float originalHeight = bitmap.getHeight();
            int newWidth = (int) originalWidth;
            int newHeight = (int) originalHeight;

            RectF sourceRect = new RectF(0, 0, originalWidth, originalHeight);

            // Take a 200x100 bitmap (ratio 2). With a target ratio of 3 the canvas becomes 300x100
            // and the bitmap sits at the left edge. With a target ratio of 1 the canvas becomes
            // 200x200 and the rectangle moves down by 100 - 50 = 50, centering it vertically.
            // Equal ratios take the else branch with a shift of about 0.
            float bitmapAspectRatio = originalWidth / originalHeight;

            if (aspectRatio > bitmapAspectRatio) {
                newWidth = (int) (originalHeight * aspectRatio);
            } else {
                newHeight = (int) (originalWidth * (1 / aspectRatio));
                float heightDiff = (newHeight / 2.0f) - (originalHeight / 2);
                sourceRect.top += heightDiff;
                sourceRect.bottom += heightDiff;
            }

            // scaled heights cannot be zero
            if (newWidth != 0 && newHeight != 0) {
                // The new ARGB_8888 bitmap starts transparent, so any padding around the drawn
                // bitmap stays transparent.
                resizedBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resizedBitmap);
                // A null source means the whole bitmap. sourceRect is the destination and matches
                // the bitmap's size, so the bitmap is placed without scaling.
                canvas.drawBitmap(bitmap, null, sourceRect, null);
            }
        }

        return resizedBitmap;
    }

    public static void logit(String msg) {
        // Null messages are dropped even when logging is enabled.
        if (SHOW_LOGS_SIGNATURE && msg != null) {
            Log.d("signature_debug", msg);
        }
    }

    /**
     * Returns Signature intent type for given request code
     */
    public static SIGNATURE_INTENT getIntentTypeForRequestCode(int requestCode) {
        // Codes other than SELECT_SIGNATURE and SELECT_INITIALS map to INVALID. Keep this in step with
        // getRequestCodeForIntentType.
        SIGNATURE_INTENT intentType = SIGNATURE_INTENT.INVALID;

        switch (requestCode) {
            case SGSignatureActivity.SELECT_SIGNATURE:
                intentType = SIGNATURE_INTENT.SIGNATURE;
                break;

            case SGSignatureActivity.SELECT_INITIALS:
                intentType = SIGNATURE_INTENT.INITIALS;
                break;
        }

        return intentType;
    }

    /**
     * Returns request Code for give Intent type
     */
    public static int getRequestCodeForIntentType(SIGNATURE_INTENT intentType) {
        // -1 is returned for INVALID and for any intent without a case. A null intentType makes
        // the enum switch throw NullPointerException.
        int requestCode = -1;

        switch (intentType) {
            case SIGNATURE:
                requestCode = SGSignatureActivity.SELECT_SIGNATURE;
                break;

            case INITIALS:
                requestCode = SGSignatureActivity.SELECT_INITIALS;
                break;
        }

        return requestCode;
    }
}
