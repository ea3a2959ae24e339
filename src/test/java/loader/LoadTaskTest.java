/*
 * Runs LoadTask's EPG task directly on the test thread against a stub server and collects each
 * list the task's listener receives. The tests check that results are cached per channel and date
 * and that old entries drop out once CACHE_SIZE is reached. They also check that a null channel or
 * unparsable file yields an empty list that is never cached.
 */
package loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import app.youtube.BackgroundTaskManager;

import com.datas.playback.EpgObj;
import com.linklib.data.UsrInfo;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.HostUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoadTaskTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    StubServer server;
    /**
     * One task is shared by every load in a test, so its cache carries across calls.
     */
    final LoadTask task = new LoadTask();
    /**
     * Keeps every list delivered to the listener, in order.
     */
    final List<SparseArray<EpgObj>> delivered = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new StubServer(data.getRoot(), 0);
        AppAdapter.getInstance().saveStr(HostUtil.SERVER_KEY, server.url());
        BackgroundTaskManager.instance = null;
        UsrInfo.instance = null;
        task.addOnEpgListener(delivered::add);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    File epgFile(String channel, String date) {
        File file = new File(data.getRoot(), LoadTask.PATH + "epg/" + channel + "/" + date + ".json");
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * Runs the task synchronously and returns the last delivery. Every run must deliver something,
     * or get(-1) throws.
     */
    SparseArray<EpgObj> load(String channel, String date) {
        // The first argument is null because no caller-side object is needed when the task runs
        // directly.
        new LoadTask.EpgTask(null, task, channel, date).run();
        return delivered.get(delivered.size() - 1);
    }

    @Test
    public void epgIsCachedPerChannelAndDateUpToItsSize() throws Exception {
        Files.writeString(epgFile("c1", "d0").toPath(), "[{\"title\":\"News\"}]");
        SparseArray<EpgObj> first = load("c1", "d0");
        assertEquals("News", first.valueAt(0).getTitle());
        // With the file gone, getting the same object back shows the second load came from the
        // cache, not the server.
        epgFile("c1", "d0").delete();
        assertSame(first, load("c1", "d0"));

        // Loads CACHE_SIZE new keys c0_d1, c1_d1 and onward, one more than the cache holds when
        // c1_d0 is counted.
        for (int i = 0; i < LoadTask.CACHE_SIZE; i++) {
            Files.writeString(epgFile("c" + i, "d1").toPath(), "[{\"title\":\"P" + i + "\"}]");
            load("c" + i, "d1");
        }
        assertEquals(LoadTask.CACHE_SIZE, task.cacheList.size());
        // Keys take the form channel_date. The oldest entry, c1_d0, is evicted while the first new
        // one stays.
        assertFalse(task.epgMap.containsKey("c1_d0"));
        assertTrue(task.epgMap.containsKey("c0_d1"));
    }

    @Test
    public void missingChannelOrFailedFetchGivesAnEmptyUncachedList() throws Exception {
        // A null channel still delivers a list, empty.
        assertEquals(0, load(null, "d0").size());
        Files.writeString(epgFile("c1", "d0").toPath(), "{broken");
        assertEquals(0, load("c1", "d0").size());
        // Neither the null-channel load nor the broken file leaves a cache entry.
        assertTrue(task.epgMap.isEmpty());
    }
}
