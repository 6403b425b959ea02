package com.adobe.mellaria.nativesigning.signformfields.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.SizeF;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.adobe.mellaria.nativesigning.R;
import com.adobe.mellaria.nativesigning.signformfields.ESLibContext;
import com.adobe.mellaria.nativesigning.signformfields.SigningDataObject;
import com.adobe.mellaria.nativesigning.signformfields.config.ESConstants;
import com.adobe.libs.buildingblocks.utils.BBImageUtils;
import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.adobe.libs.buildingblocks.utils.BBUtils;
import com.adobe.libs.pdfviewer.forms.AREditText;
import com.adobe.libs.signature.SGSignatureData;
import com.adobe.libs.signature.utils.SGSignatureUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for field images, signer preferences, permission prompts and dialogs. Every
 * preference helper here reads and writes the single private file
 * "com.adobe.esignlibrary.preferences".
 */
public class ESUtils {
    private static final String TAG = "ESUtils";

    /**
     * Draws a field as one bitmap: a background fill, an optional square icon at the left, then
     * one line of text centred vertically. The rect is read as two corners, so indices 2 and 3
     * must be at least indices 0 and 1. A field that scales to zero pixels in either direction
     * makes Bitmap.createBitmap throw.
     */
    public static Bitmap getFieldImage(Bitmap icon, int[] rectCoordinates, Typeface typeface, int fontColor, float pageStandardFontSize,
                                       String stringToDraw, int fieldBGColor) {

        int fieldWidth,fieldHeight;
        // Document points are mapped to screen pixels as dpi / 72. For example, at 144 dpi the
        // ratio is 2, so a 100 x 20 point field becomes a 200 x 40 bitmap.
        float pixelToDpRatio = ESUtils.getSizeInPixels(1);
        float padding = ESUtils.getSizeInPixels(4);
        int resultWidth, resultHeight;
        //field size in document units
        fieldWidth = rectCoordinates[2] - rectCoordinates[0];
        fieldHeight = rectCoordinates[3] - rectCoordinates[1];

        resultWidth = (int) (fieldWidth * pixelToDpRatio);
        resultHeight = (int) (fieldHeight * pixelToDpRatio);

        // The font is scaled by the same ratio so the text keeps its size relative to the field.
        float fontSize = pageStandardFontSize * pixelToDpRatio;

        Bitmap compositeFieldImage = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(compositeFieldImage);
        Paint paint;
        paint = new Paint();
        paint.setColor(fieldBGColor);
        canvas.drawPaint(paint);

        //draw icon in it, square with the shortest side of the field
        if(icon != null) {
            // The icon is squared to the shorter side so it always fits. The text start is then
            // moved past the icon, below.
            int dim = Math.min(resultHeight, resultWidth);
            Bitmap scaledIcon = Bitmap.createScaledBitmap(icon, dim, dim, false);
            canvas.drawBitmap(scaledIcon, 0, 0, null);

            padding += dim;
        }

        //draw text
        paint = new Paint();
        paint.setTextSize(fontSize);
        paint.setColor(fontColor);
        paint.setTypeface(typeface);
        //puts text in left by default
        //setting start margin of bounds would be enough
        float xPos = padding;
        //sets half bg height as height where text will start since default is bottom
        float yPos = (int) (canvas.getHeight()/2 - ((paint.descent() + paint.ascent()) / 2));
        // Text is drawn from its baseline. Ascent is negative, so subtracting half of (descent +
        // ascent) puts the visual middle of the text on the centre line. For example, height 40,
        // ascent -15 and descent 5 give a baseline of 20 + 5 = 25. The text is not wrapped or
        // clipped, so a long string runs past the right edge.
        canvas.drawText(stringToDraw, xPos, yPos, paint);

        return compositeFieldImage;
    }

    /**
     * Returns null for a null image or a non-positive size. Otherwise the image is scaled
     * proportionally into the field and drawn at the top-left over the active or inactive
     * background colour.
     */
    public static Bitmap getResizedSignableImage(Bitmap signableImage, int fieldWidth, int fieldHeight, boolean isActiveField) {
        Bitmap result = null;

        if(signableImage != null && fieldWidth > 0 && fieldHeight > 0) {
            signableImage = Bitmap.createBitmap(signableImage);
            float pixelToDpRatio = getSizeInPixels(1);

            // Compound assignment on an int truncates the result. For example, 100 * 2.22 stores
            // 222.
            fieldWidth *= pixelToDpRatio;
            fieldHeight *= pixelToDpRatio;

            Bitmap resizedImage = SGSignatureUtils.resizeImageProportionally(signableImage, new SizeF(fieldWidth, fieldHeight), null);

            Paint paint;
            int bgColor = (isActiveField ? getColorIntVal(ESConstants.ES_ACTIVE_COLOR) :
                    getColorIntVal(ESConstants.ES_INACTIVE_COLOR));

            result = Bitmap.createBitmap(fieldWidth, fieldHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            paint = new Paint();
            paint.setColor(bgColor);
            canvas.drawPaint(paint);

            canvas.drawBitmap(resizedImage, 0, 0, null);
        }

        return result;
    }

    /**
     * Same as the int overload, but the size stays fractional until it is cast for the bitmap and
     * the target SizeF. Both use the same truncated values, so the image fits the bitmap.
     */
    public static Bitmap getResizedSignableImage(Bitmap signableImage, float fieldWidth, float fieldHeight, boolean isActiveField) {
        Bitmap result = null;

        if(signableImage != null && fieldWidth > 0 && fieldHeight > 0) {
            signableImage = Bitmap.createBitmap(signableImage);
            float pixelToDpRatio = getSizeInPixels(1);

            fieldWidth *= pixelToDpRatio;
            fieldHeight *= pixelToDpRatio;

            Bitmap resizedImage = SGSignatureUtils.resizeImageProportionally(signableImage, new SizeF((int)fieldWidth, (int)fieldHeight), null);

            Paint paint;
            int bgColor = (isActiveField ? getColorIntVal(ESConstants.ES_ACTIVE_COLOR) :
                    getColorIntVal(ESConstants.ES_INACTIVE_COLOR));

            result = Bitmap.createBitmap((int)fieldWidth, (int)fieldHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            paint = new Paint();
            paint.setColor(bgColor);
            canvas.drawPaint(paint);

            canvas.drawBitmap(resizedImage, 0, 0, null);
        }

        return result;
    }

    /**
     * Returns null when the signature library yields no bitmap. Otherwise the bitmap is passed to
     * BBImageUtils.scaleBitmap with 2500 x 500 as the target size.
     */
    public static Bitmap getSignatureBitmap(Context context, SGSignatureData signData) {
        final int BITMAP_SCALE_WIDTH = 2500;
        final int BITMAP_SCALE_HEIGHT = 500;
        Bitmap bitmap = SGSignatureUtils.getSignatureBitmap(context, signData);
        if(bitmap != null) bitmap = BBImageUtils.scaleBitmap(bitmap,BITMAP_SCALE_WIDTH, BITMAP_SCALE_HEIGHT);
        return bitmap;
    }

    /**
     * sets background color of image and returns new bitmap with new color
     *
     * @param image - this image is used as base to draw over it with new background color
     * @param backgroundColor - this color will be used for background
     *
     * @return new bitmap with background color set
     */
    public static Bitmap setBackgroundColor(Bitmap image, int backgroundColor) {
        Bitmap colouredImage = null;
        if(image != null) {
            Canvas canvas;
            Paint paint;

            // A new bitmap of the same size is fully painted first and the image is drawn over it,
            // so transparent parts show the colour. A null image gives null.
            colouredImage = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(colouredImage);
            paint = new Paint();
            paint.setColor(backgroundColor);
            canvas.drawPaint(paint);
            canvas.drawBitmap(image, 0, 0, null);
        }

        return colouredImage;
    }

    public static Bitmap setBackgroundColor(Bitmap image, int[] backgroundColorArray) {
        return setBackgroundColor(image, getColorIntVal(backgroundColorArray));
    }

    /**
     *Returns the predefined color integer from the int array
     *int color array can be of rgb or rgba type with last integer presenting alpha value of the color.
     *@param colorIntVal color defined in int array
     */
    public static int getColorIntVal(int[] colorIntVal) {

        // A null array, or a length other than 3 or 4, yields 0, which is fully transparent. The
        // array order is r, g, b, a, while Color.argb takes alpha first. For example, {255, 0, 0,
        // 128} gives 0x80FF0000.
        int color = 0;
        if(colorIntVal != null) {
            if(colorIntVal.length == 3) {
                color = Color.rgb(colorIntVal[0], colorIntVal[1], colorIntVal[2]);
            } else if(colorIntVal.length == 4) {
                color = Color.argb(colorIntVal[3], colorIntVal[0], colorIntVal[1], colorIntVal[2]);
            }
        }
        return color;
    }

    /**
     * Method to parse BitMap and return array of interleaved bytes.
     * @param bitmap - image to be parsed
     * @return interleaved RGB bytes
     */
    public static byte[] extractRGBFromBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        //allocate enough space to store all rgb component values of each pixel in bitmap
        ByteBuffer pixelBuffer = ByteBuffer.allocate(height * width * 3);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        float alphaVal;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major order: rows top to bottom, and pixels left to right within each row.
                int index = y * width + x;
                int argb = pixels[index];

                //each rgb component is multiplied
                //by the pixel's alpha value
                int byteIndex = index * 3;
                // Each channel is multiplied by alpha, which is the same as compositing over
                // black. For example, (200, 100, 0) at alpha 128 becomes (100, 50, 0). Java bytes
                // are signed, so 200 is stored as -56 with the same bit pattern.
                alphaVal = (float)Color.alpha(argb)/255;
                pixelBuffer.put(byteIndex, (byte)(Math.round(Color.red(argb) * alphaVal)));
                pixelBuffer.put(byteIndex + 1, (byte)(Math.round(Color.green(argb) * alphaVal)));
                pixelBuffer.put(byteIndex + 2,(byte)(Math.round(Color.blue(argb) * alphaVal)));
            }
        }
        return pixelBuffer.array();
    }

    /**
     * Method will provide typeface associated with given font name
     *
     * @param standardFontName name of the font
     * @return Typeface object
     */
    public static Typeface getTypefaceForFontName(String standardFontName) {
        return AREditText.getTypefaceForFontName(standardFontName);
    }

    /**
     * Parsing uses the US locale, so '.' is always the decimal mark and ',' is grouping, whatever
     * the device locale. For example, "1,234.50" gives 1234.50. Text that cannot be parsed returns
     * null. DecimalFormat parses the leading number only, so "12abc" gives 12.
     */
    public static BigDecimal getBigDecimalValue(String val) {
        BigDecimal numVal = null;
        try {
            DecimalFormat format = (DecimalFormat)DecimalFormat.getInstance(Locale.US);
            format.setParseBigDecimal(true);
            numVal = (BigDecimal) format.parse(val);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return numVal;
    }

    /**
     * The template with the disclosure placeholder is chosen only when a disclosure link is given.
     * Placeholders are replaced by localized labels, and then the first occurrence of each label
     * is made bold, coloured and linked. Spans run from startIndex over the label length. A label
     * that does not appear in the text gets no spans.
     */
    public static SpannableString getTermsAndConSpannableStr(Context context, String linkToTerms, String linkToConsumerDisclosure) {
        int fontId =R.string.IDS_SIGNVIEW_TERMS_ONLY;
        if(linkToConsumerDisclosure != null) {
            fontId = R.string.IDS_SIGNVIEW_TERMS_AND_CONDITIONS;
        }
        String strIds = context.getResources().getString(fontId);

        int startIndex, endIndex;
        int color;
        String termsofUse = context.getResources().getString(R.string.IDS_SIGNVIEW_TERMS_OF_USE);
        strIds = strIds.replace("$TERMS_LINK$", termsofUse);

        String consumerDisclosure = context.getResources().getString(R.string.IDS_SIGNVIEW_CONSUMER_DISCLOSURE);
        strIds = strIds.replace("$DISCLOSURE_LINK$", consumerDisclosure);

        SpannableString ss = new SpannableString(strIds);
        startIndex = strIds.indexOf(termsofUse);
        endIndex = termsofUse.length();
        if(startIndex != -1) {
            color = context.getResources().getColor(R.color.es_terms_and_condition_msg_text_color);
            //set Bold
            StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
            ss.setSpan(bss, startIndex, startIndex+endIndex, 0);
            ss.setSpan(new URLSpan(linkToTerms), startIndex, startIndex+endIndex, 0);
            ss.setSpan(new ForegroundColorSpan(color), startIndex, startIndex+endIndex, 0);
        }

        startIndex = strIds.indexOf(consumerDisclosure);
        endIndex = consumerDisclosure.length();
        if(startIndex != -1) {
            color = context.getResources().getColor(R.color.es_terms_and_condition_msg_text_color);
            //set Bold
            StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
            ss.setSpan(bss, startIndex, startIndex+endIndex, 0);
            ss.setSpan(new URLSpan(linkToConsumerDisclosure), startIndex, startIndex+endIndex, 0);
            ss.setSpan(new ForegroundColorSpan(color), startIndex, startIndex+endIndex, 0);
        }

        return ss;
    }

    /**
     *A generic function to join array of strings with a predefined separator
     * @param joiningStrPieceStr str to separate the different elements of the returned string object
     * @param args Array of strings to join
     * @return single String obj with all elements separated with joiningStrPieceStr Str
     */
    public static String joinStringWithSeparator(String joiningStrPieceStr, String[] args) {
        // A null or empty array gives "". Each later element is preceded by the separator plus a
        // space. For example, "," with {"a", "b", "c"} gives "a, b, c". A single element is
        // returned unchanged.
        String str = "";
        if(args != null && args.length > 0) {
            int argsCount = args.length;
            StringBuilder strBld = new StringBuilder(args[0]);
            for (int i = 1; i < argsCount; i++) {
                strBld.append((joiningStrPieceStr + " " + args[i]));
            }
            str = strBld.toString();
        }
        return str;
    }

    /**
     * Log together with a common prefix to find debug messages easily
     * @param tag - class to identify the logs from
     * @param infoStr - message to log
     * */
    public static void logWithTag(String tag, String infoStr) {
        String tagStr = "ECHO_SIGN : " + tag;
        BBLogUtils.logWithTag(tagStr, infoStr);
    }

    /**
     * forceList makes these paths JSON arrays even when only one element occurs. This keeps the
     * JSON shape the same for one or many values when Gson maps it.
     */
    public static SigningDataObject convertXMLtoPOJO(String strXML) {
        XmlToJson xmlToJson = new XmlToJson.Builder(strXML)
                .forceList(getSigningFieldValueNodeTag())
                .forceList(getDataSequenceNodeTag()).build();

        String strJson = xmlToJson.toString();
        ESUtils.logWithTag(TAG, " convertXMLtoPOJO : " + strJson);

        Gson gson = new GsonBuilder().create();
        SigningDataObject pojo = gson.fromJson(strJson, SigningDataObject.class);

        return pojo;
    }

    /**
     * Absolute paths from the SigningData root. They must match the XML element names exactly, or
     * forceList has no effect.
     */
    private static String getDataSequenceNodeTag() {
        return "/SigningData/fieldValues/FieldValue/signatureValue/content/data/dataSequences/DataSequence";
    }

    private static String getSigningFieldValueNodeTag() {
        return "/SigningData/fieldValues/FieldValue";
    }

    /**
     * Plain holder. Colour defaults to black and style to Typeface.NORMAL.
     */
    public static class OptionsMenuItem {
        public String itemText;
        public int itemColor = Color.BLACK;
        public int itemStyle = Typeface.NORMAL;
        public View.OnClickListener itemListener;
    }

    /**
     * This is used to get size of a particular length in document for screen
     * @param sizeInDocumentUnits size that needs to be mapped to screen pixels from doc
     * @return intended size to show on screen
     */
    public static float getSizeInPixels(float sizeInDocumentUnits) {
        //document units are points, 72 per inch
        int pointsInDoc = 72;
        // For example, 36 points on a 320 dpi screen is 36 * 320 / 72 = 160 px.
        float pointsInScreen = BBUtils.getScreenDPI(ESLibContext.getInstance().getAppContext());
        return sizeInDocumentUnits * pointsInScreen / pointsInDoc;
    }

    /**
     * Reads the location approval flag from the library's preference file
     * @return stored flag, false if not stored
     */
    public static boolean skipLocationApproval() {
        SharedPreferences preferences = ESLibContext.getInstance().getAppContext().getSharedPreferences(ESConstants.ESIGN_LIB_PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to false when nothing has been stored.
        return preferences.getBoolean(ESConstants.SKIP_LOCATION_APPROVAL_PREFS_KEY, false);
    }

    /**
     * Stores the location approval flag read by skipLocationApproval
     * @param skipForLocationApproval value of the flag
     */
    public static void setSkipForLocationApproval(boolean skipForLocationApproval) {

        SharedPreferences preferences = ESLibContext.getInstance().getAppContext().getSharedPreferences(ESConstants.ESIGN_LIB_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(ESConstants.SKIP_LOCATION_APPROVAL_PREFS_KEY, skipForLocationApproval);
        // apply writes asynchronously and reports nothing. The name and initials setters use
        // commit, which blocks and returns success.
        edit.apply();
    }

    /**
     * Reads signer name from app's preference file
     * @return signer name if stored else null
     */
    public static String getSignerName() {
        SharedPreferences preferences = ESLibContext.getInstance().getAppContext().getSharedPreferences(ESConstants.ESIGN_LIB_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString(ESConstants.SIGNER_NAME_PREFS_KEY, null);
    }

    /**
     * Stores user name in app's preference file
     * @param userName when someone signs, their name is stored for later use
     * @return true if save was successful else false
     */
    public static boolean setSignerName(String userName) {
        SharedPreferences preferences = ESLibContext.getInstance().getAppContext().getSharedPreferences(ESConstants.ESIGN_LIB_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(ESConstants.SIGNER_NAME_PREFS_KEY, userName);
        return edit.commit();
    }

    /**
     * Reads signer initials from app's preference file
     * @return signer initials if stored else null
     */
    public static String getSignerInitials() {
        SharedPreferences preferences = ESLibContext.getInstance().getAppContext().getSharedPreferences(ESConstants.ESIGN_LIB_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString(ESConstants.SIGNER_INITIALS_PREFS_KEY, null);
    }

    /**
     * Stores user initials in app's preference file
     * @param initials when someone signs, their initials are stored for later use
     * @return true if save was successful else false
     */
    public static boolean setSignerInitials(String initials) {
        SharedPreferences preferences = ESLibContext.getInstance().getAppContext().getSharedPreferences(ESConstants.ESIGN_LIB_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(ESConstants.SIGNER_INITIALS_PREFS_KEY, initials);
        return edit.commit();
    }

    /**
     * Matching is case-insensitive. An unknown type returns "", but a known type with nothing
     * stored returns null.
     */
    public static String getCachedScribbleId(final String scribbleType) {
        String scribbleId = "";
        if("InitialsID".equalsIgnoreCase(scribbleType)) {
            scribbleId = getSignerInitials();
        } else if("SignatureID".equalsIgnoreCase(scribbleType)) {
            scribbleId = getSignerName();
        }
        return scribbleId;
    }

    /**
     * An unknown type stores nothing and returns false.
     */
    public static boolean setCachedScribbleId(final String scribbleType, final String scribbleId) {
        boolean result = false;
        if("InitialsID".equalsIgnoreCase(scribbleType)) {
            result = setSignerInitials(scribbleId);
        } else if("SignatureID".equalsIgnoreCase(scribbleType)) {
            result = setSignerName(scribbleId);
        }
        return result;
    }

    /**
     * Empties SharedPreferences
     */
    public static void removeAllESPreferences() {
        SharedPreferences preferences = ESLibContext.getInstance().getAppContext().getSharedPreferences(ESConstants.ESIGN_LIB_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Removes every key in the library file, including signer name, initials and the location
        // flag.
        edit.clear();
        edit.apply();
    }

    /**
     * get Device Name which comprises of Manufacturer and the Model of the device
     * @return manufacturer and model separated by a space
     */
    public static String getDeviceName() {
        String deviceName = Build.MANUFACTURER + " " + Build.MODEL;

        return deviceName;
    }

    /**
     * Show information to user in dialog form
     * @param infoStrId string resource id of the message
     */
    public static void showInfo(final Context context, int infoStrId, final boolean exitScreen, DialogInterface.OnClickListener buttonListener) {
        String infoMsg = context.getResources().getString(infoStrId);
        showAlertMsg(infoMsg, exitScreen, context, buttonListener);
    }

    public static void showInfo(final Context context, String info, final boolean exitScreen, DialogInterface.OnClickListener buttonListener) {
        showAlertMsg(info, exitScreen, context, buttonListener);
    }

    /**
     * A null context shows nothing. The dialog cannot be cancelled, so only OK closes it. Without
     * a listener, OK finishes the screen when exitScreen is true, which needs the context to be an
     * Activity. With a listener, exitScreen is ignored.
     */
    static void showAlertMsg(String infoMessage, final boolean exitScreen, final Context context, final DialogInterface.OnClickListener buttonListener) {
        if(context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if(buttonListener == null) {
                builder.setMessage(infoMessage)
                        .setPositiveButton(R.string.IDS_OK_STR, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(exitScreen) {
                                    ((Activity)context).finish();
                                }
                            }
                        }).setCancelable(false);
            } else {
                builder.setMessage(infoMessage)
                        .setPositiveButton(R.string.IDS_OK_STR, buttonListener);
                builder.setCancelable(false);
            }
            builder.create().show();
        }
    }

    /**
     * Clears cookies
     * @param ctx context used to initialise the cookie sync manager
     */
    public static void clearCookies(Context ctx)
    {
        CookieSyncManager.createInstance(ctx);
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes both persistent and session cookies.
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
    }

    /**
     * Display Toast with the given message
     */
    public static void showToast(Context context, String toastMessage) {
        Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Make sure the app has permissions, requesting the missing ones if not
     * granted and showing rationale first if the system suggests it.
     *
     * @param activity   Required parameter. Activity on which the permission request is made
     * @param permission Required parameter. Permission to be requested
     * @param rationale  Optional parameter. Message to be displayed if permission has not been granted.
     * @param reqCode    Required parameter. Used in callback onRequestPermissionsResult
     * @return true if the permission had already been granted. false otherwise.
     */
    public static boolean ensurePermissions(final Activity activity,
                                            final String[] permission,
                                            int rationale,
                                            final int reqCode) {
        boolean hasPermission = true;
        boolean showRationale = false;
        boolean showRequest = false;

        // A non-zero rationale resource turns on the rationale check. Without one, the loop stops
        // at the first missing permission.
        showRequest = (rationale != 0);

        for (String perm : permission) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;

                if (showRequest) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                        // With a rationale given, the loop stops at the first missing permission
                        // for which the system suggests showing one. Otherwise it keeps scanning.
                        showRationale = true;

                        break;
                    } else
                        showRationale = false;
                } else
                    break;
            }
        }

        if (!hasPermission) {
            final List<String> missedPerms =
                    new ArrayList<>(permission.length);

            // All missing permissions are collected, not only the one that ended the loop, so one
            // request covers them all.
            for (String perm : permission)
                if (ContextCompat.checkSelfPermission(activity, perm) !=
                        PackageManager.PERMISSION_GRANTED)
                    missedPerms.add(perm);

            final String[] permArray = missedPerms.toArray(new String[missedPerms.size()]);

            // The rationale dialog comes first and the request follows OK. Either way, the result
            // arrives in onRequestPermissionsResult with reqCode. An empty permission array
            // returns true and requests nothing.
            if (showRequest && showRationale)
                // Show an explanation to the user *asynchronously*
                // Check the callback callback onRequestPermissionsResult()
                // to see if the permission has been granted
                askPermissions(activity, permArray, rationale, reqCode);
            else
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(activity, permArray, reqCode);
        }

        return hasPermission;
    }

    /**
     * Helper method to ensure permissions
     */
    private static void askPermissions(final Activity activity,
                                       final String[] permissions,
                                       int rationale,
                                       final int reqCode) {
        final DialogInterface.OnClickListener listener =
                new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                ActivityCompat.requestPermissions(activity,
                                        permissions, reqCode);
                            }
                        };

        // exitScreen is false and the dialog cannot be cancelled, so pressing OK always leads to
        // the request.
        showInfo(activity, rationale, false, listener);
    }

    /**
     * Checks whether all requested permissions have been granted.
     *
     * @param activity           Activity on which the permission request is made
     * @param permission         requested permissions
     * @param grantResults       results of the permission request
     * @param alwaysDenyRationale Message to be displayed if permission has been denied permanently
     * @return true if every permission has been granted
     */
    public static boolean checkPermissionGranted(final Activity activity,
                                                 final String[] permission,
                                                 final int[] grantResults,
                                                 final int alwaysDenyRationale) {
        boolean permGranted = false;
        boolean showAlwaysDeny = false;

        // Android delivers empty result arrays when a request is interrupted, so that counts as
        // not granted.
        if (null == grantResults || 0 == grantResults.length)
            return false;

        permGranted = true;for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                permGranted = false;

                break;
            }
        }

        showAlwaysDeny = (alwaysDenyRationale != 0);

        if (showAlwaysDeny && (!permGranted)) {
            for (String perm : permission) {
                // After a denial, no rationale suggestion is treated as a permanent denial. The
                // toast is shown at most once per call.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                    showToast(activity, activity.getResources().getString(alwaysDenyRationale));
                    break;
                }
            }
        }

        return permGranted;
    }

    /**
     * Get the height of pop over which will display the error message
     * @param context context used to read the dimensions
     * @param errorMsg message shown in the pop over
     * @return height of the error msg popup
     */
    public static int getErrorMsgPopOverHeight(Context context, String errorMsg) {
        // Estimates height without word wrapping. Lines = ceil(text width / (layout width - 2 *
        // padding)), and height = lines * text size + (lines + 1) * spacing + 2 * padding. For
        // example, width 500, layout 300 and padding 25 give 2 lines. With size 40 and spacing 10
        // that is 80 + 30 + 50 = 160. A null message gives 0.
        int height = 0;
        if(errorMsg != null) {
            Rect bounds = new Rect();
            Paint textPaint = new Paint();
            float errorMsgCoachmarkLayoutWidth = context.getResources().getDimension(R.dimen.error_msg_coachmark_layout_width);
            float errorMsgCoachmarkTextSize = context.getResources().getDimension(R.dimen.error_msg_coachmark_text_size);
            textPaint.setTextSize(errorMsgCoachmarkTextSize);
            textPaint.getTextBounds(errorMsg, 0, errorMsg.length(), bounds);
            int textWidth = (int) Math.ceil(bounds.width());
            double textPadding = context.getResources().getDimension(R.dimen.error_msg_coachmark_text_padding);
            double errorMsgCoachmarkTextPadding = context.getResources().getDimension(R.dimen.error_msg_coachmark_text_padding);
            double errorMsgCoachmarkTextLineSpacing = context.getResources().getDimension(R.dimen.error_msg_coachmark_text_line_spacing);
            // The divisor is a double, so this is not integer division and ceil can round up
            // partial lines.
            int lines = (int) Math.ceil(textWidth / (errorMsgCoachmarkLayoutWidth - (textPadding * 2)));
            height = (int) ((lines * errorMsgCoachmarkTextSize) + (lines + 1) * errorMsgCoachmarkTextLineSpacing + (errorMsgCoachmarkTextPadding * 2) );
        }
        return height;
    }

    public static boolean getStorageAndCameraPermissions(final Activity activity) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // 115 is the request code that onRequestPermissionsResult will receive.
        return (ensurePermissions(activity, permissions,
                R.string.access_external_storage_camera_permission_rationale,
                ESConstants.RC_PERMISSION_EXTERNAL_STORAGE_CAMERA));
    }

    public static boolean getStoragePermissions(final Activity activity) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // 111 is the request code that onRequestPermissionsResult will receive.
        return (ensurePermissions(activity, permissions,
                R.string.access_external_storage_permission_rationale,
                ESConstants.RC_PERMISSION_EXTERNAL_STORAGE));
    }

    /**
     * Month abbreviations follow the device's default locale, for example a three-letter month, a
     * two-digit day and a four-digit year.
     */
    public static String getDateForESDateField() {
        final String ES_DATE_FIELD_FORMAT = "MMM dd, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(ES_DATE_FIELD_FORMAT);
        return sdf.format(new Date());
    }
}
