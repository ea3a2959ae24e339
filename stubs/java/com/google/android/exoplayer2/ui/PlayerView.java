// Stand-in for the forked player library, which is not served.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c3.t_2;
import c3.z_2;

/** A plain FrameLayout that holds the player and the preparer; it shows nothing itself. */
public class PlayerView extends FrameLayout {
    public boolean useController = true;
    public z_2 player;
    public t_2 playbackPreparer;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public void setPlayer(z_2 player) {
        // Only stores the player; ExoPlayer's PlayerView also attaches its video surface and
        // listeners to it.
        this.player = player;
    }

    public void setPlaybackPreparer(t_2 playbackPreparer) {
        this.playbackPreparer = playbackPreparer;
    }
}
