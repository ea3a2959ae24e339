/*
 * One shared click listener for the fatal login error dialog. It dismisses the dialog and then
 * ends the whole process with status 0.
 */
package home;

import android.content.DialogInterface;

/**
 * The exit button of the fatal login error dialog: closes the dialog and ends the process.
 */
public final class ExitAppListener implements DialogInterface.OnClickListener {
    public static final ExitAppListener INSTANCE = new ExitAppListener();

    private ExitAppListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        System.exit(0);
    }
}
