/*
 * Runs the home screen of a TV app. It sets up the shared background services, then fills a
 * category bar, five movie tiles, a banner, a scrolling notice, a background video and five
 * user-chosen app shortcuts, and routes login and payment state into a family of modal dialogs.
 * Results from BackgroundTaskManager arrive through ActListener, which turns them into numbered
 * messages for MainHandler; that handler is created on the main thread in onCreate, updates the
 * views and picks the dialog to show. Voice results take the same message path into
 * handleSpeechResult and jumpToOtherApp. When the task-root instance is destroyed without a
 * restart or a jump to another app, onExecDestroy releases the shared singletons and ends the
 * process.
 */
package com.renbevia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.Acter;
import adapter.HomeTopRvAdapter;
import app.youtube.BackgroundTaskManager;
import bridge.BridgeListener;
import callback.PanelResultListener;

import com.android.abang.tv.R;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.googletranslationer.db.GoogleTranslationer;
import com.h3vod.data.db.SaveAppBean;
import com.linklib.data.Dev;
import com.linklib.data.RelativeAppHelper;
import com.linklib.data.UsrInfo;
import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.HostUtil;
import com.linklib.utils.MLog;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.stx.xhb.androidx.XBanner;
import com.renbevia.live.LiveAct;
import com.renbevia.playback.PlaybackAct;
import com.utils.AppMain;
import com.views.MGlideModule;
import com.views.MarqueeView;
import com.voiceprj.datas.MeanParser;
import com.widget.media.LiveIjkVideoView;
import com.youth.banner.Banner;

import app.ui.dialog.AppShowDialog;
import app.ui.dialog.LanguageWindow;
import app.ui.dialog.PayExpireTipsDialog;
import app.ui.dialog.PayInputCardDialog;
import app.ui.dialog.PayLoginErrTipsDialog;
import app.ui.dialog.PayLoginOpDialog;
import app.ui.dialog.PayLoginSelDialog;
import app.ui.dialog.PayPersonalCenterDialog;
import app.ui.dialog.PayRegOpDialog;
import app.ui.dialog.PayRegTipsDialog;

import ui.EventRegistry;
import app.common.LocaleUtils;

import helper.BannerItem;
import helper.DownloadCallback;
import helper.HttpClientHolder;
import helper.KeyActions;
import helper.ProgressInterceptor;
import helper.ScaleAnimUtils;
import helper.TopRvItemDecoration;

import home.AppDialogDismissListener;
import base.BaseFragment;
import home.ConfirmListener;
import home.DownloadProgressHandler;
import home.ExitAppListener;
import home.InputCardListener;
import home.LoginOpListener;
import home.VideoErrorListener;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import app.json.JsonObject;
import app.json.JsonUtil;

import listener.OnBannerClickListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import popup.CrSelDialog;
import popup.PanelHolder;
import popup.UpdateDialog;

import app.search.TtsInitListener;
import app.search.VoiceHelper;

import voice.MainAppType;
import voice.MeanType;

import search.SearchFragment;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import data.VodDataManager;

import app.home.VodMainFragment;

public class MainActivity extends BaseActivity implements OnBannerClickListener
		, View.OnClickListener, View.OnLongClickListener{
	private final static String TAG = "skyTV51/Main";
	/**
	 * Assigned 0 in the static block that also loads the native library.
	 */
	public static final int zeroCode;

	/**
	 * Native entry points bound to the "cherry" library; the static block loads it when the class
	 * is initialised, so it is loaded before any of these can be called.
	 */
	public native static void outQRText(Context ctx, String QRStr);
	public native static String inQRText(Context ctx);
	/**
	 * Credentials from the registration dialog; MainHandler reads them back through getRegId and
	 * getPassword to log in again after a successful payment.
	 */
	private String id = null;
	private String password = null;
	private native boolean init();
	private native void releaseApp();
	static {
		zeroCode = 0;
		// Loaded at class initialisation, so the native init() called in onCreate is already
		// bound.
		System.loadLibrary("cherry");
	}

	/**
	 * Passed to the shared configuration as the app key during the one-time setup in onCreate;
	 * comIdStr below becomes the app ID the same way.
	 */
	private String keyStr = "YOUR_APP_KEY";//授权码
	private String confStr = "conf";
	private String comIdStr = "YOUR_APP_ID";
	private boolean isMobile = false;
	/**
	 * Built on the main thread in onCreate, so messages sent to it from background callbacks are
	 * handled on the main thread.
	 */
	private MainHandler mHandler;
	private ActListener mOnActListener;
	private BannerListener bannerListener;
	private HomeTopRvAdapter homeTopRvAdapter;
	private AdapterItemListener mOnAdapterItemListener;
	private FocusListener mOnFocusChangeListener;
	private ClickListener mOnClickListener;
	private ScaleAnimUtils scaleAnimUtils;
	private NetReceiver netReceiver;
	private KeyReceiver keyReceiver;

	/**
	 * Five slots each for the movie tiles; onCreate fills them from the first five children of
	 * home_movies_v, and the page-data message writes posters and titles by the same index.
	 */
	private FrameLayout[] movieRootVArr;
	private ImageView[] movieImgVArr;
	private TextView[] movieTextVArr;

	private ArrayList<VODMovie> vodMovies;
	private TextView mainUsrInfoV, dateV, timeV;
	private ImageView vodV, liveV, playbackV, home_his_v, home_fav_v, netImgV;
	private Button langV, payV;
	private FrameLayout mainScrollRootV, topRootV;
	private RecyclerView topRv;
	private MarqueeView scrollV;
	private XBanner xBanner;
	private Banner banner;
	private LiveIjkVideoView videoView;
	private List<String> banner_data = new ArrayList<> ();
	private CompletionListener mOnCompletionListener;
	private MediaInfoListener mOnInfoListener;
	private PreparedListener mOnPreparedListener;
	private NavKeyListener mOnKeyListener;
	private VodDataManager vodHelper;
	private SimpleDateFormat dateFormat;
	/**
	 * Digits typed on the remote collect here for the sequence check in onKeyDown; message what 52
	 * clears it.
	 */
	private StringBuilder keyBuilder;
	private int currentProgress;
	private BackgroundTaskManager exActer;

	private List<String> banner_data1 = new ArrayList<String>();

	private ImageView app_img1,app_img2,app_img3,app_img4,app_img5;
	private TextView app_name1,app_name2,app_name3,app_name4,app_name5;
	private ImageView app_set1_bg,app_set2_bg,app_set3_bg,app_set4_bg,app_set5_bg;
	private FrameLayout app_set1,app_set2,app_set3,app_set4,app_set5;
	private SaveAppBean saveAppBean;
	/**
	 * Only onCreate assigns it, and always to true; onStart, onExecStop, onExecDestroy and
	 * onActivityResult return early or back out when it is false.
	 */
	private boolean actIsTaskRoot;
	/**
	 * isRestarted is true when the activity was recreated from saved state and steers onCreate
	 * away from one-time native setup; intoOthApp is set when a shortcut launches another app and
	 * keeps onExecDestroy from releasing shared state.
	 */
	private AtomicBoolean isRestarted, intoOthApp;
	private ProgressDialog loginDialog;
	private AppShowDialog appShowDialog;
	private PayLoginOpDialog payLoginOpDialog;
    private PayRegOpDialog payRegOpDialog;
	private PayInputCardDialog payInputCardDialog;
	private PayLoginSelDialog payLoginSelDialog;
	private PayLoginErrTipsDialog payLoginErrTipsDialog;
	private PayRegTipsDialog payRegTipsDialog;
    private PayPersonalCenterDialog payPersonalCenterDialog;
    private PayExpireTipsDialog payExpireTipsDialog;
    private boolean isPaying = false;

	/**
	 * Launches one of the app's own sections for a voice command and reports whether it got past
	 * the switch. In registry mode 1 the current registration is dropped and focus returns to the
	 * live tile first. The jump name becomes a MainAppType constant: ordinal 1 opens live, 2 the
	 * VOD screen, 3 playback, and any other ordinal opens nothing but still returns true. A name
	 * that is not a constant, or a null name, throws inside the try, and the method returns false.
	 */
	@Override
	public boolean handleAppLaunch(final MeanParser parser, final Bundle extras) {
		boolean retFlag = false;
		try {
			if (1 == EventRegistry.getInstance().mode) {
				EventRegistry.getInstance().unregister(this);
				this.liveV.requestFocus();
			}

			switch (MainAppType.valueOf(parser.getJumpAppName()).ordinal()) {
				case 1:
					launchActivity(LiveAct.class, extras);
					break;
				case 2:
					Objects.toString(extras.getParcelable(getString(R.string.speech_mean_parser)));
					launchActivity(com.models.vod.newvod.MainActivity.class, extras);
					break;
				case 3:
					launchActivity(PlaybackAct.class, extras);
					break;
				default:
					break;
			}

			retFlag = true;
		}
		catch (final Exception e) {
		}

		return retFlag;
	}

	/**
	 * Every launch uses request code 0, so onActivityResult runs its login check when the started
	 * screen returns.
	 */
	public final void launchActivity(final Class<?> toActivity, final Bundle extras) {
		Intent intent = new Intent(this, toActivity);
		if (null != extras) {
			intent.putExtras(extras);
		}

		startActivityForResult(intent, 0);
	}

	/**
	 * Resolves a voice command to a package and speaks what happens. With neither a name nor a
	 * package there is nothing to do. A name without a package is looked up in app_pck_arr, whose
	 * entries split on "-" into key, package and display name; an entry "LIVE-pkg-Live" turns name
	 * LIVE into package pkg and spoken name Live. Only a known package goes further, and
	 * handleAppLaunch still receives the unchanged parser, so the launch goes by the original jump
	 * name.
	 */
	public final void jumpToOtherApp(final MeanParser parser, final Bundle bundle) {
		String jumpAppName = parser.getJumpAppName();
		String jumpAppPck = parser.getJumpAppPck();
		String.format("jumpToOthApp appName=%s appPckName=%s", jumpAppName, jumpAppPck);
		if (TextUtils.isEmpty(jumpAppName) && TextUtils.isEmpty(jumpAppPck)) {
			return;
		}

		if (!TextUtils.isEmpty(jumpAppName) && TextUtils.isEmpty(jumpAppPck)) {
			// each entry: key-package-display name
			final String[] appPckArr = AppMain.res().getStringArray(R.array.app_pck_arr);
			// The first matching key wins; each entry needs at least three dash-separated parts,
			// and a display name containing a dash is cut at that dash.
			for (final String item : appPckArr) {
				final String[] parts = item.split("-");
				if (parts[0].equals(jumpAppName)) {
					jumpAppPck = parts[1];
					jumpAppName = parts[2];
					break;
				}
			}
		}

		if (!TextUtils.isEmpty(jumpAppPck)) {
			// A command naming this app itself is only announced, never relaunched.
			if (jumpAppPck.equals(getPackageName())) {
				VoiceHelper.getInstance().speak(getString(R.string.speech_using_app_fmt, jumpAppName));
				return;
			}

			if (!TextUtils.isEmpty(jumpAppName)) {
				VoiceHelper.getInstance().speak(getString(R.string.speech_jump_chal_fmt, jumpAppName));
			}

			// The confirmation is spoken only when no display name was known, because a named jump
			// was already announced above; a failed launch is reported only when there is a name
			// to say.
			if (handleAppLaunch(parser, bundle)) {
				if (TextUtils.isEmpty(jumpAppName)) {
					VoiceHelper.getInstance().speak(getString(R.string.speech_jump_chal_ok));
				}
			} else if (!TextUtils.isEmpty(jumpAppName)) {
				VoiceHelper.getInstance().speak(getString(R.string.speech_no_app, jumpAppName));
			}
		}
	}

    /**
     * Each hide method does nothing for a dialog that is not open, so this can run at any time;
     * MainHandler calls it after a successful login.
     */
    public void hideAllPayDialog() {
        this.hidePayExpireTipsDialog();
        this.hidePayInputCardDialog();
        this.hidePayLoginErrTipsDialog();
        this.hidePayLoginOpDialog();
        this.hidePayLoginSelDialog();
        this.hidePayPersonalCenterDialog();
        this.hidePayRegOpDialog();
        this.hidePayRegTipsDialog();
    }

	/**
	 * The show methods share one pattern: dismiss any current instance so at most one of each kind
	 * exists, make it non-cancelable so Back cannot close it, show it, and then size its window
	 * from dimension resources.
	 */
	public void showPayRegOpDialog() {
		this.hidePayRegOpDialog();
		final int opCode = PayRegOpDialog.OP_CODE;
		final Resources res= this.getResources();
		this.payRegOpDialog = new PayRegOpDialog (this);
		this.payRegOpDialog.setCancelable(false);
		this.payRegOpDialog.show();
		this.payRegOpDialog.getWindow().setLayout(
			(int) res.getDimension(R.dimen.pay_reg_op_layout_w)
			, (int) res.getDimension(R.dimen.pay_reg_op_layout_h));
		// The entered credentials are kept on the activity before the login starts, so the
		// payment-success path in MainHandler can log in again with them.
		this.payRegOpDialog.regListener((id, password) -> {
			MainActivity.this.id = id;
			MainActivity.this.password = password;
			BackgroundTaskManager.getInstance().login(MainActivity.this, id, password, false);
		});
	}

	public void hidePayRegOpDialog() {
		if (null != this.payRegOpDialog) {
			this.payRegOpDialog.dismiss();
			this.payRegOpDialog = null;
		}
	}

	/**
	 * Clears the submitted flag and both fields so the user can try again; MainHandler calls this
	 * when a login ends without success. Does nothing when the dialog is not open.
	 */
	public void resetPayRegOpDialog() {
		if (null != this.payRegOpDialog) {
			this.payRegOpDialog.submitted = false;
			this.payRegOpDialog.idV.setText("");
			this.payRegOpDialog.psV.setText("");
		}
	}

	public void showPayInputCardDialog() {
		this.hidePayInputCardDialog();
		final int opCode = PayInputCardDialog.DEFAULT_STATE;
		final Resources res = this.getResources();
		this.payInputCardDialog = new PayInputCardDialog (this);
		this.payInputCardDialog.setCancelable(false);
        this.payInputCardDialog.show();
		this.payInputCardDialog.getWindow().setLayout(
				(int) res.getDimension(R.dimen.pay_input_card_layout_w)
				, (int) res.getDimension(R.dimen.pay_input_card_layout_h));
        this.payInputCardDialog.regListener(new InputCardListener(this));
	}

	/**
	 * Delegates the clearing to the dialog; MainHandler also clears the card inputs directly after
	 * a failed payment.
	 */
	public void resetPayInputCardDialog() {
		if (null != this.payInputCardDialog) {
			this.payInputCardDialog.resetInputs();
		}
	}

    public void hidePayInputCardDialog() {
        if (null != this.payInputCardDialog) {
            this.payInputCardDialog.dismiss();
            this.payInputCardDialog = null;
        }
    }

    public void showPayExpireTipsDialog() {
        this.hidePayExpireTipsDialog();
        final int opCode = PayExpireTipsDialog.STATE_NONE;
        final Resources res= this.getResources();
        this.payExpireTipsDialog = new PayExpireTipsDialog (this);
        this.payExpireTipsDialog.setCancelable(false);
        this.payExpireTipsDialog.show();
        this.payExpireTipsDialog.getWindow().setLayout(
                (int) res.getDimension(R.dimen.pay_expire_tips_layout_w )
                , (int) res.getDimension(R.dimen.pay_expire_tips_layout_h));
    }

    public void hidePayExpireTipsDialog() {
        if (null != this.payExpireTipsDialog) {
            this.payExpireTipsDialog.dismiss();
            this.payExpireTipsDialog = null;
        }
    }

    /**
     * Uses the registration-tips size resources rather than its own.
     */
    public void showPayLoginSelDialog() {
        this.hidePayLoginSelDialog();
        final int opCode = PayLoginSelDialog.OP_CODE;
        final Resources res= this.getResources();
        this.payLoginSelDialog = new PayLoginSelDialog (this);
        this.payLoginSelDialog.setCancelable(false);
        this.payLoginSelDialog.show();
        this.payLoginSelDialog.getWindow().setLayout(
                (int) res.getDimension(R.dimen.pay_reg_tips_layout_w )
                , (int) res.getDimension(R.dimen.pay_reg_tips_layout_h));
    }

    public void hidePayLoginSelDialog() {
        if (null != this.payLoginSelDialog) {
            this.payLoginSelDialog.dismiss();
            this.payLoginSelDialog = null;
        }
    }

	/**
	 * Same reset as for the registration dialog, applied to the login dialog; both run together
	 * when the login check fails.
	 */
	public void resetPayLoginOpDialog() {
		if (null != this.payLoginOpDialog) {
			this.payLoginOpDialog.submitted = false;
			this.payLoginOpDialog.idV.setText("");
			this.payLoginOpDialog.psV.setText("");
		}
	}

    public void showPayLoginOpDialog() {
        this.hidePayLoginOpDialog();
        final int opCode = PayLoginOpDialog.OP_CODE;
        final Resources res = this.getResources();
        this.payLoginOpDialog = new PayLoginOpDialog (this);
        this.payLoginOpDialog.setCancelable(false);
        this.payLoginOpDialog.show();
        this.payLoginOpDialog.getWindow().setLayout(
                (int) res.getDimension(R.dimen.pay_login_op_layout_w)
                , (int) res.getDimension(R.dimen.pay_login_op_layout_h));
        this.payLoginOpDialog.regListener(new LoginOpListener(this));
    }

    public void hidePayLoginOpDialog() {
        if (null != this.payLoginOpDialog) {
            this.payLoginOpDialog.dismiss();
            this.payLoginOpDialog = null;
        }
    }

	/**
	 * info becomes the dialog's tips text before it is shown; handleUsrState passes the server's
	 * error text for state -8.
	 */
	public void showPayLoginErrTipsDialog(final String info) {
		this.hidePayLoginErrTipsDialog();

		final int opCode = PayLoginErrTipsDialog.OP_CODE;
		final Resources res= this.getResources();
		this.payLoginErrTipsDialog = new PayLoginErrTipsDialog (this);
		this.payLoginErrTipsDialog.setCancelable(false);
        this.payLoginErrTipsDialog.tips = info;
		this.payLoginErrTipsDialog.show();
		this.payLoginErrTipsDialog.getWindow().setLayout(
				(int) res.getDimension(R.dimen.pay_login_err_tips_layout_w )
				, (int) res.getDimension(R.dimen.pay_login_err_tips_layout_h));
	}

	public void hidePayLoginErrTipsDialog() {
		if (null != this.payLoginErrTipsDialog) {
			this.payLoginErrTipsDialog.dismiss();
			this.payLoginErrTipsDialog = null;
		}
	}

    public void showPayRegTipsDialog() {
        this.hidePayRegTipsDialog();
        final int opCode= PayRegTipsDialog.OP_CODE;
        final Resources res= this.getResources();
        this.payRegTipsDialog = new PayRegTipsDialog (this);
        this.payRegTipsDialog.setCancelable(false);
        this.payRegTipsDialog.show();
        this.payRegTipsDialog.getWindow().setLayout(
                (int) res.getDimension(R.dimen.pay_reg_tips_layout_w )
                , (int) res.getDimension(R.dimen.pay_reg_tips_layout_h));
    }

	public void hidePayRegTipsDialog() {
		if (null != this.payRegTipsDialog) {
			this.payRegTipsDialog.dismiss();
			this.payRegTipsDialog = null;
		}
	}

    /**
     * Unlike the other payment dialogs, this one keeps the default cancelable setting and takes
     * the full screen height.
     */
    public void showPayPersonalCenterDialog() {
        this.hidePayPersonalCenterDialog();
        final int opCode= PayPersonalCenterDialog.OP_CODE;
        final Resources res= this.getResources();
        this.payPersonalCenterDialog = new PayPersonalCenterDialog(this);
        this.payPersonalCenterDialog.show();
        this.payPersonalCenterDialog.getWindow().setLayout((int) res.getDimension(R.dimen.pay_personal_center_dialog_layout_w), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void hidePayPersonalCenterDialog() {
        if (null != this.payPersonalCenterDialog) {
            this.payPersonalCenterDialog.dismiss();
            this.payPersonalCenterDialog = null;
        }
    }

	/**
	 * Request code Integer.MAX_VALUE marks the QR login screen; when it returns, onActivityResult
	 * clears user data and starts a fresh login.
	 */
	public void showPayLoginQRCodeDialog() {
		startActivityForResult(new Intent(this, PayLoginQRCodeActPage.class), Integer.MAX_VALUE);
	}

	/**
	 * Dismisses any current progress dialog first so the field never drops a reference to one
	 * still on screen, then shows a non-cancelable one. MainHandler what 8 with arg1 1 calls this,
	 * and onCreate sends that message at start.
	 */
	public static void showLoginDialog(final MainActivity activity) {
		{
			final Dialog dialog = activity.loginDialog;
			if (null != dialog) {
				dialog.dismiss();
				activity.loginDialog = null;
			}

		}

		activity.loginDialog = ProgressDialog.show(activity
				, "", AppMain.res().getString(R.string.logining));
		activity.loginDialog.setCancelable(false);
	}

	/**
	 * Calling this with no dialog open does nothing.
	 */
	public static void dismissLoginDialog(final MainActivity activity) {
		final Dialog dialog = activity.loginDialog;
		if (null != dialog) {
			dialog.dismiss();
			activity.loginDialog = null;
		}
	}

	/**
	 * Runs the exit hooks and then the framework's back action directly, bypassing the overridden
	 * onBackPressed that would open the exit dialog again.
	 */
	public static void exitApp(final MainActivity activity) {
		activity.onJump();
		activity.onExit();
		activity.superOnBackPressed();
	}

	/**
	 * A static method cannot call super on an instance, so exitApp reaches the framework's
	 * onBackPressed through this wrapper.
	 */
	private void superOnBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void OnBannerClick(final int position) {
		Toast.makeText(this, "你点击了第" + position + "张轮播图", Toast.LENGTH_SHORT).show();
	}

	public final class NoopListener implements BridgeListener {
	}

	/**
	 * Receives results from BackgroundTaskManager and forwards most of them as messages to
	 * MainHandler, which touches the views; onImg instead hops to the UI thread with
	 * runOnUiThread. Once onExecDestroy nulls activity, every callback does nothing.
	 */
	public final class ActListener extends OnSimpleActListener {
		public MainActivity activity;

		public ActListener(final MainActivity activity) {
			this.activity = activity;
		}

		/**
		 * Sends what 3, where the handler reads the current login state; both the failure and the
		 * success callbacks end here.
		 */
		@Override
		public final void onFailed() {
			final MainActivity activity = this.activity;
			if (null != activity) {
				Utils.sendMsg(getHandler(activity), 3);
			}

		}

		/**
		 * A null list is ignored. An empty list shows the single bundled default image (type 1)
		 * instead of a blank banner. The list is also stored as the activity's banner data, which
		 * onResume checks before starting the other banner.
		 */
		@Override
		public final void onImg(final List<String> urls) {
			final MainActivity activity = this.activity;
			if (null != activity) {
				if (null != getXBanner(activity)) {
					if (null != urls) {
						this.activity.runOnUiThread(() -> {
							setBannerData(activity, urls);
							final List<BannerItem> models = new ArrayList<>();
							for (final String url : urls) {
								final BannerItem model = new BannerItem();
								model.imgUrl = url;
								models.add(model);
							}
							if (models.isEmpty()) {
								final BannerItem model = new BannerItem();
								model.imgResId = R.drawable.home_def_ad;
								model.type = 1;
								models.add(model);
							}
							getXBanner(activity).setBannerData(models);
						});
					}
				}
			}

		}

		/**
		 * An empty text or a zero delay hides the scrolling notice through what 6; otherwise what
		 * 7 shows meta and carries delay, and the handler forwards that delay with what 6 only
		 * when it is not negative.
		 */
		@Override
		public final void onInfo(final String meta, final long delay) {
			final MainActivity activity = this.activity;
			if (null == activity) {
				return;
			}
			if (TextUtils.isEmpty(meta) || 0 == delay) {
				Utils.sendMsg(getHandler(activity), 6);
				return;
			}

			final Bundle bundle = new Bundle();
			bundle.putString("INFO_KEY", meta);
			bundle.putLong("NUM_KEY", delay);
			Utils.sendMsg(getHandler(activity), bundle, 7);
		}

		/**
		 * Packs the result as pay_val and pay_msg for what 2; the handler acts on pay_val alone.
		 */
		@Override
		public final void onPay(final boolean val, final String hied) {
			final MainActivity activity = this.activity;
			if (null != activity) {
				final Bundle bundle = new Bundle();
				bundle.putBoolean("pay_val", val);
				bundle.putString("pay_msg", hied);
				Utils.sendMsg(getHandler(activity), bundle, 2);
			}

		}

		/**
		 * Starts loading voice data at most once at a time, then sends what 3 through onFailed, so
		 * success and failure meet in the handler's login check. A new load is submitted only when
		 * the executor exists, no load is running (no future, or a finished one) and the data is
		 * still not loaded; a finished future is cancelled and dropped before the new one replaces
		 * it.
		 */
		@Override
		public final void onSuccess() {
			if (null != this.activity) {
				if (!VoiceHelper.getInstance().isLoaded()) {
					VoiceHelper.getInstance().isLoaded();
					final VoiceHelper voiceHelper = VoiceHelper.getInstance();
					final MainActivity activity = this.activity;
					final MainHandler handler = getHandler(activity);
					if (null != voiceHelper.executor) {
						final Future loadFuture = voiceHelper.loadFuture;
						if ((null == loadFuture || loadFuture.isDone()) && !voiceHelper.isLoaded()) {
							final Future oldFuture = voiceHelper.loadFuture;
							if (null != oldFuture) {
								oldFuture.cancel(true);
								voiceHelper.loadFuture = null;
							}

							voiceHelper.loadFuture = voiceHelper.executor.submit(
									new VoiceHelper.LoadTask(voiceHelper, activity, handler));
						}
					}
				}

				this.onFailed();
			}

		}

		/**
		 * what 4 shows the update dialog only if the file still exists when the message is
		 * handled.
		 */
		@Override
		public final void onUpdate(final File file, final String hint) {
			final MainActivity activity = this.activity;
			if (null != activity) {
				final Bundle bundle = new Bundle();
				bundle.putSerializable("FILE_KEY", file);
				bundle.putString("INFO_KEY", hint);
				Utils.sendMsg(getHandler(activity), bundle, 4);
			}
		}
	}

	/**
	 * Scales a focused view up and an unfocused view back, with one animator shared by all views.
	 * A running animation is ended first, which jumps its current target to its final scale, so a
	 * view that just lost focus is not left half-scaled when the animator moves to the next view.
	 */
	public final static class FocusListener implements View.OnFocusChangeListener {

		public MainActivity activity;

		public FocusListener(final MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onFocusChange(final View view, final boolean focused) {
			final MainActivity activity = this.activity;
			if (null == activity) {
				return;
			}
			final ScaleAnimUtils anim = getScaleAnimUtils(activity);
			final float scaleX, scaleY;
			scaleX = focused ? anim.focusScaleX : anim.normalScaleX;
			scaleY = focused ? anim.focusScaleY : anim.normalScaleY;
			if (anim.animator.isRunning()) {
				anim.animator.end();
			}

			anim.scaleXHolder.setFloatValues(scaleX);
			anim.scaleYHolder.setFloatValues(scaleY);
			anim.animator.setTarget(view);
			anim.animator.setValues(
					anim.scaleXHolder, anim.scaleYHolder);
			anim.animator.start();
			if (view instanceof FrameLayout) {
				view.getId();
			}

		}

	}

	/**
	 * Holds the activity for the banner; onExecDestroy nulls the reference.
	 */
	public final static class BannerListener implements XBanner.d_2 {
		public MainActivity activity;

		public BannerListener(final MainActivity activity) {
			this.activity = activity;
		}
	}

	/**
	 * Reacts to the category bar. Click and select both store the position in the adapter first.
	 * An index outside the list, or a list already released, throws inside the try and leaves kind
	 * null, so nothing happens.
	 */
	public final static class AdapterItemListener implements OnAdapterItemListener {
		public MainActivity activity;

		public AdapterItemListener(final MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onItemClick(final View v, final int position) {
			final MainActivity activity = this.activity;

			if (null == activity) {
				return;
			}

			getHomeTopRvAdapter(activity).selPos = position;
			final HomeTopRvAdapter adapter = getHomeTopRvAdapter(this.activity);
			final int selPos = adapter.selPos;
			VODKind kind = null;
			try {
				kind = adapter.kinds.get(selPos);
			} catch (final Exception e) {
				// no kind at the selected position
			}
			if (null == kind) {
				return;
			}

			// A click opens the VOD screen with the chosen kind under the load_datas key, then
			// runs the jump hook.
			final Intent intent = new Intent(this.activity, com.models.vod.newvod.MainActivity.class);
			intent.putExtra(this.activity.getString(R.string.load_datas), kind);
			this.activity.startActivityForResult(intent, 0);
			this.activity.onJump();
		}

		@Override
		public final void onItemLongClick(final View v, final int position) {
		}

		/**
		 * Selection only refreshes the five movie tiles; the result arrives later as
		 * VodDataManager.MSG_PAGE_DATA.
		 */
		@Override
		public final void onItemSelected(final View v, final int position) {
			final MainActivity activity = this.activity;

			if (null == activity) {
				return;
			}

			getHomeTopRvAdapter(activity).selPos = position;
			final HomeTopRvAdapter adapter = getHomeTopRvAdapter(this.activity);
			final int selPos = adapter.selPos;
			VODKind kind = null;
			try {
				kind = adapter.kinds.get(selPos);
			} catch (final Exception e) {
				// no kind at the selected position
			}

			// the search kind loads no movies
			if (null != kind && kind.getPid() != 2147483645) {
				// The pid checked above is 0x7FFFFFFD, the value that what 28 gives the appended
				// search kind.
				getVodHelper(this.activity).loadKind(this.activity, kind, getHandler(this.activity));
			}
		}

		@Override
		public final void onItemKeyCode(final View v, final int keyCode, final KeyEvent keyEvent, final int position) {
		}

	}

	/**
	 * Routes the home buttons to jumpToOthPage.
	 */
	public final static class ClickListener implements View.OnClickListener {

		public MainActivity activity;

		public ClickListener(final MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(final View view) {
			final MainActivity activity = this.activity;
			if (null == activity) {
				return;
			}

			activity.jumpToOthPage(view);
		}

	}

	/**
	 * Every view change that starts in a callback lands here, keyed on msg.what. A null activity
	 * makes every message a no-op, and cases that need a bundle stop when it is missing.
	 */
	public final static class MainHandler extends Handler {

		public static final int defaultWhat;

		public MainActivity activity;

		public MainHandler(final MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void handleMessage(final Message msg) {
			final MainActivity activity = this.activity;
			if (null == activity) {
				return;
			}

			switch (msg.what) {
				// Cases 1 and 26 build the same panel: pinned to the top centre, lowered by
				// CardDialog_yOffset, not cancelable, with results going to a listener that holds
				// this handler.
				case 1:
					{
						final PanelHolder cardDialog = new PanelHolder(activity);
						final Window window = cardDialog.getWindow();
						final WindowManager.LayoutParams params = window.getAttributes();
						window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
						params.y = (int) AppMain.res()
							.getDimension(R.dimen.CardDialog_yOffset);
						window.setAttributes(params);
						cardDialog.setCancelable(false);
						cardDialog.setOnResultListener(new PanelResultListener(this));
						cardDialog.show();
						break;
					}
				// Payment result. On failure, an open registration dialog is swapped for the
				// expiry notice; without one, a wrong-number toast goes out through what 5 and the
				// card fields are cleared. On success, the payment dialogs close, the stored login
				// and heartbeat reply files are deleted, and the saved id and password log in
				// again with the flag set to true.
				case 2:
				{
					final Bundle bundle = msg.getData();
					boolean payed = bundle.getBoolean("pay_val", false);
					if (!bundle.getBoolean("pay_val", false)) {
						//支付失败
						if (getPayRegOpDialog(activity) == null) {
							Utils.sendMsg(this, activity.getString(R.string.num_and_ps_no_right), 5);
							if(getPayInputCardDialog(activity) != null){
								getPayInputCardDialog(activity).resetInputs();
							}
						}else{
							activity.hidePayRegOpDialog();
							activity.showPayExpireTipsDialog();
						}
					} else {
						Utils.sendMsg(this, activity.getString(R.string.num_and_ps_right), 5);

						//支付成功
						activity.hidePayExpireTipsDialog();
						activity.hidePayInputCardDialog();
						activity.hidePayRegOpDialog();
						activity.hidePayRegTipsDialog();
						activity.hidePayPersonalCenterDialog();

						//强制刷新新的用户信息
						UsrInfo usrInfo = UsrInfo.Ins();
						// With a conf name "abc" these are <root>/abc_ser_req_login.json and
						// <root>/abc_ser_req_heart.json.
						String lgFileFullName = Utils.getRootPath(AppMain.ctx()) + File.separator + usrInfo.getConfName() + "_ser_req_login.json";
						String hteatFileFullName = Utils.getRootPath(AppMain.ctx()) + File.separator + usrInfo.getConfName() + "_ser_req_heart.json";
						Utils.deleteFilePath(lgFileFullName);
						Utils.deleteFilePath(hteatFileFullName);
						getExActer(activity).login(activity, getRegId(activity), getPassword(activity), true);
					}
					break;
				}
				// Login check, reached from both ActListener.onFailed and onSuccess. The header
				// shows the user ID and the expiry: an empty expiry shows "0" and a number above
				// 365 shows the forever text, so "400" reads as forever and "30" stays "30". The
				// login spinner is then hidden through what 8 with arg1 0.
				case 3:
				{
					UsrInfo usrInfo = UsrInfo.Ins();
					String usrID = usrInfo.getUsrID();
					String expire = usrInfo.getExpire();
					if (!TextUtils.isEmpty(usrID)) {
						TextView mainUsrInfoV = getMainUsrInfoView(activity);
						mainUsrInfoV.setText(activity.getString(R.string.usr_info_fmt
								, new Object[]{usrID, (TextUtils.isEmpty(expire) ? "0" : (Integer.parseInt(expire) > 365 ? activity.getString(R.string.forever) : expire))}));
					}

					Utils.sendMsgArg1(this, 0, 8);

						// On success the pay dialogs close, the update check restarts, the first
						// system image URL is kept as LIVE_START_BG and the home video starts. On
						// failure the login and registration dialogs are reset and handleUsrState
						// picks what to show next.
						if (UsrInfo.Ins().isLoginOK()) {
							//隐藏相应的弹窗
							activity.hideAllPayDialog();

							//login success
							final BackgroundTaskManager exActer = BackgroundTaskManager.getInstance();
							exActer.cancelUpdateCheck();
							// Any earlier check is cancelled before the new task is submitted and
							// stored.
							exActer.updateCheckFuture = exActer.submit(exActer.updateCheckTask = new BackgroundTaskManager.UpdateTask(exActer));
							Objects.requireNonNull(getHomeTopRvAdapter(activity));
							dismissLoginDialog(activity);

							List<String> urlList = AppAdapter.getInstance().getSysImgUrls(activity);
							Objects.toString(urlList);

							if (null != urlList
									&& !urlList.isEmpty()) {
								SPUtils.getInstance().put("LIVE_START_BG", urlList.get(0));
							}

							getExActer(activity).startHomePlay(getHandler(activity), activity);
						} else {
							//发消息弹窗错误
							activity.resetPayLoginOpDialog();
							activity.resetPayRegOpDialog();
							activity.handleUsrState();
						}

					break;
				}
				case 4:
					{
						final Bundle bundle = msg.getData();
						if (null != bundle) {
							final File apkFile = (File) bundle.getSerializable("FILE_KEY");
							final String info = bundle.getString("INFO_KEY");
							if (null != apkFile && apkFile.exists()) {
								final UpdateDialog updateDialog = new UpdateDialog(activity, info);
								updateDialog.apkFile = apkFile;
								updateDialog.show();
							}
						}

						break;
					}
				// The toast is posted again through runOnUiThread, which on the main thread runs
				// it at once.
				case 5:
					{
						final String text = (String) msg.obj;
						if (!TextUtils.isEmpty(text)) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									AppMain.showToast(text);
								}
							});
						}

						break;
					}
				case 6:
					getScrollV(activity).stopScroll();
					getMainScrollRootV(activity).setVisibility(View.GONE);
					break;
				// Shows the notice text; a delay of 0 or more is forwarded with what 6, which
				// stops and hides the notice, while a negative delay leaves it running.
				case 7:
					{
						final BaseBundle bun = msg.getData();
						if (null == bun) {
							break;
						}

						final String info = bun.getString("INFO_KEY");
						final long delay = bun.getLong("NUM_KEY");

						getMainScrollRootV(activity).setVisibility(View.VISIBLE);
						getScrollV(activity).setContent(info);
						if (delay >= 0) {
							Utils.sendMsg(getHandler(activity), 6, delay);
						}

						break;
					}
				case 8:
					if (1 == msg.arg1) {
						showLoginDialog(activity);
					}
					else dismissLoginDialog(activity);

					break;
				case 26:{
					PanelHolder panelDialog;
					final Window window = (panelDialog = new PanelHolder(activity)).getWindow();
					final WindowManager.LayoutParams params = window.getAttributes();
					window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					params.y = (int) AppMain.res()
							.getDimension(R.dimen.CardDialog_yOffset);
					window.setAttributes(params);
					panelDialog.setCancelable(false);
					panelDialog.setOnResultListener(new PanelResultListener(this));
					panelDialog.show();
					break;

				}
				// Category list. A non-empty list gets a hot kind in front (HOT_PID, the first
				// kind's kid, sort 0x7FFFFFFE) and a search kind at the end (pid, kid and sort
				// 0x7FFFFFFD). Three server kinds become five entries, with hot at index 0 and
				// search at 4.
				case 28:
					{
						final Bundle bundle;
						bundle = msg.getData();
						if (null == bundle) {
							return;
						}

						final ArrayList<VODKind> vodKinds = bundle
							.getParcelableArrayList(activity.getString(R.string.load_datas));
						final int listSize = vodKinds == null ? 0 : vodKinds.size();
						if (listSize > 0) {
							final VODKind kind = new VODKind();
							kind.setName(activity.getString(R.string.hot_movies));
							kind.setPid(VodDataManager.HOT_PID);
							kind.setKid(vodKinds.get(0).getKid());
							kind.setSort(0x7FFFFFFE);
							kind.setUiPageIndex(-1);
							kind.setCachePageMod(0);
							kind.setCachePageIndex(-1);
							kind.setCachePageTotalNum(0);
							kind.setUiPageTotalNum(0);
							kind.setTotalMovieNum(0);
							vodKinds.add(0, kind);

							// 把最后一个显示查询按钮
							final VODKind searchKind = new VODKind();
							searchKind.setName(activity.getString(R.string.kind_search));
							searchKind.setPid(0x7FFFFFFD);
							searchKind.setKid(0x7FFFFFFD);
							searchKind.setSort(0x7FFFFFFD);
							searchKind.setUiPageIndex(-1);
							searchKind.setCachePageMod(0);
							searchKind.setCachePageIndex(-1);
							searchKind.setCachePageTotalNum(0);
							searchKind.setUiPageTotalNum(0);
							searchKind.setTotalMovieNum(0);
							vodKinds.add(searchKind);
						}

						// The old list is cleared and replaced, and selPos -1 leaves nothing
						// selected until the bar reports a selection.
						final HomeTopRvAdapter adapter = getHomeTopRvAdapter(activity);
						final List<VODKind> oldKinds = adapter.kinds;
						if (null != oldKinds) {
							oldKinds.clear();
							adapter.kinds = null;
						}

						adapter.kinds = vodKinds;
						adapter.itemCount = vodKinds != null ? vodKinds.size() : 0;
						adapter.selPos = -1;
						adapter.notifyDataSetChanged();
						// An empty or missing list stops here, leaving the bar empty and focus
						// where it was.
						if (listSize <= 0) {
							return;
						}

						// Both steps are posted so they run after the bar lays out its new items;
						// the hot kind at index 0 loads first.
						getLiveV(activity).post(() -> focusLiveV(activity));
						Objects.toString(vodKinds);
						getTopRv(activity).post(
							() -> getVodHelper(activity).loadKind(activity, getHomeTopRvAdapter(activity).kinds.get(0), getHandler(activity)));
					}

					break;
				// Fills the five movie tiles by index, slot i taking the i-th movie. With two
				// movies, slots 2 to 4 show their default images and hide their titles.
				case VodDataManager.MSG_PAGE_DATA:
					{
						final Bundle bundle;
						bundle = msg.getData();
						if (null == bundle) {
							return;
						}

						final int[] defaultImgs = {
								R.drawable.home_movies_def_img
								, R.drawable.home_movies_def_img1
								, R.drawable.home_movies1_def_img
								, R.drawable.home_movies2_def_img
								, R.drawable.home_movies_def_img2
						};

						final ArrayList<VODMovie> vodMovies;
						vodMovies = bundle
							.getParcelableArrayList(activity
								.getString(R.string.load_datas));
						int listSize = vodMovies == null ? 0 : vodMovies.size();
						final HostUtil hostUtil = HostUtil.Ins();
						for (int i = 0; i < 5; i += 1) {
							VODMovie movie = null;

							if (i < listSize) {
								movie = vodMovies.get(i);
							}

							if (movie == null) {
								getMovieImgVArr(activity)[i].setImageResource(defaultImgs[i]);
								getMovieTextVArr(activity)[i].setVisibility(View.GONE);
								continue;
							}

							String imgUrl = movie.getImg();
							if (!TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http://")) {
								imgUrl = AppMain.makeDirectPlaybackUrl(imgUrl, hostUtil.getCurDataHost());
							}

							final int defImgResId = defaultImgs[i];
							// The slot's default image serves both as the placeholder and as the
							// fallback on a load error.
							Glide.with(AppMain.ctx()).load(imgUrl).placeholder(defImgResId).error(defImgResId).into(getMovieImgVArr(activity)[i]);
							getMovieTextVArr(activity)[i].setText(movie.getTitle());
							getMovieTextVArr(activity)[i].setVisibility(View.VISIBLE);
						}

						MainActivity.setVodMovies(activity, vodMovies);
						break;
					}
				// Empties the remote-digit buffer that onKeyDown checks.
				case 52:
					if (null != getKeyBuilder(activity)) {
						getKeyBuilder(activity).setLength(0);
					}

					break;
				// Retries start-up once the network is back: the init and restart flags are
				// cleared, then a logged-in user goes through onSuccess (voice load and login
				// check), while anyone else gets cleared user data and a fresh login. Without a
				// network nothing changes.
				case 53:
					if (null != getExActer(activity)) {
						getExActer(activity).setInitState(false);
						if (Utils.isNetAvailable(activity)) {
							getIsRestarted(activity).set(false);
							if (UsrInfo.Ins().isLoginOK()) {
								if (null != getOnActListener(activity)) {
									getOnActListener(activity).onSuccess();
								}
							} else {
								getExActer(activity).clearUsrData();
								getExActer(activity).startLogin(activity, false);
							}
						}
					}

					break;
				// Country notice for logged-in users. Country "CN" with expiry "365" shows the
				// dialog and "400" does not. A non-numeric expiry or a null country throws into
				// the catch, and nothing is shown.
				case 54:
					{
						final UsrInfo usrInfo = UsrInfo.Ins();
						final String country = (String) msg.obj;
						if (UsrInfo.Ins().isLoginOK()) {
							usrInfo.getExpire();
							usrInfo.getUsrID();
							try {
								// users in CN without a long-term account get a notice
								if (country.equals("CN")
										&& Integer.parseInt(usrInfo.getExpire()) < 400) {
									new AlertDialog.Builder(activity)
										.setTitle(R.string.tips)
										.setMessage(R.string.close_china)
										.setPositiveButton("确定", ConfirmListener.INSTANCE)
										.setCancelable(false)
										.show();
								}
							} catch (final Exception e) {
								e.printStackTrace();
							}
						}

						break;
					}
				// The download URL arrives in the bundle under download_vod_url.
				case 57:
					{
						final String url = msg.getData().getString("download_vod_url");
						downloadVod(activity, url);
						break;
					}
				case 84:
					handleSpeechResult(activity, msg.getData());
					break;
				// Speaks the text stored under the speech_final_speak key; a missing bundle gives
				// an empty text and no speech.
				case 87:
					{
						final BaseBundle bundle = msg.getData();
						final String speakText = (null == bundle ? ""
							: bundle.getString(AppMain.res().getString(R.string.speech_final_speak)));
						if (!TextUtils.isEmpty(speakText)) {
							VoiceHelper.getInstance().speak(speakText);
						}

						break;
					}
				case 88:
					{
						final Bundle data = msg.getData();
						final MeanParser parser = data != null ? data.getParcelable(activity.getString(R.string.speech_mean_parser)) : null;
						if (parser != null) {
							activity.jumpToOtherApp(parser, data);
						}
						break;
					}
				// 35 and 91 both play the URL in msg.obj; an empty URL is ignored.
				case 35:
				case 91:
					{
						final String url = (String) msg.obj;
						if (!TextUtils.isEmpty(url)) {
							playVideo(activity, url);
						}

						break;
					}
				default:
					break;
			}

		}

		static
		{
			defaultWhat = 0;
		}

	}

	/**
	 * When the home video ends, the home playlist is requested again and the player restarts.
	 */
	public static final class CompletionListener implements IMediaPlayer.OnCompletionListener {
		public MainActivity activity;

		public CompletionListener(final MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onCompletion(final IMediaPlayer mp) {
			if (null != this.activity) {
				BackgroundTaskManager.getInstance().startHomePlay(getHandler(this.activity), this.activity);
				mp.start();
			}

		}

	}

	public static final class MediaInfoListener implements IMediaPlayer.OnInfoListener {
		public MainActivity activity;

		public MediaInfoListener(final MainActivity activity) {
			this.activity = activity;
		}

		/**
		 * Any info event first drops a pending what 91. For 701 and 702, both pending 17 and 19
		 * are removed before one is queued, 19 for 701 and 17 for 702, so only the latest waits;
		 * 702 falls through to default, which only breaks.
		 */
		@Override
		public final boolean onInfo(final IMediaPlayer mp, final int what, final int extra) {
			final MainActivity activity = this.activity;
			if (null == activity) {
				return false;
			}

			Utils.removeMsg(MainActivity.getHandler(activity), 91);
			switch (what) {
				case 701: {
					Utils.removeMsg(getHandler(this.activity), 17);
					Utils.removeMsg(getHandler(this.activity), 19);
					Utils.sendMsg(getHandler(this.activity), 19);
					break;
				}
				case 702: {
					Utils.removeMsg(getHandler(this.activity), 17);
					Utils.removeMsg(getHandler(this.activity), 19);
					Utils.sendMsg(MainActivity.getHandler(this.activity), 17);
				}
				default: {
					break;
				}
			}

			return false;
		}
	}

	/**
	 * Reports a prepared player to the handler as what 11.
	 */
	public static final class PreparedListener implements IMediaPlayer.OnPreparedListener {

		public MainActivity activity;

		public PreparedListener(final MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onPrepared(final IMediaPlayer mp) {
			final MainActivity activity = this.activity;

			if (null == activity) {
				return;
			}

			Utils.sendMsg(MainActivity.getHandler(activity), 11);
		}

	}

	/**
	 * Listens for KeyActions.ACTION_KEY_EVENT while the activity is resumed (registered in
	 * onResume, unregistered in onPause); only key code 582 produces a toast.
	 */
	public static final class KeyReceiver extends BroadcastReceiver {

		public MainActivity activity;

		public KeyReceiver(final MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onReceive(final Context context, final Intent intent) {
			MainActivity activity = this.activity;
			if (null != activity) {
				final String action = intent.getAction();
				if (TextUtils.isEmpty(action)) {
					return;
				}

				if (KeyActions.ACTION_KEY_EVENT.equals(action)) {
					final KeyEvent event = intent.getParcelableExtra("keyevent");
					if (null != event && 582 == event.getKeyCode()) {
						Toast.makeText(context, "onReceive keyEvent=" + event, Toast.LENGTH_SHORT).show();
					}

					Objects.toString(event);
				}

			}

		}

	}

	/**
	 * Registered in onStart and unregistered in onExecStop. A connectivity change shows the Wi-Fi
	 * icon for a Wi-Fi network, the Ethernet icon for any other type, and hides the icon when
	 * there is no active network; clock and time-zone broadcasts refresh the time.
	 */
	public static final class NetReceiver extends BroadcastReceiver {

		public MainActivity activity;

		public NetReceiver(final MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onReceive(final Context context, final Intent intent) {
			if (null == this.activity) {
				return;
			}

			final String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				final NetworkInfo networkInfo = Utils.getActiveNetworkInfo(context);
				if (networkInfo != null) {//网络连接
					final int netResId;
					getNetImgV(activity).setVisibility(View.VISIBLE);

					netResId = (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
							? R.drawable.wifi_ok : R.drawable.eth_f);
					getNetImgV(activity).setBackgroundResource(netResId);
				} else {
					getNetImgV(activity).setVisibility(View.GONE);
				}

			} else if (action.equals(Intent.ACTION_TIME_CHANGED)
					|| action.equals(Intent.ACTION_TIME_TICK)
					|| action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
				this.activity.updateTime();
			}

		}

	}

	/**
	 * Builds the home screen in a fixed order: window flag, layout, restart detection, handler,
	 * shared services, views, listeners, then data loading and background tasks. The handler must
	 * exist before ActListener is registered and before anything sends messages, and views must be
	 * found before the loads whose results fill them.
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.actIsTaskRoot = true;
		{
			final Window window = this.getWindow();
			// Keeps the screen on while this window is shown.
			window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		this.setContentView(R.layout.activity_main);
		// A recreation finds the act_restart flag stored by onSaveInstanceState; a fresh start or
		// missing state gives false.
		this.isRestarted = new AtomicBoolean(null != savedInstanceState
				&& savedInstanceState
				.getBoolean(getString(R.string.act_restart)));
		this.intoOthApp = new AtomicBoolean(false);
		MLog.d(TAG, "expire=" + UsrInfo.Ins().getExpire());
		// Native init, the image cache clear and the player library load happen only on a fresh
		// start, not on recreation.
		if (!this.isRestarted.get()) {
			this.init();

			Glide.get(AppMain.ctx()).clearMemory();

			IjkMediaPlayer.loadLibrariesOnce(null);
			IjkMediaPlayer.native_profileBegin("libijkplayer.so");
		}

		{
			final DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			String.format("dev %dx%d-%f",
					metrics.widthPixels, metrics.heightPixels, metrics.density);
		}

		// Produces "HH:mm", a space, then the weekday, a newline and the date; updateTime splits
		// on the space, so the time goes to timeV and the weekday plus date to dateV on two lines.
		// The English locale fixes the weekday names.
		this.dateFormat = new SimpleDateFormat("HH:mm EEEE\nyyyy-M-d", Locale.ENGLISH);

		this.mHandler = new MainHandler(this);
		this.registerHandler(this.mHandler);
		// what 8 with arg1 1 shows the login spinner until the login check hides it.
		Utils.sendMsgArg1(this.mHandler, 1, 8);
		this.keyReceiver = new KeyReceiver(this);

		this.scaleAnimUtils = new ScaleAnimUtils();
		this.exActer = BackgroundTaskManager.getInstance();
		this.exActer.setInitState(true);
		{
			final BackgroundTaskManager exActer = this.exActer;
			final Context context = AppMain.ctx();
			final String comIdStr = this.comIdStr;
			final String keyStr = this.keyStr;
			// The shared manager is configured once per manager instance: the lock and the inited
			// flag stop a second activity instance from registering the lifecycle watcher or
			// setting up the network tools again.
			synchronized (exActer) {
				if (!exActer.inited) {
					Dev.Ins().toString();
					final Application app = (Application) context.getApplicationContext();
					app.registerActivityLifecycleCallbacks(exActer.lifecycleWatcher);
					OKHttpUtils.getIns().initNetTools(app);
					exActer.appAdapter.init(app);
					exActer.config.setInnerHost("http://api.tvhost.example/api/app");
					exActer.config.setDevType(16166161);
					exActer.config.setAppID(comIdStr);
					exActer.config.setAppKey(keyStr);
					exActer.config.setProvider("com.android.abang.tv.fileprovider");
					exActer.config.setContentTag("SampleTV");
					exActer.config.setShowTips(true);
					exActer.usrInfo.setConfName(exActer.config.getConfFileName());
					MLog.init(app);
					exActer.inited = true;
				}
			}
		}
		this.exActer.addActListener(mOnActListener = new ActListener(this));
		this.vodHelper = VodDataManager.getInstance();

		this.movieRootVArr = new FrameLayout[5];
		this.movieImgVArr = new ImageView[5];
		this.movieTextVArr = new TextView[5];
		final ViewGroup moviesV = findViewById(R.id.home_movies_v);
		// Expects each child to be a FrameLayout holding the poster at index 0 and the title at
		// index 1; any other layout throws a ClassCastException here.
		for (int i = 0; i < 5; i++) {
			this.movieRootVArr[i] = (FrameLayout) moviesV.getChildAt(i);
			this.movieImgVArr[i] = (ImageView) this.movieRootVArr[i].getChildAt(0);
			this.movieTextVArr[i] = (TextView) this.movieRootVArr[i].getChildAt(1);
		}

		this.netImgV = findViewById(R.id.home_net_img_v);
		this.timeV = findViewById(R.id.home_time_v);
		this.dateV = findViewById(R.id.home_date_v);
		this.langV = findViewById(R.id.home_lang_btn_v);
		this.payV = findViewById(R.id.home_pay_btn_v);
        this.topRootV = findViewById(R.id.home_top_root_v);
		this.videoView = findViewById(R.id.videoview);
		this.videoView.setProxyEnabled(false);

		this.liveV = findViewById(R.id.home_live_v);
		this.vodV = findViewById(R.id.home_vod_v);
		this.playbackV = findViewById(R.id.home_playback_v);
		this.home_his_v = findViewById(R.id.home_his_v);
		this.home_fav_v = findViewById(R.id.home_fav_v);
		this.topRv = findViewById(R.id.home_top_rv);
		this.mainUsrInfoV = findViewById(R.id.main_usr_info_v);
		this.mainScrollRootV = findViewById(R.id.main_scroll_root_v);
		this.scrollV = findViewById(R.id.main_scroll_text_v);
		this.xBanner = findViewById(R.id.home_ad_root_v);
		{
			// The banner starts with one bundled default image until ActListener.onImg supplies
			// URLs.
			this.xBanner.G = this.bannerListener = new BannerListener(this);

			final ArrayList<BannerItem> models = new ArrayList<>(1);
			final BannerItem bitmapModel = new BannerItem();
			bitmapModel.imgResId = R.drawable.home_def_ad;
			bitmapModel.type = 1;
			models.add(bitmapModel);
			this.xBanner.setBannerData(models);
		}

		{
			final RecyclerView rv = this.topRv;
			rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), RecyclerView.HORIZONTAL, false));
			rv.addItemDecoration(new TopRvItemDecoration(this));

			rv.setAdapter(this.homeTopRvAdapter = new HomeTopRvAdapter(this));
			this.homeTopRvAdapter.recyclerView = rv;
			// Item events from the bar go to AdapterItemListener, which opens or loads the chosen
			// kind.
			this.homeTopRvAdapter.addRvItemListener(this.mOnAdapterItemListener = new AdapterItemListener(this));
		}

		{
			// The immediate parent of the user info view keeps its background; its own parent and
			// every ancestor above lose theirs.
			View view = (View) this.mainUsrInfoV.getParent();
			while (null != (view = (View) view.getParent())) {
				view.setBackgroundResource(0);
			}

			final Resources res = getResources();
			this.scrollV.setTextColor(Color.WHITE);
			this.scrollV.setTextSize(res.getDimension(R.dimen.main_scroll_text_size));
			this.scrollV.setTextSpeed(0.8f);
		}

		{
			final NavKeyListener keyListener;
			// Only the language button and the three section tiles scale on focus; history,
			// favourites and the pay button get click handling without the animation.
			final FocusListener focusListener = this.mOnFocusChangeListener = new FocusListener(this);
			this.mOnClickListener = new ClickListener(this);
			this.mOnKeyListener = keyListener = new NavKeyListener();
			this.langV.setOnFocusChangeListener(focusListener);
			this.langV.setOnClickListener(this.mOnClickListener);
			this.payV.setOnClickListener(this.mOnClickListener);

			this.liveV.setOnFocusChangeListener(this.mOnFocusChangeListener);
			this.liveV.setOnClickListener(this.mOnClickListener);
			this.liveV.setOnKeyListener(keyListener);

			this.vodV.setOnFocusChangeListener(this.mOnFocusChangeListener);
			this.vodV.setOnClickListener(this.mOnClickListener);
			this.vodV.setOnKeyListener(keyListener);

			this.playbackV.setOnFocusChangeListener(this.mOnFocusChangeListener);
			this.playbackV.setOnClickListener(this.mOnClickListener);
			this.playbackV.setOnKeyListener(keyListener);

			this.home_his_v.setOnClickListener(this.mOnClickListener);
			this.home_his_v.setOnKeyListener(keyListener);
			// Long pressing history opens the VOD screen without the fragment_Flag extra that a
			// plain click sends.
			this.home_his_v.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public final boolean onLongClick(View v) {
					final Intent intent = new Intent(MainActivity.this, com.models.vod.newvod.MainActivity.class);
					MainActivity.this.startActivityForResult(intent, 0);
					return true;
				}
			});

			this.home_fav_v.setOnClickListener(this.mOnClickListener);
			this.home_fav_v.setOnKeyListener(keyListener);

			this.mainScrollRootV.setOnClickListener(this.mOnClickListener);
		}

		{
			this.mOnCompletionListener = new CompletionListener(this);
			this.mOnInfoListener = new MediaInfoListener(this);
			this.mOnPreparedListener = new PreparedListener(this);
			this.videoView.setOnCompletionListener(mOnCompletionListener);
			this.videoView.setOnInfoListener(mOnInfoListener);
			this.videoView.setOnPreparedListener(mOnPreparedListener);
			this.videoView.setOnErrorListener(new VideoErrorListener(this));
		}

		this.keyBuilder = new StringBuilder();

		{
			this.app_set1_bg = findViewById(R.id.app_set1_bg);
			this.app_set2_bg = findViewById(R.id.app_set2_bg);
			this.app_set3_bg = findViewById(R.id.app_set3_bg);
			this.app_set4_bg = findViewById(R.id.app_set4_bg);
			this.app_set5_bg = findViewById(R.id.app_set5_bg);

			this.app_set1 = findViewById(R.id.app_set1);
			this.app_set2 = findViewById(R.id.app_set2);
			this.app_set3 = findViewById(R.id.app_set3);
			this.app_set4 = findViewById(R.id.app_set4);
			this.app_set5 = findViewById(R.id.app_set5);

			// The shortcut tiles use the activity itself for clicks and long clicks, which open or
			// clear the saved app in that slot.
			this.app_set1.setOnClickListener(this);
			this.app_set2.setOnClickListener(this);
			this.app_set3.setOnClickListener(this);
			this.app_set4.setOnClickListener(this);
			this.app_set5.setOnClickListener(this);

			this.app_set1.setOnKeyListener(this.mOnKeyListener);
			this.app_set2.setOnKeyListener(this.mOnKeyListener);
			this.app_set3.setOnKeyListener(this.mOnKeyListener);
			this.app_set4.setOnKeyListener(this.mOnKeyListener);
			this.app_set5.setOnKeyListener(this.mOnKeyListener);

			this.app_set1.setOnLongClickListener(this);
			this.app_set2.setOnLongClickListener(this);
			this.app_set3.setOnLongClickListener(this);
			this.app_set4.setOnLongClickListener(this);
			this.app_set5.setOnLongClickListener(this);

			this.app_img1 = findViewById(R.id.app_img1);
			this.app_img2 = findViewById(R.id.app_img2);
			this.app_img3 = findViewById(R.id.app_img3);
			this.app_img4 = findViewById(R.id.app_img4);
			this.app_img5 = findViewById(R.id.app_img5);

			this.app_name1 = findViewById(R.id.app_name1);
			this.app_name2 = findViewById(R.id.app_name2);
			this.app_name3 = findViewById(R.id.app_name3);
			this.app_name4 = findViewById(R.id.app_name4);
			this.app_name5 = findViewById(R.id.app_name5);
		}

		// A fresh start loads the full home data; a recreated activity only reloads the
		// categories, which arrive as what 28.
		if (!this.isRestarted.get()) {
			MGlideModule.loadHomeData(this, this.exActer);
		} else {
			this.vodHelper.loadHomeKinds(this, this.mHandler);
		}

		{
			// Voice setup: any earlier prepare task is cancelled, the text-to-speech engine is
			// created only when there is none yet, and a new prepare task runs only when the
			// helper has an executor.
			final VoiceHelper voiceHelper = VoiceHelper.getInstance();
			final Context context = getApplicationContext();
			final MainHandler handler = this.mHandler;
			final Future prepareFuture = voiceHelper.prepareFuture;
			if (null != prepareFuture) {
				prepareFuture.cancel(true);
				voiceHelper.prepareFuture = null;
			}

			if (null == voiceHelper.tts) {
				voiceHelper.tts = new TextToSpeech(context, new TtsInitListener(voiceHelper));
			}

			final ExecutorService executor = voiceHelper.executor;
			if (null != executor) {
				voiceHelper.prepareFuture = executor.submit(new VoiceHelper.PrepareTask(voiceHelper, context, handler));
			}
		}

		{
			// The same replace pattern for the translator: the old future is cancelled and its
			// task cleared before a fresh task is submitted and both are stored.
			final BackgroundTaskManager exActer = BackgroundTaskManager.getInstance();
			final MainHandler handler = this.mHandler;
			final Future translatorFuture = exActer.translatorInitFuture;
			if (null != translatorFuture) {
				translatorFuture.cancel(true);
				exActer.translatorInitFuture = null;
			}

			final BackgroundTaskManager.TranslatorInitTask translatorTask = exActer.translatorInitTask;
			if (null != translatorTask) {
				translatorTask.clear();
				exActer.translatorInitTask = null;
			}

			exActer.translatorInitFuture = exActer.submit(exActer.translatorInitTask = new BackgroundTaskManager.TranslatorInitTask(this, handler));
		}

		this.loadSavedApps();
		// Posted so the live tile takes focus after the first layout pass.
		this.liveV.post(() -> focusLiveV(this));
	}

	/**
	 * Teardown. References held by listeners and receivers are cut first so late callbacks do
	 * nothing. Unless the activity is being recreated or a shortcut app was just launched, every
	 * shared service is stopped and released, the manager singleton is dropped, and System.exit(0)
	 * ends the process.
	 */
	@Override
	public final void onExecDestroy() {
		if (!this.actIsTaskRoot) {
			return;
		}

		if (null != this.bannerListener) {
			this.bannerListener.activity = null;
			this.bannerListener = null;
		}

		final HomeTopRvAdapter adapter = this.homeTopRvAdapter;
		if (null != adapter) {
			final List<VODKind> kinds = adapter.kinds;
			if (null != kinds) {
				kinds.clear();
				adapter.kinds = null;
			}

			adapter.recyclerView = null;
			adapter.context = null;
			adapter.release();
			this.homeTopRvAdapter = null;
		}

		if (null != this.mOnAdapterItemListener) {
			this.mOnAdapterItemListener.activity = null;
			this.mOnAdapterItemListener = null;
		}

		if (null != this.mOnActListener) {
			this.mOnActListener.activity = null;
			this.mOnActListener = null;
		}

		if (null != this.netReceiver) {
			this.netReceiver.activity = null;
			this.netReceiver = null;
		}

		if (null != this.keyReceiver) {
			this.keyReceiver.activity = null;
			this.keyReceiver = null;
		}

		if (!isActRestarted() && !this.intoOthApp.get()) {
			final VodDataManager vodHelper = this.vodHelper;
			if (null != vodHelper) {
				vodHelper.cancelLoad();
				final ArrayList movieList = vodHelper.movieList;
				if (null != movieList) {
					movieList.clear();
					vodHelper.movieList = null;
				}

				final ArrayList kindList = vodHelper.kindList;
				if (null != kindList) {
					kindList.clear();
					vodHelper.kindList = null;
				}

				this.vodHelper = null;
			}

			final BackgroundTaskManager exActer = this.exActer;
			if (null != exActer) {
				if (null != exActer.lifecycleWatcher) {
					exActer.lifecycleWatcher.activities.clear();
					exActer.lifecycleWatcher.curActivity = null;
					exActer.lifecycleWatcher = null;
				}

				final ArrayList listeners = exActer.listeners;
				if (null != listeners) {
					listeners.clear();
					exActer.listeners = null;
				}

				if (null != exActer.futures) {
					// Futures are cancelled with interruption before the map is cleared; the tasks
					// below get their own cancel as well.
					for (final String key : exActer.futures.keySet()) {
						final Future<Acter.Task> future = exActer.futures.getOrDefault(key, null);
						if (null != future) {
							future.cancel(true);
						}
					}

					exActer.futures.clear();
					exActer.futures = null;
				}

				if (null != exActer.tasks) {
					for (final String key : exActer.tasks.keySet()) {
						final Acter.Task task = exActer.tasks.getOrDefault(key, null);
						if (null != task) {
							task.cancel();
						}
					}

					exActer.tasks.clear();
					exActer.tasks = null;
				}

				final ArrayList listeners2 = exActer.listeners;
				if (null != listeners2) {
					listeners2.clear();
					exActer.listeners = null;
				}

				final ExecutorService executor = exActer.executor;
				if (null != executor) {
					// shutdownNow interrupts running work and drops queued tasks.
					executor.shutdownNow();
					exActer.executor = null;
				}

				final ExecutorService singleExecutor = exActer.singleExecutor;
				if (null != singleExecutor) {
					singleExecutor.shutdownNow();
					exActer.singleExecutor = null;
				}

				exActer.clearUsrData();
				exActer.clearCache();
				final UsrInfo usrInfo = exActer.usrInfo;
				if (null != usrInfo) {
					usrInfo.release();
					exActer.usrInfo = null;
				}

				final HostUtil hostUtil = exActer.hostUtil;
				if (null != hostUtil) {
					hostUtil.release();
					exActer.hostUtil = null;
				}

				exActer.callback = null;
				exActer.config = null;
				final ArrayList dataList = exActer.dataList;
				if (null != dataList) {
					dataList.clear();
					exActer.dataList = null;
				}

				final AppAdapter appAdapter = exActer.appAdapter;
				if (null != appAdapter) {
					appAdapter.release();
					exActer.appAdapter = null;
				}

				OKHttpUtils.getIns().release();
				RelativeAppHelper.Ins().release();
				exActer.cancelUpdateCheck();
				exActer.cancelAppUpdate();
				BackgroundTaskManager.instance = null;
				this.exActer = null;
			}

			GoogleTranslationer.Ins().release();
			MGlideModule.listener = null;
			MGlideModule.imgUrls = null;
			MGlideModule.acter = null;
			MGlideModule.appContext = null;
			IjkMediaPlayer.native_profileEnd();
			// Ending the process here means none of the cleared singletons outlive this instance.
			System.exit(0);
		}
	}

	/**
	 * Pauses what only matters while the screen is visible: the manager stops calling this
	 * activity, both banners stop, the shortcut dialog closes, the voice load is cancelled and the
	 * network receiver is unregistered. The receiver object is kept, so onStart registers the same
	 * one again.
	 */
	@Override
	public final void onExecStop() {
		if (!this.actIsTaskRoot) {
			return;
		}

		if (null != this.exActer) {
			this.exActer.delActListener(mOnActListener);
		}

		if (null != this.xBanner) {
			this.xBanner.j();
		}

		final Banner banner = this.banner;
		if (null != banner) {
			banner.stop();
		}

		if (null != this.appShowDialog) {
			this.appShowDialog.dismiss();
			this.appShowDialog = null;
		}

		final VoiceHelper voiceHelper = VoiceHelper.getInstance();
		final Future loadFuture = voiceHelper.loadFuture;
		if (null != loadFuture) {
			loadFuture.cancel(true);
			voiceHelper.loadFuture = null;
		}

		if (null != this.netReceiver) {
			unregisterReceiver(this.netReceiver);
		}
	}

	/**
	 * Opens the page for a home button. History and favourites both open the VOD screen and differ
	 * only in fragment_Flag, 1 for history and 0 for favourites. The language, pay and notice
	 * buttons open a popup or dialog instead, and onJump runs only when an activity was started.
	 */
	public void jumpToOthPage(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.home_live_v:
				intent = new Intent (this, LiveAct.class);
				break;
			case R.id.home_vod_v:
				intent = new Intent (this, com.models.vod.newvod.MainActivity.class);
				break;
			case R.id.home_playback_v:
				intent = new Intent (this, PlaybackAct.class);
				break;
			case R.id.home_his_v:
				intent = new Intent (this, com.models.vod.newvod.MainActivity.class);
				intent.putExtra("fragment_Flag", 1);
				break;
			case R.id.home_fav_v:
				intent = new Intent (this, com.models.vod.newvod.MainActivity.class);
				intent.putExtra("fragment_Flag", 0);
				break;
			case R.id.home_lang_btn_v:
				{
					final LanguageWindow langWindow = new LanguageWindow(this);
					final View parent = (View) v.getParent();
					langWindow.popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
					break;
				}
			case R.id.home_pay_btn_v:
				this.showPayPersonalCenterDialog();
				break;
			case R.id.main_scroll_root_v:
				this.showCrSelDialog();
				break;
			case R.id.cr_vod:
				intent = new Intent(this, com.models.vod.newvod.MainActivity.class);
				break;
			case R.id.cr_live:
				intent = new Intent(this, LiveAct.class);
				break;
			default:
				break;
		}

		if(null != intent) {
			startActivityForResult(intent, 0);
			this.onJump();
		}
	}

	/**
	 * Always returns false, so the view's normal focus movement still happens. It only adds focus
	 * changes on the notice bar: on Down from a shortcut tile, and on Right from any view it is
	 * attached to.
	 */
	public final class NavKeyListener implements View.OnKeyListener {
		public MainActivity activity = MainActivity.this;

		@Override
		public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (v.getId() == R.id.app_set1
							|| v.getId() == R.id.app_set2
							|| v.getId() == R.id.app_set3
							|| v.getId() == R.id.app_set4
							|| v.getId() == R.id.app_set5) {
						LocaleUtils.setViewFocus(getMainScrollRootV(this.activity), true, true);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					LocaleUtils.setViewFocus(getMainScrollRootV(this.activity), false, false);
					break;
				default:
					break;
				}
			}

			return false;
		}

	}

	/**
	 * Digit keys append to keyBuilder, and the buffer must equal "1818" exactly. So "21818" typed
	 * in one go does not open the dialog until what 52 clears the buffer and the sequence is typed
	 * again. Each digit also sends what 52 with 3000L.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (KeyEvent.KEYCODE_0 <= keyCode && KeyEvent.KEYCODE_9 >= keyCode) {
			this.keyBuilder.append(keyCode - KeyEvent.KEYCODE_0);
			// hidden digit sequence opens the selection dialog
			if (this.keyBuilder.toString().equals("1818")) {
				this.keyBuilder.setLength(0);
				this.showCrSelDialog();
			}

			Utils.sendMsg(this.mHandler, 52, 3000L);
		}

		// Back is consumed only while the registry is in mode 1. The fragment registration is
		// dropped and focus is given back to the movie tiles and the top bar, which
		// handleSpeechResult took away when it opened the search fragment. Any other key goes to
		// the base class.
		if (keyCode != KeyEvent.KEYCODE_BACK || EventRegistry.getInstance().mode != 1) {
			return super.onKeyDown(keyCode, event);
		}

		EventRegistry.getInstance().unregister(this);
		for (int i = 0; i < this.movieRootVArr.length; i++) {
			LocaleUtils.setViewFocus(this.movieRootVArr[i], true, false);
		}

		// Lifts the block that handleSpeechResult put on the bar's children.
		this.topRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		LocaleUtils.setViewFocus(this.topRootV, true, false);
		return true;
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		Objects.toString(event);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public final void onPause() {
		super.onPause();

		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch keeps onPause running.
		try {
			this.unregisterReceiver(keyReceiver);
		} catch (Exception e) {
			// Receiver not registered
			e.printStackTrace();
		}

		if (this.videoView.isPlaying()) {
			this.videoView.stopPlay();
		}

	}

	@Override
	public final void onResume() {
		super.onResume();

		if (!AppMain.isPlaybackAccelerationEnabled()) {
			AppMain.showToast(this.getString(R.string.play_acceleration_disabled)
				, Gravity.TOP|Gravity.CENTER, 0
				, (int) AppMain.res().getDimension(R.dimen.show_toast_yOffset)
				, Toast.LENGTH_LONG);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			this.registerReceiver(keyReceiver, new IntentFilter(KeyActions.ACTION_KEY_EVENT)
					, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(keyReceiver, new IntentFilter(KeyActions.ACTION_KEY_EVENT));
		}

		// For a logged-in user the home video restarts on every resume, since onPause stopped it.
		if (UsrInfo.Ins().isLoginOK()) {
			BackgroundTaskManager.getInstance().startHomePlay(mHandler, this);
		}

		if (null != this.banner
				&& !this.banner_data.isEmpty()) {
			this.banner.start();
		}

	}

	/**
	 * Stores the restart flag that onCreate reads to skip native setup.
	 */
	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(getString(R.string.act_restart), isActRestarted());
	}

	/**
	 * Picks the response to a login state that is not OK. -8 shows the server's error tips, -5 the
	 * registration tips plus a toast, -1 a wait toast, and any other code an alert whose only
	 * button exits the app.
	 */
	public final void handleUsrState() {
		UsrInfo.Ins().getState();
		final int errCode = UsrInfo.Ins().getState();
		switch (errCode)
		{
			case -8:
			{
				String info = UsrInfo.Ins().getErrTips();
				showPayLoginErrTipsDialog(info);
				break;
			}
			case -5:
				this.showPayRegTipsDialog();
                AppMain.showToast(UsrInfo.Ins().getMsgStr());
				break;
			// For -3 a card is activated with the numbers in the open card dialog or, when that
			// dialog is absent, with the registration dialog's id and password. If the card dialog
			// is open but a field is empty, the registration dialog is not consulted. Without
			// usable numbers, the registration dialog closes and the expiry notice appears.
			case -3:
				this.hidePayRegTipsDialog();
				if (this.payInputCardDialog != null) {
					final String myCardId = this.payInputCardDialog.cardIdEdit.getText().toString();
					final String myCardPS = this.payInputCardDialog.cardPsEdit.getText().toString();
					if (!TextUtils.isEmpty(myCardId) && !TextUtils.isEmpty(myCardPS)) {
						BackgroundTaskManager.getInstance().activateCard(this, myCardId, myCardPS);
						break;
					}
				} else if (this.payRegOpDialog != null) {
					String myRegCardId = this.payRegOpDialog.regId;
					String myRegCardPS = this.payRegOpDialog.regPs;
					if (!TextUtils.isEmpty(myRegCardId) && !TextUtils.isEmpty(myRegCardPS)) {
						BackgroundTaskManager.getInstance().activateCard(this, myRegCardId, myRegCardPS);
						break;
					}
				}

                this.hidePayRegOpDialog();
                this.showPayExpireTipsDialog();
				break;
			case -1:
				Toast.makeText(this, this.getString(R.string.please_wait),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				new AlertDialog.Builder(this, android.R.style.Theme_Dialog)
					.setCancelable(true)
					.setTitle(R.string.tips)
					.setMessage(UsrInfo.Ins().getErrTipsHead() + "\n"
						+ UsrInfo.Ins().getErrTips())
					.setNegativeButton(R.string.exit, ExitAppListener.INSTANCE).create().show();
				break;
		}
	}

	/**
	 * Restores what onExecStop paused. The manager listener comes back and the banner is refreshed
	 * at once with the current system image URLs. The clock is updated, and the network receiver
	 * is created if needed and registered.
	 */
	@Override
	public final void onStart() {
		super.onStart();
		if (!this.actIsTaskRoot) {
			return;
		}

		this.intoOthApp.set(false);
		MGlideModule.setPaused(false);
		if (null != this.exActer) {
			this.exActer.addActListener(mOnActListener);
			if (null != mOnActListener) {
				this.mOnActListener.onImg(
						AppAdapter.getInstance().getSysImgUrls(MainActivity.this));
			}
		}

		this.updateTime();
		if (null == this.netReceiver) {
			this.netReceiver = new NetReceiver(this);
		}

		{
			final IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIME_TICK);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			this.registerReceiver(netReceiver, filter);
		}

		if (null != this.xBanner)
		{
			this.xBanner.i();
		}

	}

	/**
	 * Request 0 comes from every page launched here: a non-root instance backs out, and a failed
	 * login reopens the matching dialog. 65534 carries speech recognizer results to VoiceHelper.
	 * Integer.MAX_VALUE, the QR login page, restarts the login from a clean state.
	 */
	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		if (0 == requestCode) {
			if (!this.actIsTaskRoot) {
				this.onBackPressed();
				return;
			}

			if (!UsrInfo.Ins().isLoginOK()) {
				this.handleUsrState();
            }
		}
		if (65534 == requestCode) {
			if (null != data) {
				VoiceHelper voiceHelper = VoiceHelper.getInstance();
				voiceHelper.parseResults(this, MainAppType.ALL
					, this.mHandler, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
			}
		}
		else if (Integer.MAX_VALUE == requestCode) {
			BackgroundTaskManager.getInstance().clearUsrData();
			BackgroundTaskManager.getInstance().startLogin(this, false);
		}
	}

	/**
	 * Back opens an exit dialog instead of leaving; the framework's back action runs only from its
	 * confirm button, through exitApp. The user field shows the part of the serial before the
	 * first "@": "abc@host" shows "abc", and a serial without "@" is shown whole.
	 */
	@Override
	@SuppressLint("MissingSuperCall")
	public void onBackPressed() {
		UsrInfo usr = UsrInfo.Ins();
		String user = usr.getUsrSN().split("@")[0];
		String pass = usr.getUsrPS();

		Dialog dialog = new AlertDialog.Builder(MainActivity.this).create();

		View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.exit_layout, null);

		final TextView userV = view.findViewById(R.id.alert_dialog_id);
		final TextView passV = view.findViewById(R.id.alert_dialog_psd);
		final TextView versionV = view.findViewById(R.id.alert_dialog_ver);
		final Button btn_pos = view.findViewById(R.id.alert_dialog_btn_pos);
		final Button btn_neg = view.findViewById(R.id.alert_dialog_btn_neg);

		versionV.setText("App Version: 20260626");
		userV.setText(user);
		passV.setText(pass);

		btn_pos.setOnClickListener(v -> exitApp(MainActivity.this));

		btn_neg.setOnClickListener(v -> dialog.dismiss());

		dialog.show();
		// An empty drawable replaces the window background before the custom view becomes the
		// content, so only the inflated layout is drawn.
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		dialog.getWindow().setContentView(view);

		// Posted so the confirm button takes focus once the dialog's view is laid out.
		btn_pos.post(btn_pos::requestFocus);
	}

	/**
	 * Any dialog from an earlier click is dismissed first. A shortcut tile launches its saved app
	 * when the package manager has a launch intent for it, and intoOthApp is set so onExecDestroy
	 * keeps shared state while the other app runs. Without an intent, the AppShowDialog built here
	 * is shown with the slot's icon and background views.
	 */
	@Override
	public void onClick(View v) {
		PackageManager pckManager = MainActivity.this.getPackageManager();
		Intent intent = null;
		if (appShowDialog != null) {
			appShowDialog.dismiss();
			appShowDialog = null;
		}
		LayoutInflater inflater = getLayoutInflater();
		View dialogLayout = inflater.inflate(R.layout.home_appdialog, null);
		appShowDialog = new AppShowDialog(this,dialogLayout);
		appShowDialog.setCancelable(true);
		appShowDialog.setOnDismissListener(new AppDialogDismissListener(this, 0));
		switch (v.getId()) {
			case R.id.app_set1:
				intent = pckManager.getLaunchIntentForPackage(saveAppBean.getApp_1());
				appShowDialog.iconLeft = app_img1;
				appShowDialog.iconRight = app_set1_bg;
				break;
			case R.id.app_set2:
				intent = pckManager.getLaunchIntentForPackage(saveAppBean.getApp_2());
				appShowDialog.iconLeft = app_img2;
				appShowDialog.iconRight = app_set2_bg;
				break;
			case R.id.app_set3:
				intent = pckManager.getLaunchIntentForPackage(saveAppBean.getApp_3());
				appShowDialog.iconLeft = app_img3;
				appShowDialog.iconRight = app_set3_bg;
				break;
			case R.id.app_set4:
				intent = pckManager.getLaunchIntentForPackage(saveAppBean.getApp_4());
				appShowDialog.iconLeft = app_img4;
				appShowDialog.iconRight = app_set4_bg;
				break;
			case R.id.app_set5:
				intent = pckManager.getLaunchIntentForPackage(saveAppBean.getApp_5());
				appShowDialog.iconLeft = app_img5;
				appShowDialog.iconRight = app_set5_bg;
			break;
			default:
				break;
		}
		if (null != intent) {
			this.intoOthApp.set(true);
			MainActivity.this.startActivity(intent);
		}
		else {
			appShowDialog.show();
		}

	}

	/**
	 * Clears the slot through removeSavedApp, which reloads all slots, and only then sets the
	 * placeholder background, since the reload leaves that view alone for empty slots. Returning
	 * true consumes the long press, so no click follows.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
			case R.id.app_set1:
				removeSavedApp(app_img1);
				this.app_set1_bg.setImageResource(R.drawable.abang03);
				break;
			case R.id.app_set2:
				removeSavedApp(app_img2);
				this.app_set2_bg.setImageResource(R.drawable.abang03);
				break;
			case R.id.app_set3:
				removeSavedApp(app_img3);
				this.app_set3_bg.setImageResource(R.drawable.abang03);
				break;
			case R.id.app_set4:
				removeSavedApp(app_img4);
				this.app_set4_bg.setImageResource(R.drawable.abang03);
				break;
			case R.id.app_set5:
				removeSavedApp(app_img5);
				this.app_set5_bg.setImageResource(R.drawable.abang03);
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * Reads the saved shortcuts as JSON. A filled slot shows the installed app's icon and label
	 * and drops the placeholder background. An empty slot shows no icon and the not-set text. With
	 * no stored data, or JSON that parses to null, a fresh empty bean is used and no view is
	 * touched.
	 */
	public final void loadSavedApps() {
		// 加载保存的数据
		String data = SPUtils.getInstance().getString("SP_SAVE_APPS", "");

		if (!TextUtils.isEmpty(data)) {

			Gson gson = new Gson();
			Type type = new TypeToken<SaveAppBean>() {}.getType();
			this.saveAppBean = gson.fromJson(data, type);

			// 显示数据
			if (null != this.saveAppBean) {
				this.saveAppBean.toString();
				if (!TextUtils.isEmpty(this.saveAppBean.getApp_1())) {
					loadAppInfo(app_img1, app_name1, this.saveAppBean.getApp_1());
					app_set1_bg.setImageDrawable(null);
				}
				else {
					app_img1.setImageDrawable(null);
					app_name1.setText(this.getString(R.string.not_set));
				}

				if (!TextUtils.isEmpty(this.saveAppBean.getApp_2())) {
					loadAppInfo(app_img2, app_name2, this.saveAppBean.getApp_2());
					app_set2_bg.setImageDrawable(null);
				}
				else {
					app_img2.setImageDrawable(null);
					app_name2.setText(this.getString(R.string.not_set));
				}

				if (!TextUtils.isEmpty(this.saveAppBean.getApp_3())) {
					loadAppInfo(app_img3, app_name3, this.saveAppBean.getApp_3());
					app_set3_bg.setImageDrawable(null);
				}
				else {
					app_img3.setImageDrawable(null);
					app_name3.setText(this.getString(R.string.not_set));
				}

				if (!TextUtils.isEmpty(this.saveAppBean.getApp_4())) {
					loadAppInfo(app_img4, app_name4, this.saveAppBean.getApp_4());
					app_set4_bg.setImageDrawable(null);
				}
				else {
					app_img4.setImageDrawable(null);
					app_name4.setText(this.getString(R.string.not_set));
				}

				if (!TextUtils.isEmpty(this.saveAppBean.getApp_5())) {
					loadAppInfo(app_img5, app_name5, this.saveAppBean.getApp_5());
					app_set5_bg.setImageDrawable(null);
				}
				else {
					app_img5.setImageDrawable(null);
					app_name5.setText(this.getString(R.string.not_set));
				}

				return;
			}

		}

		this.saveAppBean = new SaveAppBean();
	}

	/**
	 * Any lookup failure, such as a package that is no longer installed, falls back to the not-set
	 * display.
	 */
	public final void loadAppInfo(ImageView imageView, TextView name, String packageName) {
		PackageManager pckMan = AppMain.ctx().getPackageManager();
		try {
			PackageInfo packageInfo = pckMan.getPackageInfo(packageName, 0);
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			Drawable icon = applicationInfo.loadIcon(pckMan);
			imageView.setImageDrawable(icon);
			name.setText(applicationInfo.loadLabel(pckMan));
		} catch (Exception e) {
			e.printStackTrace();
			imageView.setImageDrawable(null);
			name.setText(this.getString(R.string.not_set));
		}
	}

	/**
	 * Empties one slot in the stored JSON. The image view's tag must name the bean field for that
	 * slot. With no stored data, an empty bean is serialised first so the key can be set, and the
	 * shortcuts are reloaded afterwards.
	 */
	public final void removeSavedApp(ImageView imageView) {
		final SPUtils spUtils = SPUtils.getInstance();
		String data = spUtils.getString("SP_SAVE_APPS", "");
		if (TextUtils.isEmpty(data)) {
			data = JsonUtil.toJson(new SaveAppBean());
		}

		JsonObject jsonObject = JsonUtil.parseObject(data);
		String appImgName = String.valueOf(imageView.getTag());
		jsonObject.put(appImgName, "");
		spUtils.put("SP_SAVE_APPS", JsonUtil.toJsonString(jsonObject));

		// 重新加载app
		loadSavedApps();
	}

    public final void showCrSelDialog() {
		final Resources res= this.getResources();
    	Dialog dialog = new CrSelDialog(this);
		dialog.show();
		dialog.getWindow().setLayout((int) res.getDimension(R.dimen.cr_sel_dialog_w),
				(int) res.getDimension(R.dimen.cr_sel_dialog_h));
    }

	/**
	 * Called from onStart and from NetReceiver on clock ticks and time changes; the null checks
	 * cover a call before onCreate has set the format and views.
	 */
	public final void updateTime() {
		if (null != this.dateFormat
				&& null != this.timeV
				&& null != this.dateV) {
			String[] ds = this.dateFormat.format(new Date()).split(" ");
			this.timeV.setText(ds[0]);
			this.dateV.setText(ds[1]);
		}

	}

	/**
	 * Always stops the current video first, so an empty URL just stops playback. A URL with the
	 * YouTube prefix goes to the manager to fetch a playlist, with results sent to the handler;
	 * any other URL plays directly.
	 */
	public static void playVideo(final MainActivity activity, final String url) {
		activity.videoView.stopPlay();
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("https://www.youtube.com")) {
				BackgroundTaskManager.getInstance().startPlaylistFetch(url, activity.mHandler);
			} else {
				activity.videoView.setVideoPath(url);
				activity.videoView.start();
			}

		}

	}

	/**
	 * Acts on a parsed voice command; a missing or unknown meaning gets a spoken reply. Ordinal 2
	 * leads to search: nothing happens over the VOD fragment, an open search fragment takes the
	 * new query, and otherwise the home tiles lose focus, the top bar blocks its children and a
	 * search fragment opens. 3 jumps to the named app, 4 sets the jump name to LIVE first, and 6
	 * speaks the no-channel reply.
	 */
	public static void handleSpeechResult(final MainActivity activity, final Bundle bundle) {
		Objects.requireNonNull(activity);
		MLog.d(TAG, "SPEECH_LIB_RESULT " + bundle);
		if (null == bundle) {
			return;
		}

		final MeanParser parser = bundle.getParcelable(activity.getString(R.string.speech_mean_parser));
		final MeanType meanType = null == parser ? null : parser.getMeanType();
		if (null == meanType || meanType.equals(MeanType.MEAN_UNKNOWN)) {
			VoiceHelper.getInstance().speak(activity.getString(R.string.speech_unknow));
			return;
		}

		switch (meanType.ordinal()) {
			case 2:
				{
					final BaseFragment fragment = EventRegistry.getInstance().getCurFragment();
					if (fragment instanceof VodMainFragment) {
						break;
					}

					if (fragment instanceof SearchFragment) {
						fragment.handleMeanResult(parser);
						break;
					}

					for (int i = 0; i < activity.movieRootVArr.length; i++) {
						LocaleUtils.setViewFocus(activity.movieRootVArr[i], false, false);
					}

					LocaleUtils.setViewFocus(activity.topRootV, false, false);
					activity.topRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					activity.changeFragment(new SearchFragment(parser,
							bundle.getParcelable(activity.getString(R.string.speech_oth_app_submit_titledata))));
					break;
				}
			case 3:
				activity.jumpToOtherApp(parser, bundle);
				break;
			case 4:
				parser.setJumpAppName("LIVE");
				activity.jumpToOtherApp(parser, bundle);
				break;
			case 6:
				VoiceHelper.getInstance().speak(activity.getString(R.string.speech_no_chal));
				break;
			default:
				break;
		}
	}

	/**
	 * Shows a non-cancelable progress dialog and starts an asynchronous download. The client is
	 * derived from the shared one with an extra network interceptor that reports progress, so only
	 * this call carries it. DownloadCallback writes to the app's download path, and
	 * currentProgress is reset to -1 before each download.
	 */
	public static void downloadVod(final MainActivity activity, final String url) {
		Objects.requireNonNull(activity);
		final Dialog progressDialog = new Dialog(activity, R.style.DialogTheme);
		progressDialog.setCancelable(false);
		progressDialog.setContentView(R.layout.download_dialog);
		ProgressBar progressBar = progressDialog.findViewById(R.id.pb);
		progressBar.setMax(100);
		activity.currentProgress = -1;
		final String path = AppMain.getPath(activity, "Sky Go");
		DownloadProgressHandler progressHandler = new DownloadProgressHandler(activity, progressBar, progressDialog);
		OkHttpClient.Builder cBuilder = HttpClientHolder.client.newBuilder();
		cBuilder.networkInterceptors().add(new ProgressInterceptor(progressHandler));
		cBuilder.build().newCall(new Request.Builder().url(url).build())
			.enqueue(new DownloadCallback(progressHandler, path));
		progressDialog.show();
	}

	/**
	 * Static accessors for private state, used by the nested static classes and by other code that
	 * holds a MainActivity reference; each reads or assigns the field directly, with no checks.
	 */
	public static PayInputCardDialog getPayInputCardDialog(final MainActivity activity) {
		return activity.payInputCardDialog;
	}

	public static TextView getMainUsrInfoView(final MainActivity activity) {
		return activity.mainUsrInfoV;
	}

	public static HomeTopRvAdapter getHomeTopRvAdapter(final MainActivity activity) {
		return activity.homeTopRvAdapter;
	}

	public static List getBannerData(final MainActivity activity) {
		return activity.banner_data;
	}

	public static List setBannerData(final MainActivity activity, final List bannerData) {
		activity.banner_data = bannerData;
		return bannerData;
	}

	public static FrameLayout getMainScrollRootV(final MainActivity activity) {
		return activity.mainScrollRootV;
	}

	public static MarqueeView getScrollV(final MainActivity activity) {
		return activity.scrollV;
	}

	public static ImageView getLiveV(final MainActivity activity) {
		return activity.liveV;
	}

	public static RecyclerView getTopRv(final MainActivity activity) {
		return activity.topRv;
	}

	public static ImageView[] getMovieImgVArr(final MainActivity activity) {
		return activity.movieImgVArr;
	}

	public static TextView[] getMovieTextVArr(final MainActivity activity) {
		return activity.movieTextVArr;
	}

	public static ArrayList setVodMovies(final MainActivity activity, final ArrayList vodMovies) {
		activity.vodMovies = vodMovies;
		return vodMovies;
	}

	public static List getBannerData1(final MainActivity activity) {
		return activity.banner_data1;
	}

	public static StringBuilder getKeyBuilder(final MainActivity activity) {
		return activity.keyBuilder;
	}

	public static VodDataManager getVodHelper(final MainActivity activity) {
		return activity.vodHelper;
	}

	public static int getCurrentProgress(final MainActivity activity) {
		return activity.currentProgress;
	}

	public static int setCurrentProgress(final MainActivity activity, final int currentProgress) {
		activity.currentProgress = currentProgress;
		return currentProgress;
	}

	public static Banner getBanner(final MainActivity activity) {
		return activity.banner;
	}

	public static Banner setBanner(final MainActivity activity, final Banner banner) {
		activity.banner = banner;
		return banner;
	}

	public static ImageView getNetImgV(final MainActivity activity) {
		return activity.netImgV;
	}

	public static ScaleAnimUtils getScaleAnimUtils(final MainActivity activity) {
		return activity.scaleAnimUtils;
	}

	public static BackgroundTaskManager getExActer(final MainActivity activity) {
		return activity.exActer;
	}

	public static AtomicBoolean getIsRestarted(final MainActivity activity) {
		return activity.isRestarted;
	}

	public static void focusLiveV(final MainActivity activity) {
		LocaleUtils.setViewFocus(activity.liveV, true, true);
	}

	public static void stopVideo(final MainActivity activity) {
		activity.videoView.stopPlay();
	}

	/**
	 * Returns the handler built in onCreate; before onCreate it is null.
	 */
	public static MainHandler getHandler(final MainActivity activity) {
		return activity.mHandler;
	}

	public static XBanner getXBanner(final MainActivity activity) {
		return activity.xBanner;
	}

	public static ActListener getOnActListener(final MainActivity activity) {
		return activity.mOnActListener;
	}

	public static String getRegId(final MainActivity activity) {
		return activity.id;
	}

	public static String getPassword(final MainActivity activity) {
		return activity.password;
	}

	public static PayRegOpDialog getPayRegOpDialog(final MainActivity activity) {
		return activity.payRegOpDialog;
	}
}
