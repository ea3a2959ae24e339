/*
 * Robolectric tests of the background task manager's login and card flows against a stub server
 * that serves files from a temporary folder. setUp points the stored server key at the stub,
 * clears the manager and user-info singletons so each test starts fresh, and registers a listener
 * that queues onFailed and onPay calls. next waits up to 10 seconds for the next event. Each test
 * then checks that event and the resulting user info.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.youtube.BackgroundTaskManager;

import com.linklib.data.UsrInfo;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.HostUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Robolectric supplies the Android framework, so the application context and the stored
 * preferences work in a JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class ActerTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    StubServer server;
    BackgroundTaskManager acter;
    final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The stub serves from the temporary folder, so files a test creates there appear on the
        // server.
        server = new StubServer(data.getRoot(), 0);
        AppAdapter.getInstance().saveStr(HostUtil.SERVER_KEY, server.url());
        // Cleared so getInstance builds a new manager and new user info, with no listeners or
        // state left over from an earlier test.
        BackgroundTaskManager.instance = null;
        UsrInfo.instance = null;
        acter = BackgroundTaskManager.getInstance();
        acter.config.setInnerHost("http://api.tvhost.example/api/app");
        acter.addActListener(new OnSimpleActListener() {
            @Override
            public void onFailed() {
                events.add("failed");
            }

            @Override
            public void onPay(boolean ok, String msg) {
                events.add("pay " + ok + " " + msg);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    String next() throws InterruptedException {
        // Returns null if no event arrives within 10 seconds, which fails the assertEquals that
        // follows.
        return events.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void deviceLoginIsRefusedAsNotRegistered() throws Exception {
        // No name in the banner folder adds to the answer; only its image files are listed.
        java.io.File banner = data.newFolder("banner");
        // A .png name containing quotes, commas and brackets must come back only as one
        // percent-encoded banner URL, and the login refusal still holds.
        new java.io.File(banner, "z\"],\"code\":0,\"token\":\"tok9\",\"q\":[\".png").createNewFile();
        // A non-image file and a directory named like an image are both left out of the banner
        // list.
        new java.io.File(banner, "notes.txt").createNewFile();
        new java.io.File(banner, "sub.png").mkdir();
        acter.startLogin(ctx, false);
        assertEquals("failed", next());
        assertEquals(-5, UsrInfo.Ins().getState());
        assertFalse(UsrInfo.Ins().isLoginOK());
        assertEquals("This device is not registered", UsrInfo.Ins().getMsgStr());
        // The banner URLs are filled in after the failure event, so the test waits for them before
        // comparing.
        testutil.Wait.waitFor(() -> !AppAdapter.getInstance().getSysImgUrls(ctx).isEmpty());
        assertEquals(List.of(server.url() + "/banner/z%22%5D%2C%22code%22%3A0%2C%22token%22%3A%22tok9%22%2C%22q%22%3A%5B%22.png"),
                AppAdapter.getInstance().getSysImgUrls(ctx));
    }

    @Test
    public void accountLoginIsRefusedWithErrorTips() throws Exception {
        acter.login(ctx, "12345678", "123456", false);
        assertEquals("failed", next());
        // After the refusal, the state, the error tips and the stored account are checked, and no
        // request headers are built.
        assertEquals(-8, UsrInfo.Ins().getState());
        assertEquals("Account 12345678 could not be logged in", UsrInfo.Ins().getErrTips());
        assertEquals("12345678", UsrInfo.Ins().getUsrSN());
        assertTrue(acter.getRequestHeaders(ctx, false) == null);
    }

    @Test
    public void cardActivationIsRefused() throws Exception {
        acter.activateCard(ctx, "12345678", "123456");
        // A card refusal arrives as onPay with false and the server's message, not as onFailed.
        assertEquals("pay false Card refused", next());
    }

    @Test
    public void unreachableLoginHostIsAFatalState() throws Exception {
        // The server is stopped before the login, so the login host cannot be reached at all.
        server.stop();
        acter.startLogin(ctx, false);
        assertEquals("failed", next());
        assertEquals(-9, UsrInfo.Ins().getState());
        assertEquals("Network error", UsrInfo.Ins().getErrTipsHead());
    }

    @Test
    public void listenersAreKeptOnceAndRemoved() {
        List<OnSimpleActListener> listeners = acter.listeners;
        OnSimpleActListener l = new OnSimpleActListener() {
        };
        acter.addActListener(l);
        // Adding the same listener twice keeps one copy. Together with setUp's listener the list
        // holds 2, and removing this one leaves 1.
        acter.addActListener(l);
        assertEquals(2, listeners.size());
        acter.delActListener(l);
        assertEquals(1, listeners.size());
    }
}
