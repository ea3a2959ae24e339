/*
 * Runs the VOD home screen. It swaps fragments when category or shortcut views are clicked, starts
 * a data refresh once the login check passes, and sends speech results on to search, channel or
 * app launches. Login results from BackgroundTaskManager reach ActListener, which either posts
 * MSG_EXIT_APP to MainHandler or submits a fresh VodDataManager.RefreshTask. Voice input starts in
 * onKeyDown and returns through onActivityResult to VoiceHelper; later handler messages are acted
 * on by handleSpeechResult and jumpToOtherApp. The launch extras kept in othAppBundle are replayed
 * as a speech result only when MSG_ON_REQ_PERM arrives.
 */
package com.models.vod.newvod;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.android.abang.tv.R;
import com.blankj.utilcode.util.SPUtils;
import com.h3vod.data.db.Primary_labelDao;
import com.linklib.data.UsrInfo;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.models.vod.datas.Primary_label;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.renbevia.BaseActivity;
import com.renbevia.live.LiveAct;
import com.renbevia.playback.PlaybackAct;
import com.utils.AppMain;
import com.views.MGlideModule;
import com.voiceprj.datas.MeanParser;
import com.voiceprj.db.datas.TitleData;
import com.widget.subtitle.utils.SubStorager;
import com.widget.subtitle.widget.utils.SubHelper;

import databinding.MainBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;

import base.BaseFragment;
import data.VodDataManager;
import ui.EventRegistry;
import fragments.HomeExtraFragment;
import app.home.HomeHotFragment;
import app.home.VodMainFragment;
import records.HotRecordManager;
import search.SearchFragment;
import app.search.VoiceHelper;
import app.youtube.BackgroundTaskManager;
import app.common.LocaleUtils;
import voice.MainAppType;
import voice.MeanType;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Vod/Main";

    /**
     * Used as the request code for launchActivity and as the number of back-stack entries that
     * MSG_EXIT_APP handling keeps, plus one.
     */
    public static final int ZERO = 0;

    /**
     * Receives the login outcome from BackgroundTaskManager. releaseAndFinish clears activity, so
     * onFailed checks it before posting the exit message.
     */
    public static final class ActListener extends OnSimpleActListener {
        public MainActivity activity;

        public ActListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onFailed() {
            if (null != activity) {
                Utils.sendMsg(activity.mHandler, MSG_EXIT_APP);
            }
        }

        @Override
        public final void onSuccess() {
            VodDataManager dataManager = VodDataManager.getInstance();
            MainActivity mainActivity = activity;
            MainHandler handler = mainActivity.mHandler;

            // 取消上一次的刷新任务后重新提交
            VodDataManager.RefreshTask lastTask = dataManager.refreshTask;
            if (null != lastTask) {
                lastTask.stop();
                dataManager.refreshTask = null;
            }
            Future future = dataManager.refreshFuture;
            if (null != future) {
                future.cancel(true);
                dataManager.refreshFuture = null;
            }
            // The new task is stored in refreshTask within the same call, and its Future in
            // refreshFuture, so the next onSuccess finds both and can stop them. The task is built
            // with this activity and its handler.
            dataManager.refreshFuture = dataManager.submitTask(dataManager.refreshTask = new VodDataManager.RefreshTask(dataManager, mainActivity, handler));
        }
    }

    /**
     * These are the message codes that MainHandler dispatches on. MainHandler also posts
     * MSG_SPEECH_RESULT to itself when it replays othAppBundle.
     */
    private static final int MSG_EXIT_APP = 24;
    private static final int MSG_SPEECH_RESULT = 84;
    private static final int MSG_SPEECH_WORK = 87;
    private static final int MSG_HANDLE_MEAN_RESULT = 88;
    private static final int MSG_ON_REQ_PERM = 85;

    /**
     * onActivityResult parses recognizer results only for this request code.
     */
    private static final int REQ_SPEECH_CODE = 65534;

    /**
     * Read from the "fragment_Flag" intent extra, which defaults to 2, and reset to null in
     * onPause.
     */
    private Integer fragment_Flag = null;
    private VodMainFragment mainKindFragment;
    private MainActivity.MainHandler mHandler;
    /**
     * Launch extras kept for a later replay as a speech result. They are set only when
     * fragment_Flag is 2 and dropped once replayed or once a title match is handled.
     */
    private Bundle othAppBundle;
    private MainActivity.ActListener mOnActListener;
    private MainBinding binding;

    private List<String> banner_data = new ArrayList<>();

    private List<ImageView> movieImgs = new ArrayList<>();
    private List<TextView> movieNames = new ArrayList<>();
    private List<FrameLayout> movieRoots = new ArrayList<>();

    private View contentV;

    /**
     * Taken from execStoped in onStart. When true, the next onUserInfoChecked skips the login
     * callback, and that call then resets the flag.
     */
    private boolean isBackagegroud;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = DataBindingUtil.setContentView(MainActivity.this, R.layout.vod_activity_main);

        // Walks up from the content view, clearing the background of it and of each parent.
        View view = findViewById(android.R.id.content);
        contentV = view;
        while (null != view) {
            view.setBackgroundResource(0);
            view = (View) view.getParent();
        }

        mHandler = new MainHandler(this);
        registerHandler(mHandler);

        Intent intent = getIntent();
        Parcelable dataValue = null;

        if (null != intent) {
            dataValue = intent.getParcelableExtra(getString(R.string.load_datas));
            fragment_Flag = intent.getIntExtra("fragment_Flag", 2);
        }

        // A VODKind whose pid matches the first sentinel opens the hot list, and one whose kid
        // matches the second opens search; any other VODKind, and any VODMovie, opens no fragment
        // here. With neither type, fragment_Flag 0 opens favourites, 1 opens history and 2 keeps
        // the extras.
        if (dataValue instanceof VODKind) {
            VODKind kindValue = (VODKind) dataValue;
            int kid = kindValue.getKid();
            if (kindValue.getPid() == Integer.MAX_VALUE - 1) {
                changeFragment(new HomeHotFragment(kindValue));
            } else if (kid == Integer.MAX_VALUE - 2) {
                changeFragment(new SearchFragment(null, null));
            }
        } else if (!(dataValue instanceof VODMovie)) {
            if (fragment_Flag == 0) {
                changeFragment(new HomeExtraFragment(true));
            } else if (fragment_Flag == 1) {
                changeFragment(new HomeExtraFragment(false));
            } else if (fragment_Flag == 2) {
                // The whole extras bundle is kept because handleSpeechResult later reads both the
                // mean parser and the title data from it.
                othAppBundle = intent.getExtras();
            }
        }

        // Emptying the label table before HotRecordManager refreshes means onClick lookups by
        // Type_id find only labels stored after this point.
        HotRecordManager.getInstance().database.daoSession.getPrimary_labelDao().deleteAll();

        HotRecordManager.getInstance().refresh();
        // 清空保留的SP檔案
        SPUtils.getInstance(VodDataManager.SP_NAME).clear();

        for (int i = 0; i < movieRoots.size(); i++) {
            movieRoots.get(i).setOnClickListener(this);
        }

        binding.movieImgV.setOnClickListener(this);
        binding.dmImgV.setOnClickListener(this);
        binding.zyImgV.setOnClickListener(this);
        binding.seImgV.setOnClickListener(this);
        binding.jsImgV.setOnClickListener(this);
        binding.yyImgV.setOnClickListener(this);
        binding.searchV.setOnClickListener(view1 -> changeFragment(new SearchFragment(null, null)));
        binding.dsjImgV.setOnClickListener(this);
        binding.homeExFavV.setOnClickListener(this);
        binding.homeExHistoryV.setOnClickListener(this);

        // Focus is requested from a posted runnable so it runs after the view is attached and laid
        // out.
        binding.movieImgV.post(() -> {
            LocaleUtils.setViewFocus(binding.movieImgV, true, true);
        });

        // The instance is kept in mOnActListener so onStart can add it again, unregisterListeners
        // can remove it and releaseAndFinish can detach it.
        BackgroundTaskManager.getInstance().addActListener(mOnActListener = new ActListener(this));
        MGlideModule.bindTaskManager(AppMain.ctx(), BackgroundTaskManager.getInstance());
    }


    @Override
    public void onClick(View v) {
        // Each category image carries its primary label type id as its tag. The tag is parsed as a
        // long and matched against Primary_labelDao with unique(); when no label with that id is
        // stored, the click does nothing.
        switch (v.getId()) {
            case R.id.zy_img_v:
            case R.id.js_img_v:
            case R.id.yy_img_v:
            case R.id.se_img_v:
            case R.id.dsj_img_v:
            case R.id.dm_img_v:
            case R.id.movie_img_v:
                long primary_id = Long.parseLong(String.valueOf(v.getTag()));
                Primary_label primary_label = HotRecordManager.getInstance().database.daoSession.getPrimary_labelDao().queryBuilder().where(Primary_labelDao.Properties.Type_id.eq(primary_id)).unique();
                if (null == primary_label) break;
                mainKindFragment = new VodMainFragment(primary_label);
                super.changeFragment(mainKindFragment);
                break;

            case R.id.home_ex_fav_v:
                super.changeFragment(new HomeExtraFragment(true));
                break;

            case R.id.home_ex_history_v:
                super.changeFragment(new HomeExtraFragment(false));
                break;
        }
    }

    @Override
    public final void onUserInfoChecked(boolean netAvable) {
        if (netAvable && !isBackagegroud) {
            if (UsrInfo.Ins().isLoginOK()) {
                mOnActListener.onSuccess();
            } else {
                mOnActListener.onFailed();
            }
        }

        isBackagegroud = false;
    }

    @Override
    public final void onStart() {
        isBackagegroud = execStoped;
        super.onStart();
        // Image loading resumes here, and subtitle storage and config are set up on every start;
        // they are released only in releaseAndFinish.
        MGlideModule.setPaused(false);

        SubStorager.Ins().init(getApplicationContext());
        SubHelper.Ins().startInitSubCfg(getApplicationContext());

        // Added again on every start because unregisterListeners removes it. On the first start,
        // onCreate has already added this same instance.
        BackgroundTaskManager.getInstance().addActListener(mOnActListener);
    }

    @Override
    public final void unregisterListeners() {
        BackgroundTaskManager.getInstance().delActListener(mOnActListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clearing the flag on pause leaves the launch choice from onCreate out of any later
        // logic.
        fragment_Flag = null;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are parsed only for the speech request code and only when data came back. The
        // result list, which is null if the extra is absent, goes to VoiceHelper with
        // MainAppType.VOD and this activity's handler.
        if (requestCode == REQ_SPEECH_CODE && null != data) {
            VoiceHelper.getInstance().parseResults(this, MainAppType.VOD, mHandler, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
        }
    }

    @Override
    public final void releaseAndFinish() {
        EventRegistry.getInstance().unregister(MainActivity.this);

        SubStorager.Ins().release();
        SubHelper.Ins().release();

        // Clearing the listener's back reference turns any later onFailed into a no-op, so it
        // cannot post to an activity that is finishing.
        if (null != mOnActListener) {
            mOnActListener.activity = null;
            mOnActListener = null;
        }

        finish();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // In mode 1, focus goes back to the movie category image after the back press is
                // handled. In every case the key still goes on to super.
                if (EventRegistry.getInstance().mode == 1) {
                    binding.movieImgV.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.movieImgV.requestFocus();
                        }
                    });
                }
                break;

            case KeyEvent.KEYCODE_SOFT_LEFT:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
            case 217:
                // These keys restart voice input: any running session is stopped, then listening
                // starts with the language string from AppAdapter. When VoiceHelper is not ready,
                // it only speaks a notice.
                if (VoiceHelper.getInstance().isReady()) {
                    VoiceHelper.getInstance().stopListening();

                    String voiceLang = AppAdapter.getInstance().getStr(getString(R.string.voice_extra_language));
                    VoiceHelper.getInstance().startListening(this, voiceLang);
                } else {
                    VoiceHelper.getInstance().speak(getString(R.string.speech_not_work_no_init_over));
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    public final void launchActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        // Launches use request code ZERO, so this class's onActivityResult does not parse their
        // results.
        this.startActivityForResult(intent, ZERO);
    }

    /**
     * Resolves a target from the parser's app name and package. When only the name is given, it is
     * looked up in app_pck_arr, whose entries split on '-' into lookup name, package and spoken
     * name: an entry "A-p.q-B" matched by "A" gives package "p.q" and spoken name "B". Nothing
     * happens when both are empty or no package is found.
     */
    public final void jumpToOtherApp(MeanParser parser, Bundle data) {
        String appName = parser.getJumpAppName();
        String appPckName = parser.getJumpAppPck();

        String.format("jumpToOthApp appName=%s appPckName=%s", appName, appPckName);
        if (!TextUtils.isEmpty(appName) || !TextUtils.isEmpty(appPckName)) {
            if (!TextUtils.isEmpty(appName) && TextUtils.isEmpty(appPckName)) {
                String[] appInfoArr = AppMain.res().getStringArray(R.array.app_pck_arr);
                for (String info : appInfoArr) {
                    String[] datas = info.split("-");
                    if (datas[0].equals(appName)) {
                        appPckName = datas[1];
                        appName = datas[2];
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(appPckName)) {
                // A jump to this app's own package, or to the module whose classes these are, is only announced.
                if (appPckName.equals(getPackageName()) || getClass().getName().startsWith(appPckName + ".")) {
                    VoiceHelper.getInstance().speak(getString(R.string.speech_using_app_fmt, appName));
                } else {
                    if (!TextUtils.isEmpty(appName)) {
                        VoiceHelper.getInstance().speak(getString(R.string.speech_jump_chal_fmt, appName));
                    }

                    // The success phrase is spoken only when no name was available for the earlier
                    // announcement. The no-app phrase on failure likewise needs a name.
                    if (handleAppLaunch(parser, data)) {
                        if (TextUtils.isEmpty(appName)) {
                            VoiceHelper.getInstance().speak(getString(R.string.speech_jump_chal_ok));
                        }
                    } else {
                        if (!TextUtils.isEmpty(appName)) {
                            VoiceHelper.getInstance().speak(getString(R.string.speech_no_app, appName));
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean handleAppLaunch(MeanParser parser, Bundle data) {
        boolean handled = false;
        try {
            // In mode 1, this activity is unregistered from EventRegistry before the launch.
            if (EventRegistry.getInstance().mode == 1) {
                EventRegistry.getInstance().unregister(this);
            }

            switch (MainAppType.valueOf(parser.getJumpAppName()).ordinal()) {
                case 1:
                    launchActivity(LiveAct.class, data);
                    break;

                case 2:
                    Objects.toString(data.getParcelable(getString(R.string.speech_mean_parser)));
                    launchActivity(MainActivity.class, data);
                    break;

                case 3:
                    launchActivity(PlaybackAct.class, data);
                    break;

                default:
                    break;
            }
            handled = true;
        } catch (Exception e) {
            handled = false;
        }

        return handled;
    }

    /**
     * Dispatches on the ordinal of the parser's MeanType. A null bundle is ignored, while a
     * missing parser or MEAN_UNKNOWN makes it speak the unknown phrase. Ordinal 6 speaks the
     * no-channel phrase, 3 jumps to another app, and 4 forces the live target first.
     */
    public static void handleSpeechResult(MainActivity activity, Bundle data) {
        MLog.d(TAG, "SPEECH_LIB_RESULT " + data);
        if (null != data) {
            MeanParser meanParser = data.getParcelable(activity.getString(R.string.speech_mean_parser));
            MeanType type = (null == meanParser) ? null : meanParser.getMeanType();
            if (null != type && !type.equals(MeanType.MEAN_UNKNOWN)) {
                BaseFragment curFragment;
                switch (type.ordinal()) {
                    case 6:
                        VoiceHelper.getInstance().speak(activity.getString(R.string.speech_no_chal));
                        break;

                    case 2:
                        curFragment = EventRegistry.getInstance().getCurFragment();
                        TitleData titleData = data.getParcelable(activity.getString(R.string.speech_oth_app_submit_titledata));
                        // With title data, a spoken confirmation naming the title is sent through
                        // MSG_SPEECH_WORK and the kept launch extras are dropped. Without it,
                        // search opens with the parser, or an already open SearchFragment handles
                        // the parser so no second one is added.
                        if (null != titleData) {
                            VODMovie movie = new VODMovie();
                            movie.setTitle(titleData.getSrcText());
                            movie.setMid(titleData.getMid());
                            movie.setImg(titleData.getImg());

                            Bundle bundle = new Bundle();
                            bundle.putString(AppMain.res().getString(R.string.speech_final_speak), AppMain.res().getString(R.string.speech_open_chal_fmt, movie.getTitle()));
                            Utils.sendMsg(activity.mHandler, bundle, MSG_SPEECH_WORK);
                            activity.othAppBundle = null;
                        } else {
                            if (!(curFragment instanceof SearchFragment)) {
                                activity.changeFragment(new SearchFragment(meanParser, data.getParcelable(activity.getString(R.string.speech_oth_app_submit_titledata))));
                            } else {
                                curFragment.handleMeanResult(meanParser);
                            }
                        }
                        break;

                    case 3:
                        activity.jumpToOtherApp(meanParser, data);
                        break;

                    case 4:
                        // The name is forced so that jumpToOtherApp resolves it through
                        // app_pck_arr and handleAppLaunch maps it by MainAppType.valueOf.
                        meanParser.setJumpAppName("LIVE");
                        activity.jumpToOtherApp(meanParser, data);
                        break;

                    default:
                        break;
                }
            } else {
                VoiceHelper.getInstance().speak(activity.getString(R.string.speech_unknow));
            }
        }
    }

    /**
     * Created in onCreate with no looper argument, so it runs on the main thread. It ignores every
     * message while activity is null.
     */
    public static final class MainHandler extends Handler {
        public MainActivity activity;

        public MainHandler(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void handleMessage(Message msg) {
            if (activity == null) {
                return;
            }

            final int what = msg.what;

            if (what == MSG_EXIT_APP) {
                // Pops every back-stack entry but the first. With 3 entries, cnt goes 3, 2, 1,
                // popping twice and leaving one; with 0 or 1 entries nothing is popped.
                int cnt = activity.getSupportFragmentManager().getBackStackEntryCount();
                while (cnt-- > ZERO + 1) {
                    activity.getSupportFragmentManager().popBackStack();
                }

                Intent intent = new Intent();
                // The login error tips go back to the caller under INFO_KEY with RESULT_OK, before
                // resources are released and the activity finishes.
                intent.putExtra("INFO_KEY", UsrInfo.Ins().getErrTips());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.releaseResources();
                activity.finishActivity();
            } else if (what == MSG_SPEECH_WORK) {
                Bundle bundle = msg.getData();
                // A missing bundle or key leaves the speech empty, so nothing is spoken.
                String speech = (null == bundle) ? "" : bundle.getString(AppMain.res().getString(R.string.speech_final_speak));
                if (!TextUtils.isEmpty(speech)) {
                    VoiceHelper.getInstance().speak(speech);
                }
            } else if (what == MSG_HANDLE_MEAN_RESULT) {
                Bundle data = msg.getData();
                MeanParser meanParser = (null == data) ? null : data.getParcelable(activity.getString(R.string.speech_mean_parser));
                // Only a bundle that carries a parser reaches jumpToOtherApp.
                if (null != meanParser) {
                    activity.jumpToOtherApp(meanParser, data);
                }
            } else if (what == MSG_ON_REQ_PERM) {
                // The kept launch extras are replayed once as MSG_SPEECH_RESULT and then dropped,
                // so a repeated permission message does nothing.
                if (null != activity.othAppBundle) {
                    Utils.sendMsg(this, activity.othAppBundle, MSG_SPEECH_RESULT);
                    activity.othAppBundle = null;
                }
            } else if (what == MSG_SPEECH_RESULT) {
                handleSpeechResult(activity, msg.getData());
            }
        }
    }
}
