/*
 * Tests BackgroundTaskManager's update and home-play tasks against a StubServer serving files from
 * a temporary folder. setUp saves the stub's URL as the server host, resets the manager and
 * UsrInfo singletons, and registers a listener that records each update as the downloaded file
 * followed by its hint. Update tests serve a JSON listing plus an APK and run UpdateTask on the
 * test thread. Home-play tests wait on homePlayFuture, then run the main looper to receive posted
 * messages and toasts.
 */
package app.youtube;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.blankj.utilcode.util.SPUtils;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskManagerTest {
    /**
     * Every served file sits under this path below the folder root.
     */
    static final String DIR = "static/ug2ydw78/20280/";
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    StubServer server;
    BackgroundTaskManager manager;
    final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        new File(data.getRoot(), DIR).mkdirs();
        server = new StubServer(data.getRoot(), 0);
        // UpdateTask and startHomePlay reach the stub through the host saved here.
        AppAdapter.getInstance().saveStr(HostUtil.SERVER_KEY, server.url());
        BackgroundTaskManager.instance = null;
        UsrInfo.instance = null;
        // No home list saved by another test.
        SPUtils.getInstance().remove("SP_HOME_PLAY_TIME");
        manager = BackgroundTaskManager.getInstance();
        manager.addActListener(new OnSimpleActListener() {
            @Override
            public void onUpdate(File file, String hint) {
                events.add(file);
                events.add(hint);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes content as a file under DIR, which the stub then serves by that path.
     */
    void serve(String name, String content) throws Exception {
        Files.writeString(new File(data.getRoot(), DIR + name).toPath(), content);
    }

    /**
     * Two entries: this app's package at the given version, and another package at version 9. The
     * manual test with version 1 still reports "latest", so the entry for the other package is
     * ignored even though its version is higher.
     */
    String listing(int version) {
        return "[{\"url\":\"" + server.url() + "/" + DIR + "app.apk\",\"version\":\"" + version
                + "\",\"package_name\":\"com.android.abang.tv\"},{\"url\":\"" + server.url() + "/" + DIR
                + "app.apk\",\"version\":\"9\",\"package_name\":\"other.app\"}]";
    }

    @Test
    public void silentUpdateDownloadsANewerVersionOfThisPackage() throws Exception {
        serve("update.json", listing(2));
        serve("app.apk", "APK");
        // The one-argument task reads update.json and runs inline, so events are complete when run
        // returns: the downloaded file first, then the hint.
        new BackgroundTaskManager.UpdateTask(manager).run();
        assertEquals(2, events.size());
        assertArrayEquals("APK".getBytes(), Files.readAllBytes(((File) events.get(0)).toPath()));
        assertEquals("Version 2 is ready to install", events.get(1));
    }

    @Test
    public void manualUpdateOfTheSameVersionDownloadsNothingAndSaysLatest() throws Exception {
        serve("update_app.json", listing(1));
        serve("app.apk", "APK");
        // "%s" in the path is filled with the server URL. The true flag gives a manual check that
        // reports by toast, which is posted and needs the looper.
        new BackgroundTaskManager.UpdateTask(manager, "%s/" + DIR + "update_app.json", true).run();
        ShadowLooper.idleMainLooper();
        assertTrue(events.isEmpty());
        assertEquals("This is the latest version", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manualUpdateOfANewerVersionSaysDownloading() throws Exception {
        serve("update_app.json", listing(5));
        serve("app.apk", "APK");
        new BackgroundTaskManager.UpdateTask(manager, "%s/" + DIR + "update_app.json", true).run();
        ShadowLooper.idleMainLooper();
        assertEquals(2, events.size());
        assertEquals("A new version is downloading", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homePlaySendsAUrlAndReusesTheSavedListWithinADay() throws Exception {
        List<Object> urls = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                urls.add(msg.what + " " + msg.obj);
            }
        };
        // One entry marked to play, with an empty md5.
        serve("home_play.json", "[{\"url\":\"http://videos/one.mp4\",\"isPlay\":\"1\",\"md5\":\"\"}]");
        manager.startHomePlay(handler, RuntimeEnvironment.getApplication());
        // Waiting before the JSON is deleted ensures the first fetch finished and saved its list.
        // The second call then finds no file on the server, yet it sends the same URL, so the
        // saved list is reused.
        manager.homePlayFuture.get();
        new File(data.getRoot(), DIR + "home_play.json").delete();
        manager.startHomePlay(handler, RuntimeEnvironment.getApplication());
        manager.homePlayFuture.get();
        ShadowLooper.idleMainLooper();
        // Both messages carry the same code and URL.
        assertEquals(List.of("91 http://videos/one.mp4", "91 http://videos/one.mp4"), urls);
    }

    @Test
    public void aLocalHomeVideoWithTheExpectedMd5IsNotFetchedAgain() throws Exception {
        // A local file whose content matches the md5 in the entry, while the server offers
        // different content under the same name.
        File local = new File(data.getRoot(), "one.mp4");
        // Its MD5 starts with a zero.
        Files.writeString(local.toPath(), "video 74");
        serve("one.mp4", "fetched");
        serve("home_play.json", "[{\"url\":\"" + local.getPath() + "\",\"isPlay\":\"0\",\"md5\":\"066c307a599edd51a911eb9ed3f4da73\"}]");
        manager.startHomePlay(new Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication());
        manager.homePlayFuture.get();
        // Shutdown plus await lets any download queued by startHomePlay finish before the file is
        // checked.
        manager.executor.shutdown();
        manager.executor.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
        // The file keeps its own content, so nothing was fetched over it.
        assertEquals("video 74", Files.readString(local.toPath()));
    }

    @Test
    public void brokenHomePlayJsonGivesNoEntry() {
        // Malformed JSON and an empty array both give null.
        assertNull(manager.parseHomePlay(SPUtils.getInstance(), "{not a list", true, RuntimeEnvironment.getApplication(), null));
        assertNull(manager.parseHomePlay(SPUtils.getInstance(), "[]", true, RuntimeEnvironment.getApplication(), null));
    }
}
