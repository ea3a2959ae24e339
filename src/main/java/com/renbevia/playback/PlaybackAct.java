package com.renbevia.playback;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import actions.ChalItemClickListener;
import actions.ChalListRunnable;
import actions.EpgItemClickListener;
import actions.WeekFocusRunnable;
import callback.OnEpgListener;
import loader.LoadTask;
import app.youtube.BackgroundTaskManager;
import app.live.TaskRunner;
import ui.WeekItemDecoration;
import app.common.LocaleUtils;

import c3.t_2;
import c3.u_2;
import c3.z_2;

import com.android.abang.tv.R;
import com.datas.playback.Chal;
import com.datas.playback.ChalAdapter;
import com.datas.playback.ChalDate;
import com.datas.playback.EpgAdapter;
import com.datas.playback.EpgObj;
import com.datas.playback.WeekAdapter;
import com.example.MkcpPlayer.network.NetworkModule;
import com.example.MkcpPlayer.network.ProxyConfig;
import com.example.MkcpPlayer.network.ProxyRuntime;
import com.google.android.exoplayer2.ui.PlayerView;
import com.linklib.data.UsrInfo;
import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.HostUtil;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.renbevia.BaseActivity;
import com.utils.AppMain;

import g4.l_2;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import q3.n_2;

public class PlaybackAct extends BaseActivity implements View.OnFocusChangeListener, t_2 {
    private static final String TAG = "TV_BACK";
    /**
     * Static, so it is shared by every instance: each onCreate replaces it, and onExecDestroy
     * detaches, empties and nulls it. ActListener.onGetDataOver and the media source built in
     * playUrl both reach it through this static field.
     */
    public static MainHandler myHandler;
    private ChalAdapter chalAdapter;
    private EpgAdapter epgAdapter;
    private WeekAdapter weekAdapter;

    private ListView chalList = null;
    private RecyclerView weekRootV;
    private ListView epgList = null;

    /**
     * Holds the loaded channels, dates, programme map, the background futures and the dataReady
     * flag. MainHandler reads it when message 25 arrives, loadEpg stores its request future here,
     * and onExecDestroy cancels and clears everything it holds.
     */
    private LoadTask playBackHelper;

    private ImageView videoShadow;

    // 全屏播放
    private PlayerView videoPlayer; // video view to play

    // 点击事件
    private String selText;
    private String selTitle = "";
    private String selOrder = "";
    /**
     * The view last marked selected in the date strip. Each key branch in KeyHandler deselects it
     * before moving focus elsewhere, so two areas never both look selected.
     */
    private View selView;
    private ChalAdapter.ViewHolder chalHolder;
    /**
     * Row holder of the programme currently marked as playing. selText keeps that row's title
     * without the full-screen suffix, so onEpgItemClick can restore it when another row is chosen.
     * A channel or date change nulls this, so the next click marks a fresh row without touching
     * the old one.
     */
    private EpgAdapter.ViewHolder selHolder;
    private AdapterItemListener mOnAdapterItemListener;
    private ActListener mOnExActListener;
    private EpgDataListener mOnEpgListener;
    private ClickHandler mOnClickListener;
    private KeyHandler mOnKeyListener;
    // 全屏播放
    private boolean fullScreen = false;

    // 自动隐藏的进度条
    private ProgressBar loading;

    // 日期
    private TextView dateV;
    // 时间
    private TextView timeV;

    private TextView tv_back_current_channel;
    private TextView tv_back_current_tv;
    private TextView tv_back_next_tv;

    private ProgressDialog pBar;

    // 周日期下标切换
    private int selDateIndex;
    private boolean isPlaying;

    // 	时间同步广播接收器
    private TimeReceiver timeReceiver;

    /**
     * Locale.ENGLISH keeps weekday names in English whatever the device locale. The pattern has
     * exactly one space, between the time and the weekday, and updateClock depends on that when it
     * splits the output.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm EEEE\nyyyy-M-d", Locale.ENGLISH);

    private int mPositionWhenPaused = -1;

    private BackgroundTaskManager acter;

    //播放器相关对象
    private z_2 player;
    private e4.c_2 trackSelector;
    private h4.c_2 eventLogger;
    private boolean shouldAutoPlay;
    /**
     * -1 means no saved position. playUrl seeks before preparing only when this holds a real
     * index.
     */
    private int resumeWindow;
    /**
     * Used with resumeWindow. The large negative value is the same one that onCreate and
     * resetResume use together with a window of -1.
     */
    private long resumePosition;
    /**
     * PlayerListener.q compares the reported groups with this by identity and skips repeat reports
     * of the same object. initPlayer resets it to null, so the first report from a new player is
     * always handled.
     */
    private n_2 lastSeenTrackGroupArray;
    private g4.g_2.a_2 mediaDataSourceFactory;
    /**
     * Set by PlayerListener.s and cleared each time playUrl hands over a new source. While it is
     * set, callback l saves the player position.
     */
    private boolean inErrorState;
    /**
     * A single static instance, passed to AppMain.buildDataSourceFactory in onCreate and to the
     * track selector's factory in initPlayer.
     */
    private static final l_2 BANDWIDTH_METER = new l_2();
    /**
     * Built once per process and set to CookiePolicy.ACCEPT_ORIGINAL_SERVER, so cookies are stored
     * only for the host that sent them. onCreate installs it as the process-wide CookieHandler
     * default.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * When true, the next programme click forgets selHolder before marking the clicked row, then
     * clears this flag.
     */
    private boolean updateEpg; // 是否需要更新节目表
    public String link = null;

    /**
     * onStart copies it from execStoped. refreshTokenAndReplay consumes it, so a replay after a
     * token refresh happens at most once per start.
     */
    private boolean needRePlay; // 执行onStop()后变为true

    /**
     * Restores the same "nothing saved" pair that onCreate sets. The next playUrl then skips the
     * seek call and prepares from the start.
     */
    public static void resetResume(PlaybackAct act) {
        act.resumeWindow = -1;
        act.resumePosition = -9223372036854775807L;
    }

    /**
     * The id and token are copied into the static fields g and h of h4.n_2 only when both are
     * non-empty; otherwise the old values stay. Headers are refreshed in every case. A replay
     * follows only when needRePlay was set and both adapters exist with a non-null current channel
     * and programme. For example, after a stop and restart with channel 3 and a programme still
     * current, one call replays that programme and a second call does nothing.
     */
    public static void refreshTokenAndReplay(PlaybackAct act) {
        final UsrInfo i = UsrInfo.Ins();
        final String id = i.getUsrID();
        final String tk = i.getUsrTOKEN();
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(tk)) {
            h4.n_2.g = tk;
            h4.n_2.h = id;
        }
        act.refreshHeaders();
        if (act.needRePlay) {
            act.needRePlay = false;
            final Chal curChal = act.chalAdapter == null ? null : act.chalAdapter.getCurChal();
            final EpgObj curEpg = act.epgAdapter == null ? null : act.epgAdapter.getCurEpg();
            if (curChal != null && curEpg != null) {
                act.playProgram(curChal, curEpg);
            }
        }
    }

    /**
     * Returns true as soon as any reported network is in the CONNECTED state. It returns false
     * when the service is missing, the array is null or no entry is connected. Each entry is
     * printed to standard output as the loop checks it.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println("info--->>> " + info[i]);
                    if (NetworkInfo.State.CONNECTED == info[i].getState()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * onStart registers it for the three time actions, and onExecStop unregisters it. Clock
     * updates stop once act is null.
     */
    public static final class TimeReceiver extends BroadcastReceiver {
        public PlaybackAct act;
        public TimeReceiver(PlaybackAct act) {
            this.act = act;
        }
  
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (this.act == null) {
                return;
            }
            final String action = intent.getAction();
            if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIME_TICK) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                this.act.updateClock();
            }
        }
    }

    /**
     * Moves D-pad focus between the channel list, date strip, programme list and video view.
     * Key-up events are ignored, and every path returns false, so the view's own key handling
     * still runs after the focus changes made here.
     */
    public static final class KeyHandler implements View.OnKeyListener {

        public PlaybackAct act;
        public KeyHandler(PlaybackAct act) {
            this.act = act;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            if (this.act == null || event.getAction() == KeyEvent.ACTION_UP) {
                return false;
            }

            switch (keyCode) {
                // Left from the programme list or the video view goes back to the channel list.
                // The date strip re-marks its selected date first, and the TaskRunner is posted so
                // it runs after the current key event finishes.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (v == PlaybackAct.getEpgList(this.act) || v == PlaybackAct.getVideoPlayer(this.act)) {
                        if (PlaybackAct.getChalList(this.act) != null) {
                            if (PlaybackAct.getSelView(this.act) != null) {
                                PlaybackAct.getSelView(this.act).setSelected(false);
                            }
                            PlaybackAct.getWeekAdapter(this.act).markCurDate(PlaybackAct.getWeekAdapter(this.act).getWeekSelIndex());
                            LocaleUtils.setViewFocus(PlaybackAct.getChalList(this.act), true, true);
                            PlaybackAct.getChalList(this.act).post(new TaskRunner(this, 2));
                        }
                    }
                    break;
                // Up leaves the programme list only from its first row. setSelEpgIndex, updated by
                // the list's selection listener in onCreate, supplies that index. The date strip
                // then takes focus and lets its children take it.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (v == PlaybackAct.getEpgList(this.act) && PlaybackAct.getEpgAdapter(this.act).getSelEpgIndex() == 0) {
                        if (PlaybackAct.getSelView(this.act) != null) {
                            PlaybackAct.getSelView(this.act).setSelected(false);
                        }
                        PlaybackAct.getWeekAdapter(this.act).resumeCurDate();
                        LocaleUtils.setViewFocus(PlaybackAct.getWeekRootV(this.act), true, true);
                        PlaybackAct.getWeekRootV(this.act).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        if (PlaybackAct.getWeekRootV(this.act) != null) {
                            PlaybackAct.getWeekRootV(this.act).post(new WeekFocusRunnable(this, 0));
                        }
                    }
                    break;
                // Right from the channel list skips the programme list and puts focus on the date
                // strip, with the channel list made unfocusable first.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (v == PlaybackAct.getChalList(this.act)) {
                        if (PlaybackAct.getSelView(this.act) != null) {
                            PlaybackAct.getSelView(this.act).setSelected(false);
                        }
                        LocaleUtils.setViewFocus(PlaybackAct.getChalList(this.act), false, false);
                        LocaleUtils.setViewFocus(PlaybackAct.getWeekRootV(this.act), true, true);
                        PlaybackAct.getWeekRootV(this.act).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        if (PlaybackAct.getWeekRootV(this.act) != null) {
                            PlaybackAct.getWeekRootV(this.act).post(new WeekFocusRunnable(this, 0));
                        }
                    }
                    break;
                // Down from the video view focuses the date strip itself. The posted runnable then
                // switches it to FOCUS_BEFORE_DESCENDANTS, so the strip, rather than a child,
                // keeps focus, and re-marks the selected date.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (v == PlaybackAct.getVideoPlayer(this.act)) {
                        if (PlaybackAct.getSelView(this.act) != null) {
                            PlaybackAct.getSelView(this.act).setSelected(false);
                        }
                        LocaleUtils.setViewFocus(PlaybackAct.getVideoPlayer(this.act), false, false);
                        LocaleUtils.setViewFocus(PlaybackAct.getWeekRootV(this.act), true, false);
                        PlaybackAct.getWeekRootV(this.act).post(() -> {
                            if (PlaybackAct.getWeekAdapter(act) != null) {
                                PlaybackAct.getWeekRootV(act).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                                PlaybackAct.getWeekAdapter(act).markCurDate(PlaybackAct.getWeekAdapter(act).getWeekSelIndex());
                            }
                        });
                    }
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * These static accessors let the static nested classes, which get the activity through an
     * explicit argument or field, read and change its private state.
     */
    public static boolean isInErrorState(PlaybackAct act) {
        return act.inErrorState;
    }
    public static void markError(PlaybackAct act) {
        act.inErrorState = true;
    }
    public static WeekAdapter getWeekAdapter(PlaybackAct act) {
        return act.weekAdapter;
    }
    public static n_2 getLastSeenTracks(PlaybackAct act) {
        return act.lastSeenTrackGroupArray;
    }
    public static n_2 setLastSeenTracks(PlaybackAct act, n_2 tracks) {
        return act.lastSeenTrackGroupArray = tracks;
    }
    public static e4.c_2 getTrackSelector(PlaybackAct act) {
        return act.trackSelector;
    }
    public static View getSelView(PlaybackAct act) {
        return act.selView;
    }

    public static View setSelView(PlaybackAct act, View v) {
        return act.selView = v;
    }

    public static RecyclerView getWeekRootV(PlaybackAct act) {
        return act.weekRootV;
    }

    public static ListView getEpgList(PlaybackAct act) {
        return act.epgList;
    }

    public static void clearSelHolder(PlaybackAct act) {
        act.selHolder = null;
    }

    public static EpgAdapter getEpgAdapter(PlaybackAct act) {
        return act.epgAdapter;
    }

    public static String getSelTitle(PlaybackAct act) {
        return act.selTitle;
    }

    public static String getSelOrder(PlaybackAct act) {
        return act.selOrder;
    }

    public static TextView getCurrentChannelView(PlaybackAct act) {
        return act.tv_back_current_channel;
    }

    public static void showVideo(PlaybackAct act) {
        LocaleUtils.setViewFocus(act.videoPlayer, true, true);
    }

    public static ChalAdapter getChalAdapter(PlaybackAct act) {
        return act.chalAdapter;
    }

    public static ProgressBar getLoading(PlaybackAct act) {
        return act.loading;
    }

    public static LoadTask getPlayBackHelper(PlaybackAct act) {
        return act.playBackHelper;
    }

    public static PlayerView getVideoPlayer(PlaybackAct act) {
        return act.videoPlayer;
    }

    public static ListView getChalList(PlaybackAct act) {
        return act.chalList;
    }

    public static ImageView getVideoShadow(PlaybackAct act) {
        return act.videoShadow;
    }

    public static void markPlaying(PlaybackAct act) {
        act.isPlaying = true;
    }

    /**
     * Inner, not static, so it can call savePlayerState, initPlayer and resetResume on the
     * enclosing activity directly. initPlayer registers one instance with the player.
     */
    public final class PlayerListener extends u_2.a_2 {
        
        @Override
        public final void q(final n_2 trackGroups, final e4.g_2 trackSelections) {
            if (trackGroups != PlaybackAct.getLastSeenTracks(PlaybackAct.this)) 
            {
                final e4.e_2.a_2 mappedTrackInfo = PlaybackAct.getTrackSelector(PlaybackAct.this).e;
                if (mappedTrackInfo != null) {
                    mappedTrackInfo.a(2);
                    mappedTrackInfo.a(1);
                }
                PlaybackAct.setLastSeenTracks(PlaybackAct.this, trackGroups);
            }
        }
  
        @Override
        public final void u(final int playbackState) {
            if (playbackState == 3) {
                PlaybackAct.markPlaying(PlaybackAct.this);
                PlaybackAct.getLoading(PlaybackAct.this).setVisibility(View.GONE);
            } else if (playbackState == 2) {
                PlaybackAct.getLoading(PlaybackAct.this).setVisibility(View.VISIBLE);
            }
        }
  
        @Override
        public final void l() {
            if (PlaybackAct.isInErrorState(PlaybackAct.this)) {
                savePlayerState();
            }
        }
  
        @Override
        public final void s(final c3.g_2 e) {
            PlaybackAct.markError(PlaybackAct.this);
            boolean behindLiveWindow = false;
            if (e.c == 0) {
                com.bumptech.glide.h_2.o(e.c == 0);
                for (Throwable cause = (IOException) e.getCause(); cause != null; cause = cause.getCause()) {
                    if (cause instanceof q3.a_2) {
                        behindLiveWindow = true;
                        break;
                    }
                }
            }
            if (behindLiveWindow) {
                resetResume(PlaybackAct.this);
                initPlayer();
            } else {
                savePlayerState();
            }
        }
    }

    /**
     * Registered on the date strip in onCreate. Moving focus over a date and clicking it are
     * handled separately.
     */
    public static final class AdapterItemListener implements OnAdapterItemListener
    {
        public PlaybackAct act;
        public AdapterItemListener(PlaybackAct act) { this.act = act; }

        /**
         * Focus on a date makes the EPG list reachable, except in full screen (where it passes a
         * date as the list gives its focus up); only a click chooses the date.
         */
        @Override
        public void onItemSelected(View v, int pos) {
            if (act != null && !act.fullScreen) {
                setSelView(act, v);
                LocaleUtils.setViewFocus(getEpgList(act), true, false);
            }
        }

        @Override
        public void onItemClick(View v, int pos) {
            if (act == null) {
                return;
            }
            onItemSelected(v, pos);
            if (pos != getWeekAdapter(act).getWeekSelIndex()) {
                getWeekAdapter(act).setWeekSelIndex(pos);
                clearSelHolder(act);
                getLoading(act).setVisibility(View.VISIBLE);
                act.loadEpg(pos);
            }
        }
    }
    /**
     * playProgram starts it on a new thread when playback acceleration is on. The proxy is
     * prepared and the URL is rewritten off the UI thread, and then one of the two nested
     * runnables is posted back to the UI thread.
     */
    public static final class PlayUrlTask implements Runnable {
        public final PlaybackAct act;
        public final String url;
        public final String playTimestamp;
        public final String endTimestamp;

        public PlayUrlTask(PlaybackAct act, String url, String playTimestamp, String endTimestamp) {
            this.act = act;
            this.url = url;
            this.playTimestamp = playTimestamp;
            this.endTimestamp = endTimestamp;
        }

        @Override
        public final void run() {
            try {
                // The proxy must report ready before makeUrl is called; otherwise the exception
                // below sends control to the catch block.
                final boolean ready = ProxyRuntime.prepare(AppMain.ctx(), "n1", false);
                if (!ready) {
                    throw new IllegalStateException("Local proxy is not ready");
                }
                final String playUrl = ProxyConfig.INSTANCE.makeUrl(url);
                if (TextUtils.isEmpty(playUrl)) {
                    throw new IllegalStateException("Playback URL is empty");
                }
                act.runOnUiThread(new PlayUrlStarter(this, playUrl));
            } catch (Throwable e) {
                act.runOnUiThread(new HideLoadingTask(this));
            }
        }

        /**
         * Refreshes the request headers on the UI thread just before playUrl, so the stream
         * request carries the latest headers.
         */
        public static final class PlayUrlStarter implements Runnable {
            public final PlayUrlTask task;
            public final String playUrl;

            public PlayUrlStarter(PlayUrlTask task, String playUrl) {
                this.task = task;
                this.playUrl = playUrl;
            }

            @Override
            public final void run() {
                task.act.refreshHeaders();
                task.act.playUrl(playUrl, task.playTimestamp, task.endTimestamp);
            }
        }

        /**
         * Hides the spinner that the programme click showed, with a null check on the ProgressBar.
         */
        public static final class HideLoadingTask implements Runnable {
            public final PlayUrlTask task;

            public HideLoadingTask(PlayUrlTask task) {
                this.task = task;
            }

            @Override
            public final void run() {
                if (getLoading(task.act) != null) {
                    getLoading(task.act).setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * A click on the video view goes full screen only when the shadow view exists; the shadow is
     * hidden first.
     */
    public static final class ClickHandler implements View.OnClickListener
    {
        public PlaybackAct act;
        public ClickHandler(PlaybackAct act) {
            this.act = act;
        }

        @Override
        public final void onClick(final View v) {
            if (this.act == null) {
                return;
            }
            if (v == getVideoPlayer(this.act)) {
                if (getVideoShadow(this.act) != null) {
                    getVideoShadow(this.act).setVisibility(View.GONE);
                    this.act.fullScreenVideo();
                }
            }
        }
    }
    /**
     * onEpg may arrive on any thread, so the adapter update is posted to the UI thread. act is
     * read again inside the runnable because onExecDestroy can null it between posting and
     * running.
     */
    public static final class EpgDataListener implements OnEpgListener
    {
        public PlaybackAct act;
        public EpgDataListener(PlaybackAct act) { this.act = act; }
        @Override
        public final void onEpg( SparseArray<EpgObj> epgs) {
            if (act != null) {
                act.runOnUiThread(() -> {
                    final PlaybackAct act = this.act;
                    if (act != null) {
                        getLoading(act).setVisibility(View.GONE);
                        getEpgAdapter(act).setDatas(epgs);
                    }
                });
            }
        }
    }
    /**
     * onCreate registers it with BackgroundTaskManager, onExecStop removes it and onStart adds it
     * again. onExecDestroy nulls act so late callbacks return early.
     */
    public static final class ActListener extends OnSimpleActListener
    {
        public PlaybackAct act;
        public ActListener(PlaybackAct act){ this.act = act; }
        @Override
        public final void onToken() {
            final PlaybackAct act = this.act;
            if (act == null) {
                return;
            }
            refreshTokenAndReplay(act);
        }
        @Override
        public final void onSuccess() {
            if (this.act != null) {
                this.act.runOnUiThread(new TaskRunner(this, 1));
            }
        }
        @Override
        public final void onFailed() {
            if (this.act != null) {
                this.act.runOnUiThread(() -> {
                    final PlaybackAct act = this.act;
                    if (act != null) {
                        Intent intent = new Intent();
                        intent.putExtra("INFO_KEY", UsrInfo.Ins().getErrTips());
                        act.setResult(RESULT_OK, intent);
                        act.onBackPressed();
                    }
                });
            }
        }
        @Override
        public final void onGetDataOver() {
            MLog.d(TAG, "onGetDataOver");
            if (this.act != null) {
                // Only sends message 25. MainHandler then checks the login state and data
                // readiness on its own thread.
                Utils.sendMsg(PlaybackAct.myHandler, 25);
            }
        }
    }
    /**
     * Runs on the thread that created it, the UI thread in onCreate. Any message code other than
     * 23, 24 and 25 is ignored.
     */
    public static final class MainHandler extends Handler
    {
        public PlaybackAct act;
        public MainHandler(PlaybackAct act) { this.act = act; }
        @Override
        public final void handleMessage(final Message msg) {
            final PlaybackAct act = this.act;
            if (act == null) {
                return;
            }
            switch (msg.what) {
                case 24:
                    System.exit(0);
                    break;
                // When login is not OK or LoadTask's data is not ready yet, the message is dropped
                // and the start screen stays. Otherwise the start background and loading frame are
                // hidden, the player is shown and the lists are filled.
                case 25:
                    if (UsrInfo.Ins().isLoginOK()) {
                        if (PlaybackAct.getPlayBackHelper(act).dataReady.get()) {
                            act.findViewById(R.id.bg_start).setVisibility(View.GONE);
                            PlaybackAct.getVideoPlayer(act).setVisibility(View.VISIBLE);
                            act.findViewById(R.id.load_frame).setVisibility(View.GONE);
                            loadPlaybackData(act);
                        }
                    }
                    break;
                case 23:
                    getLoading(act).setVisibility(View.GONE);
                    // Shows the order and the title joined by three spaces; the spinner is hidden
                    // first.
                    PlaybackAct.getCurrentChannelView(act).setText(PlaybackAct.getSelOrder(act) + "   " + PlaybackAct.getSelTitle(act));
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Makes the first channel current and loads the programmes for date position 0. Both marking
     * steps are posted, so they run after the current message, once the adapters hold the new
     * data.
     */
    public static void loadPlaybackData(PlaybackAct act) {
        act.chalAdapter.setDatas(act.playBackHelper.chals);
        act.chalAdapter.setCurChalIndex(0);
        act.chalList.post(new ChalListRunnable(act));

        act.weekAdapter.setDatas(act.playBackHelper.dates);
        act.weekRootV.post(() -> resetWeekMark(act));
        act.loadEpg(0);
    }
    public static void resetWeekMark(PlaybackAct act) {
        if (act.weekAdapter != null) {
            act.weekAdapter.markCurDate(0);
        }
    }
    /**
     * Switches to a different channel and resets the date strip so no date is current, the first
     * is selected and marked, and programmes for date 0 load. Clicking the channel that is already
     * current changes nothing except forgetting selHolder.
     */
    public static void onChalItemClick(final PlaybackAct act, final View v, final int pos) {
        final Chal c = (Chal) act.chalAdapter.getItem(pos);
        act.chalAdapter.getCurChal().toString();
        if (c != null && c != act.chalAdapter.getCurChal()) {
            act.loading.setVisibility(View.VISIBLE);
            act.chalAdapter.setCurChalIndex(pos);
            act.chalAdapter.setSelectedPosition(v, pos);

            act.weekAdapter.resumeCurDate();
            act.weekAdapter.setWeekCurIndex(-1);
            act.weekAdapter.setWeekSelIndex(0);
            act.weekAdapter.markCurDate(0);

            act.loadEpg(0);
        }
        act.selHolder = null;
    }

    /**
     * Plays the clicked programme and marks its row. If the item equals the adapter's current
     * programme after setCurEpgIndex(pos), the click only goes full screen. A null item is
     * ignored.
     */
    public static void onEpgItemClick(final PlaybackAct act, final View v, final int pos) {
        final EpgObj e = (EpgObj) act.epgAdapter.getItem(pos);
        if (e == null) {
            return;
        }
        act.epgAdapter.setCurEpgIndex(pos);
        if (e.equals(act.epgAdapter.getCurEpg())) {
            act.fullScreenVideo();
            return;
        }
        act.loading.setVisibility(View.VISIBLE);
        act.epgAdapter.setCurEpg(e);
        if (act.updateEpg) {
            act.selHolder = null;
            act.updateEpg = false;
        }
        // On the first pick the row gains the full-screen suffix and the playing icon. On later
        // picks the previous row first gets back its saved title and the replay icon. Example:
        // with "News" marked, clicking "Film" restores "News" and marks "Film".
        if (act.selHolder == null) {
            act.selHolder = (EpgAdapter.ViewHolder)v.getTag();
            act.selText = (String) act.selHolder.title.getText();
            act.selHolder.title.setText(act.selText + AppMain.res().getString(R.string.full));
            act.selHolder.iv.setImageResource(R.drawable.onplay);
        } else {
            act.selHolder.iv.setImageResource(R.drawable.huikan);
            act.selHolder.title.setText(act.selText);
            act.selHolder = (EpgAdapter.ViewHolder) v.getTag();
            act.selHolder.iv.setImageResource(R.drawable.onplay);
            act.selText = (String) act.selHolder.title.getText();
            act.selHolder.title.setText(act.selText + AppMain.res().getString(R.string.full));
        }
        // The selected channel becomes the current one, and the current date follows the selected
        // date, so the lists show where playback comes from before playProgram starts it.
        act.tv_back_current_channel.setText(act.chalAdapter.getSelChal().getName());
        act.chalAdapter.setCurChalIndex(act.chalAdapter.getSelChalIndex());
        act.chalAdapter.notifyDataSetChanged();
        act.epgAdapter.notifyDataSetChanged();
        act.weekAdapter.resumeCurDate();
        act.weekAdapter.setWeekCurIndex(act.weekAdapter.getWeekSelIndex());
        act.weekAdapter.markCurDate(act.weekAdapter.getWeekCurIndex());
        act.playProgram(act.chalAdapter.getCurChal(), e);
  
        // Fills the current and next titles. A null value leaves that view's previous text in
        // place.
        EpgObj curEpg = act.epgAdapter.getCurEpg();
        EpgObj nextEpg = act.epgAdapter.next();
        if (curEpg != null) {
            act.tv_back_current_tv.setText(curEpg.getTitle());
        }
        if (nextEpg != null) {
            act.tv_back_next_tv.setText(nextEpg.getTitle());
        }
    }

    @Override
    public final void onExecDestroy() {
        if (myHandler != null) {
            myHandler.act = null;
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        LoadTask helper = this.playBackHelper;
        if (helper != null) {
            if (helper.chalFuture != null) {
                helper.chalFuture.cancel(true);
                helper.chalFuture = null;
            }
            if (helper.epgFuture != null) {
                helper.epgFuture.cancel(true);
                helper.epgFuture = null;
            }
            if (helper.dateFuture != null) {
                helper.dateFuture.cancel(true);
                helper.dateFuture = null;
            }
            if (helper.cacheList != null) {
                helper.cacheList.clear();
                helper.cacheList = null;
            }
            if (helper.chals != null) {
                helper.chals.clear();
                helper.chals = null;
            }
            if (helper.dates != null) {
                helper.dates.clear();
                helper.dates = null;
            }
            if (helper.epgMap != null) {
                helper.epgMap.clear();
                helper.epgMap = null;
            }
            helper.dataReady = null;
            helper.epgListener = null;
            this.playBackHelper = null;
        }

        // Nulling act in both listeners makes any callback still in flight return early.
        ActListener actListener = this.mOnExActListener;
        if (actListener != null) {
            actListener.act = null;
            this.mOnExActListener = null;
        }

        EpgDataListener epgListener = this.mOnEpgListener;
        if (epgListener != null) {
            epgListener.act = null;
            this.mOnEpgListener = null;
        }

        // shouldAutoPlay is read from the player's b.j and the position is saved before the
        // player's b() is called and all three player references are dropped.
        if (this.player != null) {
            this.shouldAutoPlay = this.player.b.j;
            this.savePlayerState();
            this.player.b();
            this.player = null;
            this.trackSelector = null;
            this.eventLogger = null;
        }
        this.acter = null;
    }

    @Override
    public final void onExecStop() {
        if (this.acter != null) {
            this.acter.delActListener(this.mOnExActListener);
        }

        if (this.playBackHelper != null) {
            this.playBackHelper.addOnEpgListener(this.mOnEpgListener);
        }

        if (this.player != null) {
            this.player.z(true);
        }
        // onStart registers it again; a screen closed before its first start has none.
        if (this.timeReceiver != null) {
            unregisterReceiver(this.timeReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        execStop();
        execDestroy();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature must come before setContentView, which Android enforces. Resume
        // state is reset before any player exists, and the cookie manager is installed before any
        // request.
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        this.shouldAutoPlay = true;
        this.resumeWindow = -1;
        this.resumePosition = -9223372036854775807L;
        mediaDataSourceFactory = AppMain.buildDataSourceFactory(BANDWIDTH_METER);
        CookieHandler cookieHandler = CookieHandler.getDefault();
        // The check is by identity, so the default is replaced only when a different handler is
        // installed.
        if (cookieHandler != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        setContentView(R.layout.playback_main_act);
        getWindow().getDecorView().setBackgroundResource(R.drawable.main_bg);

        com.bumptech.glide.h_2.u(getCacheDir());
        com.bumptech.glide.h_2.u(getFilesDir());

        // Created before the listeners, because ActListener.onGetDataOver sends to it.
        PlaybackAct.myHandler = new MainHandler(this);

        this.playBackHelper = new LoadTask();
        this.acter = BackgroundTaskManager.getInstance();

        this.mOnExActListener = new ActListener(this);
        this.mOnEpgListener = new EpgDataListener(this);
        this.acter.addActListener(this.mOnExActListener);
        this.playBackHelper.addOnEpgListener(this.mOnEpgListener);

        this.mOnClickListener = new ClickHandler(PlaybackAct.this);
        this.mOnKeyListener = new KeyHandler(PlaybackAct.this);

        weekRootV = findViewById(R.id.week_root_v);
        loading = findViewById(R.id.loading);
        videoShadow = findViewById(R.id.video_shadow);
        videoShadow.setVisibility(View.GONE);
        videoPlayer = findViewById(R.id.tv_back_video);
        // The controller is off in the small view; fullScreenVideo turns it on, and Back in
        // onKeyDown turns it off again.
        videoPlayer.setOnKeyListener(mOnKeyListener);
        videoPlayer.setOnFocusChangeListener(this);
        videoPlayer.setOnClickListener(mOnClickListener);
        videoPlayer.setUseController(false);

        mOnAdapterItemListener = new AdapterItemListener(PlaybackAct.this);
        // The date strip scrolls horizontally, and WeekItemDecoration spaces its items.
        weekRootV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        weekRootV.addItemDecoration(new WeekItemDecoration());
        weekAdapter = new WeekAdapter();
        weekRootV.setAdapter(weekAdapter);
        weekAdapter.setOnAdapterItemListener(mOnAdapterItemListener);

        tv_back_current_channel = findViewById(R.id.tv_back_current_channel);
        tv_back_current_tv = findViewById(R.id.tv_back_current_tv);
        tv_back_next_tv = findViewById(R.id.tv_back_next_tv);
        dateV = findViewById(R.id.back_date_v);
        timeV = findViewById(R.id.back_time_v);

        this.chalList = findViewById(R.id.tv_back_list);
        this.chalList.setOnItemClickListener(new ChalItemClickListener(PlaybackAct.this));
        // Moving the D-pad highlight over a channel switches to it at once, with the same reset
        // and reload as onChalItemClick except the setSelectedPosition call.
        this.chalList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
          public final void onItemSelected( AdapterView parent, View view, int position, long id) {
              final Chal c = (Chal) getChalAdapter(PlaybackAct.this).getItem(position);
              getChalAdapter(PlaybackAct.this).getCurChal().toString();
              if (c != null && c != getChalAdapter(PlaybackAct.this).getCurChal()) {
                  getLoading(PlaybackAct.this).setVisibility(View.VISIBLE);
                  getChalAdapter(PlaybackAct.this).setCurChalIndex(position);

                  getWeekAdapter(PlaybackAct.this).resumeCurDate();
                  getWeekAdapter(PlaybackAct.this).setWeekCurIndex(-1);
                  getWeekAdapter(PlaybackAct.this).setWeekSelIndex(0);
                  getWeekAdapter(PlaybackAct.this).markCurDate(0);

                  loadEpg(0);
              }
              clearSelHolder(PlaybackAct.this);
          }

          @Override
          public final void onNothingSelected( AdapterView parent) {
          }
        });
        this.chalList.setOnKeyListener(this.mOnKeyListener);

        this.epgList = findViewById(R.id.tv_back_videos);
        this.epgList.setOnKeyListener(this.mOnKeyListener);
        this.epgList.setOnItemClickListener(new EpgItemClickListener(PlaybackAct.this));
        // Records the highlighted row so KeyHandler can tell when Up is pressed on the first one.
        this.epgList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public final void onItemSelected( AdapterView parent, View view, int position, long id) {
                getEpgAdapter(PlaybackAct.this).setSelEpgIndex(position);
            }

            @Override
            public final void onNothingSelected( AdapterView parent) {
            }
        });

        // Only warns; creation continues without a network.
        if (!isNetworkAvailable(AppMain.ctx())) {
            Toast toast = Toast.makeText(this, R.string.netbad, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        this.chalAdapter = new ChalAdapter();
        this.epgAdapter = new EpgAdapter();
        // The programme adapter is linked to the channel adapter before either list gets its
        // adapter.
        this.epgAdapter.attachChalAdapter(this.chalAdapter);
        this.epgList.setAdapter(this.epgAdapter);

        this.chalList.setAdapter(this.chalAdapter);

        // When this runs on the UI thread, runOnUiThread runs its runnable immediately, so
        // onFailed here can leave the screen before onCreate returns.
        final UsrInfo i = UsrInfo.Ins();
        boolean isLoginok = i.isLoginOK();
        if (isLoginok) {
            this.mOnExActListener.onSuccess();
            return;
        }
        this.mOnExActListener.onFailed();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // While full screen, keys never reach super.onKeyDown. Back only shrinks the
        // player, and all other keys are left unconsumed.
        if (fullScreen) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:

                    // Returns to the small layout using the size and left/top margins from
                    // dimension resources, with the player's children blocked from focus.
                    // showVideo is posted so the focus request runs after the new layout params
                    // are applied.
                    fullScreen = false;

                    videoPlayer.setUseController(false);
                    videoPlayer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
                    params.height = (int) AppMain.res().getDimension(R.dimen.playback_play_view_h);
                    params.width = (int) AppMain.res().getDimension(R.dimen.playback_play_view_w);
                    params.setMargins((int) AppMain.res().getDimension(R.dimen.playback_play_view_marginLeft),
                            (int) AppMain.res().getDimension(R.dimen.playback_play_view_marginTop), 0, 0);
                    videoPlayer.setLayoutParams(params);
                    videoPlayer.post(() -> showVideo(this));
                    return false;
            }
            return false;
        }
        
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Expands the player to match its parent with zero margins, takes focus off both lists and
     * gives it to the player and its children. While fullScreen is set, date-strip focus is
     * ignored and onKeyDown handles Back.
     */
    public void fullScreenVideo() {
        videoPlayer.setUseController(true);

        fullScreen = true;

        FrameLayout.LayoutParams pars = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
        pars.height = FrameLayout.LayoutParams.MATCH_PARENT;
        pars.width = FrameLayout.LayoutParams.MATCH_PARENT;
        pars.setMargins(0, 0, 0, 0);
        videoPlayer.setLayoutParams(pars);
        LocaleUtils.setViewFocus(chalList, false, false);
        LocaleUtils.setViewFocus(epgList, false, false);
        videoPlayer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        LocaleUtils.setViewFocus(videoPlayer, true, true);
    }

    /**
     * Does nothing unless both adapters exist, a date exists at date_pos and the task manager is
     * set. A missing selected channel still sends a request, with a null channel id. The result
     * comes back through the listener that LoadTask holds, which is EpgDataListener.
     */
    public final void loadEpg(int date_pos) {
        if (chalAdapter != null && weekAdapter != null) {
            Chal tmpChal = chalAdapter.getSelChal();
            ChalDate tmpDate = weekAdapter.getSelDate(date_pos);
            if (tmpDate != null && acter != null) {
                LoadTask helper = playBackHelper;
                String channelId = tmpChal == null ? null : tmpChal.getChannelId();
                String date = tmpDate.getDate();
                MLog.d("c", "updateEpg " + channelId + " " + date);
                // cancel the previous EPG request before starting a new one
                if (helper.epgFuture != null) {
                    helper.epgFuture.cancel(true);
                    helper.epgFuture = null;
                }
                helper.epgFuture = BackgroundTaskManager.getInstance().submit(new LoadTask.EpgTask(this, helper, channelId, date));
            }
        }
    }

    /**
     * Without acceleration the direct URL is built from the current data host and played on the
     * calling thread. With acceleration, proxy setup runs on a new thread and playback starts
     * later on the UI thread.
     */
    public final void playProgram(Chal chal, EpgObj epg) {
        String playTimestamp = epg.getPlayTimestamp();
        String endTimestamp = epg.getEndTimestamp();
        chal.toString();
        String url = chal.getUrl();
        if (!AppMain.isPlaybackAccelerationEnabled()) {
            playUrl(AppMain.makeDirectPlaybackUrl(url, HostUtil.Ins().getCurDataHost()), playTimestamp, endTimestamp);
            return;
        }
        new Thread(new PlayUrlTask(this, url, playTimestamp, endTimestamp)).start();
    }

    /**
     * An empty URL is ignored. The start and end timestamps go into fields a and b of the u3.d_2
     * passed to the media source, along with myHandler and the event logger.
     */
    public final void playUrl(String url, String playTimestamp, String endTimestamp) {
        if (!TextUtils.isEmpty(url)) {
            MLog.d(TAG, String.format("playEpg url=%s", url));
            Uri uri = Uri.parse(url);
            t3.b_2 dataSourceFactory = new t3.b_2(this.mediaDataSourceFactory);
            t3.c_2 extractorFactory = t3.f_2.a;
            com.bumptech.glide.f_2 compositeFactory = new com.bumptech.glide.f_2();
            u3.d_2 playlistParser = new u3.d_2();
            playlistParser.a = playTimestamp;
            playlistParser.b = endTimestamp;
            t3.i_2 mediaSource = new t3.i_2(uri, dataSourceFactory, extractorFactory, compositeFactory, 3, myHandler, this.eventLogger, playlistParser);
            // Example: after an error saved window 0 at 12000, this seeks with i(0, 12000) and
            // passes false as the second argument to a. With window -1 it skips the seek and
            // passes true.
            boolean haveResumePosition = this.resumeWindow != -1;
            if (haveResumePosition) {
                this.player.i(this.resumeWindow, this.resumePosition);
            }
            this.player.a(mediaSource, !haveResumePosition, false);
            this.inErrorState = false;
        }
    }

    /**
     * The position is clamped to at least 0, so a negative reading of -5 is stored as 0. It must
     * be called only while player is non-null.
     */
    public final void savePlayerState() {
        this.resumeWindow = this.player.s();
        this.resumePosition = Math.max(0, this.player.h());
    }

    public final void updateClock() {
        if (this.dateFormat != null) {
            if (this.timeV != null && this.dateV != null) {
                // The format yields a time such as "14:05", then a space, the weekday, a newline
                // and the year-month-day. Splitting on the space gives the time to timeV and the
                // two-line weekday and date to dateV.
                String[] date_time = this.dateFormat.format(new Date()).split(" ");
                this.timeV.setText(date_time[0]);
                this.dateV.setText(date_time[1]);
            }
        }
    }

    /**
     * New headers are added to the shared interceptor only when the map is non-null. The map is
     * returned as fetched and may be null.
     */
    public final Map<String, String> refreshHeaders() {
        Map<String, String> new_headers = BackgroundTaskManager.getInstance().getRequestHeaders(this, false);
        if (new_headers != null) {
            NetworkModule.INSTANCE.getHeadersInterceptor().addHeaders(new_headers);
        }
        return new_headers;
    }

    /**
     * Builds the player only once, while the field is null. The track selector and event logger
     * are made first, because the player and listeners use them. The extension mode is 1 when
     * AppMain.useExtensionRenderers is true, otherwise 0. The event logger is also added to the
     * player's f, h and g lists. The activity becomes the view's playback preparer, and its
     * preparePlayback has no body.
     */
    public final void initPlayer() {
        if (this.player == null) {
            this.trackSelector = new e4.c_2( new e4.a_2.a_3(BANDWIDTH_METER));
            this.lastSeenTrackGroupArray = null;
            this.eventLogger = new h4.c_2(this.trackSelector);

            boolean preferExtensionDecoders = AppMain.useExtensionRenderers();
            final int extensionRendererMode = preferExtensionDecoders ? 1 : 0;
            this.player = new z_2(new c3.f_2(this, extensionRendererMode), this.trackSelector, new c3.d_2());
            this.player.r(new PlayerListener());
            this.player.r(this.eventLogger);
            this.player.f.add(this.eventLogger);
            this.player.h.add(this.eventLogger);
            this.player.g.add(this.eventLogger);
            this.player.e(this.shouldAutoPlay);
            this.videoPlayer.setPlayer(this.player);
            this.videoPlayer.setPlaybackPreparer(this);
        }
    }

    @Override
    public void preparePlayback() {
        
    }

    @Override
    public final void onStart() {
        this.needRePlay = execStoped;
        super.onStart();

        acter.addActListener(mOnExActListener);
        playBackHelper.addOnEpgListener(mOnEpgListener);

        // ACTION_TIME_TICK is only sent once a minute, so the clock is filled right away. The same
        // receiver object is reused and registered on every start, matching the unregister in
        // onExecStop.
        updateClock();
        if (this.timeReceiver == null) {
            timeReceiver = new TimeReceiver(this);
        }
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(timeReceiver, intentFilter);

        // When h4.n_2.a is above M the player is built here. Otherwise onResume builds it, and
        // onResume also builds it whenever it is still null.
        if (h4.n_2.a > Build.VERSION_CODES.M) {
            initPlayer();
        }
    }

    @Override
    public final void onResume() {
        // A non-negative mPositionWhenPaused is reset to -1. The player is built before
        // super.onResume.
        if (mPositionWhenPaused >= 0) {
            mPositionWhenPaused = -1;
        }
        if (h4.n_2.a <= Build.VERSION_CODES.M || player == null) {
            initPlayer();
        }
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Registered on the video view in onCreate. It only logs the view and whether it gained or
     * lost focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        MLog.d(TAG, String.format("onFocusChange %s hasFocus %b", v, hasFocus));
    }
}
