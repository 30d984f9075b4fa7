/*
 * Starts from the launcher intent that Robolectric resolves from the manifest and builds one
 * activity at a time. After each screen it advances the main looper's clock and draws the window,
 * plus any dialog still showing, into a PNG. It then takes the next intent that an activity
 * started. The walk ends when no intent is waiting or after MAX_SCREENS screens.
 */
package com.prinero.auvilink.start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Run by {@link LaunchAppTest}: resolves the launcher from the manifest, launches it, lets its
 * timers run, saves a screenshot, and goes on with each activity that the screen starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScreens {

    /**
     * Caps the walk, so screens that keep starting one another still end the test.
     */
    private static final int MAX_SCREENS = 6;

    @Test
    public void followTheScreens() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Advances the looper clock by 3 s, running posted and delayed messages such as a
            // splash screen's timer that starts the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            String name = String.format("%02d-%s", n, screen.getSimpleName());
            save(activity.getWindow().getDecorView(), name);
            // The latest dialog may belong to an earlier screen. The isShowing check keeps one
            // that was dismissed out of this screen's file.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                save(dialog.getWindow().getDecorView(), name + "-dialog");
            }
            System.out.println("screen " + n + ": " + screen.getName());
            // Takes the oldest started intent off Robolectric's record of started activities. If a
            // screen started two, the second is followed in the next round.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void save(View root, String name) throws IOException {
        // createBitmap rejects a zero width or height, so an unlaid-out view still gives a 1 by 1
        // image instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
