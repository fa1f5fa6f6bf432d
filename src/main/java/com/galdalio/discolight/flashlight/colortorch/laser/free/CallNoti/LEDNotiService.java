package com.galdalio.discolight.flashlight.colortorch.laser.free.CallNoti;

import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Blinks the torch while it runs; it is started and stopped by CallFlashReceiver.
 */
public class LEDNotiService extends Service {
    /**
     * Static, so a new onCreate replaces the timer that any earlier instance was holding.
     */
    private static Timer t;
    private boolean isFlashOn;
    private Camera camera;

    @Override
    public void onCreate() {
        super.onCreate();
        t = new Timer();
        // The camera is held for the whole life of the service. Open throws while the camera is
        // held elsewhere; camera then stays null, and turnOn/turnOff skip their work.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        startNoti();
        // Not sticky, so after the process is killed the service is not brought back without a new
        // ringing broadcast.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        t.cancel();
        // The torch is turned off before release, because releaseCamera skips release while
        // isFlashOn is true.
        if(isFlashOn){
            turnOff();
        }
        releaseCamera();
        // A toggle already posted to the main looper then finds no camera and does nothing.
        camera = null;
    }


    private void startNoti() {
        // Toggles every 400 ms starting at once, one full on/off cycle per 800 ms; the camera
        // calls are posted to the main looper. Each start replaces the timer, so a repeated ringing
        // broadcast still leaves one toggling task.
        t.cancel();
        t = new Timer();
        t.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                    Handler handler= new Handler(Looper.getMainLooper());
                    handler.post(new Runnable(){
                        public void run(){
                    if (!isFlashOn) {
                        turnOn();
                    } else {
                        turnOff();
                    }
                }});

            }
        }, 0, 400);
    }


    private void turnOn() {
        if (camera != null) {
            Camera.Parameters cameraParameters = camera.getParameters();
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParameters);
            // Torch mode takes effect only with the preview running.
            camera.startPreview();
            isFlashOn = true;
            Log.e("Check this out", "Turnon Called");
        }
    }

    private void turnOff() {
        if (camera != null) {
            Camera.Parameters cameraParameters = camera.getParameters();
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParameters);
            camera.startPreview();
            isFlashOn = false;
        }
    }
    private void releaseCamera(){
        if(camera!=null&&!isFlashOn)
            camera.release();

    }
}
