package com.belritra.barcodepicker.internal.gui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.barcode.common.util.ResourceLoader;

/**
 * A class that provides audible and vibrational feedback, respecting the current audio/vibration
 * settings on the device.
 */
public class BeepFeedback {

    /**
     * Reference to the AudioManager
     */
    private final AudioManager audioManager;

    /**
     * Determines if sound is enabled
     */
    private boolean soundEnabled = true;

    /**
     * Determines if vibration is enabled
     */
    private boolean vibrationEnabled = true;

    /**
     * The Sound Pool that will be used for playing sounds.
     */
    private SoundPool soundPool = null;

    /**
     * The vibrator object that allows us to perform haptic feedback.
     */
    private Vibrator vibrator = null;

    /**
     * Result of the check whether the application has the VIBRATE permission.
     */
    private int vibratePermission = 0;

    /**
     * The sound resource id for the beep sound.
     */
    private int beepSoundId = 0;

    /**
     * The sound resource id for the error sound.
     */
    private int errorSoundId = 0;

    /**
     * The sound resource id for the tracking beep sound.
     */
    private int trackingBeepSoundId = 0;

    /**
     * Permanently stores the resource id for the confirmation beep
     */
    private int beepResId = 0;

    /**
     * Permanently stores the resource id for the error beep
     */
    private int errorResId = 0;

    /**
     * Duration of the barcode recognition vibration.
     */
    private long vibrationDuration = 300L;

    /**
     * Instantiates a new feedback object using the provided components.
     * @param context The application context used to access system services and resources.
     */
    public BeepFeedback(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The permission is checked only once, here. Any result other than PERMISSION_GRANTED
        // keeps vibrate() from ever vibrating.
        vibratePermission = context.getPackageManager().checkPermission(
                Manifest.permission.VIBRATE,
                context.getPackageName());

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Sounds load right away so the first scan can beep. Ids that fail to load stay 0, and a
        // later loadSounds call tries them again.
        loadSounds(context);
    }

    /**
     * Load sound using the sound pool.
     * @param context Context
     * @param resid Requested sound resource
     * @return Sound id
     */
    private int loadSound(Context context, int resid) {
        // The pool is created lazily on the first load. It is created again after release() has
        // dropped it.
        if (soundPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                soundPool = createSoundPool();
            } else {
                //noinspection deprecation
                soundPool = createLegacySoundPool();
            }
        }
        int id = 0;
        // A resource id of 0 means no sound: nothing is loaded and 0 is returned, the same value a
        // failed load gives.
        if (resid != 0) {
            try {
                id = soundPool.load(context, resid, 1);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                id = 0;
            }
        }
        return id;
    }

    /**
     * Plays the beep sound
     */
    private void playBeep() {
        // The beep plays only in normal ringer mode; vibrate and silent modes suppress it. A sound
        // id of 0 means the sound never loaded.
        if (soundPool != null && beepSoundId != 0 &&
                audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            // Full volume on both channels, priority 1, no loop, normal playback rate.
            soundPool.play(beepSoundId, 1, 1, 1, 0, 1);
        }
    }

    /**
     * Creates an instance of SoundPool using the builder available on newer Android versions.
     * @return An instance of a SoundPool object.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private SoundPool createSoundPool() {
        final AudioAttributes audioAttrib = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // At most two sounds can play at once.
        return new SoundPool.Builder()
                .setAudioAttributes(audioAttrib).setMaxStreams(2).build();
    }

    /**
     * Create an instance of SoundPool by using the older and now deprecated constructor, for use
     * on older Android versions.
     * @return An instance of a SoundPool object.
     */
    @SuppressWarnings("deprecation")
    private SoundPool createLegacySoundPool() {
        // Uses the ring stream, so on older versions the beep follows the ringer volume.
        return new SoundPool(2, AudioManager.STREAM_RING, 0);
    }

    /**
     * Plays the tracking beep sound.
     */
    private void playTrackingBeep() {
        if (soundPool != null && trackingBeepSoundId != 0 &&
                audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            soundPool.play(trackingBeepSoundId, 1, 1, 1, 0, 1);
        }
    }

    /**
     * Vibrates the phone once, if the current ring mode is not silent.
     */
    private void vibrate() {
        try {
            // Unlike the beep, vibration also happens in vibrate mode; only silent mode stops it.
            if (vibrator != null && vibratePermission == PackageManager.PERMISSION_GRANTED &&
                    audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                if (Build.VERSION.SDK_INT >= 26) {
                    //noinspection MissingPermission
                    vibrator.vibrate(VibrationEffect.createOneShot(vibrationDuration,
                            VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    //noinspection deprecation,MissingPermission
                    vibrator.vibrate(vibrationDuration);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every sound whose id is still 0, so calling this again after release() reloads them. A
     * resource set through setBeepResource or setErrorResource takes priority over the raw
     * resource named "beep" or "error". The tracking beep always comes from its raw resource. A
     * null context leaves everything unchanged.
     */
    public void loadSounds(Context context) {
        if (context == null) {
            return;
        }

        // Beep
        if (beepSoundId == 0) {
            beepSoundId = (beepResId == 0) ? loadRawSound(context, "beep")
                    : loadSound(context, beepResId);
        }

        // Error Beep
        if (errorSoundId == 0) {
            errorSoundId = (errorResId == 0) ? loadRawSound(context, "error")
                    : loadSound(context, errorResId);
        }

        // Tracking Beep
        if (trackingBeepSoundId == 0) {
            trackingBeepSoundId = loadRawSound(context, "tracking_beep");
        }
    }

    /**
     * Sets vibration as enabled or disabled.
     * @param value A boolean value indicating if vibration is enabled.
     */
    public void setVibrationEnabled(boolean value) {
        vibrationEnabled = value;
    }

    /**
     * Sets the resource id for the beep sound.
     * @param id An int containing the resource id of the new beep sound.
     */
    public void setBeepResource(Context context, int id) {
        beepResId = id;
        // Loads at once. An id of 0 leaves the beep silent until loadSounds falls back to the raw
        // "beep" resource.
        beepSoundId = loadSound(context, id);
    }

    /**
     * Plays the tracking feedback, which is a vibration and the tracking beep,
     * if the phone's ringer is switched on.
     */
    public void playTrackingFeedback() {
        // Vibration and sound are gated independently, so either can be on without the other.
        if (vibrationEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playTrackingBeep();
        }
    }

    /**
     * Plays the capture feedback, which is the capture beep and a vibration, if the ringer is on.
     */
    public void playScanFeedback() {
        if (vibrationEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playBeep();
        }
    }

    /**
     * Loads a sound resource from the supplied context.
     * @param context The context to fetch the resource from.
     * @param resName A String containing the name of the resource.
     * @return The id of the sound resource, or 0 if the resource could not be found.
     */
    private int loadRawSound(Context context, String resName) {
        int resId = ResourceLoader.getResourceId(context, resName, "raw");
        return loadSound(context, resId);
    }

    /**
     * Enables or disables the sound feedback.
     * @param enabled A boolean value indicating if any sound feedback should be enabled.
     */
    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    /**
     * Sets the resource id for the error sound.
     * @param id An int containing the resource id of the new error sound.
     */
    public void setErrorResource(Context context, int id) {
        errorResId = id;
        // As with setBeepResource, an id of 0 leaves the error sound unset until loadSounds falls
        // back to the raw "error" resource.
        errorSoundId = loadSound(context, id);
    }

    /**
     * Releases resources used by this class.
     */
    public void release() {
        // Sound ids belong to the pool, so they are reset along with it. The custom resource ids
        // are kept, and loadSounds reloads those sounds into a new pool.
        beepSoundId = 0;
        errorSoundId = 0;
        trackingBeepSoundId = 0;
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
