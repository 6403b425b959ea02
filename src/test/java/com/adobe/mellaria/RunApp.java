package com.adobe.mellaria;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the program (README: mvn -Prun test): the e-sign service stand-in is started, Robolectric boots
 * the application of the manifest, then the MAIN/LAUNCHER activity is started as a launcher would; the screen
 * it routes to is started in turn, its texts are printed and a screenshot is saved as target/run-screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        System.out.println("e-sign service stand-in at " + stubs.esign.EsignServer.start(443));
        Context ctx = ApplicationProvider.getApplicationContext();
        System.out.println("Application: " + ctx.getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        ResolveInfo ri = ctx.getPackageManager().resolveActivity(launcher, 0);
        assertNotNull("launcher activity in the manifest", ri);
        launcher.setClassName(ctx, ri.activityInfo.name);
        // the launcher routes and finishes in onCreate, so it is driven directly rather than through a scenario
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(ri.activityInfo.name);
        Activity launched = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(launched).getNextStartedActivity();
        System.out.println("Started " + ri.activityInfo.name + (next == null ? "" : ", which starts " + next.getComponent()));
        Intent shownIntent = next != null ? next : launcher;
        try (ActivityScenario<Activity> scenario = ActivityScenario.launch(shownIntent)) {
            shadowOf(Looper.getMainLooper()).idle();
            scenario.onActivity(shown -> {
                List<String> texts = new ArrayList<>();
                Screenshots.texts(shown.getWindow().getDecorView(), texts);
                System.out.println("Shown " + shown.getClass().getName());
                System.out.println("Texts on screen: " + texts);
                try {
                    System.out.println("Screenshot: " + Screenshots.save(shown, "run-screenshot.png").getAbsolutePath());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        }
    }
}
