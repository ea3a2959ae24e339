/*
 * Shows a toast with the text of the string resource whose id it was given.
 */
package app.youtube;

import com.utils.AppMain;

public final class ToastResourceTask implements Runnable {
    public final int messageId;

    public ToastResourceTask(int msgId) {
        this.messageId = msgId;
    }

    @Override
    public void run() {
        AppMain.showToast(AppMain.res().getString(messageId));
    }
}
