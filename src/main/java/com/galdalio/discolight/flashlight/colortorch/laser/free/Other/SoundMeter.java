package com.galdalio.discolight.flashlight.colortorch.laser.free.Other;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Listens to the microphone for the mic mode; what is recorded is thrown away, only the loudness
 * is read.
 */
public class SoundMeter {

    private MediaRecorder recorder;

    /**
     * Each call builds a new recorder, so call stop before starting again.
     */
    public void start() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // Nothing recorded is kept; only getMaxAmplitude is used.
        recorder.setOutputFile("/dev/null");
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            // After a failed start the recorder is null, so getAmplitude gives 0 and stop does
            // nothing.
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * The largest amplitude heard since the last call, or 0 when not recording.
     */
    public double getAmplitude() {
        return recorder == null ? 0 : recorder.getMaxAmplitude();
    }
}
