package com.galdalio.discolight.flashlight.colortorch.laser.free.Other;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells its listener, on each accelerometer reading, whether the phone is being shaken: the
 * acceleration's magnitude in g above the threshold is a shake.
 */
public class ShakeDetector implements SensorEventListener {

    /**
     * noShake comes on every reading at or under the threshold, not only when a shake ends.
     */
    public interface OnShakeListener {
        void onShake();

        void noShake();
    }

    private OnShakeListener listener;
    private float threshold;

    /**
     * Call before registering: onSensorChanged uses the listener without a null check.
     */
    public void setOnShakeListener(OnShakeListener listener, float threshold) {
        this.listener = listener;
        this.threshold = threshold;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Dividing by GRAVITY_EARTH gives g, so a phone at rest reads about 1.
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        // A reading of (0, 0, 2.5 g) gives 2.5; equal to the threshold is no shake.
        if (Math.sqrt(x * x + y * y + z * z) > threshold) {
            listener.onShake();
        } else {
            listener.noShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
