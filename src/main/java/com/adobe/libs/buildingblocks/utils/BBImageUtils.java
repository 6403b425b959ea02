/*
 * Bitmap helpers for Android: base64 PNG encoding and decoding, downscaling by a whole-number
 * factor, reading a rotation from EXIF or the MediaStore and applying it, decoding files, and
 * splitting pixels into colour and alpha arrays. The methods are stateless and independent of one
 * another. A typical caller decodes with getImageBitmapFromPath, rotates by the angle from
 * getOrientationAngle or getOrientation, then shrinks with scaleBitmap, whose factor comes from
 * getInSampleSize. Timing and failures are logged through BBLogUtils.
 */
package com.adobe.libs.buildingblocks.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class BBImageUtils {
    /**
     * Colour bytes kept per pixel in the RGB array; the fourth byte of each pixel goes to the
     * separate alpha array.
     */
    private static final int RGB_COMPONENTS_PER_PIXEL = 3;

    // Prevent object creation
    private BBImageUtils() {
    }

    /*
     *  Encodes the bitmap as PNG and returns it as a base64 string.
     */
    public static String BitmapToBase64(Bitmap bitmap) {
        // A null bitmap gives an empty string rather than an exception.
        if (bitmap == null)
            return "";

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the bytes produced.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks, and Base64ToBitmap decodes with the
        // same flag, which accepts them.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /*
     *  Decodes a base64 string into a bitmap.
     */
    public static Bitmap Base64ToBitmap(String b64Str) throws Exception {
        // Malformed base64 makes Base64.decode throw IllegalArgumentException before any bitmap
        // decoding starts.
        byte[] decodedString = Base64.decode(b64Str, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        // BitmapFactory returns null rather than throwing when the bytes are not a recognised
        // image, so null becomes a checked Exception here.
        if (decodedByte == null)
            throw new Exception("BBImageUtils::Base64ToBitmap: error decoding bitmap string");
        else
            return decodedByte;
    }

    /**
     * Shrinks by the whole-number factor from getInSampleSize, so the result fits within width x
     * height but is usually not exactly that size. Example: a 4000x3000 bitmap with a 1000x1000
     * target gets factor 4 and becomes 1000x750. When the factor is 1 the same instance is
     * returned, not a copy.
     */
    public static Bitmap scaleBitmap(Bitmap bmp, int width, int height) {
        long startTime = System.currentTimeMillis();
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        int inSampleSize = BBImageUtils.getInSampleSize(bmpWidth, bmpHeight, width, height);
        Bitmap result = bmp;
        if (inSampleSize > 1) {
            // Integer division truncates odd sizes, and filtering is off, so pixels are sampled
            // without smoothing.
            result = Bitmap.createScaledBitmap(bmp, bmpWidth / inSampleSize, bmpHeight / inSampleSize, false);
        }
        // The elapsed time covers only the scaling step and is logged at verbose level through
        // logFlow.
        long timeToDecode = System.currentTimeMillis() - startTime;
        BBLogUtils.logFlow("Time Taken scaleBitmap " + timeToDecode);
        return result;
    }

    public static int getInSampleSize(int width, int height, int reqWidth, int reqHeight){
        // The larger of the width and height ratios is rounded up, so both dimensions fit the
        // request. Example: 1500x900 against 1000x1000 gives max(1.5, 0.9) = 1.5, rounded up to 2.
        int inSampleSize = (int) Math.ceil(Math.max(((float) width / reqWidth), ((float) height / reqHeight)));
        // A zero-size source gives a ratio of 0; the clamp keeps the factor at least 1, which
        // means no scaling.
        if (inSampleSize <= 1) {
            inSampleSize = 1;
        }
        return inSampleSize;
    }

    public static int getOrientationAngle(String path) {
        int angle = 0;

        try {
            ExifInterface ei = new ExifInterface(path);
            // A missing orientation tag reads as ORIENTATION_NORMAL and so maps to angle 0.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure rotations are mapped; mirrored and transposed EXIF values leave
            // the angle at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }

        } catch (IOException e) {
            // An unreadable file is logged and treated as unrotated.
            BBLogUtils.logException("Exception while reading orientation angle from image at path: " + path + " exception: ", e);
            angle = 0;
        }

        return angle;
    }

    /**
     * Fetches the orientation from ContentProvider.
     *
     * @return int Degrees for rotation
     */
    public static int getOrientation(Context context, Uri uri) {
        Cursor cursor = null;
        int orientation = 0;
        try {
            // Only the MediaStore orientation column is requested and only the first row is read;
            // an empty cursor leaves the result at 0.
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                orientation = cursor.getInt(0);
            }
        } catch (Exception e) {
            // Any exception from the query or the read is logged and gives 0 degrees.
            BBLogUtils.logFlow("Orientation metadata not available");
        } finally {
            // Closing in finally releases the cursor on both the success and the exception paths.
            if (cursor != null) {
                cursor.close();
            }
        }
        return orientation;
    }

    public static Bitmap rotateImage(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        // With a rotation matrix, createBitmap moves the result back into positive coordinates; 90
        // or 270 degrees swap width and height, and filtering is on.
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static Bitmap getImageBitmapFromPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 stores four bytes per pixel, the layout that getRawImageDataFromBitmap
        // expects.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return getImageBitmapFromPath(path, options);
    }

    public static Bitmap getImageBitmapFromPath(String path, BitmapFactory.Options options){
        // decodeFile returns null when the file is missing or is not a decodable image, so callers
        // must check the result.
        return BitmapFactory.decodeFile(path, options);
    }

    public static BBRawImageData getRawImageDataFromBitmap(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // The bitmap must use a four-byte-per-pixel config; copyPixelsToBuffer throws if the
        // buffer is smaller than the pixel data.
        int numPixels = width * height;
        int totalSize = numPixels * 4;
        ByteBuffer buffer = ByteBuffer.allocate(totalSize);

        bmp.copyPixelsToBuffer(buffer);

        char[] argbArray = new char[numPixels * RGB_COMPONENTS_PER_PIXEL];
        char[] alphaArray = new char[numPixels];

        int bufferIndex = 0;
        int argbIndex = 0;
        int alphaIndex = 0;

        // Split each 4-byte pixel into three colour components and one alpha component.
        while (bufferIndex + 3 < totalSize) {
            // A pixel is read only when all four of its bytes lie inside the buffer. Example: a
            // 2x1 bitmap has totalSize 8, pixels start at 0 and 4, and the loop stops at 8,
            // filling six RGB entries and two alpha entries.
            argbArray[argbIndex] = (char) buffer.get(bufferIndex);
            argbArray[argbIndex + 1] = (char) buffer.get(bufferIndex + 1);
            argbArray[argbIndex + 2] = (char) buffer.get(bufferIndex + 2);
            alphaArray[alphaIndex] = (char) buffer.get(bufferIndex + 3);

            argbIndex += 3;
            alphaIndex += 1;
            bufferIndex += 4;
        }

        // The arrays are stored by reference, not copied.
        return new BBRawImageData(argbArray, alphaArray, width, height);
    }

    /**
     * Holds the arrays and dimensions built by getRawImageDataFromBitmap; the getters return the
     * stored arrays themselves, so a change made by one holder is seen by every holder.
     */
    public static class BBRawImageData {

        private char[] mRGBBuffer;
        private char[] mAlphaBuffer;

        private int mWidth;
        private int mHeight;

        public BBRawImageData(char[] argbBuffer, char[] alphaBuffer, int widthPx, int heightPx) {
            mRGBBuffer = argbBuffer;
            mAlphaBuffer = alphaBuffer;
            mWidth = widthPx;
            mHeight = heightPx;
        }

        public char[] getAlphaBuffer() {
            return mAlphaBuffer;
        }

        public int getHeight() {
            return mHeight;
        }

        public char[] getRGBBuffer() {
            return mRGBBuffer;
        }

        public int getWidth() {
            return mWidth;
        }
    }
}
