/*
 * Runs a panel where the user makes a signature or initials by drawing, by picking an image, or by
 * taking a photo, and hands the result back to the caller. onCreate reads the intent extras, wires
 * views and listeners, and opens the draw tab; every tab change goes through
 * handleOptionSelection, which sets mCurrentSelection, the field that most other methods switch
 * on. A picked or captured image is decoded at reduced size, kept in that tab's bitmap field and
 * in the SGSignatureDataHolder singleton, and sent to SGCropActivity; the CROP_RESULT branch of
 * onActivityResult stores the cropped bitmap and shows it. Done validates the input, builds
 * SGSignatureData, saves it when the toggle allows, and finishes with RESULT_OK. A global layout
 * listener keeps the baseline, clear button and name field sized to the active view, and on phones
 * the screen is held in landscape when the client allows forced orientation.
 */
package com.adobe.libs.signature.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.adobe.libs.buildingblocks.toast.BBToast;
import com.adobe.libs.buildingblocks.utils.BBConfigChangeSeparator;
import com.adobe.libs.buildingblocks.utils.BBFileUtils;
import com.adobe.libs.buildingblocks.utils.BBImageUtils;
import com.adobe.libs.buildingblocks.utils.BBIntentUtils;
import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.adobe.libs.buildingblocks.utils.BBRunTimePermissionsUtils;
import com.adobe.libs.signature.R;
import com.adobe.libs.signature.SGContext;
import com.adobe.libs.signature.SGSignatureData;
import com.adobe.libs.signature.SGSignatureManager;
import com.adobe.libs.signature.analytics.SGAnalytics;
import com.adobe.libs.signature.ui.dcscribble.DCScribbleCapture;
import com.adobe.libs.signature.ui.dcscribble.DCScribbleInterface;
import com.adobe.libs.signature.ui.dcscribble.DCScribbleUtils;
import com.adobe.libs.signature.ui.dcscribble.DCScribbleVectorData;
import com.adobe.libs.signature.utils.SGSignatureUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * Acts as the DCScribbleInterface of the drawing view and as the SGOnMeasureListener of both image
 * views, so those views take their exact sizes from onMeasure below.
 */
public class SGSignatureActivity extends AppCompatActivity implements DCScribbleInterface, SGOnMeasureListener {

    /**
     * The three input tabs, each with a fixed integer value.
     */
    private enum SIGNATURE_OPTIONS {
        DRAW(1),
        GALLERY(2),
        CAMERA(3);

        private int mValue;

        SIGNATURE_OPTIONS(int i) {
            mValue = i;
        }

        /**
         * Scans the constants linearly and matches on the stored value: fromInt(2) gives GALLERY,
         * and a value with no match, such as 0, gives null.
         */
        public static SIGNATURE_OPTIONS fromInt(int n) {
            for (SIGNATURE_OPTIONS b : SIGNATURE_OPTIONS.values()) {
                if (b.getValue() == n) {
                    return b;
                }
            }
            return null;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Used only for initials in onMeasure, where width is height times this: a height of 300 px
     * gives a width of (int) 350.01 = 350.
     */
    private static final float INITIALS_ASPECT_RATIO = 1.1667f;
    /**
     * Camera permission request code; onRequestPermissionsResult matches it to start the camera
     * after a grant.
     */
    static final int CPR_ID_FOR_SIGNATURE_PANEL = 200;

    /**
     * Both bounds go to BBImageUtils.getInSampleSize for gallery and camera decodes, so large
     * photos are loaded at a reduced size before cropping.
     */
    private static final int DESIRED_CROP_MAX_WIDTH = 2048;
    private static final int DESIRED_CROP_MAX_HEIGHT = 1024;

    /**
     * Request codes that onActivityResult switches on; the GetContent callback in onCreate also
     * passes CHOOSE_PICTURE_RESULT itself, so gallery picks reuse that branch.
     */
    static final int CHOOSE_PICTURE_RESULT = 1;
    static final int CHOOSE_CAMERA_RESULT = 2;
    static final int CROP_RESULT = 3;

    public static final int SELECT_INITIALS = 1006;
    public static final int SELECT_SIGNATURE = 1005;

    /**
     * Drawing surface for the DRAW tab; its isEmpty result decides whether Done and the clear
     * button treat the tab as filled.
     */
    private DCScribbleCapture mScribbleCaptureView;
    /**
     * Configuration snapshot, taken in onResume and replaced on every change, so each diff only
     * holds the changes since the last one seen.
     */
    private Configuration mOldConfig;
    /**
     * Bitmap for each image tab; null means that tab has no image yet. startCropWorkflow sets it
     * to the uncropped image, the crop result replaces it with the cropped one, and clearSignature
     * or onImageSignatureWorkflowCancelled reset it. A tab click only launches the camera or
     * picker while its field is null.
     */
    private Bitmap mCameraImageBitMap = null;
    private Bitmap mGalleryImageBitMap = null;

    /**
     * Boolean extra key; when true the name field is shown, must be filled before Done, and its
     * text is returned under USER_FULL_NAME.
     */
    public static final String FULL_NAME_FIELD_REQUIRED = "com.adobe.libs.signature.ui.SGSignatureActivity.fullNameFieldRequired";

    /**
     * Orientation captured in onCreate before landscape is forced, so finish can tell whether a
     * phone caller was in portrait.
     */
    private int mOriginalOrientation;

    private SGSignatureImageView mSignatureImageView;
    private SGSignatureImageView mCameraSignatureView;

    private View mSignaturePanelContentView;

    private ViewGroup mSignatureBaselineContainer;

    private TextView mImageViewHintText;
    private TextView mDrawViewHintText;

    private EditText mFullNamefield;
    private ImageView mDissmissErrorDialog;

    /**
     * Size the baseline was last laid out for; both are zeroed in enableBaselineViewUpdation so
     * the first nonzero measured size counts as a change.
     */
    private int mBaselineUpdatedForHeight;

    private int mBaselineUpdatedForWidth;

    public static final String SIGNATURE_INTENT_KEY = "com.adobe.libs.signature.ui.SGSignatureActivity.signatureIntent";

    public static final String USER_FULL_NAME = "com.adobe.libs.signature.ui.SGSignatureActivity.fullName";

    /**
     * Set by setOrientationToLandscape and cleared by showUserOrientationMode, so orientation is
     * handed back to the user at most once per forced landscape.
     */
    private boolean mShowSignatureOrientation;

    /**
     * Current tab; null until onCreate calls handleOptionSelection(DRAW). A switch on a null enum
     * throws NullPointerException, so no method that switches on it may run before that call.
     */
    private SIGNATURE_OPTIONS mCurrentSelection;

    /**
     * Taken from the ordinal sent in SIGNATURE_INTENT_KEY; decides between signature and initials
     * text, analytics labels, scribble mode and the initials aspect ratio.
     */
    private SGSignatureData.SIGNATURE_INTENT mSignatureIntent;

    /**
     * Fixed name, so every capture writes to and reads from the same file in the app's external
     * files directory; it is deleted after each read.
     */
    private static final String TEMP_CAMERA_IMAGE_FILE_NAME = "TempCameraImageFile";

    private View mDrawSignatureOption;
    private View mGalleryOption;
    private View mCameraOption;

    private Button mClearButton;

    private Button mCancelButton;

    private View mSignatureBaselineView;

    private View mImageViewHintContainer;

    private SGCameraClickListener mCameraClickListenerHandler;

    /**
     * Storage permission request code for the gallery path on API levels below 33.
     */
    static final int SPR_ID_FOR_SIGNATURE_SELECTING_FILE_FROM_SAF = 100;

    private SGGalleryClickListener mGalleryClickListenerHandler;

    /**
     * Passed as the input to the GetContent contract when the picker intent is built.
     */
    private String MIME_TYPE = "image/jpeg,image/png";

    /**
     * When true, Done passes the result to SGSignatureManager.saveSignatureData. It is forced to
     * false for signed-out users and otherwise read from a per-intent preference that defaults to
     * true.
     */
    private boolean mSaveSignatureLocally = true;

    private SGAnalytics mAnalytics;

    public static final String ANALYTICS_PRIMARY_CATEGORY = "analyticsPrimaryCategory";

    private boolean mFullNameFieldRequired = false;

    public static final String USER_IS_SIGNED_IN_KEY = "isSignedIn";

    /**
     * Created once in setupBaselineViewUpdation; it reads mCurrentSelection on each layout pass,
     * so after a tab change the baseline follows the view that is now shown.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mScribbleViewGlobalLayoutListener;

    /**
     * Registered in onCreate, which runs before the activity is started, as the
     * registerForActivityResult contract requires; the gallery listener is built with it.
     */
    private ActivityResultLauncher<String> mPickSignatureMedia;

    /**
     * Reads the caller's extras, forces landscape on phones, binds views and listeners, and ends
     * by selecting the DRAW tab, which sets the first value of mCurrentSelection.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent myIntent = getIntent();
        // A missing extra falls back to the INVALID ordinal, which matches neither branch below,
        // so the scribble intent stays unset and no entry action is logged.
        final int signatureIntent = myIntent.getIntExtra(SIGNATURE_INTENT_KEY, SGSignatureData.SIGNATURE_INTENT.INVALID.ordinal());

        // Used when external client wants the user to enter full name
        mFullNameFieldRequired = myIntent.getBooleanExtra(FULL_NAME_FIELD_REQUIRED, false);

        // Converts the ordinal back by array index; a value outside the enum range throws
        // ArrayIndexOutOfBoundsException.
        mSignatureIntent = SGSignatureData.SIGNATURE_INTENT.values()[signatureIntent];

        // Read before setOrientationToLandscape changes it, so it still holds the caller's
        // orientation.
        mOriginalOrientation = getResources().getConfiguration().orientation;

        // Requested before setContentView; it applies only on phones and only when the client
        // allows forced orientation.
        setOrientationToLandscape();

        setContentView(R.layout.signature_creation_view);

        mSignaturePanelContentView = findViewById(R.id.signature_content_view);

        TextView saveText = findViewById(R.id.save_signature_text);
        //sets save signature text according to whether user is logged in or not
        boolean userSignedInStatus = false;
        // A missing key counts as signed out: the save text is hidden and addOnClickEvents hides
        // the save toggle and turns saving off.
        if (getIntent().getExtras().containsKey(USER_IS_SIGNED_IN_KEY))
            userSignedInStatus = getIntent().getExtras().getBoolean(USER_IS_SIGNED_IN_KEY);

        if (userSignedInStatus)
            saveText.setText(R.string.IDS_SAVE_SIGNATURE_BUTTON_ONLINE);
        else
            saveText.setVisibility(View.GONE);

        // A null category is turned into an empty string before it is stored through the static
        // setter.
        String primaryCategory = myIntent.getStringExtra(ANALYTICS_PRIMARY_CATEGORY);
        if (primaryCategory == null)
            primaryCategory = "";
        SGAnalytics.setPrimaryCategory(primaryCategory);

        mSignatureBaselineContainer = (ViewGroup) findViewById(R.id.dynamic_signature_view);
        mSignatureBaselineView = findViewById(R.id.signature_baseline_view);

        mSignatureImageView = findViewById(R.id.ink_signature_image_view);
        // Both image views ask this activity for their size, so the gallery and camera previews
        // share the same exact dimensions.
        mSignatureImageView.setOnMeasureListener(this);

        mCameraSignatureView = findViewById(R.id.ink_signature_camera_view);
        mCameraSignatureView.setOnMeasureListener(this);

        mScribbleCaptureView = (DCScribbleCapture) findViewById(R.id.ink_signature_scribble_view);
        mScribbleCaptureView.setScribbleInterface(this);

        if (mSignatureIntent == SGSignatureData.SIGNATURE_INTENT.SIGNATURE) {
            mScribbleCaptureView.setIntent(DCScribbleUtils.ScribbleIntent.SIGNATURE);
            SGAnalytics.trackAction("Enter Sign Panel", mSignatureIntent);
        } else if (mSignatureIntent == SGSignatureData.SIGNATURE_INTENT.INITIALS) {
            mScribbleCaptureView.setIntent(DCScribbleUtils.ScribbleIntent.INITIALS);
            SGAnalytics.trackAction("Enter Initials Panel", mSignatureIntent);
        }

        // Any touch on the drawing surface shows the clear button and hides the hint. Returning
        // false leaves the event to the scribble view so strokes are still captured, and
        // performClick on ACTION_UP keeps click handling and accessibility working.
        mScribbleCaptureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setClearButtonVisibility(true);
                showHint(false);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return false;
            }
        });

        mClearButton = findViewById(R.id.action_clear);
        // A null transformation method drops the default all-caps transformation, so the button
        // labels show exactly as written in the strings.
        mClearButton.setTransformationMethod(null);
        mCancelButton = findViewById(R.id.action_cancel);
        mCancelButton.setTransformationMethod(null);
        // Cancel first clears the current tab and the shared holder, then goes through
        // onBackPressed so the exit action is logged before the activity closes.
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSignature();
                onBackPressed();
            }
        });

        mDrawSignatureOption = findViewById(R.id.action_draw_signature);
        mGalleryOption = findViewById(R.id.action_gallery);
        mCameraOption = findViewById(R.id.action_camera);

        mImageViewHintText = findViewById(R.id.image_view_hint_text);
        mDrawViewHintText = findViewById(R.id.sign_here_hint_text);

        // For initials the draw hint text and its description are swapped, and the sign-here image
        // is hidden with INVISIBLE, so it keeps its layout space.
        if (mSignatureIntent == SGSignatureData.SIGNATURE_INTENT.INITIALS) {
            mDrawViewHintText.setText(getResources().getString(R.string.IDS_INITIALS_HINT_TEXT));
            mDrawViewHintText.setContentDescription(getResources().getString(R.string.IDS_INITIALS_HINT_TEXT_DESC));
            View signHereImage = findViewById(R.id.sign_here_image);
            signHereImage.setVisibility(View.INVISIBLE);
        }

        mFullNamefield = findViewById(R.id.name_field);
        // When the name field is not required it is removed from layout, and onMeasure does not
        // count its row height.
        if (!mFullNameFieldRequired) {
            mFullNamefield.setVisibility(View.GONE);
        }

        // setFullName ignores a null extra and ignores the extra entirely when the field is not
        // required.
        setFullName(myIntent.getCharSequenceExtra(USER_FULL_NAME));

        mDissmissErrorDialog = findViewById(R.id.dismiss_signature_error);
        mImageViewHintContainer = findViewById(R.id.image_view_hint_text_container);

        //Activity result contract is used to directly open system picker for media without asking for storage permission
        ActivityResultContracts.GetContent getContentContract = new ActivityResultContracts.GetContent();
        // The picker returns only a Uri, so this callback wraps it in an intent and runs the
        // CHOOSE_PICTURE_RESULT branch of onActivityResult. Picked images therefore take the same
        // GIF check and decode path, and a null Uri (picker dismissed) is sent on as
        // RESULT_CANCELED.
        mPickSignatureMedia = registerForActivityResult(getContentContract, uri -> {

            // The contract intent is only a carrier here; its data is set to the picked Uri so
            // that getData and the content resolver lookups work on it.
            Intent intent = getContentContract.createIntent(this, MIME_TYPE);
            // In case we selected an image, notice that we get a Uri!
            if (uri != null) {
                // Do an inverse of ResultsContracts.GetContents.parseResult to get the uri
                intent.setData(uri);
                onActivityResult(CHOOSE_PICTURE_RESULT, Activity.RESULT_OK, intent);
            } else {
                onActivityResult(CHOOSE_PICTURE_RESULT, Activity.RESULT_CANCELED, intent);
            }
        });

        // setupBaselineViewUpdation creates the listener field that enableBaselineViewUpdation
        // attaches, so these two calls must stay in this order.
        setupBaselineViewUpdation();
        enableBaselineViewUpdation();

        // Runs after the launcher is registered because the gallery listener is constructed with
        // mPickSignatureMedia.
        addOnClickEvents(userSignedInStatus);
        setClearButtonVisibility(false);

        // DRAW is the starting tab; this sets mCurrentSelection and the initial view, hint and
        // clear button state.
        handleOptionSelection(SIGNATURE_OPTIONS.DRAW);
    }

    /**
     * Logs the exit for the panel kind; any intent other than SIGNATURE, INVALID included, is
     * logged as leaving the initials panel.
     */
    @Override
    public void onBackPressed() {
        if (mSignatureIntent == SGSignatureData.SIGNATURE_INTENT.SIGNATURE) {
            SGAnalytics.trackAction("Exit Sign Panel", mSignatureIntent);
        } else {
            SGAnalytics.trackAction("Exit Initials Panel", mSignatureIntent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A copy is stored so that later changes to the live configuration cannot change the
        // snapshot used for diffing.
        mOldConfig = new Configuration(getResources().getConfiguration());
        // hide the camera option for Chromebooks
        // desktop mode in samsung is treated as a chromebook
        if (SGSignatureUtils.isRunningOnChromebook(this) || SGSignatureUtils.isInSamsungDesktopMode(this))
            mCameraOption.setVisibility(View.GONE);
        else
            mCameraOption.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The change is classified before the superclass sees it; either branch may close the
        // activity with RESULT_CANCELED.
        handleConfigurationChange(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    private void handleConfigurationChange(@NonNull final Configuration newConfig) {
        // Diff against the last snapshot, then the snapshot moves forward, so the same change is
        // never reported twice.
        int changes = newConfig.diff(mOldConfig);
        mOldConfig = new Configuration(newConfig);

        // A smallest-screen-size change always cancels and closes the panel; a change routed to
        // the default handler closes it only when the client cannot force orientation.
        BBConfigChangeSeparator separator = new BBConfigChangeSeparator(newConfig, changes, new BBConfigChangeSeparator.BBConfigSegregationImpl() {
            @Override
            public void onSmallestScreenSizeEvent(@NonNull Configuration newConfig, int changes) {
                closeSignatureActivity();
            }

            @Override
            public void handleConfigChangeDefault(@NonNull Configuration newConfig, int changes) {
                if (!SGContext.getInstance().getClientInterface().canForceOrientation()) {
                    closeSignatureActivity();
                }
            }
        });

        separator.apply();
    }

    /**
     * Ends the panel with RESULT_CANCELED and no data intent.
     */
    public void closeSignatureActivity() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * On a phone whose orientation was portrait at creation, sensor portrait is requested before
     * finishing, so the caller does not come back in landscape. The request still passes through
     * setOrientation and is dropped when the client cannot force orientation.
     */
    @Override
    public void finish() {

        /**
         * If not running on a tablet and original orientation is portrait. Do not factor in landscape. Set to portrait
         */

        if (!SGSignatureUtils.isRunningOnTablet(this) && mOriginalOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        super.finish();
    }

    /**
     * Every orientation request in this class passes through here and is ignored unless the client
     * reports canForceOrientation.
     */
    private void setOrientation(int orientation) {
        if (SGContext.getInstance().getClientInterface().canForceOrientation()) {
            setRequestedOrientation(orientation);
        }
    }

    /**
     * Returns exact measure specs for the image views; the incoming specs are not read. Tablet:
     * width is the screen width minus both side margins and height is half of that, so 1600 px
     * with 100 px margins gives 1400 by 700. Phone: width is the longer screen side and height is
     * the shorter side minus the header, bottom bar, two dividers and, if required, the name row.
     */
    @Override
    public int[] onMeasure(int widthSpec, int heightSpec) {
        int[] specs = {0, 0};
        int width;
        int height;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (SGSignatureUtils.isRunningOnTablet(this)) {
            int hMargin = (int) getResources().getDimension(R.dimen.signature_panel_horizontal_margin);

            /** Keeping the Aspect ratio 2:1 for Widescreen devices. Otherwise, left, right margins apply and height + width will auto adjust
             * according to the aspect ratio.
             */
            height = ((metrics.widthPixels - (hMargin * 2)) / 2);
            width = (metrics.widthPixels - (hMargin * 2));
        } else {
            width = Math.max(metrics.widthPixels, metrics.heightPixels);
            // Phone example: with a 1080 by 2340 screen, a 150 px header, a 120 px bottom bar and
            // 2 px dividers the chrome is 274 px, so height becomes 1080 - 274 = 806 and width
            // 2340.
            height = (int) getResources().getDimension(R.dimen.signature_view_header_height) +
                    (int) getResources().getDimension(R.dimen.signature_bottom_bar_height) +
                    ((int) getResources().getDimension(R.dimen.divider_height) * 2);

            RelativeLayout nameFieldParentView = (RelativeLayout) findViewById(R.id.name_field_parent);
            // Uses the name row's last measured height, which is 0 before that row has been
            // measured.
            int nameFieldViewHeight = mFullNameFieldRequired ? nameFieldParentView.getMeasuredHeight() : 0;
            height = Math.min(metrics.widthPixels, metrics.heightPixels) - height - nameFieldViewHeight;
        }

        // For initials the computed width is discarded and taken from the height: 806 * 1.1667 =
        // 940.36 truncates to 940.
        width = mSignatureIntent == SGSignatureData.SIGNATURE_INTENT.INITIALS ? View.MeasureSpec.makeMeasureSpec((int) (height * INITIALS_ASPECT_RATIO), View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        height = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        specs[0] = width;
        specs[1] = height;

        return specs;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Results that arrive while the activity is finishing are ignored, but the superclass
        // still receives every result.
        if (!isFinishing()) {
            switch (requestCode) {
                case CHOOSE_PICTURE_RESULT:
                    if (resultCode == Activity.RESULT_OK) {
                        Uri selectedImageUri = intent.getData();
                        // A GIF is rejected if either the reported MIME type or the file name's
                        // extension says GIF, compared case-insensitively; when the name is
                        // unknown the extension is null and only the type is checked.
                        final String fileType = BBIntentUtils.getFileType(intent, getContentResolver());
                        final String fileName = BBIntentUtils.getFileSizeAndNameFromContentUri(intent, selectedImageUri, getContentResolver()).getFileName();
                        final String extension = fileName != null ? BBFileUtils.getFileExtensionForFileName(fileName) : null;

                        if ((fileType != null && fileType.equalsIgnoreCase("image/gif")) || (extension != null && extension.equalsIgnoreCase("gif"))) {
                            String invalidImageMessageStr = getResources().getString(R.string.IDS_INVALID_IMAGE_ERROR_MESSAGE_STR);
                            SGSignatureUtils.showError(this, invalidImageMessageStr, mSignatureIntent);
                            onImageSignatureWorkflowCancelled();
                            return;
                        } else {
                            // Decodes the image and starts cropping; the analytics event is logged
                            // after decoding, even when the decode fails and shows an error.
                            onImageSelectedFromGallery(selectedImageUri);
                            SGAnalytics.trackAction("Image Selected from Library",mSignatureIntent);
                        }
                    } else {
                        onImageSignatureWorkflowCancelled();
                    }
                    break;
                case CHOOSE_CAMERA_RESULT:
                    if (resultCode == Activity.RESULT_OK) {
                        // The photo is read from the shared temp file, not from the result intent;
                        // a false return resets the camera bitmap field and restores landscape.
                        boolean isSuccess = onImageTakenFromCamera();
                        SGAnalytics.trackAction("Image Captured from Camera", mSignatureIntent);

                        if (!isSuccess)
                            onImageSignatureWorkflowCancelled();
                    } else {
                        onImageSignatureWorkflowCancelled();
                    }
                    break;
                case CROP_RESULT:
                    if (resultCode == Activity.RESULT_OK) {
                        // The crop activity leaves its output in the holder's mTempBitMap; it
                        // replaces the uncropped bitmap that startCropWorkflow stored in the
                        // current tab's field.
                        SGSignatureData signatureData = SGSignatureDataHolder.getInstance().getSignatureData();
                        Bitmap croppedBitMap = signatureData.mTempBitMap;

                        // mCurrentSelection still names the tab that launched the workflow,
                        // because each tab listener calls handleOptionSelection right after
                        // launching.
                        switch (mCurrentSelection) {
                            case CAMERA:
                                mCameraImageBitMap = croppedBitMap;
                                break;
                            case GALLERY:
                                mGalleryImageBitMap = croppedBitMap;
                                break;
                            default:
                                break;
                        }

                        // Restores landscape and shows the cropped image with its tab disabled.
                        onCropCompleted();
                    } else {
                        onImageSignatureWorkflowCancelled();
                    }
                    break;
                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Handles grants for the two request codes: storage starts the gallery and camera starts the
     * capture, each first releasing the forced orientation. A denial shows a short toast whose
     * $APP_NAME$ placeholder is replaced with the host app's name.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case SPR_ID_FOR_SIGNATURE_SELECTING_FILE_FROM_SAF: {
                if (BBRunTimePermissionsUtils.verifyPermissions(grantResults)) {
                    startGalleryActivityAfterPermissionGranted();
                } else {
                    String str = getResources().getString(R.string.IDS_STORAGE_PERMISSION_CHOOSE_IMAGE_FROM_GALLERY).replace("$APP_NAME$", SGContext.getInstance().getAppName());
                    new BBToast(SGContext.getInstance().getAppContext(), Toast.LENGTH_SHORT).withText(str).show();
                }
                break;
            }
            case SGSignatureActivity.CPR_ID_FOR_SIGNATURE_PANEL: {
                if (BBRunTimePermissionsUtils.verifyPermissions(grantResults)) {
                    startCameraActivityAfterPermissionGranted();
                } else {
                    String str = getResources().getString(R.string.IDS_CAMERA_PERMISSION_CAPTURE_SIGNATURE_WORK_FLOW).replace("$APP_NAME$", SGContext.getInstance().getAppName());
                    new BBToast(SGContext.getInstance().getAppContext(), Toast.LENGTH_SHORT).withText(str).show();
                }
                break;
            }
                default:{
                    break;
                }
        }
    }

    /**
     * Wires every button and tab; userSignedInStatus decides whether the save toggle is shown and
     * where mSaveSignatureLocally comes from.
     */
    private void addOnClickEvents(boolean userSignedInStatus) {
        // Clears only the current tab's content and the shared holder, then logs whether initials
        // or a signature were cleared.
        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSignature();
                if (mSignatureIntent == SGSignatureData.SIGNATURE_INTENT.INITIALS)
                    mAnalytics.trackAction("Clear Initials", mSignatureIntent);
                else
                    mAnalytics.trackAction("Clear Signature", mSignatureIntent);
            }
        });

        mDissmissErrorDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissErrorDialog();
            }
        });

        Button doneButton = findViewById(R.id.action_done);
        doneButton.setTransformationMethod(null);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creationDone();
            }
        });

        // The switch text labels are blanked, so only the thumb and track are shown.
        final SwitchCompat toggleButton = (SwitchCompat) findViewById(R.id.save_switch);
        toggleButton.setTextOff("");
        toggleButton.setTextOn("");
        if (!userSignedInStatus) {
            toggleButton.setVisibility(View.GONE);
            mSaveSignatureLocally = false;
        } else {
            // The stored choice is kept separately for initials and signatures; with no stored
            // value saving defaults to on, and an INVALID intent keeps the field's initial true.
            final SharedPreferences preferences = getSharedPreferences("com.adobe.signature.preferences", Context.MODE_PRIVATE);

            if (mSignatureIntent == SGSignatureData.SIGNATURE_INTENT.INITIALS)
                mSaveSignatureLocally = preferences.getBoolean("save_initials", true);
            else if(mSignatureIntent == SGSignatureData.SIGNATURE_INTENT.SIGNATURE)
                mSaveSignatureLocally = preferences.getBoolean("save_signature", true);

            toggleButton.setChecked(mSaveSignatureLocally);

            // On each change the accessibility description is updated and a focus event is sent so
            // screen readers announce the new state. The choice is written with apply, which saves
            // in the background; any intent other than INITIALS is stored under the signature key.
            toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        toggleButton.setContentDescription(getString(R.string.IDS_SWITCH_SAVE_SIGN_ON_ACCESSIBILITY_STR));
                    } else {
                        toggleButton.setContentDescription(getString(R.string.IDS_SWITCH_SAVE_SIGN_OFF_ACCESSIBILITY_STR));
                    }
                    toggleButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    mSaveSignatureLocally = isChecked;

                    final SharedPreferences.Editor editor = preferences.edit();

                    if (mSignatureIntent == SGSignatureData.SIGNATURE_INTENT.INITIALS)
                        editor.putBoolean("save_initials", isChecked);
                    else
                        editor.putBoolean("save_signature", isChecked);

                    editor.apply();

                    SGAnalytics.trackAction("Save Online Toggled", mSignatureIntent);
                }
            });
        }

        // Each click first clears the current tab. The picker is launched only when no gallery
        // bitmap exists: on API 33 and above directly, with no storage permission needed; below
        // that only when checkStoragePermission returns false. A storage grant for
        // SPR_ID_FOR_SIGNATURE_SELECTING_FILE_FROM_SAF also opens the picker, from
        // onRequestPermissionsResult.
        mGalleryClickListenerHandler = new SGGalleryClickListener(mPickSignatureMedia) {
            @Override
            public void onClick(View v) {
                // it should be cleared on click of any of the first three buttons (draw,image,camera)
                clearSignature();
                SGAnalytics.trackAction("Image Tab",mSignatureIntent);
                boolean showSignaturePanel = false;

                if (mGalleryImageBitMap == null) {
                    // check if sdk is android 13 or above
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        //as android version 13 is having scoped storage, the storage permission is not needed anymore.
                        showSignaturePanel=true;
                    }
                    else{
                        showSignaturePanel = !SGContext.getInstance().getClientInterface().checkStoragePermission(SGSignatureActivity.this, SPR_ID_FOR_SIGNATURE_SELECTING_FILE_FROM_SAF);
                    }

                }

                if (showSignaturePanel) {
                    showUserOrientationMode();
                    // Runs the base listener's launch; if isGalleryLaunched then reports false,
                    // the workflow state is reset as for a cancel.
                    super.onClick(v);
                    if(!isGalleryLaunched())
                        onImageSignatureWorkflowCancelled();
                }
                // The tab switches whether or not anything was launched, so an existing gallery
                // image is shown again without a new pick.
                handleOptionSelection(SIGNATURE_OPTIONS.GALLERY);
            }
        };
        mGalleryOption.setOnClickListener(mGalleryClickListenerHandler);

        // Built with the same temp file that onImageTakenFromCamera reads back. The camera is
        // launched here only when no camera bitmap exists and checkAndRequestPermissions returns
        // false; a grant for CPR_ID_FOR_SIGNATURE_PANEL starts it from onRequestPermissionsResult.
        mCameraClickListenerHandler = new SGCameraClickListener(getTempFileForCameraImage(), mSignatureIntent) {
            @Override
            public void onClick(View v) {
                clearSignature();

                SGAnalytics.trackAction("Camera Tab",mSignatureIntent);
                if (mCameraImageBitMap == null) {
                    if (!BBRunTimePermissionsUtils.checkAndRequestPermissions(SGSignatureActivity.this, new String[] {Manifest.permission.CAMERA}, CPR_ID_FOR_SIGNATURE_PANEL)) {
                        showUserOrientationMode();
                        super.onClick(v);
                    }
                }
                handleOptionSelection(SIGNATURE_OPTIONS.CAMERA);
            }
        };
        mCameraOption.setOnClickListener(mCameraClickListenerHandler);

        // Switching to drawing clears the tab that was current, so a gallery or camera image shown
        // there is dropped before the drawing view appears.
        mDrawSignatureOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSignature();
                SGAnalytics.trackAction("Draw Tab", mSignatureIntent);
                handleOptionSelection(SIGNATURE_OPTIONS.DRAW);
            }
        });

        // Attached only when the name field is shown; touching it puts back the grey border that
        // replaces the red error border.
        if (mFullNameFieldRequired) {
            mFullNamefield.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    setNameFieldDefaultBorder();
                    return false;
                }
            });

            mFullNamefield.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SGAnalytics.trackAction("Add Full Name",mSignatureIntent);
                }
            });
        }
    }

    /**
     * Drops only the current tab's content, so an image held by another tab survives. It then
     * re-enables both image tabs, empties the shared holder, hides the clear button and shows the
     * tab's hint. mCurrentSelection must already be set.
     */
    private void clearSignature() {
        switch (mCurrentSelection) {
            case GALLERY:
                mGalleryImageBitMap = null;
                mSignatureImageView.setImageBitmap(null);
                break;
            case CAMERA:
                mCameraImageBitMap = null;
                mCameraSignatureView.setImageBitmap(null);
                break;
            case DRAW:
                mScribbleCaptureView.resetScribble();
                break;
            default:
                break;

        }
        mCameraOption.setEnabled(true);
        mGalleryOption.setEnabled(true);
        SGSignatureDataHolder.getInstance().clearSignatureData();
        setClearButtonVisibility(false);
        showHint(true);
    }

    /**
     * Validation runs first; when any error message is shown the panel stays open and nothing is
     * returned.
     */
    private void creationDone() {
        if (showErrorMessage())
            return;

        // setSignature also stores the built data in SGSignatureDataHolder, so the holder and the
        // result agree.
        final SGSignatureData signatureData = setSignature();
        SGSignatureUtils.logit("Signature width: " + signatureData.mWidth + " Signature height: " + signatureData.mHeight);

        // Persisted only when the save toggle is on; the caller receives the result through the
        // holder and the extras either way.
        if (mSaveSignatureLocally && signatureData != null) {
            SGSignatureManager.saveSignatureData(signatureData);
        }

        Intent resultIntent = new Intent();
        // The result carries the intent ordinal and, only when the name field was required, the
        // typed name.
        resultIntent.putExtra(SIGNATURE_INTENT_KEY, signatureData.mIntent.ordinal());
        if (mFullNameFieldRequired) {
            resultIntent.putExtra(USER_FULL_NAME, getFullName());
        }
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Decodes in two passes: a bounds-only pass reads the image size, then a second stream decodes
     * with the sample size that BBImageUtils.getInSampleSize derives from that size and the crop
     * maximums. The result is rotated by the image's recorded orientation and sent to the crop
     * screen.
     */
    private void onImageSelectedFromGallery(Uri imageUri) {
        InputStream imageStream = null;
        try {
            long t1 = System.currentTimeMillis();

            imageStream = getContentResolver().openInputStream(imageUri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // With inJustDecodeBounds the decoder allocates no pixels and only fills outWidth and
            // outHeight.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(imageStream, null, options);

            if (imageStream != null) {
                try {
                    imageStream.close();
                    imageStream = null;
                } catch (IOException e) {
                    BBLogUtils.logException("Failed to close input stream for image", e);
                }
            }
            // The first decode consumed the stream, so it is reopened for the full decode.
            imageStream = getContentResolver().openInputStream(imageUri);

            int inSampleSize = BBImageUtils.getInSampleSize(options.outWidth, options.outHeight, DESIRED_CROP_MAX_WIDTH, DESIRED_CROP_MAX_HEIGHT);

            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = inSampleSize;

            Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
            // A null result means the data could not be decoded; the workflow state is reset and
            // the invalid-image error is shown.
            if (bitmap == null) {
                onImageSignatureWorkflowCancelled();
                String invalidImageMessageStr = getResources().getString(R.string.IDS_INVALID_IMAGE_ERROR_MESSAGE_STR);
                SGSignatureUtils.showError(this, invalidImageMessageStr, mSignatureIntent);
                return;
            }

            int orientation = BBImageUtils.getOrientation(this, imageUri);
            // Orientation 0 means no rotation; any other angle is applied to the decoded bitmap.
            if (orientation != 0)
                bitmap = BBImageUtils.rotateImage(bitmap, orientation);

            long t2 = System.currentTimeMillis();
            SGSignatureUtils.logit("Time Taken to choose image with size width: " + bitmap.getWidth() + ", height: " + bitmap.getHeight() + " from gallery : " + (t2 - t1));

            startCropWorkflow(bitmap);
        } catch (FileNotFoundException ex) {
            BBLogUtils.logException("File not found", ex);
            onImageSignatureWorkflowCancelled();
            String missingFileMessageStr = getResources().getString(R.string.IDS_MISSING_FILE_ERROR_MESSAGE_STR);
            SGSignatureUtils.showError(this, missingFileMessageStr, mSignatureIntent);

        } finally {
            // The first stream was closed and set to null earlier, so this only closes the second
            // one, which is opened in every path that reaches the decode.
            if (imageStream != null) {
                try {
                    imageStream.close();
                } catch (IOException ex) {
                    BBLogUtils.logException("Failed to close input stream for image", ex);
                }
            }
        }
    }

    /**
     * Reads the photo from the shared temp file with the same two-pass decode and rotation as the
     * gallery path. Returns true only when the file exists, the decode succeeded and rotation did
     * not throw; a missing file or a null bitmap returns false.
     */
    private boolean onImageTakenFromCamera() {
        long t1 = System.currentTimeMillis();
        boolean isSuccess = false;

        File tempImageForCameraImage = getTempFileForCameraImage();

        if (tempImageForCameraImage.exists()) {
            String imagePath = tempImageForCameraImage.getAbsolutePath();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);

            int inSampleSize = BBImageUtils.getInSampleSize(options.outWidth, options.outHeight, DESIRED_CROP_MAX_WIDTH, DESIRED_CROP_MAX_HEIGHT);

            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = inSampleSize;

            // Decoded through BBImageUtils.getImageBitmapFromPath with the sample size from the
            // bounds pass.
            Bitmap bitmap = BBImageUtils.getImageBitmapFromPath(imagePath, options);
            if (bitmap != null) {
                try {
                    int orientation = BBImageUtils.getOrientationAngle(imagePath);
                    if (orientation != 0) {
                        bitmap = BBImageUtils.rotateImage(bitmap, orientation);
                    }
                    isSuccess = true;
                } catch (Exception ex) {
                    BBLogUtils.logException("Exception while rotating the image captured from Camera ", ex);
                }

                long t2 = System.currentTimeMillis();
                SGSignatureUtils.logit("Time Taken to read image with size width: " + bitmap.getWidth() + ", height: " + bitmap.getHeight() + " from Camera : " + (t2 - t1));

                // Cropping starts for any decoded bitmap, even when rotation threw and the bitmap
                // is unrotated.
                startCropWorkflow(bitmap);
            } else {
                SGSignatureUtils.logit("Camera returned null bitmap");
            }
            // The temp file is deleted whenever it existed, so a later read never finds an earlier
            // photo.
            tempImageForCameraImage.delete();
        }
        return isSuccess;
    }

    /**
     * Stores the uncropped bitmap in the current tab's field, then replaces the holder's data with
     * a new SGSignatureData that carries it as mTempBitMap. SGCropActivity reads it from there,
     * and its result comes back under CROP_RESULT.
     */
    private void startCropWorkflow(Bitmap bitmap) {
        SGSignatureData signatureData = new SGSignatureData();

        switch (mCurrentSelection) {
            case GALLERY:
                mGalleryImageBitMap = bitmap;
                break;
            case CAMERA:
                mCameraImageBitMap = bitmap;
                break;
            default:
                break;
        }

        signatureData.mIntent = mSignatureIntent;
        signatureData.mTempBitMap = bitmap;
        SGSignatureDataHolder.getInstance().setSignatureData(signatureData);
        Intent intent = new Intent(this, SGCropActivity.class);
        startActivityForResult(intent, SGSignatureActivity.CROP_RESULT);
    }

    private void onCropCompleted() {
        setOrientationToLandscape();
        showImageSignatureView(true);
    }

    /**
     * Restores landscape, hides the clear button and drops the current tab's bitmap field; the
     * image view itself is not changed.
     */
    private void onImageSignatureWorkflowCancelled() {
        setOrientationToLandscape();

        setClearButtonVisibility(false);
        switch (mCurrentSelection) {
            case GALLERY:
                mGalleryImageBitMap = null;
                break;
            case CAMERA:
                mCameraImageBitMap = null;
                break;
            default:
                break;
        }

    }

    /**
     * The handler only exists after addOnClickEvents; orientation is handed back to the user
     * before the camera opens.
     */
    private void startCameraActivityAfterPermissionGranted() {
        if (mCameraClickListenerHandler != null) {
            showUserOrientationMode();
            mCameraClickListenerHandler.startCameraActivity(this);
        }
    }

    /**
     * Same pattern for the picker, used after a storage grant.
     */
    private void startGalleryActivityAfterPermissionGranted() {
        if (mGalleryClickListenerHandler != null) {
            showUserOrientationMode();
            mGalleryClickListenerHandler.startGalleryActivity(this);
        }
    }

    /**
     * true hides the drawing surface and baseline, shows the current tab's bitmap and disables
     * that tab so it cannot start a second pick or capture. false shows the drawing surface and
     * baseline and re-enables both image tabs, since !visible is then true.
     */
    private void showImageSignatureView(boolean visible) {
        mScribbleCaptureView.setVisibility(visible ? View.GONE : View.VISIBLE);
        mSignatureBaselineView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        if (visible) {
            mImageViewHintContainer.setVisibility(View.GONE);
            switch (mCurrentSelection) {
                case GALLERY:
                    setClearButtonVisibility(true);
                    mSignatureImageView.setVisibility(View.VISIBLE);
                    mSignatureImageView.setImageBitmap(mGalleryImageBitMap);
                    mGalleryOption.setEnabled(false);
                    break;
                case CAMERA:
                    setClearButtonVisibility(true);
                    mCameraSignatureView.setVisibility(View.VISIBLE);
                    mCameraSignatureView.setImageBitmap(mCameraImageBitMap);
                    mCameraOption.setEnabled(false);
                    break;
                default:
                    break;
            }
        } else {
            mCameraOption.setEnabled(!visible);
            mGalleryOption.setEnabled(!visible);
        }
    }

    /**
     * On every global layout the view for the current tab is measured: the scribble view for DRAW,
     * the gallery view for GALLERY, and the camera view otherwise.
     */
    private void setupBaselineViewUpdation() {
        mScribbleViewGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View view;
                if (mCurrentSelection == SIGNATURE_OPTIONS.DRAW) {
                    view = mScribbleCaptureView;
                } else if (mCurrentSelection == SIGNATURE_OPTIONS.GALLERY) {
                    view = mSignatureImageView;
                } else
                    view = mCameraSignatureView;
                updateBaseline(view.getMeasuredWidth(), view.getMeasuredHeight());
            }
        };
    }

    /**
     * The baseline stays hidden until the first layout pass sizes it; zeroing the stored size
     * makes that pass count as a change.
     */
    private void enableBaselineViewUpdation() {
        mSignatureBaselineContainer.setVisibility(View.GONE);

        mBaselineUpdatedForWidth = 0;
        mBaselineUpdatedForHeight = 0;

        mSignaturePanelContentView.getViewTreeObserver().addOnGlobalLayoutListener(mScribbleViewGlobalLayoutListener);
    }

    /**
     * The name field is resized on every pass; the baseline and clear button move only when the
     * width or height differs from the last update. The bottom margin is height minus (int) (0.64
     * * height): for a height of 500 that is 500 - 320 = 180.
     */
    private void updateBaseline(final int width, final int height) {
        boolean dimensionsHaveChanged = ((width != mBaselineUpdatedForWidth) || (height != mBaselineUpdatedForHeight));

        updateNameFieldView(width);

        if (dimensionsHaveChanged) {
            int baselineBottomMargin = height - (int) (0.64f * height);
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSignatureBaselineContainer.getLayoutParams();
            // Start and end margins are applied again after setMargins so the relative margins
            // stay set together with the new bottom margin.
            params.setMargins(params.getMarginStart(), params.topMargin, params.getMarginEnd(), baselineBottomMargin);
            params.setMarginStart(params.getMarginStart());
            params.setMarginEnd(params.getMarginEnd());
            params.width = width;
            mSignatureBaselineContainer.setLayoutParams(params);
            mSignatureBaselineContainer.invalidate();
            // The baseline is shown only on the drawing tab, so a layout pass on an image tab
            // cannot bring it back.
            if (mCurrentSelection == SIGNATURE_OPTIONS.DRAW) {
                mSignatureBaselineContainer.setVisibility(View.VISIBLE);
            }
            mBaselineUpdatedForWidth = width;
            mBaselineUpdatedForHeight = height;
            // The clear button sits above the baseline: with a 180 bottom margin and a 24 px
            // marginTop dimension it receives y = 156.
            setClearButtonPosition(baselineBottomMargin - (int) getResources().getDimension(R.dimen.signature_clear_button_marginTop));
        }
    }

    /**
     * The bottom margin is y minus the button height: y = 156 with a 48 px button gives 108.
     * Before the button's first layout its height is 0 and the margin equals y.
     */
    private void setClearButtonPosition(int y) {
        int finalPosition = y - mClearButton.getHeight();
        mClearButton.setBottom(finalPosition);
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mClearButton.getLayoutParams();
        params.setMargins(params.getMarginStart(), params.topMargin, params.getMarginEnd(), finalPosition);
        params.setMarginStart(params.getMarginStart());
        params.setMarginEnd(params.getMarginEnd());
        mClearButton.setLayoutParams(params);
    }

    /**
     * Only when the name field is shown: the row takes the signature view's width and the field is
     * capped at the name_field_width dimension. For a width of 900 and a 400 px dimension the
     * field gets 400, and for a width of 300 it gets 300.
     */
    private void updateNameFieldView(final int width) {
        if (mFullNameFieldRequired) {
            RelativeLayout nameFieldParentView = (RelativeLayout) findViewById(R.id.name_field_parent);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFullNamefield.getLayoutParams();
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) nameFieldParentView.getLayoutParams();
            int nameFieldViewWidth = (int) getResources().getDimension(R.dimen.name_field_width);
            lp.width = nameFieldViewWidth;

            if (width <= nameFieldViewWidth)
                lp.width = width;
            else
                lp.width = nameFieldViewWidth;
            mFullNamefield.setLayoutParams(lp);
            lp2.width = width;
            nameFieldParentView.setLayoutParams(lp2);
            nameFieldParentView.requestLayout();
        }
    }

    /**
     * Restores the grey border that showErrorMessage replaces with a red one when the name is
     * empty.
     */
    private void setNameFieldDefaultBorder() {
        mFullNamefield.setBackground(getResources().getDrawable(R.drawable.name_field_border_with_grey_border));
    }

    /**
     * Acts only while forced landscape is flagged; the flag is cleared first, so repeated calls
     * make at most one request, and setOrientation still drops it when the client cannot force
     * orientation.
     */
    private void showUserOrientationMode() {
        if (getSignatureOrientationMode()) {
            setSignatureOrientationMode(false);
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    /**
     * Tablets keep their orientation. On phones the flag is set even when setOrientation ignores
     * the request, so a later showUserOrientationMode still runs once.
     */
    private void setOrientationToLandscape() {
        /** On tablet. Do not set orientation */
        if (!SGSignatureUtils.isRunningOnTablet(this)) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            setSignatureOrientationMode(true);
        }
    }

    /**
     * Builds the same path on every call, in the app-specific external files directory, so the
     * camera listener and onImageTakenFromCamera use one file.
     */
    private File getTempFileForCameraImage() {
        File tempDirectory = SGContext.getInstance().getAppContext().getExternalFilesDir(null);
        File tempFile = new File(tempDirectory, TEMP_CAMERA_IMAGE_FILE_NAME);

        return tempFile;
    }

    /**
     * INVISIBLE rather than GONE keeps the button's layout space, so its position from
     * setClearButtonPosition and the surrounding layout do not shift.
     */
    private void setClearButtonVisibility(boolean clearEnabled) {
        if (clearEnabled) {
            mClearButton.setVisibility(View.VISIBLE);
        } else {
            mClearButton.setVisibility(View.INVISIBLE);
        }
    }

    private void setFullName(CharSequence fullName) {
        if (mFullNameFieldRequired && fullName != null) {
            mFullNamefield.setText(fullName);
        }
    }

    /**
     * Returns an empty string when the field is hidden; creationDone only calls it when the field
     * is required.
     */
    private CharSequence getFullName() {
        if (mFullNameFieldRequired) {
            return mFullNamefield.getText();
        }
        return "";
    }

    /**
     * Sets mCurrentSelection, marks the chosen tab and its indicator line, and shows only the view
     * for that tab. On image tabs the hint text takes that tab's click listener, so tapping the
     * hint acts like tapping the tab. The clear button is shown only when the tab already has
     * content, and the hint only when it does not.
     */
    private void handleOptionSelection(SIGNATURE_OPTIONS selectedOption) {
        mCurrentSelection = selectedOption;
        setNameFieldDefaultBorder();
        View drawLineIndicator = findViewById(R.id.draw_signature_option_selector_line);

        View galleryLineIndicator = findViewById(R.id.action_gallery_selector_line);

        View cameraLineIndicator = findViewById(R.id.action_camera_selector_line);
        boolean showClearButton = false;

        switch (mCurrentSelection) {
            case GALLERY:
                mDrawSignatureOption.setSelected(false);
                mGalleryOption.setSelected(true);
                mCameraOption.setSelected(false);

                galleryLineIndicator.setVisibility(View.VISIBLE);
                drawLineIndicator.setVisibility(View.INVISIBLE);
                cameraLineIndicator.setVisibility(View.INVISIBLE);

                mSignatureBaselineContainer.setVisibility(View.GONE);
                setHintTextProperties(mGalleryClickListenerHandler,
                        getResources().getText(R.string.IDS_GALLERY_SIGNATURE_HINT_TEXT),
                        getResources().getString(R.string.IDS_GALLERY_SIGNATURE_HINT_TEXT_DESC));
                mSignatureImageView.setVisibility(View.VISIBLE);
                mCameraSignatureView.setVisibility(View.GONE);
                mScribbleCaptureView.setVisibility(View.GONE);

                if (mGalleryImageBitMap != null)
                    showClearButton = true;

                // The other image tab is re-enabled here, while this tab keeps whatever enabled
                // state showImageSignatureView gave it.
                mCameraOption.setEnabled(true);
                break;
            case CAMERA:
                mDrawSignatureOption.setSelected(false);
                mGalleryOption.setSelected(false);
                mCameraOption.setSelected(true);

                cameraLineIndicator.setVisibility(View.VISIBLE);
                drawLineIndicator.setVisibility(View.INVISIBLE);
                galleryLineIndicator.setVisibility(View.INVISIBLE);

                mSignatureBaselineContainer.setVisibility(View.GONE);
                setHintTextProperties(mCameraClickListenerHandler,
                        getResources().getText(R.string.IDS_CAMERA_SIGNATURE_HINT_TEXT),
                        getResources().getString(R.string.IDS_CAMERA_SIGNATURE_HINT_TEXT_DESC));
                mCameraSignatureView.setVisibility(View.VISIBLE);
                mSignatureImageView.setVisibility(View.GONE);
                mScribbleCaptureView.setVisibility(View.GONE);

                if (mCameraImageBitMap != null)
                    showClearButton = true;

                mGalleryOption.setEnabled(true);
                break;
            case DRAW:
                mDrawSignatureOption.setSelected(true);
                mGalleryOption.setSelected(false);
                mCameraOption.setSelected(false);

                drawLineIndicator.setVisibility(View.VISIBLE);
                galleryLineIndicator.setVisibility(View.INVISIBLE);
                cameraLineIndicator.setVisibility(View.INVISIBLE);

                mSignatureBaselineContainer.setVisibility(View.VISIBLE);
                mImageViewHintContainer.setVisibility(View.GONE);
                // Restores the drawing surface and baseline and re-enables both image tabs.
                showImageSignatureView(false);
                mSignatureImageView.setVisibility(View.GONE);
                mCameraSignatureView.setVisibility(View.GONE);
                mScribbleCaptureView.setVisibility(View.VISIBLE);

                // A drawing kept from earlier counts as content, so the clear button reappears
                // when returning to this tab.
                if (!mScribbleCaptureView.isEmpty())
                    showClearButton = true;

                break;
            default:
                break;
        }

        setClearButtonVisibility(showClearButton);
        showHint(!showClearButton);
    }

    private void setHintTextProperties(View.OnClickListener onClickListener, CharSequence text, CharSequence contentDescription) {
        mImageViewHintText.setOnClickListener(onClickListener);
        mImageViewHintText.setText(text);
        mImageViewHintText.setContentDescription(contentDescription);
    }

    /**
     * true shows the hint for the current tab; false hides both hints whatever the tab.
     */
    private void showHint(boolean isShowHint) {
        if (isShowHint) {
            switch (mCurrentSelection) {
                case CAMERA:
                case GALLERY:
                    mImageViewHintContainer.setVisibility(View.VISIBLE);
                    break;
                case DRAW:
                    mDrawViewHintText.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            mDrawViewHintText.setVisibility(View.GONE);
            mImageViewHintContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when an error message was shown. An empty required name turns the field border
     * red, the current tab counts as missing when its bitmap is null or the drawing is empty, and
     * the message is chosen for name and signature both missing, signature only, or name only,
     * with initials wording on the drawing tab.
     */
    private boolean showErrorMessage() {
        boolean showError = false;
        String alertMessage = null;

        LinearLayout errorMessageContainer = (LinearLayout) findViewById(R.id.error_message_container);

        boolean nameErrorVisible = false;
        if (mFullNameFieldRequired) {
            CharSequence fullName = mFullNamefield.getText();
            if (fullName == null || fullName.length() < 1) {
                mFullNamefield.setBackground(getResources().getDrawable(R.drawable.name_field_border_with_red_border));
                nameErrorVisible = true;
            }
        }

        boolean signatureMissing = false;
        switch (mCurrentSelection) {
            case GALLERY:
                signatureMissing = (mGalleryImageBitMap == null);
                break;
            case CAMERA:
                signatureMissing = (mCameraImageBitMap == null);
                break;
            case DRAW:
                signatureMissing = mScribbleCaptureView.isEmpty();
                break;
            default:
                break;
        }

        if (nameErrorVisible && signatureMissing) {
            switch (mCurrentSelection) {
                case GALLERY:
                    alertMessage = getResources().getString(R.string.IDS_GALLERY_AND_NAME_ERROR);
                    break;
                case CAMERA:
                    alertMessage = getResources().getString(R.string.IDS_CAMERA_AND_NAME_ERROR);
                    break;
                case DRAW:
                    if(mSignatureIntent==SGSignatureData.SIGNATURE_INTENT.INITIALS)
                        alertMessage=getResources().getString(R.string.IDS_INITIALS_DRAW_AND_NAME_ERROR);
                    else
                    alertMessage = getResources().getString(R.string.IDS_DRAW_AND_NAME_ERROR);
                    break;
                default:
                    break;
            }
        } else if (signatureMissing) {
            switch (mCurrentSelection) {
                case GALLERY:
                    alertMessage = getResources().getString(R.string.IDS_GALLERY_ONLY_ERROR);
                    break;
                case CAMERA:
                    alertMessage = getResources().getString(R.string.IDS_CAMERA_ONLY_ERROR);
                    break;
                case DRAW:
                    if(mSignatureIntent==SGSignatureData.SIGNATURE_INTENT.INITIALS)
                        alertMessage=getResources().getString(R.string.IDS_INITIALS_DRAW_ONLY_ERROR);
                    else
                    alertMessage = getResources().getString(R.string.IDS_DRAW_ONLY_ERROR);
                    break;
                default:
                    break;
            }
        } else if (nameErrorVisible) {
            alertMessage = getResources().getString(R.string.IDS_ENTER_FULL_NAME_ONLY_ERROR);
        }

        if (alertMessage != null) {
            TextView errorTextView = (TextView) findViewById(R.id.error_message);
            errorTextView.setText(alertMessage);
            errorMessageContainer.setVisibility(View.VISIBLE);
            showError = true;

            // The shown message is sent to analytics.
            SGAnalytics.trackErrorMessageShown(alertMessage.toString(),mSignatureIntent);
        }
        //Automatically dismiss error after 2 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissErrorDialog();
            }
        }, 2000);
        return showError;
    }

    /**
     * Image tabs fill in the data object already in the holder; the drawing tab builds a new
     * VECTOR object whose size is the render size truncated, so 812.7 by 300.4 becomes 812 by 300.
     * The result, null for an unknown tab, is stored back in the holder.
     */
    private SGSignatureData setSignature() {
        SGSignatureData signatureData = null;
        SGSignatureDataHolder signatureDataHolder = SGSignatureDataHolder.getInstance();

        switch (mCurrentSelection) {
            case GALLERY:
                signatureData = setSignatureImageData(mGalleryImageBitMap);
                break;
            case CAMERA:
                signatureData = setSignatureImageData(mCameraImageBitMap);
                break;
            case DRAW:
                DCScribbleVectorData scribbleVectorData = mScribbleCaptureView.getVectorDataForSync();

                signatureData = new SGSignatureData();
                signatureData.mType = SGSignatureData.SIGNATURE_TYPE.VECTOR;
                signatureData.mWidth = (int) scribbleVectorData.getRenderWidth();
                signatureData.mHeight = (int) scribbleVectorData.getRenderHeight();
                signatureData.mVectorData = scribbleVectorData;
                signatureData.mUpdatedOnTime = (new Date()).getTime();
                signatureData.mIntent = mSignatureIntent;
                SGAnalytics.trackAction(
                        mSignatureIntent == SGSignatureData.SIGNATURE_INTENT.INITIALS ?
                                "Initials Created" :
                                "Signature Created",
                        mSignatureIntent);
                break;
            default:
                break;
        }
        signatureDataHolder.setSignatureData(signatureData);
        return signatureData;
    }

    /**
     * Writes into the holder's current SGSignatureData, the object that startCropWorkflow placed
     * there, marking it as a BITMAP with the bitmap's pixel size and the current time.
     */
    private SGSignatureData setSignatureImageData(Bitmap bitmap) {
        SGSignatureData signatureData = SGSignatureDataHolder.getInstance().getSignatureData();
        signatureData.mBitmap = bitmap;
        signatureData.mWidth = bitmap.getWidth();
        signatureData.mHeight = bitmap.getHeight();
        signatureData.mIntent = mSignatureIntent;
        signatureData.mType = SGSignatureData.SIGNATURE_TYPE.BITMAP;
        signatureData.mUpdatedOnTime = (new Date()).getTime();

        SGAnalytics.trackAction(
                mSignatureIntent == SGSignatureData.SIGNATURE_INTENT.INITIALS ?
                        "Initials Created" :
                        "Signature Created",
                mSignatureIntent);

        return signatureData;
    }

    /**
     * Hides the error box only when it is visible; used by the dismiss icon and the two-second
     * timer.
     */
    private void dismissErrorDialog() {
        LinearLayout errorMessageContainer = (LinearLayout) findViewById(R.id.error_message_container);
        if (errorMessageContainer.getVisibility() == View.VISIBLE) {
            errorMessageContainer.setVisibility(View.GONE);
        }
    }

    private boolean getSignatureOrientationMode() {
        return mShowSignatureOrientation;
    }

    private void setSignatureOrientationMode(boolean showMode) {
        mShowSignatureOrientation = showMode;
    }

}
