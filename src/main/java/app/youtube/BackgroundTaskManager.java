/*
 * Runs the app's background jobs as Runnables handed to the inherited submit method, keeping one
 * Future per job kind so that starting a job again first cancels the earlier run. Each task does
 * blocking network, database or file work and reports back only through a Handler message,
 * carrying either a Bundle or a URL string. The home play job picks a random entry from a JSON
 * list cached for a day and may start a download. The playlist job pulls a manifest URL from a
 * page and chooses a stream, and the update job polls a list of app versions across data hosts.
 * Most tasks drop their references in clear() when they finish, so a done task holds no Handler or
 * Context.
 */
package app.youtube;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.base.Acter;
import app.download.VideoDownloadTask;
import app.json.JsonUtil;
import app.search.VoiceHelper;

import com.android.abang.tv.R;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.googletranslationer.db.GoogleTranslationer;
import com.h3vod.data.db.YouTubedata;
import com.linklib.data.UpdateApp;
import com.linklib.utils.HostUtil;
import com.linklib.utils.JsonHelper;
import com.linklib.utils.MLog;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;
import com.utils.AppMain;
import com.voiceprj.datas.MeanParser;
import com.voiceprj.db.datas.TitleData;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Future;

/**
 * Lazily created singleton; the public fields pair each task kind with its Future so the start and
 * cancel methods can stop an earlier run.
 */
public final class BackgroundTaskManager extends Acter {
    /**
     * volatile is what the double-checked locking in getInstance needs, so no thread sees a partly
     * built instance.
     */
    public static volatile BackgroundTaskManager instance;
    public PlaylistFetchTask playlistTask;
    public Future<?> playlistFuture;
    public HomePlayTask homePlayTask;
    public Future<?> homePlayFuture;
    public UpdateTask updateCheckTask;
    public Future<?> updateCheckFuture;
    public UpdateTask appUpdateTask;
    public Future<?> appUpdateFuture;
    public Future<?> speechPageFuture;
    public Future<?> speechTitleFuture;
    public TranslatorInitTask translatorInitTask;
    public Future<?> translatorInitFuture;

    /**
     * Queries one page of titles for a parsed speech query; when a title is given it searches
     * pages for it, moves the parser's page and item indexes to where it was found, then sends
     * parser, title and results in one Bundle.
     */
    public static final class SpeechResultPageTask implements Runnable {
        public Handler handler;
        public int messageWhat;
        public MeanParser parser;
        public TitleData titleData;

        public SpeechResultPageTask(Handler h, MeanParser p, TitleData data) {
            handler = h;
            messageWhat = 86;
            parser = p;
            titleData = data;
        }

        public void clear() {
            handler = null;
            titleData = null;
            parser = null;
        }

        @Override
        public void run() {
            try {
                // Default result: the page the parser already points at, kept when no title is
                // given or no page holds it.
                ArrayList<TitleData> results = VoiceHelper.getInstance().queryTitles(parser.getQueryDBCon(), parser.getPageIndex(), parser.getDbLimit(), parser.getTimestamp());
                MLog.d("b", "HandleSpeechResultPageTask " + parser);
                MLog.d("b", "HandleSpeechResultPageTask " + results);
                if (titleData != null) {
                    // Scans pages 0 to getPageNum()-1 in order and stops at the first page whose
                    // list contains the title by equals; e.g. the title at index 4 of page 2 sets
                    // item index 4 and page index 2.
                    for (int i = 0; i < parser.getPageNum(); i++) {
                        ArrayList<TitleData> queriedRealResults = VoiceHelper.getInstance().queryTitles(parser.getQueryDBCon(), i, parser.getDbLimit(), parser.getTimestamp());
                        if (queriedRealResults != null && !queriedRealResults.isEmpty()) {
                            int pos = queriedRealResults.indexOf(titleData);
                            if (pos >= 0) {
                                results = queriedRealResults;
                                parser.setItemIndex(pos);
                                parser.setPageIndex(i);
                                break;
                            }
                        }
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable(AppMain.ctx().getString(R.string.speech_mean_parser), parser);
                if (titleData != null) {
                    bundle.putParcelable(AppMain.ctx().getString(R.string.speech_oth_app_submit_titledata), titleData);
                }
                bundle.putParcelableArrayList(AppMain.ctx().getString(R.string.speech_final_page_result), results);
                // The results go out as they were returned, even when the initial query gave null.
                Utils.sendMsg(handler, bundle, messageWhat);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after an exception too, so the finished task keeps neither handler, parser
                // nor title.
                clear();
            }
        }
    }

    /**
     * The unsynchronized read skips the lock once the instance exists; the second check inside the
     * lock stops two threads that both saw null from building two managers.
     */
    public static BackgroundTaskManager getInstance() {
        if (instance == null) {
            synchronized (BackgroundTaskManager.class) {
                if (instance == null) {
                    instance = new BackgroundTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Cancels any running home play job with interruption and detaches the old task's handler,
     * manager and context before starting a new one, so only the newest task holds them.
     */
    public void startHomePlay(Handler h, Context ctx) {
        if (homePlayFuture != null) {
            homePlayFuture.cancel(true);
            homePlayFuture = null;
        }
        if (homePlayTask != null) {
            homePlayTask.handler = null;
            homePlayTask.manager = null;
            homePlayTask.context = null;
            homePlayTask = null;
        }
        homePlayTask = new HomePlayTask(this, h, ctx);
        homePlayFuture = submit(homePlayTask);
    }

    /**
     * Cancels any earlier page query, interrupting it if it is running, then submits a fresh task
     * for the new parser and title.
     */
    public void startSpeechResultPage(Handler h, MeanParser parser, TitleData titleData) {
        if (speechPageFuture != null) {
            speechPageFuture.cancel(true);
            speechPageFuture = null;
        }
        speechPageFuture = submit(new SpeechResultPageTask(h, parser, titleData));
    }

    /**
     * Chooses the home screen play entry from the cached list if it was saved less than a day ago,
     * or else from a fresh fetch off the current data host, and sends the chosen entry's URL to
     * the handler.
     */
    public static final class HomePlayTask implements Runnable {
        public Context context;
        public Handler handler;
        public BackgroundTaskManager manager;

        public HomePlayTask(BackgroundTaskManager manager, Handler h, Context ctx) {
            this.manager = manager;
            handler = h;
            context = ctx;
        }

        @Override
        public void run() {
            YouTubedata parseRet = null;
            SPUtils sp = SPUtils.getInstance();
            long lastSuccTime = sp.getLong("SP_HOME_PLAY_TIME", 0);
            // 获取当前系统时间
            long nowDate = System.currentTimeMillis();
            // Both times are compared in whole seconds against 86400, one day: a list saved 86401
            // seconds ago is fetched again, one saved 86400 seconds ago is not.
            long lastTime = lastSuccTime / 1000;
            if (lastSuccTime == 0 || nowDate / 1000 - lastTime > 60 * 60 * 24) {
                String jsonData = OKHttpUtils.getIns().getUrlStr(HostUtil.Ins().getCurDataHost() + "/static/ug2ydw78/20280/home_play.json");
                // An empty response leaves parseRet null, so nothing is sent and the saved list
                // stays as it was.
                if (!TextUtils.isEmpty(jsonData)) {
                    parseRet = manager.parseHomePlay(sp, jsonData, true, context, handler);
                }
            } else {
                // Within the day the cached JSON is reused without saving it again, so the stored
                // time stays at the last successful fetch.
                String jsonData = sp.getString("SP_HOME_PLAY_LIST", "");
                if (!TextUtils.isEmpty(jsonData)) {
                    parseRet = manager.parseHomePlay(sp, jsonData, false, context, handler);
                } else {
                    // The time is fresh but no list was stored, so it is fetched and saved.
                    jsonData = OKHttpUtils.getIns().getUrlStr(HostUtil.Ins().getCurDataHost() + "/static/ug2ydw78/20280/home_play.json");
                    parseRet = manager.parseHomePlay(sp, jsonData, true, context, handler);
                }
            }
            // Null when the fetch gave nothing or the JSON could not be parsed or held no entries;
            // the handler then gets no message.
            if (parseRet == null) {
                return;
            }
            Utils.sendMsg(handler, parseRet.getUrl(), 91);
        }
    }

    /**
     * Parses the JSON list and picks one entry at random. It can save the raw JSON and the current
     * time as the cache. For an entry whose isPlay is "0" and whose URL lacks the checked web
     * prefix, it compares the local file's MD5 and starts a download when they differ. The chosen
     * entry is returned even if those later steps fail.
     */
    public YouTubedata parseHomePlay(SPUtils sp, String jsonData, boolean save, Context context, Handler handler) {
        YouTubedata playData;
        try {
            List<YouTubedata> playList = JsonUtil.parseObject(jsonData, new YouTubeDataListType());
            // An empty list makes nextInt(0) throw, which is caught and returned as null like any
            // parse failure.
            playData = playList.get(new Random().nextInt(playList.size()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            // The cache is written only after a successful parse, so a bad response never replaces
            // the saved list.
            if (save) {
                sp.put("SP_HOME_PLAY_LIST", jsonData);
                sp.put("SP_HOME_PLAY_TIME", System.currentTimeMillis());
            }
            // Local files are checked against the expected MD5 and fetched again when they differ.
            if (playData.getIsPlay().equals("0") && !playData.getUrl().startsWith("https://www.youtube.com")) {
                String localMd5 = null;
                // On this branch the URL is treated as a local file path.
                File file = new File(playData.getUrl());
                if (file.isFile()) {
                    byte[] buffer = new byte[1024];
                    try (FileInputStream stream = new FileInputStream(file)) {
                        MessageDigest digest = MessageDigest.getInstance("MD5");
                        int read;
                        while ((read = stream.read(buffer, 0, 1024)) != -1) {
                            digest.update(buffer, 0, read);
                        }
                        // All 32 hex digits, leading zeros included, as the expected MD5 has them.
                        localMd5 = String.format("%032x", new BigInteger(1, digest.digest()));
                    } catch (Exception e) {
                        // A read or digest failure leaves localMd5 null, which forces a download
                        // below.
                        e.printStackTrace();
                    }
                }
                // A missing file, a failed read or a differing MD5 each create a new
                // VideoDownloadTask for the entry.
                if (TextUtils.isEmpty(localMd5) || !localMd5.equals(playData.getMd5())) {
                    new VideoDownloadTask(playData, context, handler);
                }
            }
            return playData;
        } catch (Exception e) {
            e.printStackTrace();
            // Failures after the pick still return the chosen entry, so its URL is sent even if
            // caching or the file check failed.
            return playData;
        }
    }

    /**
     * Fetches a page, cuts out the manifest URL, downloads that master playlist and sends a stream
     * URL to the handler. It sends the first variant whose resolution ends in 720, else the last
     * variant listed, else the manifest URL itself.
     */
    public static final class PlaylistFetchTask implements Runnable {
        public String url;
        public Handler handler;

        public PlaylistFetchTask(String url, Handler h) {
            this.url = url;
            handler = h;
        }

        public void clear() {
            url = null;
            handler = null;
        }

        @Override
        public void run() {
            try {
                // At most four requests: the loop gives up once a request fails with tries already
                // at 3, leaving tries at 4.
                int tries = 0;
                String resStr;
                while (true) {
                    resStr = OKHttpUtils.getIns().getUrlStr(url);
                    if (!TextUtils.isEmpty(resStr)) {
                        break;
                    }
                    int nextTry = tries + 1;
                    if (tries >= 3) {
                        tries = nextTry;
                        break;
                    } else {
                        tries = nextTry;
                    }
                }
                if (TextUtils.isEmpty(resStr)) {
                    return;
                }
                // Takes the text from "hlsManifestUrl" through the end of the first "m3u8" in the
                // page.
                String playListStr = resStr.substring(resStr.indexOf("hlsManifestUrl"), resStr.indexOf("m3u8") + 4);
                playListStr = playListStr.substring(playListStr.indexOf("https")).replaceAll("\\\\", "");
                MLog.d("b", "playListStr = " + playListStr);
                // The retry counter carries over from the first request.
                String content;
                while (true) {
                    content = OKHttpUtils.getIns().getUrlStr(playListStr);
                    if (!TextUtils.isEmpty(content)) {
                        break;
                    }
                    int nextTry = tries + 1;
                    // E.g. if the first loop used all its retries, tries is 4 here and the
                    // playlist gets a single request.
                    if (tries < 3) {
                        tries = nextTry;
                    } else {
                        break;
                    }
                }
                // Written before parsing, whatever the retries returned.
                Utils.saveDataToSD(AppMain.ctx(), "youtube.m3u8", content);
                // No playlist after the retries: no stream line, so the manifest URL is sent.
                String[] lines = TextUtils.isEmpty(content) ? new String[0] : content.split("\n");
                int len = lines.length;
                ArrayList<String> resList = new ArrayList<>(len);
                ArrayList<String> urlList = new ArrayList<>(len);
                boolean urlFlag = false;
                String curResKey = null;
                String targetUrl = null;
                // A #EXT-X-STREAM-INF line records its RESOLUTION value and sets urlFlag, and the
                // next line, if not empty, is taken as that variant's URL.
                for (int lineIndex = 0; lineIndex < len; lineIndex++) {
                    String itemStr = lines[lineIndex];
                    if (!TextUtils.isEmpty(itemStr)) {
                        int itemLen = itemStr.length();
                        if (itemStr.startsWith("#EXT-X-STREAM-INF")) {
                            // 11 is the length of "RESOLUTION="; e.g.
                            // "#EXT-X-STREAM-INF:BANDWIDTH=1,RESOLUTION=1280x720,CODECS=x" gives
                            // rightStr "1280x720,CODECS=x" and curResKey "1280x720".
                            int keyIndex = itemStr.indexOf("RESOLUTION=") + 11;
                            if (keyIndex < itemLen) {
                                String rightStr = itemStr.substring(keyIndex);
                                int splitIndex = rightStr.indexOf(",");
                                if (splitIndex < rightStr.length()) {
                                    // Without a comma the value runs to the end of the line.
                                    curResKey = rightStr.substring(0, splitIndex < 0 ? rightStr.length() : splitIndex).trim();
                                }
                            }
                            urlFlag = true;
                            continue;
                        }
                        if (!urlFlag || TextUtils.isEmpty(curResKey)) {
                            continue;
                        }
                        resList.add(curResKey);
                        urlList.add(itemStr.trim());
                        // The first variant ending in 720, such as "1280x720", wins and ends the
                        // scan.
                        if (curResKey.endsWith("720")) {
                            targetUrl = itemStr;
                            break;
                        }
                    }
                    // Reached after every non-tag line that was not skipped, empty ones included,
                    // so a blank line between a tag and its URL drops that variant.
                    curResKey = null;
                    urlFlag = false;
                }
                MLog.d("b", resList.toString());
                MLog.d("b", urlList.toString());
                // A 720 match keeps its untrimmed line, while both fallbacks are trimmed: urlList
                // holds trimmed lines and playListStr has no such lines.
                if (TextUtils.isEmpty(targetUrl)) {
                    int lastUrlPos = urlList.size();
                    if (lastUrlPos > 0) {
                        targetUrl = urlList.get(lastUrlPos - 1);
                    } else {
                        targetUrl = playListStr;
                    }
                }
                Utils.sendMsg(handler, targetUrl, 35);
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Fills the parser with a jump target taken from the title's text type and sends parser and
     * title. Without a text type it sends a Bundle that is either empty or holds only a prompt
     * string.
     */
    public static final class SpeechTitleSubmitTask implements Runnable {
        public Handler handler;
        public MeanParser parser;
        public TitleData titleData;

        public SpeechTitleSubmitTask(Handler h, MeanParser p, TitleData data) {
            handler = h;
            parser = p;
            titleData = data;
        }

        public void clear() {
            parser = null;
            titleData = null;
        }

        @Override
        public void run() {
            try {
                String textType = null;
                String srcText;
                if (titleData != null) {
                    srcText = titleData.getSrcText();
                    textType = titleData.getTextType();
                } else {
                    srcText = null;
                }
                // With no text type, the prompt string is added only when the source text is empty
                // too; either way this path uses a different message code from the success path.
                if (TextUtils.isEmpty(textType)) {
                    Bundle bundle = new Bundle();
                    if (TextUtils.isEmpty(srcText)) {
                        bundle.putString(AppMain.res().getString(R.string.speech_final_speak),
                                AppMain.res().getString(R.string.speech_nono_chal));
                    }
                    Utils.sendMsg(handler, bundle, 87);
                    return;
                }
                Bundle bundle = new Bundle();
                // The app name is the text type up to its last underscore, e.g. "news_2" gives
                // "news"; with no underscore, substring(0, -1) throws, which is caught and nothing
                // is sent.
                parser.setJumpAppName(textType.substring(0, textType.lastIndexOf("_")));
                parser.setJumpAppPck("");
                parser.setTitle(srcText);
                parser.setTitleTextTypeName(textType);
                bundle.putParcelable(AppMain.res().getString(R.string.speech_mean_parser), parser);
                bundle.putParcelable(AppMain.ctx().getString(R.string.speech_oth_app_submit_titledata), titleData);
                Utils.sendMsg(handler, bundle, 88);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Initializes the translator singleton with the given context and signals the handler only if
     * it then reports being initialized; a failed or throwing init sends nothing.
     */
    public static final class TranslatorInitTask implements Runnable {
        public Handler handler;
        public Context context;

        public TranslatorInitTask(Context ctx, Handler h) {
            handler = h;
            context = ctx;
        }

        public void clear() {
            handler = null;
            context = null;
        }

        @Override
        public void run() {
            try {
                GoogleTranslationer.Ins().init(context, true, false);
                GoogleTranslationer.Ins().isInited();
                if (GoogleTranslationer.Ins().isInited()) {
                    // Reads the field once, so the null check and the send use the same reference.
                    Handler h = handler;
                    if (h != null) {
                        h.sendEmptyMessage(53);
                    }
                }
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Keeps one playlist fetch live at a time: the old Future is cancelled with interruption and
     * the old task is cleared, so a run still in progress loses its URL and handler.
     */
    public void startPlaylistFetch(String url, Handler h) {
        if (playlistFuture != null) {
            playlistFuture.cancel(true);
            playlistFuture = null;
        }
        if (playlistTask != null) {
            playlistTask.clear();
            playlistTask = null;
        }
        playlistTask = new PlaylistFetchTask(url, h);
        playlistFuture = submit(playlistTask);
    }

    /**
     * Downloads a JSON array of app entries and moves to the next data host after each empty
     * response. For each entry that matches this package with a higher version code, it asks the
     * manager to start an app update. With showToast set, it reports either that a download
     * started or that the app is up to date.
     */
    public static final class UpdateTask implements Runnable {
        /**
         * The single %s receives the current data host.
         */
        public String urlFormat = "%s/static/ug2ydw78/20280/update.json";
        public boolean showToast = false;
        public BackgroundTaskManager manager;

        public UpdateTask(BackgroundTaskManager manager) {
            this.manager = manager;
        }

        public UpdateTask(BackgroundTaskManager manager, String urlFormat, boolean showToast) {
            this.manager = manager;
            this.urlFormat = urlFormat;
            this.showToast = showToast;
        }

        public static void showToastMessage(final int msgId) {
            // Posted to a Handler on the main looper so the toast is shown on the UI thread,
            // whichever thread calls this.
            new Handler(Looper.getMainLooper()).post(new ToastResourceTask(msgId));
        }

        public void clear() {
            manager = null;
            urlFormat = null;
        }

        @Override
        public void run() {
            // A cleared task does nothing.
            if (manager == null) {
                return;
            }
            try {
                // At most four requests: one to the current host, then up to three, each after
                // switching to the next host.
                int hostTryTime = 0;
                HostUtil hostUtil = HostUtil.Ins();
                OKHttpUtils httpUtils = OKHttpUtils.getIns();
                String jsonStr = "";
                while (true) {
                    if (hostTryTime > 0) {
                        // The switch changes the host that HostUtil reports, which HomePlayTask
                        // also uses to build its URL.
                        hostUtil.switchNextDataHost();
                    }
                    jsonStr = httpUtils.getUrlStr(String.format(urlFormat, hostUtil.getCurDataHost()), manager.getRequestHeaders(AppMain.ctx(), false));
                    if (!TextUtils.isEmpty(jsonStr)) {
                        break;
                    }
                    int nextTryTime = hostTryTime + 1;
                    if (hostTryTime >= 3) {
                        hostTryTime = nextTryTime;
                        break;
                    }
                    hostTryTime = nextTryTime;
                }
                if (TextUtils.isEmpty(jsonStr)) {
                    if (showToast) {
                        showToastMessage(R.string.manual_update_latest);
                    }
                    return;
                }
                // getAsJsonArray throws if the response is not an array; the outer catch then ends
                // the run with no toast.
                JsonArray updateEntries = JsonParser.parseString(jsonStr).getAsJsonArray();
                if (updateEntries == null) {
                    if (showToast) {
                        showToastMessage(R.string.manual_update_latest);
                    }
                    return;
                }
                String localPck = AppMain.ctx().getPackageName();
                int localVerCode = Utils.getVerCode(AppMain.ctx(), localPck);
                int size = updateEntries.size();
                boolean refreshSome = false;
                for (int i = 0; i < size; i++) {
                    JsonObject obj = updateEntries.get(i).getAsJsonObject();
                    String appUrl = JsonHelper.getAsString(obj, "url");
                    String verCodeStr = JsonHelper.getAsString(obj, "version");
                    String rcvPackageName = JsonHelper.getAsString(obj, "package_name");
                    // Entries for other packages or with no URL are skipped; the package name must
                    // match before any trimming.
                    if (!TextUtils.isEmpty(appUrl) && !TextUtils.isEmpty(rcvPackageName) && rcvPackageName.equals(localPck)) {
                        try {
                            // A missing or non-numeric version makes parseInt throw, which skips
                            // only this entry.
                            int rcvVerCode = Integer.parseInt(verCodeStr);
                            if (rcvVerCode > localVerCode) {
                                // The downloading toast shows once, for the first newer entry;
                                // every newer entry still starts an update.
                                if (showToast && !refreshSome) {
                                    showToastMessage(R.string.manual_update_downloading);
                                }
                                try {
                                    UpdateApp ua = new UpdateApp();
                                    ua.setPackageName(rcvPackageName.trim());
                                    ua.setUrl(appUrl.trim());
                                    ua.setVersion(rcvVerCode);
                                    manager.startAppUpdate(AppMain.ctx(), ua);
                                } catch (Exception ignored) {
                                }
                                // Set even if starting the update threw, so the up-to-date toast
                                // is held back after any newer entry.
                                refreshSome = true;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                if (showToast && !refreshSome) {
                    showToastMessage(R.string.manual_update_latest);
                }
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Stops any running app update, interrupting it, clears the task's manager and URL format, and
     * leaves both fields null.
     */
    public void cancelAppUpdate() {
        if (appUpdateFuture != null) {
            appUpdateFuture.cancel(true);
            appUpdateFuture = null;
        }
        if (appUpdateTask != null) {
            appUpdateTask.clear();
            appUpdateTask = null;
        }
    }

    /**
     * Does for the update check pair of fields what cancelAppUpdate does for the app update pair.
     */
    public void cancelUpdateCheck() {
        if (updateCheckFuture != null) {
            updateCheckFuture.cancel(true);
            updateCheckFuture = null;
        }
        if (updateCheckTask != null) {
            updateCheckTask.clear();
            updateCheckTask = null;
        }
    }
}
