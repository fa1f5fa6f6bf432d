/*
 * Robolectric tests that drive MainActivity as a user would. Each test starts the activity with
 * setup, clicks buttons by id and idles the main looper, and answers permission requests by
 * calling onRequestPermissionsResult itself. It reads the outcome from the camera's flash mode,
 * the container's background colour, the resource each image shows and the MyPref preferences. The
 * @Before method gives every test a camera flash, an accelerometer and the camera permission;
 * tests that need another phone change these before calling start. Timed modes run on real timers,
 * so waitFor alternates sleeping with idling until a condition holds. The fields of the Microphone
 * and Speaker shadows are static and nothing shown resets them, so tests set them before use or
 * compare against a snapshot.
 */
package com.galdalio.discolight.flashlight.colortorch.laser.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.galdalio.discolight.flashlight.colortorch.laser.free.Utlis.FlashUtlis;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * The app's jobs on the main screen, on a phone with a camera flash, a microphone and an
 * accelerometer, through the views as a user touches them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MainActivityTest.Microphone.class, MainActivityTest.Speaker.class})
public class MainActivityTest {

    /** A microphone that hears the set amplitude and counts how often it is asked. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Tests set amplitude before waiting on the mic mode. samples only ever grows, so the mic
         * test compares it with a copy taken after destroy rather than with zero.
         */
        static int amplitude, samples;

        @Implementation
        protected int getMaxAmplitude() {
            // Every poll of the recorder passes through here, so a count that stops growing shows
            // the activity stopped listening.
            samples++;
            return amplitude;
        }
    }

    /** A speaker that remembers the last stream it was told to stop. */
    @Implements(SoundPool.class)
    public static class Speaker extends ShadowSoundPool {
        static int stopped;

        @Implementation
        protected void stop(int streamID) {
            // The siren test clears this to 0 before powering off and then expects 1, the stream
            // the activity stopped.
            stopped = streamID;
        }
    }

    // The background the container shows while the screen is not lit; tests compare screen() with
    // it to tell lit from dark.
    private static final int OFF_SCREEN = Color.parseColor("#121111");
    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private final SharedPreferences prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void phone() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // With the camera already granted, start asks for nothing; tests that want the first
        // request deny the permission before start.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    private MainActivity start() {
        // setup takes the activity through create, start and resume. Calling start again replaces
        // controller and activity without destroying the previous one.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned.
        return (T) activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // Idling runs what the click posted to the main looper before the test looks at the views.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answer(int requestCode, int result) {
        // The permission name is an empty placeholder; the tests vary only the request code and
        // the single grant result.
        activity.onRequestPermissionsResult(requestCode, new String[]{""}, new int[]{result});
    }

    private Camera camera() {
        // Reads the private flashUtlis field by name, so renaming that field or its camera breaks
        // every torch check.
        return ((FlashUtlis) ReflectionHelpers.getField(activity, "flashUtlis")).camera;
    }

    private boolean torch() {
        // A camera whose flash mode is null, as in the no-flash test, counts as off.
        return Camera.Parameters.FLASH_MODE_TORCH.equals(camera().getParameters().getFlashMode());
    }

    private int screen() {
        // Assumes the container's background is a ColorDrawable; any other drawable makes this
        // throw ClassCastException.
        return ((ColorDrawable) view(R.id.container).getBackground()).getColor();
    }

    private int image(int id) {
        // Gives the resource id the shown drawable was created from, which is how tests tell
        // filled icons from hollow ones.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    /** Lets the app's timers run, in real time, until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Five seconds of real time; past that the assertion fails with timed out instead of
        // hanging.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Sleeping lets the app's timers fire in real time; idling then runs what they posted
            // to the main looper.
            idle();
        }
    }

    @Test
    public void mainScreenOpensAndAsksForTheCamera() {
        // Denying the camera first makes start ask for it with request code 0, and granting that
        // code gets the camera opened.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        start();
        assertTrue(view(R.id.adView) instanceof AdView);
        assertEquals(6, ((ViewPager) view(R.id.pager)).getAdapter().getCount());
        assertEquals(R.drawable.mic_fill, image(R.id.mic));
        assertEquals(R.drawable.power_on, image(R.id.power));
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);

        answer(0, PackageManager.PERMISSION_GRANTED);
        assertNotNull(camera());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedPermissionsCloseTheActivity() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        start();
        // Refusing any of the three requests, codes 0, 1 and 2, finishes the activity.
        answer(0, PackageManager.PERMISSION_DENIED);
        assertTrue(activity.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        start();
        // In the mode selected at start, shown by the filled mic icon, power asks with code 1, the
        // code the mic test grants.
        click(R.id.power);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        answer(1, PackageManager.PERMISSION_DENIED);
        assertTrue(activity.isFinishing());
        controller.destroy();

        start();
        click(R.id.call_noti);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        answer(2, PackageManager.PERMISSION_DENIED);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosingAModeWhilePoweredOnSwitchesTheRunningMode() throws Exception {
        start();
        ((ViewPager) view(R.id.pager)).setCurrentItem(2);
        // Page 2 is the torch: selecting it fills the torch icon and empties the mic icon without
        // any click.
        assertEquals(R.drawable.flash_fill, image(R.id.torch));
        assertEquals(R.drawable.mic_holo, image(R.id.mic));
        click(R.id.power);
        assertTrue(torch());

        ((ViewPager) view(R.id.pager)).setCurrentItem(4);
        // Swiping to page 4 while powered turns the torch off at once and registers exactly one
        // sensor listener, so a swipe switches the running mode just as a button does.
        assertFalse(torch());
        assertEquals(1, shadowOf(sensors).getListeners().size());

        click(R.id.lights);
        // The lights button moves the pager to page 1 and unregisters page 4's listener.
        assertEquals(1, ((ViewPager) view(R.id.pager)).getCurrentItem());
        assertEquals(R.drawable.strobe_filled, image(R.id.lights));
        assertEquals(R.drawable.shake_holo, image(R.id.shake));
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        waitFor(this::torch);
        // Waiting for on and then off shows that this mode blinks rather than just lights.
        waitFor(() -> !torch());

        click(R.id.power);
        // The power icon shows power_on while stopped and power_off while running.
        assertEquals(R.drawable.power_on, image(R.id.power));
    }

    @Test
    public void powerSwitchesTheTorchModeAndTheFullscreenButton() {
        start();
        click(R.id.torch);
        click(R.id.power);
        assertTrue(torch());
        assertEquals(R.drawable.power_off, image(R.id.power));
        assertEquals(View.VISIBLE, view(R.id.full).getVisibility());

        click(R.id.power);
        assertFalse(torch());
        assertEquals(R.drawable.power_on, image(R.id.power));
        assertEquals(View.INVISIBLE, view(R.id.full).getVisibility());
    }

    @Test
    public void micModeLightsTheTorchForLoudSoundAndStopsWithTheScreen() throws Exception {
        start();
        SeekBar sense = view(R.id.mic_sense);
        // Calls the slider's listener directly, as a user change, with progress 0; at that setting
        // amplitude 5000 lights the torch and 100 does not.
        shadowOf(sense).getOnSeekBarChangeListener().onProgressChanged(sense, 0, true);
        click(R.id.power);
        // Power in the mic mode asks with code 1, and granting it lets the listening begin.
        answer(1, PackageManager.PERMISSION_GRANTED);

        Microphone.amplitude = 5000;
        waitFor(this::torch);
        assertNotEquals(OFF_SCREEN, screen());

        Microphone.amplitude = 100;
        waitFor(() -> !torch());
        assertEquals(OFF_SCREEN, screen());

        Camera camera = camera();
        Microphone.amplitude = 5000;
        Thread.sleep(20);
        controller.destroy();
        Thread.sleep(20);
        // Snapshot taken after destroy and a short wait; the 50 ms that follow must add no polls.
        int heard = Microphone.samples;
        Thread.sleep(50);
        idle();
        assertEquals(heard, Microphone.samples);
        assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
    }

    @Test
    public void strobeModeBlinksTheTorchAndTheScreen() throws Exception {
        // Stores 0 under sstrs before start, so the new activity begins with that value.
        prefs.edit().putInt("sstrs", 0).apply();
        start();
        click(R.id.lights);
        click(R.id.power);
        // Torch and white screen come on together, then both go dark, then the torch lights again:
        // one full cycle and the start of the next.
        waitFor(() -> torch() && screen() == Color.WHITE);
        waitFor(() -> !torch() && screen() == OFF_SCREEN);
        waitFor(this::torch);
        click(R.id.power);
    }

    @Test
    public void textModeShowsTheStoredTextALetterAtATime() throws Exception {
        prefs.edit().putString("sos", "AB").apply();
        start();
        TextView letter = view(R.id.textbit);
        click(R.id.text);
        click(R.id.power);
        // Letters appear one at a time, each shown and then hidden, and after the last letter the
        // text wraps back to the first.
        for (String expected : new String[]{"A", "B", "A"}) {
            waitFor(() -> letter.getVisibility() == View.VISIBLE);
            assertEquals(expected, letter.getText().toString());
            waitFor(() -> letter.getVisibility() == View.INVISIBLE);
        }
        click(R.id.power);
        // Powering off and on again restarts the text at its first letter.
        click(R.id.power);
        waitFor(() -> letter.getVisibility() == View.VISIBLE);
        assertEquals("A", letter.getText().toString());
        click(R.id.power);
    }

    @Test
    public void flashTextIsStoredUpperCaseAndEmptyBecomesSOS() {
        start();
        EditText field = view(R.id.flash_text);
        field.setText("party");
        // Losing focus is what saves the field, and the text is stored upper-cased.
        field.getOnFocusChangeListener().onFocusChange(field, false);
        assertEquals("PARTY", prefs.getString("sos", null));

        field.setText("");
        field.getOnFocusChangeListener().onFocusChange(field, false);
        // An empty field is saved as SOS, and SOS is written back into the field too.
        assertEquals("SOS", prefs.getString("sos", null));
        assertEquals("SOS", field.getText().toString());
    }

    @Test
    public void shakeModeLightsTheTorchOnlyPastTheShakeSense() {
        // Stores 20 under sshas before start; at that setting 2.5 g lights the torch and 2 g does
        // not.
        prefs.edit().putInt("sshas", 20).apply();
        start();
        click(R.id.shake);
        click(R.id.power);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Only z is set, so the magnitude ShakeDetector computes after dividing by gravity is
        // exactly 2.5 g; each event decides the torch at once, without idling.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                new float[]{0, 0, 2.5f * SensorManager.GRAVITY_EARTH}).build());
        assertTrue(torch());
        assertNotEquals(OFF_SCREEN, screen());

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                new float[]{0, 0, 2 * SensorManager.GRAVITY_EARTH}).build());
        assertFalse(torch());
        assertEquals(OFF_SCREEN, screen());

        click(R.id.power);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void sirenModeAlternatesBlueAndRedAndLoopsTheSoundUntilPowerOff() throws Exception {
        start();
        click(R.id.siren);
        click(R.id.power);
        SoundPool sound = ReflectionHelpers.getField(activity, "sound");
        // Reports the siren sound as loaded; after that a playback with loop -1, which SoundPool
        // repeats until stopped, must be recorded.
        shadowOf(sound).notifyResourceLoaded(R.raw.police, true);
        assertEquals(-1, shadowOf(sound).getResourcePlaybacks(R.raw.police).get(0).loop);
        // Blue comes with the torch, red while the torch is off.
        waitFor(() -> torch() && screen() == Color.parseColor("#385fdf"));
        waitFor(() -> !torch() && screen() == Color.parseColor("#b31d1d"));

        // The sound box starts ticked, as the settings test shows, so this click unticks it while
        // the siren runs; power off must still stop stream 1.
        click(R.id.police_sound);
        Speaker.stopped = 0;
        click(R.id.power);
        assertEquals(1, Speaker.stopped);
        // For 700 ms of real time after power off, no timer may light the torch again.
        Thread.sleep(700);
        idle();
        assertFalse(torch());
    }

    @Test
    public void aPhoneWithoutAFlashRunsTheModesOnTheScreenAlone() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        start();
        Camera.Parameters noFlash = camera().getParameters();
        // Dropping flash-mode from the camera parameters makes getFlashMode return null, as for a
        // camera with no flash modes.
        noFlash.remove("flash-mode");
        camera().setParameters(noFlash);
        click(R.id.text);
        click(R.id.power);
        // The text mode still runs on the screen, which turns white while a letter shows.
        waitFor(() -> view(R.id.textbit).getVisibility() == View.VISIBLE && screen() == Color.WHITE);
        assertNull(camera().getParameters().getFlashMode());

        click(R.id.siren);
        // Switching to the siren while running and then powering off must raise nothing on a phone
        // without a flash.
        click(R.id.power);
    }

    @Test
    public void fullscreenHidesTheButtonsAndBackUndoesOneStepAtATime() {
        start();
        click(R.id.torch);
        click(R.id.power);
        click(R.id.full);
        assertEquals(View.INVISIBLE, view(R.id.power).getVisibility());

        // The first back leaves fullscreen and keeps the torch on, the second powers off, and only
        // the third finishes the activity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, view(R.id.power).getVisibility());
        assertTrue(torch());

        activity.onBackPressed();
        assertFalse(torch());
        assertEquals(R.drawable.power_on, image(R.id.power));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraButtonShowsAndHidesThePreview() {
        start();
        click(R.id.cam);
        assertEquals(View.VISIBLE, view(R.id.cam_view).getVisibility());
        click(R.id.cam);
        assertEquals(View.INVISIBLE, view(R.id.cam_view).getVisibility());
    }

    @Test
    public void closingTheSettingsPanelAppliesTheScreenFlashSetting() {
        start();
        click(R.id.sett);
        assertEquals(View.VISIBLE, view(R.id.setting_container).getVisibility());
        // Clicking screen_flash toggles the setting, which takes effect when del closes the panel;
        // afterwards the torch mode leaves the screen dark.
        click(R.id.screen_flash);
        click(R.id.del);
        assertEquals(View.INVISIBLE, view(R.id.setting_container).getVisibility());

        click(R.id.torch);
        click(R.id.power);
        assertTrue(torch());
        assertEquals(OFF_SCREEN, screen());
    }

    @Test
    public void chosenColourIsStoredAndPaintedByTheScreenFlash() {
        start();
        click(R.id.color);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The picker sits in the AlertDialog's custom frame as its first child.
        ViewGroup custom = dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ColorPickerView wheel = (ColorPickerView) custom.getChildAt(0);
        // A point at 98% of the width and half the height lies right of centre on the horizontal
        // axis, at angle 0 and so hue 0. At 0.96 of the radius it falls in the outermost ring for
        // any density up to 25, which means full saturation, so the wheel picks Color.RED.
        float edge = wheel.getWidth() * 0.98f, middle = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, edge, middle, 0));
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting stores the colour under color and paints the color button with it; the torch
        // mode then paints the screen in that colour.
        assertEquals(Color.RED, prefs.getInt("color", 0));
        assertEquals(Color.RED, ((ColorDrawable) view(R.id.color).getBackground()).getColor());

        click(R.id.torch);
        click(R.id.power);
        assertEquals(Color.RED, screen());
    }

    @Test
    public void callFlashIsSavedOnceThePhonePermissionIsGranted() {
        start();
        click(R.id.call_noti);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The phone state permission is granted before the answer arrives, and flas is saved as
        // true only then.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        answer(2, PackageManager.PERMISSION_GRANTED);
        assertTrue(prefs.getBoolean("flas", false));
    }

    @Test
    public void settingsSurviveARestartAndDefaultsResetThem() {
        start();
        click(R.id.police_sound);
        SeekBar mic = view(R.id.mic_sense);
        // Slider progress 25 is stored as 250 under mic, and the ticked state of the sound box
        // survives the restart too.
        shadowOf(mic).getOnSeekBarChangeListener().onProgressChanged(mic, 25, true);
        // Written straight to the preferences, so the next start loads them.
        prefs.edit().putInt("color", Color.GREEN).putString("sos", "PARTY").apply();

        start();
        assertFalse(((CheckBox) view(R.id.police_sound)).isChecked());
        assertEquals(25, ((SeekBar) view(R.id.mic_sense)).getProgress());
        assertEquals(250, prefs.getInt("mic", 0));
        assertEquals("PARTY", ((EditText) view(R.id.flash_text)).getText().toString());
        assertEquals(Color.GREEN, ((ColorDrawable) view(R.id.color).getBackground()).getColor());

        // Defaults restores the ticked box, progress 10, SOS and white, and removes the mic and
        // color keys instead of writing default values.
        click(R.id.defaults);
        assertTrue(((CheckBox) view(R.id.police_sound)).isChecked());
        assertEquals(10, ((SeekBar) view(R.id.mic_sense)).getProgress());
        assertEquals("SOS", ((EditText) view(R.id.flash_text)).getText().toString());
        assertEquals(Color.WHITE, ((ColorDrawable) view(R.id.color).getBackground()).getColor());
        assertFalse(prefs.contains("mic"));
        assertFalse(prefs.contains("color"));
    }

    @Test
    public void eulaButtonShowsTheSeizureWarning() {
        start();
        click(R.id.eula);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("seizures"));
    }

    // Clicks the button, checks that the started intent names the screen, builds that screen from
    // the intent, and expects its first content view to be a TextView holding the given string.
    private void opens(int button, Class<? extends Activity> screen, int text) {
        start();
        click(button);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(screen, started).setup().get();
        ViewGroup content = opened.findViewById(android.R.id.content);
        assertEquals(app.getString(text), ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void aboutButtonOpensTheAboutScreen() {
        opens(R.id.aboutus, AboutUS.class, R.string.about_text);
    }

    @Test
    public void rateButtonOpensThePrivacyPolicy() {
        opens(R.id.rate, PrivacyPolacy.class, R.string.privacy_text);
    }
}
