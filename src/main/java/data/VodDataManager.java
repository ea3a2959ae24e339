/*
 * All loads run on the one daemon executor thread, so they answer in the order they were
 * submitted. startLoad, cancelLoad, clearMovies and each task's send share the manager's monitor.
 * A task may deliver only while it is not cancelled and the manager's handler is still its own,
 * which lets a newer request or a screen's clearMovies silence an older load at any point. Movie
 * lists are fetched, filtered and kept in PageCache per filter set, so paging within one filter
 * needs no new fetch; a kind's movie list is fetched again on every page turn.
 */
package data;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;

import com.android.abang.tv.R;
import com.blankj.utilcode.util.SPUtils;
import com.linklib.utils.HostUtil;
import com.linklib.utils.MLog;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;
import com.models.vod.datas.Movie_list;
import com.models.vod.datas.Primary_label;
import com.models.vod.datas.Type_extend;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.json.JsonUtil;
import app.json.TypeReference;
import cache.PageCache;
import records.HotRecordManager;

/**
 * The VOD module's data: fetches the catalogue's static JSON files from the data host on one
 * background thread and answers the screens through their handlers. The primary labels go into
 * the PRIMARY_LABEL table (RefreshTask); a label's movie list is filtered by kind, area and year
 * and paged 12 at a time for the VOD grid (loadMovies); a kind's movies (the hot list) are paged
 * 14 at a time for the hot screen (loadPage). One load runs at a time: a new one cancels the last.
 */
public final class VodDataManager {
    private static final String TAG = "VodData";

    /**
     * fetch appends every path below to the current data host, which is why each one starts with a
     * slash.
     */
    public static final String VOD_PATH = "/static/ug2ydw78/20280/vod/";
    public static final String PRIMARY_LABELS_PATH = VOD_PATH + "primary_labels.json";
    /** The movie list of a primary label, by type_id. */
    public static final String MOVIES_PATH_FMT = VOD_PATH + "movies_%d.json";
    /** The movies of the hot kind (pid HOT_PID). */
    public static final String HOT_PATH = VOD_PATH + "hot.json";
    public static final String KINDS_PATH = VOD_PATH + "kinds.json";
    /** The movies of any other kind, by kid. */
    public static final String KIND_PATH_FMT = VOD_PATH + "kind_%d.json";

    public static final int MOVIE_PAGE_SIZE = 12;
    public static final int HOT_PAGE_SIZE = 14;
    /**
     * A kind whose pid equals this is read from HOT_PATH and cut to its hotNum; any other pid uses
     * KIND_PATH_FMT with its kid.
     */
    public static final int HOT_PID = Integer.MAX_VALUE - 1;
    /** The year row lists the current year and the nine before it; "earlier" is before those. */
    public static final int LISTED_YEARS_BACK = 9;

    public static final String SP_NAME = "NEW_VOD_SP";
    public static final String TOTAL_PAGES_KEY = "LOAD_DATA_2";
    /**
     * 0x1e is 30 and 0x21 is 33, so MSG_LOAD_DATA_OK equals MSG_PAGE_DATA and MSG_TOAST_TIPS
     * equals MSG_PAGE_TIPS. A handler tells movie answers from page answers by the bundle:
     * TOTAL_PAGES_KEY versus the page info key.
     */
    public static final int MSG_LOAD_DATA_OK = 0x1e;
    public static final int MSG_TOAST_TIPS = 0x21;
    public static final int MSG_PAGE_DATA = 30;
    public static final int MSG_PAGE_TIPS = 33;

    public static VodDataManager instance;

    /**
     * One thread runs every load, the home kinds and any submitTask one after another. It is
     * marked daemon, so it never keeps the VM from exiting.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "vod-data");
        thread.setDaemon(true);
        return thread;
    });
    public RefreshTask refreshTask;
    public Future<?> refreshFuture;
    /** The running movie or page load and its Future; null when none. */
    public LoadTask currentLoad;
    public Future<?> loadFuture;
    /** The request of the load not answered yet; a second identical request is dropped. */
    public String pendingRequest;
    /** The handler that receives load results; null = nobody. */
    public Handler handler;
    /** The items of the last page sent. */
    public ArrayList<Parcelable> movieList = new ArrayList<>();
    /** The home screen's kinds, as last loaded. */
    public ArrayList<VODKind> kindList;

    public static synchronized VodDataManager getInstance() {
        if (instance == null) {
            instance = new VodDataManager();
        }
        return instance;
    }

    public Future<?> submitTask(Runnable task) {
        // Shares the load thread, so a long task here delays the next load, and the other way
        // round.
        return executor.submit(task);
    }

    /**
     * GETs path on the data host and parses it; null on any error.
     */
    public static <T> T fetch(String path, TypeReference<T> type) {
        // Runs on the calling thread. An empty or null body gives null before any parsing.
        String json = OKHttpUtils.getIns().getUrlStr(HostUtil.Ins().getCurDataHost() + path);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Only RuntimeExceptions from parsing are caught; they are logged with the path and
            // turned into null.
            return JsonUtil.parseObject(json, type);
        } catch (RuntimeException e) {
            MLog.d(TAG, "bad json at " + path + ": " + e);
            return null;
        }
    }

    /**
     * Fetches the primary labels into the PRIMARY_LABEL table. A label's row id is its type_id,
     * so a second refresh replaces the rows instead of adding copies. Sends no message.
     */
    public static class RefreshTask implements Runnable {
        public VodDataManager manager;
        public Activity activity;
        public Handler handler;
        /**
         * volatile, so a stop made on another thread is seen by run.
         */
        public volatile boolean stopped;

        public RefreshTask(VodDataManager manager, Activity activity, Handler handler) {
            this.manager = manager;
            this.activity = activity;
            this.handler = handler;
        }

        /**
         * Clears the references so a stopped task does not hold the activity. run checks stopped
         * only after the fetch, so a stop during the fetch still prevents the write.
         */
        public void stop() {
            stopped = true;
            activity = null;
            handler = null;
        }

        @Override
        public void run() {
            ArrayList<Primary_label> labels = fetch(PRIMARY_LABELS_PATH, new TypeReference<ArrayList<Primary_label>>() {
            });
            // A failed fetch and a stop both leave the table as it was.
            if (labels == null || stopped) {
                return;
            }
            for (Primary_label label : labels) {
                label.id = (long) label.type_id;
                if (label.type_extend == null) {
                    // Stored labels always have a type_extend object, empty when the JSON had
                    // none.
                    label.type_extend = new Type_extend();
                }
            }
            try {
                // All labels are written in one transaction, so a failure stores none of them and
                // is only logged.
                HotRecordManager.getInstance().database.daoSession.getPrimary_labelDao().insertOrReplaceInTx(labels);
            } catch (RuntimeException e) {
                MLog.d(TAG, "primary labels not stored: " + e);
            }
        }
    }

    /**
     * The bundle keys and texts of the answers, read on the caller's thread from its context.
     */
    public static final class Texts {
        public final String loadDatasKey;
        public final String infoKey;
        public final String toastParamsKey;
        public final String pageInfoKey;
        public final String all;
        public final String earlier;
        public final String netError;
        public final String firstPageTips;
        public final String lastPageTips;
        /** {gravity, x, y, textSize} */
        public final int[] toastParams;

        public Texts(Context ctx) {
            Resources res = ctx.getResources();
            loadDatasKey = res.getString(R.string.load_datas);
            infoKey = res.getString(R.string.info_key);
            toastParamsKey = res.getString(R.string.toast_params_key);
            pageInfoKey = res.getString(R.string.page_info_key);
            all = res.getString(R.string.all);
            earlier = res.getString(R.string.earlier);
            netError = res.getString(R.string.netbad);
            firstPageTips = res.getString(R.string.first_page_tips);
            lastPageTips = res.getString(R.string.last_page_tips);
            toastParams = new int[]{Gravity.RIGHT | Gravity.TOP,
                    (int) res.getDimension(R.dimen.main_movie_first_page_tips_xoffset),
                    (int) res.getDimension(R.dimen.main_movie_first_page_tips_yoffset),
                    (int) res.getDimension(R.dimen.main_movie_page_tips_textsize)};
        }

        public Bundle tips(String text) {
            Bundle bundle = new Bundle();
            bundle.putString(infoKey, text);
            // Each bundle gets its own copy, so a receiver that changes its array cannot change
            // the shared toastParams.
            bundle.putIntArray(toastParamsKey, toastParams.clone());
            return bundle;
        }
    }

    /**
     * A movie or page load. Its answers reach the handler only while it is not cancelled and the
     * handler is still the manager's current one.
     */
    public abstract class LoadTask implements Runnable {
        public final String request;
        public final Handler target;
        /**
         * volatile, so the executor thread sees a cancel made under the manager's lock.
         */
        public volatile boolean cancelled;

        protected LoadTask(String request, Handler target) {
            this.request = request;
            this.target = target;
        }

        @Override
        public final void run() {
            try {
                load();
            } finally {
                // Only the current load clears the shared fields. A cancelled task that ends late
                // must not wipe the fields of the load that replaced it.
                synchronized (VodDataManager.this) {
                    if (currentLoad == this) {
                        currentLoad = null;
                        loadFuture = null;
                        // Clearing pendingRequest lets the same request run again once this one is
                        // done.
                        pendingRequest = null;
                    }
                }
            }
        }

        protected abstract void load();

        public boolean send(Bundle bundle, int what, ArrayList<? extends Parcelable> items) {
            synchronized (VodDataManager.this) {
                // Checked under the same lock as startLoad and clearMovies. A newer startLoad
                // changes handler and clearMovies nulls it; either one drops this answer.
                if (cancelled || handler != target) {
                    return false;
                }
                // Tips messages pass null items, so movieList keeps the last page.
                if (items != null && movieList != null) {
                    movieList.clear();
                    movieList.addAll(items);
                }
            }
            // Sent outside the lock; the return value tells the caller whether it went.
            Utils.sendMsg(target, bundle, what);
            return true;
        }
    }

    /**
     * One page of a label's movies, filtered by kind and the area/year filters.
     */
    public final class MoviesTask extends LoadTask {
        public final int typeId;
        public final String kindZh;
        public final String kind;
        public final String area;
        public final String year;
        public final int page;
        public final Texts texts;

        public MoviesTask(String request, Handler target, int typeId, String kindZh, String kind, String area, String year,
                          int page, Texts texts) {
            super(request, target);
            this.typeId = typeId;
            this.kindZh = kindZh;
            this.kind = kind;
            this.area = area;
            this.year = year;
            this.page = page;
            this.texts = texts;
        }

        @Override
        protected void load() {
            // The key leaves out the page, so all pages of one label and filter set share a cached
            // list. A null filter shows as "null", e.g. "3_null_null_null" for label 3 with no
            // filters.
            String cacheKey = typeId + "_" + kind + "_" + area + "_" + year;
            ArrayList<Movie_list> movies = PageCache.getInstance().get(cacheKey);
            if (movies == null) {
                ArrayList<Movie_list> fetched = fetch(String.format(Locale.ROOT, MOVIES_PATH_FMT, typeId),
                        new TypeReference<ArrayList<Movie_list>>() {
                        });
                // A load cancelled during the fetch neither answers nor caches.
                if (cancelled) {
                    return;
                }
                // A failed fetch is not cached, so the next request fetches again. The empty
                // answer goes only if the tips went.
                if (fetched == null) {
                    // The empty LOAD_DATA_OK releases the grid's key guard.
                    if (send(texts.tips(texts.netError), MSG_TOAST_TIPS, null)) {
                        send(new Bundle(), MSG_LOAD_DATA_OK, null);
                    }
                    return;
                }
                movies = filter(fetched);
                PageCache.getInstance().put(cacheKey, movies);
            }
            // Ceiling division with a floor of one: 25 movies give (25 + 11) / 12 = 3 pages, and
            // an empty list still reports 1 page.
            int totalPages = Math.max(1, (movies.size() + MOVIE_PAGE_SIZE - 1) / MOVIE_PAGE_SIZE);
            // page is 1-based, and values below 1 read as page 1. A page past the end gives an
            // empty list.
            int from = Math.max(0, page - 1) * MOVIE_PAGE_SIZE;
            ArrayList<Movie_list> pageMovies = new ArrayList<>();
            for (int i = from; i < movies.size() && i < from + MOVIE_PAGE_SIZE; i++) {
                pageMovies.add(movies.get(i));
            }
            if (cancelled) {
                return;
            }
            // Stored under kindZh as passed, so the "all" kind is stored under the "all" text, not
            // under null.
            SPUtils.getInstance(SP_NAME).put(typeId + "_" + kindZh + "_total", totalPages);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(texts.loadDatasKey, pageMovies);
            bundle.putInt(TOTAL_PAGES_KEY, totalPages);
            send(bundle, MSG_LOAD_DATA_OK, pageMovies);
        }

        public ArrayList<Movie_list> filter(List<Movie_list> movies) {
            // If the current year is Y, the year row lists Y - 9 to Y, and the earlier filter
            // keeps known years below Y - 9.
            int oldestListed = Calendar.getInstance().get(Calendar.YEAR) - LISTED_YEARS_BACK;
            boolean earlier = texts.earlier.equals(year);
            int yearValue = 0;
            if (year != null && !earlier) {
                try {
                    // A year that is not a number leaves yearValue at 0, which turns the year
                    // filter off.
                    yearValue = Integer.parseInt(year.trim());
                } catch (NumberFormatException e) {
                    yearValue = 0;
                }
            }
            ArrayList<Movie_list> result = new ArrayList<>();
            for (Movie_list movie : movies) {
                if (movie == null) {
                    continue;
                }
                // kind must be one of the movie's comma-separated classes; area must match
                // exactly, case included.
                if (kind != null && !hasClass(movie.clazz, kind)) {
                    continue;
                }
                if (area != null && !area.equals(movie.area)) {
                    continue;
                }
                // Movies with no known year (0 or less) never match earlier.
                if (earlier && !(movie.year > 0 && movie.year < oldestListed)) {
                    continue;
                }
                if (yearValue != 0 && movie.year != yearValue) {
                    continue;
                }
                result.add(movie);
            }
            return result;
        }
    }

    /**
     * The catalogue's movie with this id, looked up in the movie lists of the stored primary
     * labels; null if none has it.
     */
    public static Movie_list findMovie(int id) {
        // Each stored label costs one fetch of its full list on the calling thread, in table
        // order, until a match is found. PageCache is not consulted, and a failed fetch just skips
        // that label.
        for (Primary_label label : HotRecordManager.getInstance().database.daoSession.getPrimary_labelDao().loadAll()) {
            ArrayList<Movie_list> movies = fetch(String.format(Locale.ROOT, MOVIES_PATH_FMT, label.type_id),
                    new TypeReference<ArrayList<Movie_list>>() {
                    });
            for (int i = 0; movies != null && i < movies.size(); i++) {
                if (movies.get(i).id == id) {
                    return movies.get(i);
                }
            }
        }
        return null;
    }

    public static boolean hasClass(String classes, String kind) {
        if (classes == null) {
            return false;
        }
        for (String one : classes.split(",")) {
            // Each part is trimmed, so "Action, Drama" contains "Drama". The compare is
            // case-sensitive.
            if (one.trim().equals(kind)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The previous or next page of a kind's movies (the hot list is cut to hotNum). The kind keeps
     * the page shown (uiPageIndex, -1 before the first) and the page count.
     */
    public final class PageTask extends LoadTask {
        public final VODKind kind;
        public final boolean prev;
        public final Texts texts;

        public PageTask(String request, Handler target, VODKind kind, boolean prev, Texts texts) {
            super(request, target);
            this.kind = kind;
            this.prev = prev;
            this.texts = texts;
        }

        @Override
        protected void load() {
            boolean hot = kind.pid == HOT_PID;
            // The kind's list is fetched again on every page turn; nothing is cached here.
            String path = hot ? HOT_PATH : String.format(Locale.ROOT, KIND_PATH_FMT, kind.kid);
            ArrayList<VODMovie> movies = fetch(path, new TypeReference<ArrayList<VODMovie>>() {
            });
            if (cancelled) {
                return;
            }
            if (movies == null) {
                // A failed fetch answers the net error tips and leaves the kind's page unchanged.
                send(texts.tips(texts.netError), MSG_PAGE_TIPS, null);
                return;
            }
            // Only the hot list is cut: 40 movies with hotNum 30 give limit 30 and (30 + 13) / 14
            // = 3 pages. A hotNum of 0 or less means no cut.
            int limit = hot && kind.hotNum > 0 ? Math.min(kind.hotNum, movies.size()) : movies.size();
            int total = (limit + HOT_PAGE_SIZE - 1) / HOT_PAGE_SIZE;
            if (total == 0) {
                // An empty list resets the kind to before the first page and answers an empty
                // page, "0/0".
                kind.uiPageIndex = -1;
                kind.uiPageTotalNum = 0;
                send(pageBundle(new ArrayList<>(), "0/0"), MSG_PAGE_DATA, new ArrayList<VODMovie>());
                return;
            }
            // uiPageIndex is clamped to the last page in case the list shrank. From -1, next gives
            // 0 and previous gives -2 (first page tips); from 5 with 3 pages, next gives 3 (last
            // page tips).
            int target = Math.min(kind.uiPageIndex, total - 1) + (prev ? -1 : 1);
            if (target < 0) {
                send(texts.tips(texts.firstPageTips), MSG_PAGE_TIPS, null);
                return;
            }
            if (target >= total) {
                send(texts.tips(texts.lastPageTips), MSG_PAGE_TIPS, null);
                return;
            }
            ArrayList<VODMovie> pageMovies = new ArrayList<>();
            // The last page can be short: page 2 with limit 30 holds items 28 and 29.
            for (int i = target * HOT_PAGE_SIZE; i < limit && i < (target + 1) * HOT_PAGE_SIZE; i++) {
                pageMovies.add(movies.get(i));
            }
            // The kind moves only if the load was not cancelled, which is checked under the lock
            // that cancelLoad uses.
            synchronized (VodDataManager.this) {
                if (cancelled) {
                    return;
                }
                kind.uiPageIndex = target;
                kind.uiPageTotalNum = total;
            }
            send(pageBundle(pageMovies, (target + 1) + "/" + total), MSG_PAGE_DATA, pageMovies);
        }

        public Bundle pageBundle(ArrayList<VODMovie> movies, String pageInfo) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(texts.loadDatasKey, movies);
            bundle.putString(texts.pageInfoKey, pageInfo);
            return bundle;
        }
    }

    /**
     * A value equal to the "all" text is no filter (null).
     */
    public static String filterValue(String value, String all) {
        // null and empty values also mean no filter.
        return TextUtils.isEmpty(value) || value.equals(all) ? null : value;
    }

    /**
     * Page `page` (1-based, 12 a page) of label typeId's movies of kind kindZh, filtered by
     * filters[0] (area) and filters[1] (year, or the "earlier" text). Answers LOAD_DATA_OK (0x1e)
     * with the page's ArrayList<Movie_list> and the page count under "LOAD_DATA_2", and stores
     * that count as "<typeId>_<kindZh>_total" in the NEW_VOD_SP store. On a fetch error it answers
     * TOAST_TIPS (0x21) and an empty LOAD_DATA_OK.
     */
    public void loadMovies(int typeId, String kindZh, Context ctx, Handler h, int page, String[] filters) {
        Texts texts = new Texts(ctx);
        String kind = filterValue(kindZh, texts.all);
        String area = filters != null && filters.length > 0 ? filterValue(filters[0], texts.all) : null;
        String year = filters != null && filters.length > 1 ? filterValue(filters[1], texts.all) : null;
        // The page is part of the request, so a request for the next page is never taken for the
        // one already running.
        String request = "movies_" + typeId + "_" + kind + "_" + area + "_" + year + "_" + page;
        startLoad(new MoviesTask(request, h, typeId, kindZh, kind, area, year, page, texts));
    }

    /**
     * The previous (prev) or next page of kind's movies, 14 a page. Answers message 30 with the
     * page's ArrayList<VODMovie> and "cur/total" under page_info_key, or message 33 with the
     * first/last page tips at an edge. b, n and s are not used.
     */
    public void loadPage(VODKind kind, Context ctx, boolean prev, boolean b, Handler h, int n, String s) {
        if (kind == null) {
            return;
        }
        // uiPageIndex changes only when the running task has worked out its page. A second next
        // press before that builds the same request, and startLoad drops it.
        String request = "page_" + kind.kid + "_" + kind.pid + "_" + kind.uiPageIndex + "_" + prev;
        startLoad(new PageTask(request, h, kind, prev, new Texts(ctx)));
    }

    /**
     * The first page of a kind, answered as message 30.
     */
    public void loadKind(Context ctx, VODKind kind, Handler h) {
        // Starting from -1 makes the next-page load return page 0, the first.
        kind.setUiPageIndex(-1);
        loadPage(kind, ctx, false, false, h, 3, "");
    }

    /**
     * The home screen's kinds, answered as message 28 with them under load_datas.
     */
    public void loadHomeKinds(Context ctx, Handler h) {
        // The key is read on the caller's thread; the load runs on the executor, behind any queued
        // load.
        String key = ctx.getString(R.string.load_datas);
        submitTask(() -> {
            // This is not a LoadTask, so cancelLoad cannot stop it and no handler check applies.
            // On a failed fetch it still sends 28, with a null list under the key.
            ArrayList<VODKind> kinds = fetch(KINDS_PATH, new TypeReference<ArrayList<VODKind>>() {
            });
            kindList = kinds;
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(key, kinds);
            Utils.sendMsg(h, bundle, 28);
        });
    }

    public synchronized void startLoad(LoadTask task) {
        // A repeat is dropped only while a live load of the same request for the same handler is
        // running or queued. Once that load finishes, pendingRequest is cleared and the request
        // runs again.
        if (currentLoad != null && !currentLoad.cancelled && task.request.equals(pendingRequest)
                && currentLoad.target == task.target) {
            return;
        }
        cancelLoad();
        // From here on, only this task's target passes the handler check in send.
        handler = task.target;
        pendingRequest = task.request;
        currentLoad = task;
        loadFuture = executor.submit(task);
    }

    /**
     * Cancels the running load (interrupting it); it answers nothing.
     */
    public synchronized void cancelLoad() {
        if (currentLoad != null) {
            // The flag makes send drop any answer. The future cancel removes a queued task or
            // interrupts a running one.
            currentLoad.cancelled = true;
            currentLoad = null;
        }
        if (loadFuture != null) {
            loadFuture.cancel(true);
            loadFuture = null;
        }
    }

    /**
     * Forgets the pending page request, so the next request runs even if it is the same.
     */
    public synchronized void resetPage() {
        pendingRequest = null;
    }

    /**
     * Drops the last page's items and the handler, so a late answer reaches nobody.
     */
    public synchronized void clearMovies() {
        if (movieList != null) {
            movieList.clear();
        }
        handler = null;
    }
}
