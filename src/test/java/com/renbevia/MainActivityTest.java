/*
 * Drives the home activity under Robolectric against a local stub HTTP server whose document root
 * is a per-test temporary folder, and checks login refusal, the kinds and hot rows, banners,
 * tiles, the pay dialog chain, the language popup, app slots, exit, the notice marquee, the home
 * video, updates and downloads. setUp writes fixture JSON, starts the server, stores its URL as
 * the app's server host and clears singletons and shared preferences, so each test starts with no
 * login and no cached data. tearDown stops the server. Most tests call start(), and private
 * activity fields are read by name through field(), so renaming those fields in MainActivity
 * breaks these tests.
 */
package com.renbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.search.VoiceHelper;
import app.ui.dialog.PayInputCardDialog;
import app.ui.dialog.PayLoginErrTipsDialog;
import app.ui.dialog.PayLoginOpDialog;
import app.ui.dialog.PayLoginSelDialog;
import app.ui.dialog.PayPersonalCenterDialog;
import app.ui.dialog.PayRegTipsDialog;
import app.youtube.BackgroundTaskManager;

import com.android.abang.tv.R;
import com.blankj.utilcode.util.SPUtils;
import com.linklib.data.UsrInfo;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.HostUtil;
import com.models.vod.datas.VODKind;
import com.renbevia.live.LiveAct;
import com.renbevia.playback.PlaybackAct;

import data.VodDataManager;
import popup.CrSelDialog;
import popup.UpdateDialog;
import records.HotRecordManager;
import stubserver.StubServer;

import static testutil.Wait.waitFor;
import ui.EventRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Path prefix under which the stub serves the vod and config fixtures. setUp and several tests
     * write files under it, so it must match the paths the app requests.
     */
    static final String DIR = "static/ug2ydw78/20280/";
    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards. Its root is the stub
     * server's document root, so a file written by serve() is reachable at server.url() + "/" +
     * path.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    /**
     * Built in setUp and stopped in tearDown. Its url() is saved as the app's host before any
     * activity is built.
     */
    StubServer server;
    MainActivity act;

    /**
     * Parent directories are created first because fixture paths such as DIR + "vod/kinds.json"
     * are nested. Files.writeString replaces an existing file, so a test can override a setUp
     * fixture by serving the same path again.
     */
    void serve(String path, String content) throws Exception {
        File file = new File(data.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), content);
    }

    @Before
    public void setUp() throws Exception {
        // Two server kinds. Together with the hot kind and the search kind, the kinds row holds 4
        // items, as the tests assert.
        serve(DIR + "vod/kinds.json", "[{\"kid\":1,\"pid\":1,\"name\":\"Movies\"},{\"kid\":2,\"pid\":2,\"name\":\"Series\"}]");
        // Builds a JSON array of six hot movies titled "Hot 1" to "Hot 6" with empty images. The
        // comma is prepended only when i > 1, giving [{"mid":1,...},{"mid":2,...},...] with no
        // trailing comma.
        StringBuilder hot = new StringBuilder("[");
        for (int i = 1; i <= 6; i++) {
            hot.append(i > 1 ? "," : "").append("{\"mid\":").append(i).append(",\"title\":\"Hot ").append(i).append("\",\"img\":\"\"}");
        }
        serve(DIR + "vod/hot.json", hot.append("]").toString());
        // Only the notice's own fields reach the login answer, which stays refused.
        serve("notice.json", "{\"code\":0,\"token\":\"t\",\"notice\":\"Hello viewers\",\"notice_delay\":5000}");
        // The server must start before its URL is saved, because url() carries the port it bound.
        server = new StubServer(data.getRoot(), 0);
        // Saved before the activity is built, so its first requests already go to the stub.
        AppAdapter.getInstance().saveStr(HostUtil.SERVER_KEY, server.url());
        // Static instances outlive a single test. Nulling them makes the next getInstance()/Ins()
        // build fresh ones, so login state, cached kinds or listeners from a previous test cannot
        // leak in.
        BackgroundTaskManager.instance = null;
        UsrInfo.instance = null;
        HotRecordManager.instance = null;
        VodDataManager.instance = null;
        EventRegistry.instance = null;
        VoiceHelper.instance = null;
        // Clears stored preferences such as SP_SAVE_APPS, so app slots and similar choices start
        // empty.
        SPUtils.getInstance().clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    <T> T field(String name) {
        // Reads a private field of the current act by name. The return type is inferred from the
        // caller's assignment, so a wrong type fails with ClassCastException at the call site.
        return ReflectionHelpers.getField(act, name);
    }

    MainActivity start() throws InterruptedException {
        // setup() drives create, start, resume and visible, so the activity's onCreate work,
        // including the login request, is already under way.
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The login answer arrives asynchronously. A refusal creates payRegTipsDialog and a
        // success sets isLoginOK, so either one means the login has settled.
        waitFor(() -> field("payRegTipsDialog") != null || UsrInfo.Ins().isLoginOK());
        return act;
    }

    static String toast() {
        // Text of the most recent toast, used after clicks that report errors.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void startRefusesTheLoginAndShowsTheHome() throws Exception {
        serve("banner/a.png", "A");
        serve("banner/b.png", "B");
        start();
        // The loading spinner may never have been created or may already have been dismissed, so
        // both cases pass.
        Dialog spinner = field("loginDialog");
        assertTrue(spinner == null || !spinner.isShowing());
        PayRegTipsDialog regTips = field("payRegTipsDialog");
        assertTrue(regTips.isShowing());
        // State value the refused login is expected to leave.
        assertEquals(-5, UsrInfo.Ins().getState());
        // The clock shows two digits, a colon and two digits, for example 09:05.
        assertTrue(((TextView) act.findViewById(R.id.home_time_v)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(((TextView) act.findViewById(R.id.home_date_v)).getText().length() > 0);
        // The connectivity broadcast makes the home refresh its network icon. Idling the main
        // looper runs the receiver before the icon is checked.
        act.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, act.findViewById(R.id.home_net_img_v).getVisibility());
        assertNotNull(act.findViewById(R.id.home_net_img_v).getBackground());
        // The kinds row: the hot kind, the server's kinds, the search kind; the hot movies are loaded.
        waitFor(() -> ReflectionHelpers.getField(act, "vodMovies") != null);
        adapter.HomeTopRvAdapter kinds = field("homeTopRvAdapter");
        // 4 = hot + Movies + Series + search. Index 1 is therefore the first server kind.
        assertEquals(4, kinds.itemCount);
        assertEquals("Movies", kinds.kinds.get(1).getName());
        assertEquals(6, ((java.util.List<?>) field("vodMovies")).size());
        // Slot 4 is the fifth hot movie, so it shows "Hot 5".
        assertEquals("Hot 5", ((TextView[]) field("movieTextVArr"))[4].getText().toString());
        // The login answer's banner images are kept and shown.
        com.stx.xhb.androidx.XBanner banner = act.findViewById(R.id.home_ad_root_v);
        assertEquals(2, banner.items.size());
        // Banner URLs are resolved against the stub's URL, giving server.url() + "/banner/b.png"
        // for the second image.
        assertEquals(server.url() + "/banner/b.png", ((helper.BannerItem) banner.items.get(1)).imgUrl);
        // The banner URLs are also saved in AppAdapter, where later starts can read them.
        assertEquals(2, AppAdapter.getInstance().getSysImgUrls(act).size());
    }

    @Test
    public void aLoginWithoutBannerImagesPutsTheDefaultBannerBack() throws Exception {
        // Seeds a stored banner URL so the test can see it being cleared when the login gives no
        // banner images.
        AppAdapter.getInstance().saveStr("sys_img_urls", "[\"" + server.url() + "/banner/old.png\"]");
        start();
        com.stx.xhb.androidx.XBanner banner = act.findViewById(R.id.home_ad_root_v);
        // Both must hold: the stored list empty and the first banner item of type 1. Checking only
        // one could pass before the default is put back.
        waitFor(() -> AppAdapter.getInstance().getSysImgUrls(act).isEmpty() && ((helper.BannerItem) banner.items.get(0)).type == 1);
        assertEquals(1, banner.items.size());
        assertEquals(R.drawable.home_def_ad, ((helper.BannerItem) banner.items.get(0)).imgResId);
    }

    /**
     * Sets a 960x540dp landscape mdpi screen, so dp equals px and 540 is the window's bottom edge
     * checked below.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w960dp-h540dp-land-mdpi")
    public void aKindOfTwoMoviesShowsTwoPostersAndTheHomeFitsTheScreen() throws Exception {
        // Copies a real PNG into posters/7.png so the poster decodes. The kind_1 fixture points
        // mid 7 at "/posters/7.png", while mid 8 has no image.
        Files.copy(new File("stubs/data/banner/ad1.png").toPath(), new File(data.newFolder("posters"), "7.png").toPath());
        serve(DIR + "vod/kind_1.json", "[{\"mid\":7,\"title\":\"Bridge\",\"img\":\"/posters/7.png\"},{\"mid\":8,\"title\":\"Canal\",\"img\":\"\"}]");
        start();
        // Kinds must be loaded before selecting; otherwise position 1 would not be the Movies
        // kind.
        waitFor(() -> ((adapter.HomeTopRvAdapter) field("homeTopRvAdapter")).itemCount == 4);
        ((MainActivity.AdapterItemListener) field("mOnAdapterItemListener")).onItemSelected(null, 1);
        TextView[] names = field("movieTextVArr");
        android.widget.ImageView poster = ((android.widget.ImageView[]) field("movieImgVArr"))[0];
        // The poster comes from the data host (the placeholders are drawables of the app's resources).
        waitFor(() -> "Canal".contentEquals(names[1].getText()) && poster.getDrawable() != null
                && shadowOf(poster.getDrawable()).getCreatedFromResId() == -1);
        // Movies fill the slots in order: Bridge first, Canal second.
        assertEquals("Bridge", names[0].getText().toString());
        assertEquals(View.VISIBLE, names[1].getVisibility());
        // With only two movies, the third slot is hidden rather than left empty.
        assertEquals(View.GONE, names[2].getVisibility());
        View usrInfo = act.findViewById(R.id.main_usr_info_v);
        int[] at = new int[2];
        usrInfo.getLocationInWindow(at);
        // The bottom of the user info line, its window y plus its height, must not pass 540, so
        // the whole home fits.
        assertTrue(at[1] + usrInfo.getHeight() <= 540);
    }

    @Test
    public void theHomeRecreatedForALanguageLoadsItsKinds() throws Exception {
        // The controller is kept because, after the language change recreates the activity,
        // home.get() returns the new instance.
        org.robolectric.android.controller.ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        act = home.get();
        waitFor(() -> ((adapter.HomeTopRvAdapter) field("homeTopRvAdapter")).itemCount == 4);
        act.findViewById(R.id.home_lang_btn_v).performClick();
        androidx.recyclerview.widget.RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.resolution_rv);
        // A RecyclerView creates its rows only during layout. Without measure and layout,
        // findViewByPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        // Choosing a language recreates the home.
        list.getLayoutManager().findViewByPosition(1).performClick();
        ShadowLooper.idleMainLooper();
        // A different instance shows that recreation really happened.
        assertTrue(home.get() != act);
        act = home.get();
        // The new instance must load its kinds and hot movies itself rather than relying on the
        // old one.
        waitFor(() -> ((adapter.HomeTopRvAdapter) field("homeTopRvAdapter")).itemCount == 4 && field("vodMovies") != null);
    }

    @Test
    public void tilesAndKindsOpenTheirScreens() throws Exception {
        start();
        // Each row holds a tile's view id, the activity it must start and the expected
        // fragment_Flag extra. -1 matches the default, so it also passes when the extra is absent.
        Object[][] tiles = {{R.id.home_live_v, LiveAct.class, -1}, {R.id.home_vod_v, com.models.vod.newvod.MainActivity.class, -1},
            {R.id.home_playback_v, PlaybackAct.class, -1}, {R.id.home_his_v, com.models.vod.newvod.MainActivity.class, 1},
            {R.id.home_fav_v, com.models.vod.newvod.MainActivity.class, 0}};
        for (Object[] tile : tiles) {
            act.findViewById((Integer) tile[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the intent its own click started.
            Intent started = shadowOf(act).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), started.getComponent().getClassName());
            assertEquals(tile[2], started.getIntExtra("fragment_Flag", -1));
        }
        waitFor(() -> ((adapter.HomeTopRvAdapter) field("homeTopRvAdapter")).itemCount == 4);
        ((MainActivity.AdapterItemListener) field("mOnAdapterItemListener")).onItemClick(null, 1);
        Intent started = shadowOf(act).getNextStartedActivity();
        VODKind kind = started.getParcelableExtra(act.getString(R.string.load_datas));
        assertEquals("Movies", kind.getName());
    }

    /**
     * Runs work posted to the main thread after the click, so the dialog the click opens already
     * exists when it is read.
     */
    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theLoginDialogChainRefusesAnAccountAndOffersRegistrationAndTheLoginCode() throws Exception {
        start();
        // The chain goes: registration tips OK, then the login selection, then the account option,
        // then the login form.
        click(field("payRegTipsDialog"), R.id.pay_reg_tips_ok_v);
        PayLoginSelDialog select = field("payLoginSelDialog");
        assertTrue(select.isShowing());
        click(select, R.id.pay_login_sel_account_v);
        PayLoginOpDialog login = field("payLoginOpDialog");
        ((EditText) login.findViewById(R.id.pay_login_op_id_edit_v)).setText("12345678");
        ((EditText) login.findViewById(R.id.pay_login_op_ps_edit_v)).setText("123456");
        // The stub refuses the account, and the answer is asynchronous, so the test waits for the
        // error tips dialog.
        click(login, R.id.pay_login_op_ok_v);
        waitFor(() -> field("payLoginErrTipsDialog") != null);
        PayLoginErrTipsDialog errTips = field("payLoginErrTipsDialog");
        // State value expected after the account refusal.
        assertEquals(-8, UsrInfo.Ins().getState());
        assertEquals("Account 12345678 could not be logged in",
                ((TextView) errTips.findViewById(R.id.pay_login_err_tips_text_v)).getText().toString());

        click(errTips, R.id.pay_login_err_tips_ok_v);
        // The selection dialog is reused after the error tips close. Its register option opens
        // payRegOpDialog.
        click(field("payLoginSelDialog"), R.id.pay_login_sel_reg_v);
        assertTrue(((Dialog) field("payRegOpDialog")).isShowing());
        // The login code option starts PayLoginQRCodeActPage through an intent instead of a
        // dialog.
        click(field("payLoginSelDialog"), R.id.pay_login_sel_qrcode_v);
        Intent qrCode = shadowOf(act).getNextStartedActivity();
        assertEquals(PayLoginQRCodeActPage.class.getName(), qrCode.getComponent().getClassName());
        // The login code is the device's SN, not the refused account.
        PayLoginQRCodeActPage page = Robolectric.buildActivity(PayLoginQRCodeActPage.class, qrCode).setup().get();
        assertEquals(com.linklib.data.Dev.Ins().sn, ((TextView) page.findViewById(R.id.pay_login_qrcode_code_v)).getText().toString());
    }

    @Test
    public void cardActivationIsRefusedAndAnInvalidCardIsNotSent() throws Exception {
        start();
        java.util.List<String> pays = new java.util.ArrayList<>();
        // Records each pay callback as "ok msg", so the test can count exactly how many activation
        // requests got an answer.
        BackgroundTaskManager.getInstance().addActListener(new com.linklib.listeners.OnSimpleActListener() {
            @Override
            public void onPay(boolean ok, String msg) {
                pays.add(ok + " " + msg);
            }
        });
        act.findViewById(R.id.home_pay_btn_v).performClick();
        PayPersonalCenterDialog center = field("payPersonalCenterDialog");
        assertTrue(center.isShowing());
        click(center, R.id.pay_personal_center_renew_v);
        PayInputCardDialog card = field("payInputCardDialog");
        // "0123" and "12" fail the card patterns (too short, and the id starts with 0), so nothing
        // is sent: a toast appears and the id field is cleared.
        card.cardIdEdit.setText("0123");
        card.cardPsEdit.setText("12");
        click(card, R.id.pay_input_card_ok_v);
        assertEquals("The number or password is not right", toast());
        assertEquals("", card.cardIdEdit.getText().toString());
        // These pass both patterns, so this pair is sent and refused by the stub.
        card.cardIdEdit.setText("12345678");
        card.cardPsEdit.setText("123456");
        click(card, R.id.pay_input_card_ok_v);
        // Exactly one callback, showing that the invalid pair was never sent.
        waitFor(() -> pays.size() == 1);
        assertEquals("false Card refused", pays.get(0));
        waitFor(() -> card.cardIdEdit.getText().length() == 0);
        assertEquals("The number or password is not right", toast());

        // OK on the expiry tips leads back to the card input dialog.
        act.showPayExpireTipsDialog();
        Dialog expire = field("payExpireTipsDialog");
        assertTrue(expire.isShowing());
        click(expire, R.id.pay_expire_tips_ok_v);
        assertTrue(((Dialog) field("payInputCardDialog")).isShowing());
    }

    @Test
    public void theLanguageWindowStoresTheChoiceChecksUpdatesAndTogglesAcceleration() throws Exception {
        start();
        act.findViewById(R.id.home_lang_btn_v).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        androidx.recyclerview.widget.RecyclerView list = content.findViewById(R.id.resolution_rv);
        // One row per entry of the lang_tag array.
        assertEquals(act.getResources().getStringArray(R.array.lang_tag).length, list.getAdapter().getItemCount());
        View acceleration = content.findViewById(R.id.play_acceleration_root);
        TextView state = content.findViewById(R.id.play_acceleration_switch);
        // Acceleration starts enabled once preferences are cleared. The first click turns it off.
        assertTrue(com.utils.AppMain.isPlaybackAccelerationEnabled());
        acceleration.performClick();
        assertFalse(com.utils.AppMain.isPlaybackAccelerationEnabled());
        assertEquals("Off", state.getText().toString());
        // Centre toggles, right turns it on, left off (on key-up).
        int[][] keys = {{KeyEvent.KEYCODE_DPAD_CENTER, 1}, {KeyEvent.KEYCODE_DPAD_CENTER, 0}, {KeyEvent.KEYCODE_DPAD_RIGHT, 1},
            {KeyEvent.KEYCODE_DPAD_RIGHT, 1}, {KeyEvent.KEYCODE_DPAD_LEFT, 0}};
        // The popup's row gets the remote's keys through the key listener the window set on it.
        View.OnKeyListener keyListener = ReflectionHelpers.getField(ReflectionHelpers.getField(acceleration, "mListenerInfo"), "mOnKeyListener");
        for (int[] key : keys) {
            keyListener.onKey(acceleration, key[0], new KeyEvent(KeyEvent.ACTION_DOWN, key[0]));
            keyListener.onKey(acceleration, key[0], new KeyEvent(KeyEvent.ACTION_UP, key[0]));
            // Checked after the up event, since the state may change only then.
            assertEquals(key[1] == 1, com.utils.AppMain.isPlaybackAccelerationEnabled());
            assertEquals(key[1] == 1 ? "On" : "Off", state.getText().toString());
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        list.getLayoutManager().findViewByPosition(1).performClick();
        ShadowLooper.idleMainLooper();
        // Position 1 stores the "en" tag under the app_language key and restarts the home.
        assertEquals("en", AppAdapter.getInstance().getStr(act.getString(R.string.app_language)));
        assertTrue(act.isActRestarted());
        assertFalse(popup.isShowing());

        act.findViewById(R.id.home_lang_btn_v).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        list = popup.getContentView().findViewById(R.id.resolution_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        // The last row runs the update check.
        list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1).performClick();
        // The recreated home's own login refusal may toast after it.
        waitFor(() -> ShadowToast.showedToast("This is the latest version"));
    }

    @Test
    public void anAppSlotIsChosenLaunchedAndCleared() throws Exception {
        // Installs a package labelled "Game" with a MAIN/LAUNCHER activity, so the app chooser
        // lists it and the slot can launch it.
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        android.content.ComponentName game = new android.content.ComponentName("com.example.game", "com.example.game.Main");
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = game.getPackageName();
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = game.getPackageName();
        info.applicationInfo.nonLocalizedLabel = "Game";
        shadowOf(pm).installPackage(info);
        shadowOf(pm).addActivityIfNotPresent(game);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(game, launcher);
        start();

        act.findViewById(R.id.app_set1).performClick();
        Dialog chooser = field("appShowDialog");
        assertTrue(chooser.isShowing());
        android.view.ViewGroup grid = chooser.findViewById(R.id.app_show_lay);
        View item = null;
        // The grid is searched by label rather than by index because the list may hold other
        // launchable apps. If no label matches, item stays null and the click below fails the
        // test.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.app_show_text);
            if ("Game".contentEquals(label.getText())) {
                item = grid.getChildAt(i).findViewById(R.id.app_show_lin);
            }
        }
        item.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(chooser.isShowing());
        // Slot 1 is saved as the package name under app_1 in the SP_SAVE_APPS JSON.
        assertEquals("com.example.game", com.google.gson.JsonParser.parseString(SPUtils.getInstance().getString("SP_SAVE_APPS"))
                .getAsJsonObject().get("app_1").getAsString());
        assertEquals("Game", ((TextView) act.findViewById(R.id.app_name1)).getText().toString());

        // Clicking a filled slot now launches the app instead of opening the chooser.
        act.findViewById(R.id.app_set1).performClick();
        assertEquals("com.example.game", shadowOf(act).getNextStartedActivity().getComponent().getPackageName());

        // A long click empties the slot: the name reads "Not set" and app_1 becomes "".
        act.findViewById(R.id.app_set1).performLongClick();
        assertEquals("Not set", ((TextView) act.findViewById(R.id.app_name1)).getText().toString());
        assertEquals("", com.google.gson.JsonParser.parseString(SPUtils.getInstance().getString("SP_SAVE_APPS"))
                .getAsJsonObject().get("app_1").getAsString());
    }

    @Test
    public void backShowsTheExitDialogWhoseButtonsCloseOrExit() throws Exception {
        start();
        // Back shows the exit dialog with the user's SN and the app version. The negative button
        // only closes it.
        act.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(UsrInfo.Ins().getUsrSN(), ((TextView) exit.findViewById(R.id.alert_dialog_id)).getText().toString());
        assertEquals("App Version: 20260626", ((TextView) exit.findViewById(R.id.alert_dialog_ver)).getText().toString());
        exit.findViewById(R.id.alert_dialog_btn_neg).performClick();
        assertFalse(exit.isShowing());
        assertFalse(act.isFinishing());
        act.onBackPressed();
        // The positive button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_btn_pos).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void theNoticeScrollsHidesAndOpensTheSelectionDialog() throws Exception {
        start();
        View marquee = act.findViewById(R.id.main_scroll_root_v);
        // The notice appears only after the login answer, so the test waits for it.
        waitFor(() -> marquee.getVisibility() == View.VISIBLE);
        assertEquals("Hello viewers", ((TextView) act.findViewById(R.id.main_scroll_text_v)).getText().toString());
        // Clicking the marquee opens the content selection dialog, whose vod option starts the vod
        // screen.
        marquee.performClick();
        Dialog select = ShadowDialog.getLatestDialog();
        assertTrue(select instanceof CrSelDialog);
        select.findViewById(R.id.cr_vod).performClick();
        assertEquals(com.models.vod.newvod.MainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // Typing 1, 8, 1, 8 on the home opens the same selection dialog.
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_8}) {
            act.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        select = ShadowDialog.getLatestDialog();
        assertTrue(select instanceof CrSelDialog && select.isShowing());
        select.findViewById(R.id.cr_live).performClick();
        assertEquals(LiveAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // Advances the main looper clock by six seconds, beyond the fixture's notice_delay of
        // 5000, after which the marquee is expected to be hidden.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, marquee.getVisibility());
    }

    @Test
    public void loggedInTheHomeVideoPlaysAndANewerVersionOffersItsApk() throws Exception {
        // A single home video entry with isPlay "1".
        serve(DIR + "home_play.json", "[{\"url\":\"http://videos.example/home.mp4\",\"isPlay\":\"1\",\"md5\":\"\"}]");
        // The update entry points at an APK on the stub with version "2" and the app's package
        // name.
        serve(DIR + "update.json", "[{\"url\":\"" + server.url() + "/" + DIR + "app.apk\",\"version\":\"2\",\"package_name\":\"com.android.abang.tv\"}]");
        serve(DIR + "app.apk", "APK");
        // The user is logged in before the activity is built, so start() is not used and no
        // refusal dialogs appear.
        UsrInfo.Ins().setLoginOK("u1", "400", "token");
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.widget.media.LiveIjkVideoView video = field("videoView");
        waitFor(() -> "http://videos.example/home.mp4".equals(shadowOf(video).getVideoPath()));
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals("Account u1, valid for forever days", ((TextView) act.findViewById(R.id.main_usr_info_v)).getText().toString());

        // An error stops the video, and a completion with a prepared player starts it again.
        shadowOf(video).getOnErrorListener().onError(new android.media.MediaPlayer(), 1, 0);
        assertEquals(org.robolectric.shadows.ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        android.media.MediaPlayer finished = new android.media.MediaPlayer();
        // ShadowMediaPlayer needs media info registered for a data source before setDataSource and
        // prepare can succeed.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource("home.mp4"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        finished.setDataSource("home.mp4");
        finished.prepare();
        shadowOf(video).getOnCompletionListener().onCompletion(finished);
        waitFor(() -> shadowOf(video).getCurrentVideoState() == org.robolectric.shadows.ShadowVideoView.START);

        // The update dialog appears once the APK has been fetched. Its apkFile holds the
        // downloaded bytes.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("APK", new String(Files.readAllBytes(update.apkFile.toPath())));
        // OK starts an ACTION_VIEW intent with the APK MIME type to install the file.
        update.findViewById(R.id.update_dialog_ok_v).performClick();
        Intent install = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(UpdateDialog.APK_MIME, install.getType());
    }

    @Test
    public void message57DownloadsTheFileWithTheProgressDialog() throws Exception {
        serve("files/movie.bin", "0123456789");
        start();
        Bundle bundle = new Bundle();
        bundle.putString("download_vod_url", server.url() + "/files/movie.bin");
        // Message 57 on the activity's handler carries the file URL under download_vod_url.
        com.linklib.utils.Utils.sendMsg((android.os.Handler) field("mHandler"), bundle, 57);
        ShadowLooper.idleMainLooper();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.pb));
        // The file is saved in the folder AppMain.getPath gives for "Sky Go".
        File file = new File(com.utils.AppMain.getPath(act, "Sky Go"), "movie.bin");
        // The progress dialog closes when the download ends, after which the file holds all ten
        // bytes and the bar shows 100.
        waitFor(() -> !progress.isShowing());
        assertEquals("0123456789", Files.readString(file.toPath()));
        assertEquals(100, ((android.widget.ProgressBar) progress.findViewById(R.id.pb)).getProgress());
    }

    @Test
    public void cardPatternsAcceptOnlyTheirDigits() {
        // Built without setup, so no onCreate runs and no login request is made. The activity only
        // serves as the dialog's Context.
        act = Robolectric.buildActivity(MainActivity.class).get();
        app.ui.dialog.ClickableDialog dialog = new app.ui.dialog.ClickableDialog(act);
        // Ids need eight digits not starting with 0. Passwords take nine digits but not ten, and
        // not a leading 0.
        assertTrue(dialog.idPattern.matcher("12345678").find());
        assertFalse(dialog.idPattern.matcher("01234567").find());
        assertFalse(dialog.idPattern.matcher("1234567").find());
        assertTrue(dialog.psPattern.matcher("123456789").find());
        assertFalse(dialog.psPattern.matcher("1234567890").find());
        assertFalse(dialog.psPattern.matcher("012345").find());
    }
}
