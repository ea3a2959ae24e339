/*
 * Routes a speech-recognition result to a meaning. parseResults checks the first result against
 * app names, then live words, and otherwise counts matches in the local title table; the resulting
 * MeanParser is sent to a handler. LoadTask fills the title table from the data host and sets
 * loaded, the flag behind both isLoaded and isReady. startListening launches the platform
 * recognizer, while speak and stopListening drive the shared TextToSpeech, which speaks only once
 * ttsReady is set. One instance is shared through getInstance.
 */
package app.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import app.json.JsonUtil;
import app.json.TypeReference;

import com.android.abang.tv.R;
import com.linklib.utils.HostUtil;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;
import com.voiceprj.datas.MeanParser;
import com.voiceprj.db.datas.TitleData;
import com.voiceprj.db.gens.TitleDataDao;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import records.HotRecordManager;
import voice.MainAppType;
import voice.MeanType;

/**
 * Speech: turns recognized text into a MeanParser, searches the title table, and speaks through
 * TextToSpeech once it is ready.
 */
public final class VoiceHelper {
    /**
     * Rows per title page; titleParser divides the match count by this to get the page count.
     */
    public static final int PAGE_LIMIT = 10;
    /**
     * Appended to the current data host to form the URL of the title list.
     */
    public static final String TITLES_PATH = "/static/ug2ydw78/20280/titles.json";
    public static VoiceHelper instance;
    /**
     * speak stays silent until this is true and tts is also set.
     */
    public final AtomicBoolean ttsReady = new AtomicBoolean(false);
    public TextToSpeech tts;
    /**
     * Runs the tasks it is given one at a time, in submission order.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public Future<?> prepareFuture;
    public Future<?> loadFuture;
    /**
     * Volatile so that a load finished on a worker thread is seen by isLoaded and isReady on other
     * threads.
     */
    public volatile boolean loaded;

    /**
     * Created lazily; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized VoiceHelper getInstance() {
        if (instance == null) {
            instance = new VoiceHelper();
        }
        return instance;
    }

    /**
     * Opens the title table, so the first search does not wait for it.
     */
    public static final class PrepareTask implements Runnable {
        public final VoiceHelper helper;

        public PrepareTask(VoiceHelper helper, Context context, Handler handler) {
            this.helper = helper;
        }

        @Override
        public void run() {
            // The DAO is fetched only for its side effect; the returned value is dropped.
            helper.getTitleDao();
        }
    }

    /**
     * Fills the title table from the data host's title list.
     */
    public static final class LoadTask implements Runnable {
        public final VoiceHelper helper;

        public LoadTask(VoiceHelper helper, Activity activity, Handler handler) {
            this.helper = helper;
        }

        @Override
        public void run() {
            // The anonymous TypeReference subclass makes Gson build TitleData elements rather than
            // plain maps.
            ArrayList<TitleData> titles = JsonUtil.parseObject(OKHttpUtils.getIns().getUrlStr(HostUtil.Ins().getCurDataHost() + TITLES_PATH),
                    new TypeReference<ArrayList<TitleData>>() {
                    });
            // A null parse leaves the old rows and the loaded flag unchanged.
            if (titles != null) {
                // The old rows are removed first, so the table ends up holding exactly the
                // downloaded list, inserted in one transaction.
                helper.getTitleDao().deleteAll();
                helper.getTitleDao().insertInTx(titles);
                // Set only after the insert, so a reader never sees loaded before the rows exist.
                helper.loaded = true;
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The title table of the app's database.
     */
    public TitleDataDao getTitleDao() {
        return HotRecordManager.getInstance().database.daoSession.getTitleDataDao();
    }

    /**
     * One page of the titles that contain dbCondition; the text is a bound parameter.
     */
    public ArrayList<TitleData> queryTitles(String dbCondition, int pageIndex, int limit, long timestamp) {
        // pageIndex counts from zero: with a limit of 10, page 2 skips 20 rows and returns rows 21
        // to 30 in id order. Matching is a substring LIKE, so a % or _ in the text acts as a
        // wildcard.
        return new ArrayList<>(getTitleDao().queryBuilder()
                .where(TitleDataDao.Properties.SrcText.like("%" + dbCondition + "%"))
                .orderAsc(TitleDataDao.Properties.Id).limit(limit).offset(pageIndex * limit).list());
    }

    /**
     * The first result: an app's key or name from app_pck_arr jumps to that app, a live word
     * means live TV, nothing is unknown, and any other text is a title search. The parser goes
     * to the handler as message 84.
     */
    public void parseResults(Activity activity, MainAppType appType, Handler handler, ArrayList<String> results) {
        // Only the first result is used, trimmed. With no results the text is empty and starts as
        // MEAN_UNKNOWN, which the live check and the title search both skip.
        String text = results == null || results.isEmpty() ? "" : results.get(0).trim();
        MeanParser parser = new MeanParser(TextUtils.isEmpty(text) ? MeanType.MEAN_UNKNOWN : MeanType.MEAN_TITLE);
        for (String info : activity.getResources().getStringArray(R.array.app_pck_arr)) {
            // Each entry needs at least three dash-separated parts, or parts[2] throws; parts 0
            // and 2 are compared without regard to case.
            String[] parts = info.split("-");
            // The loop has no break, so when several entries match, the last one wins.
            if (text.equalsIgnoreCase(parts[0]) || text.equalsIgnoreCase(parts[2])) {
                parser = new MeanParser(MeanType.MEAN_JUMP_APP);
                parser.setJumpAppName(parts[0]);
                parser.setJumpAppPck("");
            }
        }
        for (String word : activity.getResources().getStringArray(R.array.speech_live_words)) {
            // Only a meaning that is still a title can become live, so an app match is never
            // overridden. The words must be lowercase, because only the text is lowercased before
            // contains.
            if (parser.getMeanType() == MeanType.MEAN_TITLE && text.toLowerCase(Locale.ROOT).contains(word)) {
                parser = new MeanParser(MeanType.MEAN_LIVE);
            }
        }
        if (parser.getMeanType() == MeanType.MEAN_TITLE) {
            // The database is queried only here, for text that stayed a plain title.
            parser = titleParser(text);
        }
        Bundle bundle = new Bundle();
        // The parser travels as a Parcelable under the key taken from the speech_mean_parser
        // string.
        bundle.putParcelable(activity.getString(R.string.speech_mean_parser), parser);
        Utils.sendMsg(handler, bundle, 84);
    }

    /**
     * A title search for text: the first page and the number of pages of its matches.
     */
    public MeanParser titleParser(String text) {
        MeanParser parser = new MeanParser(MeanType.MEAN_TITLE);
        parser.setTitle(text);
        parser.queryDBCon = text;
        parser.dbLimit = PAGE_LIMIT;
        parser.timestamp = System.currentTimeMillis();
        // Uses the same LIKE condition as queryTitles, so the page count fits the pages it
        // returns.
        long count = getTitleDao().queryBuilder().where(TitleDataDao.Properties.SrcText.like("%" + text + "%")).count();
        // Rounds up: 25 matches give (25 + 9) / 10 = 3 pages, and 0 matches give 0 pages.
        parser.pageNum = (int) ((count + PAGE_LIMIT - 1) / PAGE_LIMIT);
        return parser;
    }

    /** Voice is ready once its own initialisation, the title table's load, is over. */
    public boolean isReady() {
        return loaded;
    }

    /**
     * Starts speech recognition; its result comes back to the activity with request code 65534.
     */
    public void startListening(Activity activity, String lang) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Without a language tag, the recognizer falls back to its own default language.
        if (!TextUtils.isEmpty(lang)) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);
        }
        try {
            activity.startActivityForResult(intent, 65534);
        } catch (Exception e) {
            // If no activity can handle the intent, the exception is printed and nothing starts.
            e.printStackTrace();
        }
    }

    public void stopListening() {
        // Halts any speech in progress; nothing here touches recognition.
        if (tts != null) {
            tts.stop();
        }
    }

    public void speak(String text) {
        if (ttsReady.get() && tts != null) {
            // QUEUE_FLUSH drops anything still queued, so the newest text is spoken at once.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speech");
        }
    }
}
