/*
 * A key listener for LanguageWindow's acceleration row. On key release it changes the stored
 * playback acceleration flag and refreshes the row's label.
 */
package app.ui.dialog;

import android.view.KeyEvent;
import android.view.View;

import com.utils.AppMain;

import java.util.Objects;

public final class PlayAccelerationKeyListener implements View.OnKeyListener {

    public final LanguageWindow languageWindow;

    public PlayAccelerationKeyListener(LanguageWindow languageWindow) {
        this.languageWindow = languageWindow;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        LanguageWindow window = languageWindow;
        Objects.requireNonNull(window);
        int action = event.getAction();
        boolean consumed = false;
        // Only ACTION_UP acts, so a held key changes the flag once, when it is released.
        if (action == KeyEvent.ACTION_UP) {
            boolean value;
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // Center and Enter flip the current flag.
                value = !AppMain.isPlaybackAccelerationEnabled();
                AppMain.setPlaybackAccelerationEnabled(value);
                window.updateAccelerationText(value);
                consumed = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right turns the flag on and left turns it off, whatever its current value.
                value = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
                AppMain.setPlaybackAccelerationEnabled(value);
                window.updateAccelerationText(value);
                consumed = true;
            }
        }
        // Other keys, and every ACTION_DOWN, return false, so the default handling still applies.
        return consumed;
    }
}
