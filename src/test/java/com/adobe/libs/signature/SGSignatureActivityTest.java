/*
 * Before each test, registers SGContext with a client that always passes the storage check, starts
 * SGSignatureActivity for a SIGNATURE capture with the user signed out, and idles the main looper.
 * The tests then work the activity's own views: a stroke on the scribble view followed by Done,
 * Done with nothing drawn, the gallery button, and a gallery pick sent through SGCropActivity.
 * Results are read from Robolectric's shadow of the activity, and in the crop case also from
 * SGSignatureManager.
 */
package com.adobe.libs.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.adobe.libs.signature.ui.SGCropActivity;
import com.adobe.libs.signature.ui.SGSignatureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Signature capture: draw a signature and finish, or get told to draw first. */
@RunWith(RobolectricTestRunner.class)
public class SGSignatureActivityTest {

    private ActivityController<SGSignatureActivity> mController;

    @Before
    public void startPanel() {
        SGContext.register(ApplicationProvider.getApplicationContext(), "Sign", null, new SGContext.SignatureClientInterface() {
            @Override
            public boolean checkStoragePermission(Activity instance, int requestResult) {
                return true;
            }

            @Override
            public boolean canForceOrientation() {
                return true;
            }
        });
        // The intent key carries the enum's ordinal as an int, and the result is later checked for
        // the same value.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SGSignatureActivity.class)
                .putExtra(SGSignatureActivity.SIGNATURE_INTENT_KEY, SGSignatureData.SIGNATURE_INTENT.SIGNATURE.ordinal())
                .putExtra(SGSignatureActivity.USER_IS_SIGNED_IN_KEY, false);
        mController = Robolectric.buildActivity(SGSignatureActivity.class, intent).setup();
        // Idling after setup runs any work the activity posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawnSignatureIsReturned() {
        SGSignatureActivity activity = mController.get();
        View scribble = activity.findViewById(R.id.ink_signature_scribble_view);
        long t = SystemClock.uptimeMillis();
        // One stroke of 12 events that share downTime t. It goes down at (20, 20), then makes ten
        // moves 15 px apart with y = 20 + (i % 3) * 10, such as (35, 30), (50, 40) and (65, 20),
        // and ends at (170, 30), where the up event is.
        scribble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            scribble.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 15, 20 + (i % 3) * 10, 0));
        }
        scribble.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 170, 30, 0));

        activity.findViewById(R.id.action_done).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default is -1, so a missing extra fails the check.
        assertEquals(SGSignatureData.SIGNATURE_INTENT.SIGNATURE.ordinal(),
                shadowOf(activity).getResultIntent().getIntExtra(SGSignatureActivity.SIGNATURE_INTENT_KEY, -1));
    }

    @Test
    public void doneWithoutDrawingAsksForASignature() {
        SGSignatureActivity activity = mController.get();
        activity.findViewById(R.id.action_done).performClick();

        assertFalse(activity.isFinishing());
        // Done with an empty scribble keeps the activity open and shows the draw-only error text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_message_container).getVisibility());
        assertEquals(activity.getString(R.string.IDS_DRAW_ONLY_ERROR),
                ((TextView) activity.findViewById(R.id.error_message)).getText().toString());
    }

    // Picking a signature image needs image access only: the picker opens without audio or
    // video access.
    @Test
    public void galleryOpensWithImageAccessOnly() {
        SGSignatureActivity activity = mController.get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        activity.findViewById(R.id.action_gallery).performClick();

        // Returns null if nothing was started for a result, so assertNotNull shows the picker was
        // launched.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
    }

    // A photo of a signature picked from the gallery goes through the crop screen and becomes the
    // signature the panel returns.
    @Test
    public void galleryImageIsCroppedIntoTheSignature() throws Exception {
        SGSignatureActivity activity = mController.get();
        // All three media permissions are granted here.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        // Dark ink on white paper.
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        Paint ink = new Paint();
        ink.setColor(Color.BLACK);
        // A 280 by 40 black bar from (60, 80) to (340, 120) on the 400 by 200 white photo.
        new Canvas(photo).drawRect(60, 80, 340, 120, ink);
        File file = new File(activity.getCacheDir(), "signature.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.findViewById(R.id.action_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Answers the picker with this file's URI, as if the user had picked it; the panel then
        // starts SGCropActivity.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SGCropActivity.class.getName(), crop.intent.getComponent().getClassName());

        // Built from the exact intent the panel sent, so it gets the same extras and data.
        SGCropActivity cropActivity = Robolectric.buildActivity(SGCropActivity.class, crop.intent).setup().get();
        // At most 100 turns of 50 ms looper time plus 20 ms real sleep, about 5 s and 2 s in all,
        // so work off the main thread also gets real time; the loop ends as soon as the crop
        // finishes.
        for (int i = 0; i < 100 && !cropActivity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Done is pressed on turn 20, after 1 s of looper time.
            if (i == 20) {
                shadowOf(cropActivity).clickMenuItem(R.id.action_crop_done);
            }
            Thread.sleep(20);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        // The crop activity runs under its own controller, so its result is handed to the panel
        // here, with no data.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        activity.findViewById(R.id.action_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SGSignatureData saved = SGSignatureManager.getSignatureData(SGSignatureData.SIGNATURE_INTENT.SIGNATURE);
        // The saved signature is of the bitmap kind, since it came from the photo rather than from
        // ink.
        assertEquals(SGSignatureData.SIGNATURE_TYPE.BITMAP, saved.mType);
    }
}
