/*
 * A Runnable built with a type and a payload. Type 1 may refresh playback and restart the loading
 * task of a PlaybackAct; type 2 moves the channel list's selection to the channel adapter's
 * selected index. All work goes through PlaybackAct's static accessors on the activity held by the
 * payload.
 */
package app.live;

import com.renbevia.playback.PlaybackAct;

import app.youtube.BackgroundTaskManager;

import loader.LoadTask;

public final class TaskRunner implements Runnable {
    public final int type;
    public final Object payload;

    @Override
    public final void run() {
        // The payload must match type: 1 ActListener, 2 KeyHandler; any other type does nothing.
        // A mismatch throws ClassCastException.
        switch (this.type) {
            case 1:
                PlaybackAct.ActListener listener = (PlaybackAct.ActListener) this.payload;
                if (listener.act != null) {
                    LoadTask loadTask = PlaybackAct.getPlayBackHelper(listener.act);
                    // Nothing happens unless the load helper and both the channel and week
                    // adapters exist.
                    if (loadTask != null
                            && PlaybackAct.getChalAdapter(listener.act) != null
                            && PlaybackAct.getWeekAdapter(listener.act) != null) {
                        PlaybackAct.refreshTokenAndReplay(listener.act);
                        // The helper is read again after refreshTokenAndReplay instead of reusing
                        // the earlier reference.
                        loadTask = PlaybackAct.getPlayBackHelper(listener.act);
                        // Returns without loading when the week adapter has items and either no
                        // helper exists or both the epg and channel adapters have items. Any other
                        // case goes on to start a load.
                        if (loadTask == null
                                || (PlaybackAct.getEpgAdapter(listener.act).getCount() > 0
                                && PlaybackAct.getChalAdapter(listener.act).getCount() > 0)) {
                            if (PlaybackAct.getWeekAdapter(listener.act).getItemCount() > 0) {
                                return;
                            }
                        }

                        loadTask = PlaybackAct.getPlayBackHelper(listener.act);

                        // The running flag keeps a second job from being submitted while one is
                        // active. The flags are set before submitting, and the future is kept in
                        // loadFuture.
                        if (loadTask != null && !loadTask.running.get()) {
                            loadTask.stopped.set(false);
                            loadTask.running.set(true);
                            loadTask.loadFuture = BackgroundTaskManager.getInstance().submit(
                                    new LoadTask.LoadJob(listener.act, loadTask));
                        }

                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                PlaybackAct.KeyHandler keyHandler = (PlaybackAct.KeyHandler) this.payload;
                if (PlaybackAct.getChalList(keyHandler.act) != null
                        && PlaybackAct.getChalAdapter(keyHandler.act) != null) {
                    PlaybackAct.getChalList(keyHandler.act).setSelection(
                            PlaybackAct.getChalAdapter(keyHandler.act)
                                    .getSelChalIndex());
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    public TaskRunner(Object payload, int type) {
        this.type = type;
        this.payload = payload;
    }
}
