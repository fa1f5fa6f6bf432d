/*
 * Wraps a private SharedPreferences file: each setter writes one key through a shared editor and
 * applies it at once, and each getter reads with a fixed default. On Android 6.0 and later the
 * call notification switch is stored only if READ_PHONE_STATE is already granted; otherwise a
 * permission request is made through the activity context and nothing is written. Keys come from
 * Constants.
 */
package com.galdalio.discolight.flashlight.colortorch.laser.free.Utlis;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.galdalio.discolight.flashlight.colortorch.laser.free.Other.Constants;
import com.galdalio.discolight.flashlight.colortorch.laser.free.R;

public class PereferencesUtlis {

    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;


    public PereferencesUtlis(Context context) {
        this.context = context;

        sharedPreferences = context.getSharedPreferences(
                "MyPref", Context.MODE_PRIVATE);

        // One editor is kept for the object's life and reused by every setter.
        editor = sharedPreferences.edit();
        editor.apply();

    }


    public void updateMicSense(int micSense) {

        editor.putInt(Constants.mic, micSense);
        editor.apply();

    }


    public void updateShakeSense(int shakeSense) {

        editor.putInt(Constants.shake, shakeSense);
        editor.apply();

    }

    public void updateStrobeSpeed(int strobeSpeed) {

        editor.putInt(Constants.strobe, strobeSpeed);
        editor.apply();

    }

    /**
     * Maps a settings switch id to its key; an unknown id stores nothing, but apply still runs.
     */
    public void updatecheckSettings(boolean state, int id) {

        switch (id) {
            case R.id.police_sound:

                editor.putBoolean(Constants.sound, state);
                break;
            case R.id.call_noti:

                // From Android 6.0 phone state needs a runtime permission, which the call receiver
                // depends on to get ringing broadcasts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkForPermission(state);
                } else {
                    editor.putBoolean(Constants.noti, state);
                }
                break;
            case R.id.screen_flash:
                editor.putBoolean(Constants.flash, state);
                break;
        }
        editor.apply();
    }

    // Stores the call notification state
    public void updateNoti(boolean noti) {

        editor.putBoolean(Constants.noti, noti);
        editor.apply();
    }

    /**
     * Request code 2 lets the activity's permission callback identify this request; while asking,
     * the choice is not stored, and updateNoti can write it later.
     */
    private void checkForPermission(boolean state) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions((AppCompatActivity) context,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    2);
        } else {
            editor.putBoolean(Constants.noti, state);
        }
    }

    public void updateSosText(String sosText) {

        editor.putString(Constants.text, sosText);
        editor.apply();
    }

    public boolean getIsSoundEnabled() {
        return sharedPreferences.getBoolean(Constants.sound, true);
    }

    public boolean getIsFlashEnabled() {
        return sharedPreferences.getBoolean(Constants.flash, true);
    }

    /**
     * Defaults to off, so the call receiver does nothing until the user enables it.
     */
    public boolean getIsNotiEnabled() {
        return sharedPreferences.getBoolean(Constants.noti, false);
    }

    public int getStrobeSpeed() {
        return sharedPreferences.getInt(Constants.strobe, 100);
    }

    public int getShakeSense() {
        return sharedPreferences.getInt(Constants.shake, 17);
    }

    public int getMicSense() {
        return sharedPreferences.getInt(Constants.mic, 100);
    }

    public String getText() {
        return sharedPreferences.getString(Constants.text, "SOS");
    }

    /**
     * Removes every stored setting, so each getter falls back to its default.
     */
    public void clearAll() {
        editor.clear();
        editor.apply();
    }

    public void setColor(int color) {
        editor.putInt(Constants.color, color);
        editor.apply();

    }

    /**
     * Defaults to white; turnOn uses this as the screen color when a flash is shown.
     */
    public int getColor() {
        return sharedPreferences.getInt(Constants.color, Color.parseColor("#ffffff"));
    }
}
