/*
 * Runnable posted against a PlaybackAct. It first calls LocaleUtils.setViewFocus on the channel
 * list with both flags true, then moves the list's selection to the channel adapter's selected
 * index.
 */
package actions;

import app.common.LocaleUtils;

import com.renbevia.playback.PlaybackAct;

/**
 * Focuses the channel list on the selected channel.
 */
public final class ChalListRunnable implements Runnable {
    public final PlaybackAct act;

    public ChalListRunnable(PlaybackAct act) {
        this.act = act;
    }

    @Override
    public void run() {
        LocaleUtils.setViewFocus(PlaybackAct.getChalList(act), true, true);
        PlaybackAct.getChalList(act).setSelection(PlaybackAct.getChalAdapter(act).getSelChalIndex());
    }
}
