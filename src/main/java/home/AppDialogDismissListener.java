/*
 * Reacts to a home dialog closing. For kind 0 it reloads the activity's saved app slots, and for
 * any other kind it does nothing.
 */
package home;

import android.content.DialogInterface;

import com.renbevia.MainActivity;

/**
 * Dismissal of a home dialog. Kind 0 is the app picker (AppShowDialog): the app slots are
 * reloaded, so a pick shows its icon and name.
 */
public final class AppDialogDismissListener implements DialogInterface.OnDismissListener {
    public MainActivity activity;
    public final int kind;

    public AppDialogDismissListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MainActivity act = activity;
        // A null activity makes the dismissal do nothing, so clearing the public field detaches
        // the listener.
        if (act == null) {
            return;
        }
        if (kind == 0) {
            act.loadSavedApps();
        }
    }
}
