/*
 * Fetches catch-up data as JSON from the current data host under a fixed path. LoadJob fetches the
 * channel and date lists once, sets dataReady, and then notifies the background task manager's
 * listeners. EpgTask serves one channel's programme list for one date, from epgMap when cached and
 * otherwise from the network, and always hands a result to epgListener. The two jobs share one
 * LoadTask. Its stopped flag keeps a late LoadJob from publishing, and running is cleared when
 * LoadJob ends.
 */
package loader;

import android.content.Context;
import android.util.SparseArray;

import app.json.JsonUtil;
import app.json.TypeReference;
import app.youtube.BackgroundTaskManager;

import callback.OnEpgListener;

import com.datas.playback.Chal;
import com.datas.playback.ChalDate;
import com.datas.playback.EpgObj;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.HostUtil;
import com.linklib.utils.OKHttpUtils;
import com.renbevia.playback.PlaybackAct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads the catch-up data from the data host: channels and week dates once, then the EPG of a
 * channel and date, which is cached (the oldest of CACHE_SIZE entries is dropped first).
 */
public class LoadTask {
    public static final String PATH = "/static/ug2ydw78/20280/playback/";
    /**
     * Limit on cached EPG keys. Adding the 31st key evicts the key that was added first, so at
     * most 30 stay.
     */
    public static final int CACHE_SIZE = 30;
    public ArrayList<Chal> chals;
    public ArrayList<ChalDate> dates;
    /**
     * EPG cache keyed by channel id and date joined with an underscore. Each SparseArray maps a
     * list index to a programme, and the concurrent map lets EpgTask read without the lock.
     */
    public Map<String, SparseArray<EpgObj>> epgMap = new ConcurrentHashMap<>();
    /**
     * Insertion order of the epgMap keys, used to find the oldest one for eviction. EpgTask
     * changes it only while holding this LoadTask's lock.
     */
    public ArrayList<String> cacheList = new ArrayList<>();
    /**
     * Set once LoadJob has stored both lists. It stays false if either fetch fails or the task was
     * stopped.
     */
    public AtomicBoolean dataReady = new AtomicBoolean(false);
    /**
     * LoadJob clears this in its finally block, whether the fetch succeeded, failed or was
     * stopped.
     */
    public AtomicBoolean running = new AtomicBoolean(false);
    /**
     * When set, a finishing LoadJob discards its lists and notifies nobody.
     */
    public AtomicBoolean stopped = new AtomicBoolean(false);
    public OnEpgListener epgListener;
    public Future<?> chalFuture;
    public Future<?> epgFuture;
    public Future<?> dateFuture;
    public Future<?> loadFuture;

    public void addOnEpgListener(OnEpgListener l) {
        epgListener = l;
    }

    /**
     * Builds the URL from the current data host, PATH and name, sends the manager's request
     * headers for the context, and parses the body into type. For example, name "chals.json" reads
     * host + PATH + "chals.json".
     */
    public static <T> T fetch(Context ctx, String name, TypeReference<T> type) {
        return JsonUtil.parseObject(OKHttpUtils.getIns().getUrlStr(HostUtil.Ins().getCurDataHost() + PATH + name,
                BackgroundTaskManager.getInstance().getRequestHeaders(ctx, false)), type);
    }

    /**
     * Fetches channels and dates; once both are there, sets dataReady and tells Acter's
     * listeners onGetDataOver.
     */
    public static final class LoadJob implements Runnable {
        public final PlaybackAct act;
        public final LoadTask task;

        public LoadJob(PlaybackAct act, LoadTask task) {
            this.act = act;
            this.task = task;
        }

        @Override
        public void run() {
            try {
                // Both lists are fetched one after the other on this thread. An exception in
                // either skips publishing and goes to the catch.
                ArrayList<Chal> chals = fetch(act, "chals.json", new TypeReference<ArrayList<Chal>>() {
                });
                ArrayList<ChalDate> dates = fetch(act, "dates.json", new TypeReference<ArrayList<ChalDate>>() {
                });
                AtomicBoolean ready = task.dataReady;
                // Publishing needs both lists. A stop requested while the fetches ran discards
                // them.
                if (chals != null && dates != null && ready != null && !task.stopped.get()) {
                    task.chals = chals;
                    task.dates = dates;
                    ready.set(true);
                    // Every listener of the manager hears onGetDataOver on whichever thread runs
                    // this job, not necessarily the main thread.
                    for (OnSimpleActListener l : BackgroundTaskManager.getInstance().listenerCopy()) {
                        l.onGetDataOver();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // In finally, so running drops back to false even when a fetch throws.
                task.running.set(false);
            }
        }
    }

    /**
     * Hands the EPG of a channel and date to the listener: from the cache, or fetched and cached.
     * A failure or a missing channel gives an empty list.
     */
    public static final class EpgTask implements Runnable {
        public final PlaybackAct act;
        public final LoadTask task;
        public final String channelId;
        public final String date;

        public EpgTask(PlaybackAct act, LoadTask task, String channelId, String date) {
            this.act = act;
            this.task = task;
            this.channelId = channelId;
            this.date = date;
        }

        @Override
        public void run() {
            // Cache key. For example, channel "7" and date "mon" give "7_mon".
            String key = channelId + "_" + date;
            Map<String, SparseArray<EpgObj>> epgMap = task.epgMap;
            SparseArray<EpgObj> epgs = epgMap == null ? null : epgMap.get(key);
            // A miss starts with an empty array. The listener receives that empty array if the
            // fetch fails, returns nothing, or channelId is null.
            if (epgs == null) {
                epgs = new SparseArray<>();
                try {
                    // A null channelId skips the request entirely. Otherwise the path is
                    // epg/<channelId>/<date>.json under PATH.
                    List<EpgObj> list = channelId == null ? null : fetch(act, "epg/" + channelId + "/" + date + ".json",
                            new TypeReference<List<EpgObj>>() {
                            });
                    // Only a non-empty list is cached, so an empty or failed result is fetched
                    // again on the next request.
                    if (list != null && !list.isEmpty() && epgMap != null) {
                        for (int i = 0; i < list.size(); i++) {
                            epgs.put(i, list.get(i));
                        }
                        // The lock keeps the map insert, the key append and the eviction together,
                        // so two EpgTasks cannot interleave between adding and evicting.
                        synchronized (task) {
                            epgMap.put(key, epgs);
                            task.cacheList.add(key);
                            // For example, with 30 keys cached, the next put makes the size 31.
                            // The first key is then removed from the list and its EPG from the
                            // map.
                            if (task.cacheList.size() > CACHE_SIZE) {
                                epgMap.remove(task.cacheList.remove(0));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            OnEpgListener listener = task.epgListener;
            // A load that loadEpg cancelled (cancel(true) interrupts it) delivers nothing.
            if (listener != null && !Thread.currentThread().isInterrupted()) {
                listener.onEpg(epgs);
            }
        }
    }
}
