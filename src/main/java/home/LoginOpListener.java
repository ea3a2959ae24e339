/*
 * Bridges the account dialog to the background task manager. The submitted account and password go
 * with the activity to login with its last flag false, and a refusal reaches the manager's
 * listeners as onFailed.
 */
package home;

import com.renbevia.MainActivity;

import app.youtube.BackgroundTaskManager;

import pay.PayCardListener;

/**
 * Logs in with the account and password that PayLoginOpDialog submits.
 */
public final class LoginOpListener implements PayCardListener {
    public final MainActivity activity;

    public LoginOpListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCardSubmit(String id, String ps) {
        BackgroundTaskManager.getInstance().login(activity, id, ps, false);
    }
}
