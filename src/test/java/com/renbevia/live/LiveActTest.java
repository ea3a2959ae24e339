/*
 * Checks the live screen under Robolectric against a stub HTTP server that serves a channel list
 * written into a temporary folder. Each test sets the login state in UsrInfo before building the
 * activity. A refusal shows the login panel with its tips; a login loads the channels and plays
 * the clicked one in the video view.
 */
package com.renbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import app.youtube.BackgroundTaskManager;

import com.android.abang.tv.R;
import com.linklib.data.UsrInfo;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.HostUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

import loader.LoadTask;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LiveActTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    StubServer server;

    @Before
    public void setUp() throws Exception {
        // The channel list goes under LoadTask.PATH in the served folder. c1 has a relative url
        // and c2 an absolute one, so the click test covers both kinds.
        File chals = new File(data.getRoot(), LoadTask.PATH + "chals.json");
        chals.getParentFile().mkdirs();
        Files.writeString(chals.toPath(), "[{\"channelId\":\"c1\",\"name\":\"News\",\"url\":\"live/c1.m3u8\"},"
                + "{\"channelId\":\"c2\",\"name\":\"Sports\",\"url\":\"http://streams.example/c2.m3u8\"}]");
        server = new StubServer(data.getRoot(), 0);
        // The app reads its host from this key, so it fetches from the stub server instead of a
        // real host.
        AppAdapter.getInstance().saveStr(HostUtil.SERVER_KEY, server.url());
        // Clears static singletons so a task manager or login state left by an earlier test in the
        // same JVM does not carry over.
        BackgroundTaskManager.instance = null;
        UsrInfo.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refusedLoginShowsTheLoginPanelWithTheErrorTips() {
        UsrInfo.Ins().setRefused(-8, "refused", "Login error", "Account refused");
        LiveAct act = Robolectric.buildActivity(LiveAct.class).setup().get();
        // An inflated ViewStub removes itself from the hierarchy, so its id no longer finds a view
        // once the login panel is shown.
        assertNull(act.findViewById(R.id.live_login_stub));
        assertTrue(act.loginBind.getRoot().isShown());
        // The panel shows the fourth argument of setRefused, not the message "refused".
        assertEquals("Account refused", act.loginBind.tips.getText().toString());
    }

    @Test
    public void aRefusalWithoutTipsShowsItsMessage() {
        UsrInfo.Ins().setRefused(-5, "This device is not registered", null, null);
        LiveAct act = Robolectric.buildActivity(LiveAct.class).setup().get();
        // With null tips the message itself is shown.
        assertEquals("This device is not registered", act.loginBind.tips.getText().toString());
    }

    @Test
    public void clickingAChannelPlaysItsStream() throws Exception {
        UsrInfo.Ins().setLoginOK("u1", "30", "token");
        LiveAct act = Robolectric.buildActivity(LiveAct.class).setup().get();
        // Channels load off the main thread, so the test waits until both rows are in the adapter.
        testutil.Wait.waitFor(() -> act.chalAdapter.getCount() == 2);
        ListView list = act.chalList;
        // Lets the list lay out, so getChildAt returns real rows.
        ShadowLooper.idleMainLooper();
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowVideoView video = shadowOf(act.videoView);
        // The relative url live/c1.m3u8 is resolved against the server url.
        assertEquals(server.url() + "/live/c1.m3u8", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        list.performItemClick(list.getChildAt(1), 1, 1);
        // An absolute url is played unchanged.
        assertEquals("http://streams.example/c2.m3u8", video.getVideoPath());
    }
}
