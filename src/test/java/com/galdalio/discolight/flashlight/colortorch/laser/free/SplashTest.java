/*
 * Robolectric test that builds Splash and checks that the title is not yet shown and the activity
 * is not finishing. It then advances the main looper's clock six seconds and expects the title
 * shown once, the activity finishing and MainActivity started.
 */
package com.galdalio.discolight.flashlight.colortorch.laser.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** The shown views with the title's text. */
    private static ArrayList<View> titles(Splash splash) {
        ArrayList<View> titles = new ArrayList<>();
        // findViewsWithText matches text that contains the search string regardless of case, and
        // ViewGroup searches only visible children, so a hidden title is not counted.
        splash.getWindow().getDecorView().findViewsWithText(titles, "DISCO LIGHT", View.FIND_VIEWS_WITH_TEXT);
        return titles;
    }

    @Test
    public void splashShowsTheTitleAfterItsAnimationsThenOpensMain() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(0, titles(splash).size());
        assertFalse(splash.isFinishing());

        // idleFor moves the looper clock forward, running every delayed step due within six
        // seconds without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, titles(splash).size());
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
