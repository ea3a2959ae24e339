/*
 * Passes submitted card credentials to BackgroundTaskManager through the activity held by a
 * MainActivity handler.
 */
package callback;

import com.renbevia.MainActivity;

import app.youtube.BackgroundTaskManager;

/**
 * Receives the card number and password that PanelHolder submits and activates the card for the
 * handler's activity; the answer comes back to MainActivity as onPay.
 */
public final class PanelResultListener {
    public final MainActivity.MainHandler handler;

    public PanelResultListener(MainActivity.MainHandler handler) {
        this.handler = handler;
    }

    public final void onResult(String id, String ps) {
        // With no handler or no activity, the credentials are dropped without notice.
        MainActivity activity = handler != null ? handler.activity : null;
        if (activity != null) {
            BackgroundTaskManager.getInstance().activateCard(activity, id, ps);
        }
    }
}
