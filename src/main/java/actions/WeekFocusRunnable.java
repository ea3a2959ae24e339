/*
 * Through the KeyHandler's activity, it looks up the week strip's view at the week adapter's
 * selected index and asks that view for focus.
 */
package actions;

import android.view.View;

import com.renbevia.playback.PlaybackAct;

/**
 * Moves focus to the selected date of the week strip.
 */
public final class WeekFocusRunnable implements Runnable {
    public final PlaybackAct.KeyHandler keyHandler;

    public WeekFocusRunnable(PlaybackAct.KeyHandler keyHandler, int kind) {
        this.keyHandler = keyHandler;
    }

    @Override
    public void run() {
        PlaybackAct act = keyHandler.act;
        // If the handler no longer holds an activity, the run does nothing.
        if (act == null) {
            return;
        }
        View item = PlaybackAct.getWeekRootV(act).getLayoutManager()
                .findViewByPosition(PlaybackAct.getWeekAdapter(act).getWeekSelIndex());
        // findViewByPosition gives null when that item is not laid out, and then focus stays where
        // it was.
        if (item != null) {
            item.requestFocus();
        }
    }
}
