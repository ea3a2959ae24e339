/*
 * Bridges the card dialog to the background task manager. The submitted card id and password go
 * with the activity to activateCard, whose result reaches the manager's listeners as onPay.
 */
package home;

import com.renbevia.MainActivity;

import app.youtube.BackgroundTaskManager;

import pay.PayCardListener;

/**
 * Activates the card that PayInputCardDialog submits.
 */
public final class InputCardListener implements PayCardListener {
    public final MainActivity activity;

    public InputCardListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCardSubmit(String id, String ps) {
        BackgroundTaskManager.getInstance().activateCard(activity, id, ps);
    }
}
