/*
 * Drives a download's progress dialog on the main looper. Progress messages move the bar. The
 * first done or fail message closes the dialog and drops the references to the activity, bar and
 * dialog.
 */
package home;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;

import com.linklib.utils.MLog;
import com.renbevia.MainActivity;

/**
 * The progress dialog of MainActivity.downloadVod, fed by helper.DownloadCallback on the main
 * thread: MSG_PROGRESS (arg1 = percent) moves the bar when the percent differs from the
 * activity's current one; MSG_DONE (obj = file path) and MSG_FAIL (obj = "fail") dismiss the
 * dialog.
 */
public final class DownloadProgressHandler extends Handler {
    public static final int MSG_PROGRESS = 1;
    public static final int MSG_DONE = 2;
    public static final int MSG_FAIL = 3;

    public MainActivity activity;
    public ProgressBar progressBar;
    public Dialog dialog;

    public DownloadProgressHandler(MainActivity activity, ProgressBar progressBar, Dialog dialog) {
        // Bound to the main looper, so messages sent from a download thread touch the views on the
        // UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.progressBar = progressBar;
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        MainActivity act = activity;
        if (act == null) {
            return;
        }
        switch (msg.what) {
            case MSG_PROGRESS:
                // Compares with the activity's stored percent, so repeated values set the bar only
                // once. For example, 40 then 40 updates once, and a following 41 updates both the
                // stored value and the bar.
                if (msg.arg1 != MainActivity.getCurrentProgress(act)) {
                    MainActivity.setCurrentProgress(act, msg.arg1);
                    progressBar.setProgress(msg.arg1);
                }
                break;
            case MSG_DONE:
            case MSG_FAIL:
                MLog.d("DownloadProgressHandler", "download " + msg.obj);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Clearing the references ends the session. Any later message, including a late
                // progress one, returns at the null check above.
                activity = null;
                progressBar = null;
                dialog = null;
                break;
            default:
                break;
        }
    }
}
