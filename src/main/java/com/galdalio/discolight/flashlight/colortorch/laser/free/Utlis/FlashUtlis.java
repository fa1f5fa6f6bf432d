/*
 * Drives the camera torch and matching screen colors for several flashing modes: a fast text
 * blink, a user-speed strobe, a police pattern and shake-triggered flashes. Each mode schedules a
 * Timer whose task posts a toggle to MainActivity's UI thread. Every toggle goes through turnOn
 * and turnOff, which share isFlashOn, isPolice, isRandom and updateFlash to pick the background
 * color. The constructor opens the camera at once if the camera permission is held; otherwise it
 * asks for it, and camera stays null until cameraStuff is called again.
 */
package com.galdalio.discolight.flashlight.colortorch.laser.free.Utlis;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galdalio.discolight.flashlight.colortorch.laser.free.MainActivity;
import com.galdalio.discolight.flashlight.colortorch.laser.free.Other.ShakeDetector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FlashUtlis {

    /**
     * Set once from the package manager; without a flash the torch mode is never set, and
     * startPolice and toggleFlashLight do nothing.
     */
    private boolean hasFlash;
    /**
     * Records whether turnOn or turnOff ran last; every blinking task reads it to choose the next
     * toggle.
     */
    private boolean isFlashOn = false;
    /**
     * While true, turnOn paints blue and turnOff red instead of the usual colors.
     */
    private boolean isPolice = false;
    /**
     * True only between listenforShakes and stopListeningShakes; turnOn then picks a random color.
     */
    public boolean isRandom = false;
    private Context context;
    private LinearLayout main_icons;
    private RelativeLayout container;
    private Camera.Parameters cameraParameters;
    /**
     * One Timer per mode; each start makes a new one and the field keeps only the latest.
     */
    private Timer timer;
    private Timer strobe;
    private Timer police;
    private PereferencesUtlis pereferencesUtlis;
    /**
     * When false, turnOn and turnOff leave the screen colors alone and only switch the torch.
     */
    private boolean updateFlash = true;
    private List<String> colors = new ArrayList<>();
    private ShakeDetector shakeDetector;
    private SensorManager mSensorManager;
    public Camera camera;


    /**
     * The context must be an AppCompatActivity if the camera permission is missing, and a
     * MainActivity for the timed modes, since both are reached through casts.
     */
    public FlashUtlis(Context context, LinearLayout main_icons, RelativeLayout container, PereferencesUtlis pereferencesUtlis) {
        this.context = context;
        this.main_icons = main_icons;
        this.container = container;
        this.pereferencesUtlis = pereferencesUtlis;

        hasFlash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        shakeDetector = new ShakeDetector();

        addRandomColors();

        // Before Android 6.0 permissions are granted at install, so the camera opens directly.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            cameraStuff();
        } else {
            if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                cameraStuff();

            } else
                ActivityCompat.requestPermissions((AppCompatActivity) context,
                        new String[]{Manifest.permission.CAMERA},
                        0);


        }

        setUpShake();

    }

    /**
     * Opens the default camera, falling back to camera id 0; any failure leaves camera null, so
     * every torch method then does nothing.
     */
    public void cameraStuff() {
        try {
            camera = Camera.open();
            // Camera.open() gives null on a device without a back-facing camera, so the first
            // camera is tried instead.
            if (camera == null)
                camera = Camera.open(0);
        } catch (Exception e) {
        }

        if (camera != null)
            cameraParameters = camera.getParameters();
    }

    private void setUpShake() {
        // onShake switches on only when off and noShake off only when on, so repeated events do
        // not re-toggle. The threshold is the stored sensitivity divided by 10, so the default 17
        // gives 1.7.
        shakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {

                if (!isFlashOn)
                    turnOn(true);
            }

            @Override
            public void noShake() {
                if (isFlashOn)
                    turnOff(true);
            }
        }, pereferencesUtlis.getShakeSense() / 10.0f);
    }

    /**
     * Toggles every 150 ms from the start, one full on/off cycle per 300 ms, with the screen color
     * changing at each toggle.
     */
    public void startTextFlash() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                ((MainActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        if (!isFlashOn)
                            turnOn(true);
                        else
                            turnOff(true);

                    }
                });

            }
        }, 0, 150);
    }

    /**
     * The null check lets a stop run before any start; the final turnOff leaves the torch off and
     * the screen dark whichever phase the blink was in.
     */
    public void stopTextFlash() {
        if(timer!=null)
            timer.cancel();
        turnOff(true);
    }

    /**
     * Colors both the container and the icon bar so the whole screen shows one color.
     */
    private void setBackgroundColor(int color){
        container.setBackgroundColor(color);
        main_icons.setBackgroundColor(color);

    }
    public void startStrobe(){
        // The stored strobe speed is the period in ms, at least 1 since Timer takes no zero
        // period; the default 100 gives 5 flashes a second.
        strobe = new Timer();
        strobe.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                ((MainActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Goes through toggleFlashLight, so a phone without a flash gets no strobe
                        // at all, not even screen colors.
                        toggleFlashLight();

                    }
                });

            }
        }, 0, Math.max(1, pereferencesUtlis.getStrobeSpeed()));
    }
    /**
     * turnOff(false) keeps the last screen color; strobe is null until startStrobe has run.
     */
    public void stopStrobe() {
        turnOff(false);
        strobe.cancel();
    }
    /**
     * With isPolice set, turnOn paints blue and turnOff red, so at 600 ms per toggle one
     * blue-then-red cycle takes 1200 ms.
     */
    public void startPolice() {
        if(hasFlash){
            police = new Timer();
            isPolice = true;

            police.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    ((MainActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!isFlashOn)
                                turnOn(true);
                            else
                                turnOff(true);

                        }
                    });

                }
            }, 0, 600);
        }

    }

    public void stopPolice() {
        isPolice = false;
        turnOff(true);
        // startPolice makes the timer only on a phone with a flash. Throws if startPolice never
        // ran, since police is then still null.
        if (hasFlash) {
            police.cancel();
        }

    }

    /**
     * Accelerometer events at UI rate go to shakeDetector, whose listener switches the torch;
     * isRandom makes each switch-on pick a random color.
     */
    public void listenforShakes(){
        isRandom = true;
        mSensorManager.registerListener(shakeDetector, mSensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }
    /**
     * Only stops the events; a torch left on by the last shake stays on.
     */
    public void stopListeningShakes(){
        mSensorManager.unregisterListener(shakeDetector);
        isRandom = false;
    }
    /**
     * Does nothing while already on or with no camera. With shouldShow and no police mode, the
     * chosen color is set first, then police blue or a random color replaces it.
     */
    public void turnOn(boolean shouldShow) {
        if (camera != null) {
            if (!isFlashOn) {
                if (updateFlash) {
                    if (shouldShow&&!isPolice){
                        setBackgroundColor(pereferencesUtlis.getColor());
                    }
                    if (isPolice) {
                        setBackgroundColor(Color.parseColor("#385fdf"));
                    }
                    else if(isRandom){
                        // Shuffling and taking the first entry picks one of the eight colors at
                        // random, which may repeat the last one.
                        Collections.shuffle(colors);
                        setBackgroundColor(Color.parseColor(colors.get(0)));

                    }

                }
                // A camera without a flash takes no torch mode; only the screen flashes then.
                if (hasFlash) {
                    cameraParameters = camera.getParameters();
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(cameraParameters);
                    camera.startPreview();
                }
                isFlashOn = true;
            }
        }

    }
    /**
     * With no camera, no color changes either; otherwise the screen goes near-black, or red in
     * police mode.
     */
    public void turnOff(boolean shouldShow) {
        if (camera != null) {
            if (updateFlash) {
                if (shouldShow&&!isPolice)
                    setBackgroundColor(Color.parseColor("#121111"));

                if (isPolice)
                    setBackgroundColor(Color.parseColor("#b31d1d"));

            }
            cameraParameters = camera.getParameters();
            // The torch is switched off only if it is currently on; isFlashOn is cleared even
            // without a camera. A camera without a flash may report no flash mode at all.
            if (cameraParameters != null && Camera.Parameters.FLASH_MODE_TORCH.equals(cameraParameters.getFlashMode())) {
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParameters);
                camera.startPreview();
            }
        }
        isFlashOn = false;
    }
    /**
     * Reads isFlashOn to pick the direction, so callers need not track the state.
     */
    public void toggleFlashLight() {
        if (hasFlash) {
            if (!isFlashOn)
                turnOn(true);
            else
                turnOff(true);
        }
    }

    /**
     * Fills the pool turnOn draws from in random mode; each entry is an opaque ARGB string for
     * Color.parseColor.
     */
    private void addRandomColors() {
        colors.add("#FF1741CC");
        colors.add("#FFD2BF0E");
        colors.add("#FF25DC0D");
        colors.add("#FFB31D1D");
        colors.add("#FFDC5D0E");
        colors.add("#FFD8E210");
        colors.add("#FFB31D84");
        colors.add("#FFDA080C");
    }

    /**
     * turnOn and turnOff read only the field, so this must run after the screen-flash setting
     * changes; its default true matches the field's starting value.
     */
    public void updateFlash() {
        updateFlash = pereferencesUtlis.getIsFlashEnabled();
    }

    /**
     * Clearing camera makes a toggle that is already posted to the UI thread do nothing.
     */
    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
