// Stand-in for the keyboard that hosts the wedge, an input method built on the open-source LatinIME
// that no registry serves. It does only the keyboard's part for the wedge, written from
// KeyboardController and KeyboardStateListDrawable: a scan key, the typing of a scan's result and
// the hardware scan key.
package com.android.inputmethod.latin;

import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.android.inputmethod.keyboard.KeyboardTheme;
import com.belritra.configs.hardwarebutton.HardwareSettings;
import com.belritra.configs.hardwarebutton.KeyBinding;
import com.belritra.scanning.keyboard.KeyboardController;
import com.belritra.scanning.keyboard.KeyboardStateListDrawable;

import kotlin.Pair;

public class LatinIME extends InputMethodService {
    /** The key codes that KeyboardController gives for a config's key press. */
    static final int CODE_NAV_NEXT = -101, CODE_TAB = -8, CODE_CARRIAGE_RETURN = -12, CODE_ENTER = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The input view: one scan key, drawn for the keyboard theme chosen in its settings. */
    @Override
    public View onCreateInputView() {
        boolean light = KeyboardTheme.getKeyboardTheme(PreferenceManager.getDefaultSharedPreferences(this)).mThemeId == 0;
        View scanKey = new View(this);
        scanKey.setMinimumHeight(Math.round(48 * getResources().getDisplayMetrics().density));
        scanKey.setBackground(new KeyboardStateListDrawable(this,
                light ? KeyboardStateListDrawable.Theme.LIGHT : KeyboardStateListDrawable.Theme.DARK));
        scanKey.setOnClickListener(v -> KeyboardController.INSTANCE.subscribe(this));
        return scanKey;
    }

    /**
     * The input view shows again once the scan screen is gone: a pending result is typed into the
     * editor after the start delay, and its key press after the end delay. A config that doesn't
     * commit text, or a result with no text (a cancelled scan), types nothing.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        Pair<String, Integer> pending = KeyboardController.INSTANCE.takePendingKeyPress();
        if (pending == null || pending.getFirst().isEmpty() || !KeyboardController.INSTANCE.isKeyboardEnabled()) {
            return;
        }
        long keyDelay = KeyboardController.INSTANCE.getEndTime();
        handler.postDelayed(() -> {
            InputConnection editor = getCurrentInputConnection();
            if (editor == null) return;
            editor.commitText(pending.getFirst(), 1);
            if (pending.getSecond() != null) {
                handler.postDelayed(() -> pressKey(pending.getSecond()), keyDelay);
            }
        }, KeyboardController.INSTANCE.getStartTime());
    }

    private void pressKey(int code) {
        InputConnection editor = getCurrentInputConnection();
        if (editor == null) return;
        switch (code) {
            case CODE_NAV_NEXT:
                editor.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                break;
            case CODE_TAB:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_TAB);
                break;
            case CODE_CARRIAGE_RETURN:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
                break;
            case CODE_ENTER:
                // The editor's action when it has one, else the enter key.
                sendKeyChar('\n');
                break;
        }
    }

    /** The hardware key that the config binds starts a scan; other keys go on as usual. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        HardwareSettings hardware = KeyboardController.INSTANCE.getHardwareSettings();
        KeyBinding binding = hardware == null ? null : hardware.getKeyBinding().get();
        if (hardware != null && hardware.getEnabled() && binding != null && binding.getCode() == keyCode) {
            KeyboardController.INSTANCE.subscribe(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
