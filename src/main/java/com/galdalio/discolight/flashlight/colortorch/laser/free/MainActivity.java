/*
 * Runs a light-show screen with six modes, indexed 0 to 5 in the order of ids: microphone, strobe,
 * torch, scrolling text, shake and siren. A mode is chosen either by swiping the ViewPager or by
 * tapping its icon, and both paths update previousPosition and currentPosition and redraw the
 * icons through showSelected. The power button flips isPoweredOn and calls toggleCurrentTask,
 * which starts or stops the selected mode through FlashUtlis, a Timer, SoundMeter or the
 * SoundPool. Switching mode while powered stops the old mode before starting the new one. The
 * settings panel reads and writes PereferencesUtlis, and FlashUtlis is built with that same
 * instance.
 */
package com.galdalio.discolight.flashlight.colortorch.laser.free;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galdalio.discolight.flashlight.colortorch.laser.free.Other.SoundMeter;
import com.galdalio.discolight.flashlight.colortorch.laser.free.Utlis.FlashUtlis;
import com.galdalio.discolight.flashlight.colortorch.laser.free.Utlis.PereferencesUtlis;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for the settings, power, fullscreen and camera views and as the
 * checked listener for the three setting checkboxes. The mode icons, other settings buttons and
 * seek bars use the inner listener classes below.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Static and shared; it is assigned in InterstitialAdmob_Load during onCreate, before any
     * listener that calls isLoaded can fire.
     */
    public static InterstitialAd interstitialAd;

    /**
     * toggleCurrentTask reads this flag to decide between starting and stopping, so every caller
     * sets it before calling.
     */
    private boolean isPoweredOn = false;
    private boolean isFullscreen = false;
    /**
     * Starts true so that the first text tick, which runs with no delay, flips it to false and
     * shows a character at once.
     */
    private boolean isTextShowen = true;
    private boolean isCamClicked = false;
    private boolean isSettingOpen = false;

    private Button eula, rate, privacy, about, defaults;

    /**
     * Mode indexes from 0 to 5. previousPosition is only used to turn the old icon back to its
     * outlined image.
     */
    private int previousPosition = 0, currentPosition = 0;
    /**
     * soundId comes from SoundPool.load and streamId from SoundPool.play; a streamId of 0 means no
     * stream has been started.
     */
    private int soundId = 0, streamId = 0;
    /**
     * Index of the last character shown by getTextbit; -1 means the next call returns the first
     * character.
     */
    private int count = -1;

    private ImageView settings, fullscreen, shake, police, lights, mic, tortch, text, color, del;
    private ImageView power;

    private TextView textbit;
    private ImageView mainThing;

    private ViewPager pager;

    public CheckBox soundCheck;
    private CheckBox noti, flash;

    public SeekBar mic_sense, strobe_speed, shake_sense;
    private EditText sos_text;

    private View settingContainer;

    /**
     * The position in this array defines each mode index: 0 mic, 1 strobe, 2 flash, 3 text, 4
     * shake, 5 siren. getImageView, getImageid, MainClickListener and toggleCurrentTask all use
     * the same numbering.
     */
    private int[] ids = new int[]{
            R.drawable.mic_big, R.drawable.strobe_big, R.drawable.flash_big, R.drawable.text_big, R.drawable.shake_big, R.drawable.siren_big
    };

    private PereferencesUtlis pereferencesUtlis;
    private FlashUtlis flashUtlis;

    /**
     * timer samples the microphone and textTimer drives text mode. A new Timer is created on every
     * start because a cancelled Timer cannot be scheduled again.
     */
    private Timer timer, textTimer;

    private MyAdapter myAdapter;

    private SoundPool sound;

    private SurfaceView surfaceView;

    private SoundMeter soundMeter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setUpViews must run before pagerStuff, which installs the adapter that setUpViews
        // creates, and before any click can reach the sound pool or FlashUtlis.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        InterstitialAdmob_Load();
        setUpViews();
        createSoundPool();
        pagerStuff();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cam:
                isCamClicked = !isCamClicked;
                if (isCamClicked) {
                    setCameView();
                } else {
                    stopCamView();
                }
                break;

            case R.id.sett:
                isSettingOpen = !isSettingOpen;
                if (isSettingOpen) {
                    openSettings();
                } else {
                    closeSettings();
                }
                break;

            case R.id.power:
                isPoweredOn = !isPoweredOn;
                // The interstitial is shown on every power press, on or off, whenever one has
                // finished loading.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                // The icon shows the action the next press will take, so power_off is displayed
                // while the mode runs.
                if (isPoweredOn) {
                    hideorShowExtrabuttons(View.VISIBLE);
                    power.setImageResource(R.drawable.power_off);
                } else {
                    hideorShowExtrabuttons(View.INVISIBLE);
                    power.setImageResource(R.drawable.power_on);
                }
                if (isCamClicked) {
                    stopCamView();
                }
                // isPoweredOn has already been flipped above, so this call starts the mode when it
                // became true and stops it when it became false.
                toggleCurrentTask();
                break;

            case R.id.full:
                // Fullscreen is only entered here and only left through onBackPressed, which makes
                // the buttons visible again.
                isFullscreen = true;
                hideAllButtons(View.INVISIBLE);
                break;
        }
    }

    /**
     * Resetting count to -1 means the next run starts from the first character.
     */
    private void stopTextStuff() {
        count = -1;
        textTimer.cancel();
        flashUtlis.stopTextFlash();
        textbit.setVisibility(View.INVISIBLE);
    }

    private void startTextStuff() {
        // Ticks every 700 ms on the Timer's own thread. Because alternate ticks show and hide,
        // each character stays visible for 700 ms with a 700 ms gap, so "SOS" moves one letter
        // every 1400 ms. View and flash changes are posted to the UI thread.
        textTimer = new Timer();
        textTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.isTextShowen = !MainActivity.this.isTextShowen;
                        if (!MainActivity.this.isTextShowen) {
                            textbit.setText(getTextbit());
                            textbit.setVisibility(View.VISIBLE);
                            flashUtlis.startTextFlash();
                        } else {
                            flashUtlis.turnOn(true);
                            textbit.setVisibility(View.INVISIBLE);
                            flashUtlis.stopTextFlash();
                        }
                    }
                });
            }
        }, 0, 700);
    }

    private String getTextbit() {
        // Advances before reading and wraps at the end. For "SOS", calls from count -1 return S,
        // O, S, then count reaches 3, resets to 0 and returns S again.
        String normal = pereferencesUtlis.getText();
        this.count++;
        if (count >= normal.length()) {
            count = 0;
        }
        return String.valueOf(normal.charAt(count));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One preference write serves all three checkboxes, keyed by the id of the box that
        // changed.
        pereferencesUtlis.updatecheckSettings(isChecked, buttonView.getId());
    }

    /**
     * Maps a mode index to its icon; any index outside 0 to 5 falls back to the mic icon.
     */
    private ImageView getImageView(int id) {
        ImageView imageView;
        switch (id) {
            case 0:
                imageView = mic;
                break;

            case 1:
                imageView = lights;
                break;

            case 2:
                imageView = tortch;
                break;

            case 3:
                imageView = text;
                break;

            case 4:
                imageView = shake;
                break;

            case 5:
                imageView = police;
                break;

            default:
                imageView = mic;
                break;
        }

        return imageView;
    }

    /**
     * Returns the filled image when sel is true and the outlined image otherwise, or 0 for an
     * index outside 0 to 5.
     */
    private int getImageid(int id, boolean sel) {
        if (sel) {
            switch (id) {
                case 0:
                    return R.drawable.mic_fill;

                case 1:
                    return R.drawable.strobe_filled;

                case 2:
                    return R.drawable.flash_fill;

                case 3:
                    return R.drawable.text_fill;

                case 4:
                    return R.drawable.shake_fill;

                case 5:
                    return R.drawable.siren_fill;
            }
        } else {
            switch (id) {
                case 0:
                    return R.drawable.mic_holo;

                case 1:
                    return R.drawable.strobe_holo;

                case 2:
                    return R.drawable.flash_holo;

                case 3:
                    return R.drawable.text_holo;

                case 4:
                    return R.drawable.shake_holo;

                case 5:
                    return R.drawable.siren_holo;
            }
        }
        return 0;
    }

    private void showSelected() {
        // Outlines the old icon and then fills the new one. When both positions are equal the
        // second call wins, so the icon still ends filled.
        getImageView(previousPosition).setImageResource(getImageid(previousPosition, false));
        getImageView(currentPosition).setImageResource(getImageid(currentPosition, true));
    }

    /**
     * Stops the stream that playSound started, even if sound was turned off while the siren
     * played.
     */
    private void stopSound() {
        if (streamId != 0) {
            sound.stop(streamId);
        }
    }

    private void releaseSound() {
        sound.release();
    }

    /**
     * The load listener is set before load() so that playback starts as soon as the sample is
     * ready. A loop count of -1 repeats the sound until stopped, and streamId keeps the stream so
     * stopSound can end it.
     */
    private void playSound() {
        // Nothing is loaded or played while sound is disabled, so the siren then runs with light
        // only.
        if (pereferencesUtlis.getIsSoundEnabled()) {
            sound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    streamId = sound.play(soundId, 1, 1, 0, -1, 1);
                }
            });
            // The sample is loaded again on every call, and each finished load starts a new
            // looping stream.
            soundId = sound.load(this, R.raw.police, 0);
        }
    }

    private void toggleCurrentTask() {
        // Each case starts its mode when isPoweredOn is true and stops it otherwise.
        switch (currentPosition) {
            case 0: //mic
                if (isPoweredOn) {

                    // From Android M on, the microphone needs a runtime grant. On older versions
                    // the grant comes with installation, so recording starts at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                            startRecording();
                        } else {
                            // Request code 1 is matched in onRequestPermissionsResult, which
                            // starts recording when the user grants access.
                            requestPermissions(new String[]{
                                    android.Manifest.permission.RECORD_AUDIO
                            }, 1);
                        }

                    } else {
                        startRecording();
                    }

                } else {
                    stopRecording();
                }
                break;

            case 1: //strobe
                if (isPoweredOn) {
                    flashUtlis.startStrobe();
                } else {
                    flashUtlis.stopStrobe();
                }
                break;

            case 2: //flash
                // Both branches make the same call, so the torch stays in step with isPoweredOn
                // only if each power change reaches this case exactly once.
                if (isPoweredOn) {
                    flashUtlis.toggleFlashLight();
                } else {
                    flashUtlis.toggleFlashLight();
                }
                break;

            case 3: //text
                if (isPoweredOn) {
                    startTextStuff();
                } else {
                    stopTextStuff();
                }
                flashUtlis.stopTextFlash();
                break;

            case 4: //shake
                if (isPoweredOn) {
                    flashUtlis.listenforShakes();
                } else {
                    flashUtlis.stopListeningShakes();
                }
                break;

            case 5: //siren
                if (isPoweredOn) {
                    startPoliceStuff();
                } else {
                    stopPoliceStuff();
                }
                break;
        }
    }

    private void stopRecording() {
        soundMeter.stop();
        // There is no timer yet if the microphone permission was refused.
        if (timer != null) {
            timer.cancel();
        }
        // Undoes the isRandom flag that startRecording sets, before switching the flash off.
        flashUtlis.isRandom = false;
        flashUtlis.turnOff(true);
    }

    private void startPoliceStuff() {
        playSound();
        flashUtlis.startPolice();
    }

    private void stopPoliceStuff() {
        stopSound();
        flashUtlis.stopPolice();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen, then powers the running mode off, and only closes the
        // activity when neither applies.
        if (isFullscreen) {
            hideAllButtons(View.VISIBLE);
            isFullscreen = false;
        } else if (isPoweredOn) {
            // Same order as the power button: flag first, then the toggle that stops the mode,
            // then the icon and buttons.
            isPoweredOn = !isPoweredOn;
            toggleCurrentTask();
            hideorShowExtrabuttons(View.INVISIBLE);
            power.setImageResource(R.drawable.power_on);
        } else {
            super.onBackPressed();
        }
    }

    private void openSettings() {
        settingContainer.setVisibility(View.VISIBLE);
    }

    private void closeSettings() {
        // updateFlash runs on every close, whether the panel was shut by the settings icon or by
        // the del button.
        settingContainer.setVisibility(View.INVISIBLE);
        flashUtlis.updateFlash();
    }

    private void pagerStuff() {
        pager.setAdapter(myAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stops the mode of the page being left by briefly clearing the flag.
                // currentPosition still holds the old index at this point.
                if (isPoweredOn) {
                    isPoweredOn = false;
                    toggleCurrentTask();
                    isPoweredOn = true;
                }

                // Only a real change moves currentPosition into previousPosition, so a repeated
                // selection of the same page keeps the older previousPosition.
                if (position != currentPosition) {
                    previousPosition = currentPosition;
                    currentPosition = position;
                }
                showSelected();
                // Starts the mode of the new page, now that currentPosition points to it.
                if (isPoweredOn) {
                    toggleCurrentTask();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Samples the microphone at a fixed rate. The period is the stored mic sense in ms, at least 1,
     * since Timer takes no zero period. An amplitude above 3000 lights the flash and anything lower
     * turns it off.
     */
    private void startRecording() {
        soundMeter.start();
        timer = new Timer();
        flashUtlis.isRandom = true;
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The amplitude is read on the timer thread and only the flash change is posted to
                // the UI thread.
                final Double amplitude = soundMeter.getAmplitude();

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (amplitude > 3000) {
                            flashUtlis.turnOn(true);
                        } else {
                            flashUtlis.turnOff(true);
                        }
                    }
                });
            }
        }, 0, Math.max(1, pereferencesUtlis.getMicSense()));
    }

    private void setCameView() {
        // Reuses the camera held by FlashUtlis and opens one only when it holds none.
        if (flashUtlis.camera == null) {
            flashUtlis.camera = Camera.open();
        }
        surfaceView.setVisibility(View.VISIBLE);

        try {
            flashUtlis.camera.setPreviewDisplay(surfaceView.getHolder());
            // Rotates the preview by 90 degrees for a portrait screen.
            flashUtlis.camera.setDisplayOrientation(90);
            flashUtlis.camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 0 sets up the camera in FlashUtlis, code 1 starts the microphone mode and code 2
        // saves the notification checkbox. For every code, a denial or an empty result closes the
        // activity.
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    flashUtlis.cameraStuff();
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;

            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startRecording();
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;

            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pereferencesUtlis.updateNoti(noti.isChecked());
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    private void stopCamView() {
        if (flashUtlis.camera != null) {
            surfaceView.setVisibility(View.INVISIBLE);
        }
        try {
            // Detaches the preview from the surface and hides the surface view.
            flashUtlis.camera.setPreviewDisplay(null);
            surfaceView.setVisibility(View.INVISIBLE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setUpViews() {
        myAdapter = new MyAdapter();
        // PereferencesUtlis is created first because FlashUtlis receives that instance in its
        // constructor.
        pereferencesUtlis = new PereferencesUtlis(this);
        flashUtlis = new FlashUtlis(this, findViewById(R.id.main_icons), findViewById(R.id.container), pereferencesUtlis);

        MainClickListener main = new MainClickListener();
        SettingClickListener setting = new SettingClickListener();
        SeekChange seekChange = new SeekChange();

        soundMeter = new SoundMeter();

        textbit = findViewById(R.id.textbit);

        pager = findViewById(R.id.pager);
        // Passing true draws the pages in reverse order, which the cube transition needs.
        pager.setPageTransformer(true, new CubeOutTransformer());

        settingContainer = findViewById(R.id.setting_container);

        settings = findViewById(R.id.sett);
        power = findViewById(R.id.power);
        fullscreen = findViewById(R.id.full);

        shake = findViewById(R.id.shake);
        lights = findViewById(R.id.lights);
        police = findViewById(R.id.siren);
        mic = findViewById(R.id.mic);
        tortch = findViewById(R.id.torch);
        text = findViewById(R.id.text);

        color = findViewById(R.id.color);
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker starts at white. The live selection listener is empty, so a color
                // only takes effect when Ok is pressed, and Cancel leaves the stored color
                // unchanged.
                ColorPickerDialogBuilder
                        .with(MainActivity.this)
                        .setTitle("Choose color")
                        .initialColor(Color.WHITE)
                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton("Ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // Stores the color and shows it as the background of the color
                                // button, the same way setData shows the stored color.
                                pereferencesUtlis.setColor(selectedColor);
                                MainActivity.this.color.setBackgroundColor(selectedColor);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
            }
        });

        del = findViewById(R.id.del);

        mic_sense = findViewById(R.id.mic_sense);
        strobe_speed = findViewById(R.id.strobe_speed);
        shake_sense = findViewById(R.id.shake_sen);

        soundCheck = findViewById(R.id.police_sound);
        noti = findViewById(R.id.call_noti);
        flash = findViewById(R.id.screen_flash);

        eula = findViewById(R.id.eula);
        rate = findViewById(R.id.rate);
        defaults = findViewById(R.id.defaults);
        about = findViewById(R.id.aboutus);

        sos_text = findViewById(R.id.flash_text);

        surfaceView = findViewById(R.id.cam_view);

        del.setOnClickListener(setting);
        eula.setOnClickListener(setting);
        rate.setOnClickListener(setting);
        about.setOnClickListener(setting);
        defaults.setOnClickListener(setting);
        // flash has a click listener and also a checked listener, so each tap reaches both
        // SettingClickListener and onCheckedChanged.
        flash.setOnClickListener(setting);

        mic_sense.setOnSeekBarChangeListener(seekChange);
        shake_sense.setOnSeekBarChangeListener(seekChange);
        strobe_speed.setOnSeekBarChangeListener(seekChange);
        soundCheck.setOnCheckedChangeListener(this);
        flash.setOnCheckedChangeListener(this);
        noti.setOnCheckedChangeListener(this);

        settings.setOnClickListener(this);
        power.setOnClickListener(this);
        fullscreen.setOnClickListener(this);
        findViewById(R.id.cam).setOnClickListener(this);

        shake.setOnClickListener(main);
        mic.setOnClickListener(main);
        tortch.setOnClickListener(main);
        lights.setOnClickListener(main);
        police.setOnClickListener(main);
        text.setOnClickListener(main);

        sos_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Saved only when the field loses focus. Text is upper-cased, and an empty field
                // is refilled with "SOS" so text mode always has a character to show.
                if (!hasFocus) {
                    String s = MainActivity.this.sos_text.getText().toString().toUpperCase();
                    if (s.length() == 0) {
                        s = "SOS";
                        MainActivity.this.sos_text.setText(s);
                    }
                    pereferencesUtlis.updateSosText(s);
                }
            }
        });

        // Maximums are set before setData so stored values are not clipped to the default maximum;
        // a strobe speed of 500 would otherwise show as 100.
        mic_sense.setMax(100);
        shake_sense.setMax(30);
        strobe_speed.setMax(1000);

        setData();
    }

    private void setData() {
        // setChecked fires onCheckedChanged, which writes the same values back. setProgress is not
        // saved, because SeekChange only stores changes made by the user.
        soundCheck.setChecked(pereferencesUtlis.getIsSoundEnabled());
        noti.setChecked(pereferencesUtlis.getIsNotiEnabled());
        flash.setChecked(pereferencesUtlis.getIsFlashEnabled());

        color.setBackgroundColor(pereferencesUtlis.getColor());

        // The stored mic sense is ten times the progress, so 250 shows as 25.
        mic_sense.setProgress(pereferencesUtlis.getMicSense() / 10);
        shake_sense.setProgress(pereferencesUtlis.getShakeSense());
        strobe_speed.setProgress(pereferencesUtlis.getStrobeSpeed());
        sos_text.setText(pereferencesUtlis.getText());
    }

    /**
     * Changes the highlighted icon and the mode index, moves the pager to the chosen page, and
     * while powered on switches the running task as onPageSelected does. Power is cleared while
     * the pager moves, so onPageSelected does not switch the task a second time.
     */
    class MainClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Remembers the power state so the mode can be stopped under the old index and started
            // again under the new one.
            boolean wasPoweredOn = isPoweredOn;
            if (isPoweredOn) {
                isPoweredOn = false;
                toggleCurrentTask();
            }
            previousPosition = currentPosition;
            switch (v.getId()) {
                case R.id.mic:
                    MainActivity.this.currentPosition = 0;
                    break;

                case R.id.lights:
                    MainActivity.this.currentPosition = 1;
                    break;

                case R.id.torch:
                    MainActivity.this.currentPosition = 2;
                    break;

                case R.id.text:
                    MainActivity.this.currentPosition = 3;
                    break;

                case R.id.shake:
                    MainActivity.this.currentPosition = 4;
                    break;

                case R.id.siren:
                    MainActivity.this.currentPosition = 5;
                    break;
            }

            MainActivity.this.showSelected();
            pager.setCurrentItem(currentPosition);
            if (wasPoweredOn) {
                isPoweredOn = true;
                toggleCurrentTask();
            }
        }
    }

    class SettingClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.del:
                    // Flips the flag along with closing, so the next tap on the settings icon
                    // opens the panel again.
                    MainActivity.this.isSettingOpen = !MainActivity.this.isSettingOpen;
                    MainActivity.this.closeSettings();
                    break;

                case R.id.eula:
                    showDialoge();
                    break;

                case R.id.defaults:
                    // Clears every stored value and then reloads the widgets from the defaults
                    // that PereferencesUtlis now returns.
                    pereferencesUtlis.clearAll();
                    setData();
                    break;

                case R.id.aboutus:
                    // The interstitial is shown when one has loaded and the next screen starts
                    // either way; the rate button below follows the same steps.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    final Intent ind = new Intent(getApplicationContext(), AboutUS.class);
                    startActivity(ind);
                    break;

                case R.id.rate:
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    final Intent in = new Intent(getApplicationContext(), PrivacyPolacy.class);
                    startActivity(in);
                    break;
            }
        }
    }

    class SeekChange implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only changes made by the user are saved, so setData can set progress without writing
            // values back.
            if (fromUser) {
                switch (seekBar.getId()) {
                    case R.id.mic_sense:
                        // Progress 0 to 100 is stored as 0 to 1000, which startRecording uses as
                        // its period in ms.
                        pereferencesUtlis.updateMicSense(progress * 10);
                        break;
                    case R.id.strobe_speed:
                        pereferencesUtlis.updateStrobeSpeed(progress);
                        break;
                    case R.id.shake_sen:
                        pereferencesUtlis.updateShakeSense(progress);
                        break;
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    private void showDialoge() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        // Both buttons only close the dialog and no choice is stored.
        builder.setMessage("This Application will blink the flash LED and screen light in a fast rate which is known to cause seizures or other negative health effects.");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Supplies one page per entry in ids, each showing that mode's large image.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.flash_item, collection, false);

            // mainThing is overwritten on each inflation, so it holds the image of whichever page
            // the pager built last, which need not be the visible one.
            MainActivity.this.mainThing = layout.findViewById(R.id.main_thing);
            MainActivity.this.mainThing.setImageResource(ids[position]);
            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return ids.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated layout itself, so a page matches its key by
            // identity.
            return view == object;
        }
    }

    /**
     * Stops the running mode, then frees the camera, the shake listener and the sound pool before
     * the activity goes.
     */
    @Override
    protected void onDestroy() {
        if (isPoweredOn) {
            isPoweredOn = false;
            toggleCurrentTask();
        }
        flashUtlis.releaseCamera();
        flashUtlis.stopListeningShakes();
        releaseSound();
        super.onDestroy();
    }

    //sound stuff
    protected void createSoundPool() {
        // SoundPool.Builder exists only from Lollipop on; older devices use the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        this.sound = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .build();
    }

    protected void createOldSoundPool() {
        // At most 5 streams at once on the music stream; the last argument is the sample-rate
        // converter quality.
        this.sound = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    private void hideAllButtons(int i) {
        settings.setVisibility(i);
        fullscreen.setVisibility(i);
        power.setVisibility(i);

        mic.setVisibility(i);
        police.setVisibility(i);
        shake.setVisibility(i);
        tortch.setVisibility(i);
        lights.setVisibility(i);
        text.setVisibility(i);
    }

    private void hideorShowExtrabuttons(int i) {
        // Only the fullscreen button depends on power: it is shown while a mode runs and hidden
        // otherwise.
        fullscreen.setVisibility(i);
    }

    //Admob Work

    public void InterstitialAdmob_Load() {

        // Replaces the shared static ad on each call and starts loading it; isLoaded stays false
        // until the load completes.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intercitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
}
