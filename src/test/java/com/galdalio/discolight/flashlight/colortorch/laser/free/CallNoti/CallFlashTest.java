/*
 * Robolectric tests for the call flash. Some tests switch the feature on by writing true under
 * flas in MyPref, send phone state broadcasts, and check which service starts and stops the
 * application's shadow recorded. Others build LEDNotiService directly and watch its camera's flash
 * mode while running the main looper. Each broadcast is followed by idling the main looper, so the
 * receivers have run before anything is asserted. BusyCamera replaces Camera.open for one test, so
 * the service meets a camera it cannot open.
 */
package com.galdalio.discolight.flashlight.colortorch.laser.free.CallNoti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Call flash: the phone state broadcasts, through the manifest's receiver, start and stop the
 * service that blinks the torch.
 */
@RunWith(RobolectricTestRunner.class)
public class CallFlashTest {

    /** A camera that another app holds. */
    @Implements(Camera.class)
    public static class BusyCamera {
        @Implementation
        protected static Camera open() {
            // The test that uses this shadow has no assertion, so it passes exactly when creating,
            // starting and destroying the service raise nothing after open throws.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    /**
     * Robolectric makes a fresh application for each test, so preferences and recorded service
     * intents start empty; the second test relies on flas being unset.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void callFlash(boolean on) {
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("flas", on).apply();
    }

    private void phoneState(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        // Broadcasts are delivered through the main looper, so without this idle the receiver
        // would not have run yet when the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String service(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void ringingStartsTheServiceAndIdleOrOffHookStopsIt() {
        callFlash(true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // getNextStartedService removes the intent it returns, so each later call sees only newer
        // requests; getNextStoppedService works the same way for stops.
        assertEquals(LEDNotiService.class.getName(), service(shadowOf(app).getNextStartedService()));

        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals(LEDNotiService.class.getName(), service(shadowOf(app).getNextStoppedService()));
        // Off-hook and idle each produce their own stop request, and each assertion consumes one
        // of them.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(LEDNotiService.class.getName(), service(shadowOf(app).getNextStoppedService()));
    }

    @Test
    public void callFlashOffOrAnOutgoingCallDoesNothing() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertNull(shadowOf(app).getNextStartedService());

        callFlash(true);
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void theServiceBlinksTheTorchOnceThoughRingingTwiceAndStopsAtOnce() throws Exception {
        ServiceController<LEDNotiService> controller = Robolectric.buildService(LEDNotiService.class).create().startCommand(0, 1).startCommand(0, 2);
        Camera camera = ReflectionHelpers.getField(controller.get(), "camera");
        boolean seenOn = false, seenOff = false;
        // Polls for at most about two seconds, 100 rounds of 20 ms. seenOff counts only an off
        // state seen after the torch was on, so the unlit state at the start does not end the
        // loop.
        for (int i = 0; i < 100 && !(seenOn && seenOff); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            boolean on = Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
            seenOn |= on;
            seenOff |= seenOn && !on;
        }
        assertTrue(seenOn && seenOff);
        // After more real time passes, destroying the service must leave the torch off at whatever
        // point of the blinking it is destroyed.
        Thread.sleep(450);
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode()));
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void aBusyCameraLeavesTheServiceWithNothingToBlink() throws Exception {
        ServiceController<LEDNotiService> controller = Robolectric.buildService(LEDNotiService.class).create().startCommand(0, 1);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
    }
}
