package app.search;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.android.abang.tv.R;
import com.linklib.utils.Utils;
import com.utils.AppMain;
import com.voiceprj.datas.MeanParser;
import com.voiceprj.db.datas.TitleData;
import com.voiceprj.db.gens.TitleDataDao;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import voice.MainAppType;
import voice.MeanType;

/**
 * Speech: turns recognized text into a MeanParser, searches the title table, and speaks through
 * TextToSpeech once it is ready.
 */
public final class VoiceHelper {
    public static final int PAGE_LIMIT = 10;
    public static VoiceHelper instance;
    public final AtomicBoolean ttsReady = new AtomicBoolean(false);
    public TextToSpeech tts;
    public TitleDataDao titleDao;

    public static synchronized VoiceHelper getInstance() {
        if (instance == null) {
            instance = new VoiceHelper();
        }
        return instance;
    }

    public synchronized TitleDataDao getTitleDao() {
        if (titleDao == null) {
            SQLiteOpenHelper helper = new SQLiteOpenHelper(AppMain.ctx(), "titles.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    TitleDataDao.createTable(new StandardDatabase(db), true);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            titleDao = new TitleDataDao(new DaoConfig(new StandardDatabase(helper.getWritableDatabase()), TitleDataDao.class));
        }
        return titleDao;
    }

    /**
     * One page of the titles that contain dbCondition; the text is a bound parameter.
     */
    public ArrayList<TitleData> queryTitles(String dbCondition, int pageIndex, int limit, long timestamp) {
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
        String text = results == null || results.isEmpty() ? "" : results.get(0).trim();
        MeanParser parser = new MeanParser(TextUtils.isEmpty(text) ? MeanType.MEAN_UNKNOWN : MeanType.MEAN_TITLE);
        for (String info : activity.getResources().getStringArray(R.array.app_pck_arr)) {
            String[] parts = info.split("-");
            if (text.equalsIgnoreCase(parts[0]) || text.equalsIgnoreCase(parts[2])) {
                parser = new MeanParser(MeanType.MEAN_JUMP_APP);
                parser.setJumpAppName(parts[0]);
                parser.setJumpAppPck("");
            }
        }
        for (String word : activity.getResources().getStringArray(R.array.speech_live_words)) {
            if (parser.getMeanType() == MeanType.MEAN_TITLE && text.toLowerCase(Locale.ROOT).contains(word)) {
                parser = new MeanParser(MeanType.MEAN_LIVE);
            }
        }
        if (parser.getMeanType() == MeanType.MEAN_TITLE) {
            parser.setTitle(text);
            parser.queryDBCon = text;
            parser.dbLimit = PAGE_LIMIT;
            parser.timestamp = System.currentTimeMillis();
            long count = getTitleDao().queryBuilder().where(TitleDataDao.Properties.SrcText.like("%" + text + "%")).count();
            parser.pageNum = (int) ((count + PAGE_LIMIT - 1) / PAGE_LIMIT);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(activity.getString(R.string.speech_mean_parser), parser);
        Utils.sendMsg(handler, bundle, 84);
    }

    public void speak(String text) {
        if (ttsReady.get() && tts != null) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speech");
        }
    }
}
