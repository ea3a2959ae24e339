/*
 * Drives VoiceHelper: parsing recognized text into a MeanParser, paged title search, and speech
 * output through Android TextToSpeech. setUp resets the VoiceHelper and HotRecordManager
 * singletons, then fills the title table with twelve VOD titles and one LIVE title. parse passes
 * the results to parseResults and runs the main looper so the posted message reaches the handler,
 * then returns the newest meaning.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;

import com.voiceprj.datas.MeanParser;
import com.voiceprj.db.datas.TitleData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

import voice.MainAppType;
import voice.MeanType;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceHelperTest {
    VoiceHelper helper;
    Activity activity;
    /**
     * Filled by the handler with one MeanParser per delivered message.
     */
    final List<MeanParser> parsed = new ArrayList<>();
    Handler handler;

    @Before
    public void setUp() {
        // Cleared before getInstance so both helpers are built anew rather than reused from an
        // earlier test.
        VoiceHelper.instance = null;
        records.HotRecordManager.instance = null;
        helper = VoiceHelper.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The handler accepts only this message code and reads the parcelable stored under
                // "speech_mean_parser".
                assertEquals(84, msg.what);
                parsed.add(msg.getData().getParcelable("speech_mean_parser"));
            }
        };
        for (int i = 1; i <= 12; i++) {
            // Twelve titles share "Star Story", more than one page of ten.
            helper.getTitleDao().insert(new TitleData(null, i, "Star Story " + i, "VOD_movie", "img" + i));
        }
        // The apostrophe in this title checks that the query text is passed as a bound value:
        // searching for "It's" must find it.
        helper.getTitleDao().insert(new TitleData(null, 100, "It's News", "LIVE_chal", null));
    }

    MeanParser parse(String text) {
        ArrayList<String> results = new ArrayList<>();
        // Null text sends an empty results list, which parses as MEAN_UNKNOWN.
        if (text != null) {
            results.add(text);
        }
        helper.parseResults(activity, MainAppType.ALL, handler, results);
        // The meaning arrives through the handler, so it is only in parsed after the looper runs.
        ShadowLooper.idleMainLooper();
        return parsed.get(parsed.size() - 1);
    }

    @Test
    public void recognizedTextGetsItsMeaning() {
        MeanParser app = parse("Live TV");
        assertEquals(MeanType.MEAN_JUMP_APP, app.getMeanType());
        assertEquals("LIVE", app.getJumpAppName());
        assertEquals("PLAYBACK", parse("playback").getJumpAppName());
        assertEquals(MeanType.MEAN_LIVE, parse("open a live channel").getMeanType());
        assertEquals(MeanType.MEAN_UNKNOWN, parse(null).getMeanType());
        // Lower-case "star story" matches all twelve titles; twelve matches give two pages.
        MeanParser title = parse("star story");
        assertEquals(MeanType.MEAN_TITLE, title.getMeanType());
        assertEquals("star story", title.getQueryDBCon());
        assertEquals(2, title.getPageNum());
    }

    @Test
    public void queryTitlesPagesMatchesWithTheTextBound() {
        // Page 0 of size 10 is full; page 1 holds the two left over, mids 11 and 12 in insertion
        // order.
        assertEquals(10, helper.queryTitles("Star", 0, 10, 0).size());
        ArrayList<TitleData> last = helper.queryTitles("Star", 1, 10, 0);
        assertEquals(List.of(11, 12), List.of(last.get(0).getMid(), last.get(1).getMid()));
        assertEquals(100, helper.queryTitles("It's", 0, 10, 0).get(0).getMid());
        assertTrue(helper.queryTitles("nothing", 0, 10, 0).isEmpty());
    }

    @Test
    public void speakGoesThroughTextToSpeechOnceReady() {
        helper.tts = new TextToSpeech(activity, new TtsInitListener(helper));
        ShadowTextToSpeech shadow = shadowOf(helper.tts);
        // Before onInit nothing is spoken.
        helper.speak("too early");
        assertNull(shadow.getLastSpokenText());
        // The success callback is delivered by hand through the shadow, marking the engine ready.
        shadow.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        helper.speak("hello");
        assertEquals("hello", shadow.getLastSpokenText());
    }
}
