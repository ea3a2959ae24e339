/*
 * One shared, stateless click listener for OK buttons. It dismisses whichever dialog it is
 * attached to.
 */
package home;

import android.content.DialogInterface;

/**
 * An OK button that only closes its dialog.
 */
public final class ConfirmListener implements DialogInterface.OnClickListener {
    public static final ConfirmListener INSTANCE = new ConfirmListener();

    private ConfirmListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
