/*
 * Forwards a click on a channel list row to PlaybackAct.onChalItemClick, with the activity it was
 * built with, the clicked row view and its position.
 */
package actions;

import android.view.View;
import android.widget.AdapterView;

import com.renbevia.playback.PlaybackAct;

public final class ChalItemClickListener implements AdapterView.OnItemClickListener {
    public final PlaybackAct act;

    public ChalItemClickListener(PlaybackAct act) {
        this.act = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlaybackAct.onChalItemClick(act, view, position);
    }
}
