/*
 * Runs the app as a user starting it would. It resolves the launch intent from the manifest,
 * builds that activity, lets six seconds of looper time pass, then builds the activity started
 * next and saves a PNG of each decor view. The flash feature and the camera permission are set
 * first, so the main screen opens without asking. NATIVE graphics and the fixed screen qualifier
 * give real pixels at a known size.
 */
package com.galdalio.discolight.flashlight.colortorch.laser.free;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric as a phone with a camera flash does, and saves a screenshot of
 * each screen under target/. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        save(splash, "splash");

        Activity main = open(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        save(main, "main");
        System.out.println("Started " + splash.getLocalClassName() + ", then " + main.getLocalClassName() + "; screenshots in target/");
    }

    private static Activity open(Intent intent) throws Exception {
        // Loads the class the intent names; a component that is not an Activity makes asSubclass
        // throw ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void save(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // setup has laid the decor out; a decor filling a w360dp-h640dp xhdpi screen, twice the
        // baseline density, gives a 720 by 1280 pixel bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target/
        // does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality argument 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
