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
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String DIR = "static/ug2ydw78/20280/";
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    StubServer server;
    MainActivity act;

    void serve(String path, String content) throws Exception {
        File file = new File(data.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), content);
    }

    @Before
    public void setUp() throws Exception {
        serve(DIR + "vod/kinds.json", "[{\"kid\":1,\"pid\":1,\"name\":\"Movies\"},{\"kid\":2,\"pid\":2,\"name\":\"Series\"}]");
        StringBuilder hot = new StringBuilder("[");
        for (int i = 1; i <= 6; i++) {
            hot.append(i > 1 ? "," : "").append("{\"mid\":").append(i).append(",\"title\":\"Hot ").append(i).append("\",\"img\":\"\"}");
        }
        serve(DIR + "vod/hot.json", hot.append("]").toString());
        serve("notice.json", "{\"notice\":\"Hello viewers\",\"notice_delay\":5000}");
        server = new StubServer(data.getRoot(), 0);
        AppAdapter.getInstance().saveStr(HostUtil.SERVER_KEY, server.url());
        BackgroundTaskManager.instance = null;
        UsrInfo.instance = null;
        HotRecordManager.instance = null;
        VodDataManager.instance = null;
        EventRegistry.instance = null;
        VoiceHelper.instance = null;
        SPUtils.getInstance().clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    <T> T field(String name) {
        return ReflectionHelpers.getField(act, name);
    }

    MainActivity start() throws InterruptedException {
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> field("payRegTipsDialog") != null || UsrInfo.Ins().isLoginOK());
        return act;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void startRefusesTheLoginAndShowsTheHome() throws Exception {
        start();
        Dialog spinner = field("loginDialog");
        assertTrue(spinner == null || !spinner.isShowing());
        PayRegTipsDialog regTips = field("payRegTipsDialog");
        assertTrue(regTips.isShowing());
        assertEquals(-5, UsrInfo.Ins().getState());
        assertTrue(((TextView) act.findViewById(R.id.home_time_v)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(((TextView) act.findViewById(R.id.home_date_v)).getText().length() > 0);
        act.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, act.findViewById(R.id.home_net_img_v).getVisibility());
        assertNotNull(act.findViewById(R.id.home_net_img_v).getBackground());
        // The kinds row: the hot kind, the server's kinds, the search kind; the hot movies are loaded.
        waitFor(() -> ReflectionHelpers.getField(act, "vodMovies") != null);
        adapter.HomeTopRvAdapter kinds = field("homeTopRvAdapter");
        assertEquals(4, kinds.itemCount);
        assertEquals("Movies", kinds.kinds.get(1).getName());
        assertEquals(6, ((java.util.List<?>) field("vodMovies")).size());
    }

    @Test
    public void tilesAndKindsOpenTheirScreens() throws Exception {
        start();
        Object[][] tiles = {{R.id.home_live_v, LiveAct.class, -1}, {R.id.home_vod_v, com.models.vod.newvod.MainActivity.class, -1},
            {R.id.home_playback_v, PlaybackAct.class, -1}, {R.id.home_his_v, com.models.vod.newvod.MainActivity.class, 1},
            {R.id.home_fav_v, com.models.vod.newvod.MainActivity.class, 0}};
        for (Object[] tile : tiles) {
            act.findViewById((Integer) tile[0]).performClick();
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

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theLoginDialogChainRefusesAnAccountAndOffersRegistrationAndTheLoginCode() throws Exception {
        start();
        click(field("payRegTipsDialog"), R.id.pay_reg_tips_ok_v);
        PayLoginSelDialog select = field("payLoginSelDialog");
        assertTrue(select.isShowing());
        click(select, R.id.pay_login_sel_account_v);
        PayLoginOpDialog login = field("payLoginOpDialog");
        ((EditText) login.findViewById(R.id.pay_login_op_id_edit_v)).setText("12345678");
        ((EditText) login.findViewById(R.id.pay_login_op_ps_edit_v)).setText("123456");
        click(login, R.id.pay_login_op_ok_v);
        waitFor(() -> field("payLoginErrTipsDialog") != null);
        PayLoginErrTipsDialog errTips = field("payLoginErrTipsDialog");
        assertEquals(-8, UsrInfo.Ins().getState());
        assertEquals("Account 12345678 could not be logged in",
                ((TextView) errTips.findViewById(R.id.pay_login_err_tips_text_v)).getText().toString());

        click(errTips, R.id.pay_login_err_tips_ok_v);
        click(field("payLoginSelDialog"), R.id.pay_login_sel_reg_v);
        assertTrue(((Dialog) field("payRegOpDialog")).isShowing());
        click(field("payLoginSelDialog"), R.id.pay_login_sel_qrcode_v);
        assertEquals(PayLoginQRCodeActPage.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardActivationIsRefusedAndAnInvalidCardIsNotSent() throws Exception {
        start();
        java.util.List<String> pays = new java.util.ArrayList<>();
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
        card.cardIdEdit.setText("0123");
        card.cardPsEdit.setText("12");
        click(card, R.id.pay_input_card_ok_v);
        assertEquals("The number or password is not right", toast());
        assertEquals("", card.cardIdEdit.getText().toString());
        card.cardIdEdit.setText("12345678");
        card.cardPsEdit.setText("123456");
        click(card, R.id.pay_input_card_ok_v);
        waitFor(() -> pays.size() == 1);
        assertEquals("false Card refused", pays.get(0));
        waitFor(() -> card.cardIdEdit.getText().length() == 0);
        assertEquals("The number or password is not right", toast());

        act.showPayExpireTipsDialog();
        Dialog expire = field("payExpireTipsDialog");
        assertTrue(expire.isShowing());
        click(expire, R.id.pay_expire_tips_ok_v);
        assertTrue(((Dialog) field("payInputCardDialog")).isShowing());
    }
}
