/*
 * Builds the live screen from one layout, then branches on the login state. Without a login it
 * inflates the login panel from a ViewStub and stops there, with no click handling and no channel
 * load. With a login it loads the channel list off the main thread, fills the adapter on the UI
 * thread, and plays a channel on click. Playback stops through onExecStop.
 */
package com.renbevia.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewStub;
import android.widget.ListView;

import app.live.LiveInflateListener;
import app.youtube.BackgroundTaskManager;

import com.android.abang.tv.R;
import com.datas.playback.Chal;
import com.datas.playback.ChalAdapter;
import com.linklib.data.UsrInfo;
import com.linklib.utils.HostUtil;
import com.renbevia.BaseActivity;
import com.utils.AppMain;
import com.widget.media.LiveIjkVideoView;

import java.util.ArrayList;

import app.json.TypeReference;
import databinding.LiveLoginBinding;
import loader.LoadTask;

/**
 * Live TV: the channel list and a video view that plays the clicked channel. Without a login the
 * login panel is shown instead, with the login's error tips (its message when it has none).
 */
public class LiveAct extends BaseActivity {
    public LiveLoginBinding loginBind;
    public ChalAdapter chalAdapter;
    public ListView chalList;
    public LiveIjkVideoView videoView;

    public static void setLoginBind(LiveAct act, LiveLoginBinding binding) {
        act.loginBind = binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_act);
        videoView = findViewById(R.id.live_video_v);
        chalList = findViewById(R.id.live_chal_list);
        chalAdapter = new ChalAdapter();
        chalList.setAdapter(chalAdapter);
        if (!UsrInfo.Ins().isLoginOK()) {
            ViewStub stub = findViewById(R.id.live_login_stub);
            // The line after inflate reads loginBind, so it must already be set when inflate
            // returns; setLoginBind is how it is set from outside.
            stub.setOnInflateListener(new LiveInflateListener(this));
            stub.inflate();
            String tips = UsrInfo.Ins().getErrTips();
            loginBind.tips.setText(TextUtils.isEmpty(tips) ? UsrInfo.Ins().getMsgStr() : tips);
            return;
        }
        chalList.setOnItemClickListener((parent, view, position, id) -> play((Chal) chalAdapter.getItem(position), position));
        // The channel file is read in a background task; only the adapter update and the focus go
        // back to the UI thread.
        BackgroundTaskManager.getInstance().submit(() -> {
            ArrayList<Chal> chals = LoadTask.fetch(this, "chals.json", new TypeReference<ArrayList<Chal>>() {
            });
            runOnUiThread(() -> {
                chalAdapter.setDatas(chals);
                chalList.requestFocus();
            });
        });
    }

    public void play(Chal chal, int position) {
        // The adapter gets the current index and redraws, so the playing row is marked.
        chalAdapter.setCurChalIndex(position);
        chalAdapter.notifyDataSetChanged();
        videoView.setVideoPath(AppMain.makeDirectPlaybackUrl(chal.getUrl(), HostUtil.Ins().getCurDataHost()));
        videoView.start();
    }

    @Override
    public void onExecStop() {
        // Runs through execStop, so playback stops once per stop of the screen.
        videoView.stopPlay();
    }
}
