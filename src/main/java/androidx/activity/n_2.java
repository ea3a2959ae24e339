/*
 * Runnable that holds two objects and acts on them according to kind. It can attach the
 * back-invoker observer to an activity, show a date-format error on a text input, deliver EPG data
 * to the playback screen, report a subtitle error, or run a task and then shut down its executor.
 * Any kind other than 0 to 3 takes the task path, so for those kinds first must be a TaskRunner.
 */
package androidx.activity;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.material.R$string;
import com.google.android.material.datepicker.d_2;
import com.google.android.material.textfield.TextInputLayout;
import com.renbevia.playback.PlaybackAct;
import com.widget.subtitle.SubtitleLoader;

import failure.TaskException;
import task.TaskRunner;

import java.text.DateFormat;
import java.util.Date;

public final class n_2 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public n_2(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ComponentActivity activity = (ComponentActivity) this.first;
                OnBackPressedDispatcher dispatcher = (OnBackPressedDispatcher) this.second;
                ComponentActivity._access$addObserverForBackInvoker(activity, dispatcher);
                return;
            case 1:
                d_2 watcher = (d_2) this.first;
                String pattern = (String) this.second;
                TextInputLayout textInputLayout = watcher.c;
                DateFormat dateFormat = watcher.e;
                Context context = textInputLayout.getContext();
                String invalidText = context.getString(R$string.mtrl_picker_invalid_format);
                // (char) 160 is U+00A0, a non-breaking space, so the pattern shown in the error
                // text is not split across lines at its spaces.
                String useText = String.format(context.getString(R$string.mtrl_picker_invalid_format_use), pattern.replace(' ', (char) 160));
                String todayText = dateFormat.format(new Date(com.google.android.material.datepicker.g0_2.h().getTimeInMillis()));
                // The error has three lines: the invalid-format message, the expected pattern, and
                // an example built by formatting today's date with e and passing the result
                // through watcher.c.
                textInputLayout.setError(invalidText + "\n" + useText + "\n" + String.format(context.getString(R$string.mtrl_picker_invalid_format_example), watcher.c(todayText)));
                watcher.a();
                return;
            case 2:
                PlaybackAct.EpgDataListener listener = (PlaybackAct.EpgDataListener) this.first;
                SparseArray sparseArray = (SparseArray) this.second;
                PlaybackAct playbackAct = listener.activity;
                // A null activity skips the update. Otherwise the loading view is hidden (8 is
                // View.GONE) before the EPG view receives the sparse array.
                if (playbackAct != null) {
                    PlaybackAct.getLoadingView(playbackAct).setVisibility(8);
                    PlaybackAct.getEpgView(listener.activity).setDatas(sparseArray);
                    return;
                }
                return;
            case 3:
                SubtitleLoader.notifyError((SubtitleLoader.Callback) this.first, (Exception) this.second);
                return;
            default:
                TaskRunner runner = (TaskRunner) this.first;
                Object input = this.second;
                try {
                    try {
                        // A TaskException is swallowed, but any other exception still propagates.
                        // In both cases the finally block shuts the runner's executor down.
                        runner.execute(input, runner.options);
                        return;
                    } catch (TaskException unused) {
                        return;
                    }
                } finally {
                    runner.executor.shutdown();
                }
        }
    }
}
