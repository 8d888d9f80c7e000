// Stand-in for the keyboard library's feedback manager, which no registry serves: written from
// BelritraScreenSettingsFragment, its only caller, with only the vibrator check.
package com.android.inputmethod.latin;

import android.content.Context;
import android.os.Vibrator;

public final class AudioAndHapticFeedbackManager {
    private static final AudioAndHapticFeedbackManager sInstance =
            new AudioAndHapticFeedbackManager();

    private Vibrator mVibrator;

    private AudioAndHapticFeedbackManager() {}

    public static void init(Context context) {
        sInstance.mVibrator = context.getApplicationContext().getSystemService(Vibrator.class);
    }

    public static AudioAndHapticFeedbackManager getInstance() {
        return sInstance;
    }

    public boolean hasVibrator() {
        return mVibrator != null && mVibrator.hasVibrator();
    }
}
