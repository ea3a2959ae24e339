/*
 * Runs MainActivity end to end under Robolectric against a StubServer that serves catalogue JSON
 * from a temporary folder: one label, fourteen movies of type 1 and sixteen hot titles. setUp
 * writes those files, saves the stub's URL as the server host, resets the singletons and clears
 * saved VOD records, so each test starts from the same state. open logs in, starts the activity
 * and waits for the label table. Tests then drive fragments with clicks, D-pad keys, touches and
 * simulated speech results, checking adapters, page labels, toasts and started activities. Loads
 * finish off the main thread, so checks use waitFor and run the main looper.
 */
package com.models.vod.newvod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeHotFragment;
import app.home.MovieDetailFragment;
import app.home.VodMainFragment;
import app.search.TtsInitListener;
import app.search.VoiceHelper;
import app.youtube.BackgroundTaskManager;

import base.BaseFragment;

import com.android.abang.tv.R;
import com.blankj.utilcode.util.SPUtils;
import com.linklib.data.UsrInfo;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.HostUtil;
import com.models.vod.datas.Movie_list;
import com.models.vod.datas.VODKind;
import com.renbevia.live.LiveAct;
import com.voiceprj.datas.MeanParser;
import com.voiceprj.db.datas.TitleData;

import data.VodDataManager;
import fragments.HomeExtraFragment;
import records.HotRecordManager;
import search.SearchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;

import stubserver.StubServer;
import voice.MeanType;

import static testutil.Wait.waitFor;
import ui.EventRegistry;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    StubServer server;
    MainActivity act;
    org.robolectric.android.controller.ActivityController<MainActivity> controller;

    /**
     * Creates parent folders first, since the catalogue paths can be nested.
     */
    void serve(String path, String content) throws Exception {
        File file = new File(data.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), content);
    }

    /**
     * One catalogue entry; its info is the name plus " info", which the detail and history checks
     * read back.
     */
    static String movie(int id, String name, String clazz, String area, int year) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"img\":\"\",\"info\":\"" + name + " info\",\"class\":\""
                + clazz + "\",\"area\":\"" + area + "\",\"year\":" + year + "}";
    }

    @Before
    public void setUp() throws Exception {
        // One label, type 1 "Movies", with two classes and two areas; with "All" added, the kind
        // and area rows each show three items.
        serve(VodDataManager.PRIMARY_LABELS_PATH, "[{\"type_id\":1,\"type_name\":\"Movies\",\"type_extend\":{"
                + "\"class_all\":[{\"zh\":\"Action\"},{\"zh\":\"Drama\"}],\"area_all\":[{\"zh\":\"USA\"},{\"zh\":\"China\"}]}}]");
        StringBuilder movies = new StringBuilder("[");
        // Thirteen Action/USA movies from the current year plus one Drama from China dated 2000.
        // That makes 14 under "All": 12 on page 1 and 2 on page 2.
        for (int i = 1; i <= 13; i++) {
            movies.append(movie(i, "Action " + i, "Action", "USA", Calendar.getInstance().get(Calendar.YEAR))).append(",");
        }
        movies.append(movie(14, "Old Drama", "Drama", "China", 2000)).append("]");
        serve(String.format(VodDataManager.MOVIES_PATH_FMT, 1), movies.toString());
        StringBuilder hot = new StringBuilder("[");
        // Sixteen hot titles; the i > 1 check puts commas only between entries.
        for (int i = 1; i <= 16; i++) {
            hot.append(i > 1 ? "," : "").append("{\"mid\":").append(i).append(",\"title\":\"Hot ").append(i).append("\",\"img\":\"\"}");
        }
        serve(VodDataManager.HOT_PATH, hot.append("]").toString());
        server = new StubServer(data.getRoot(), 0);
        AppAdapter.getInstance().saveStr(HostUtil.SERVER_KEY, server.url());
        // Cleared so each getInstance builds a new object that reads this test's server and files.
        BackgroundTaskManager.instance = null;
        UsrInfo.instance = null;
        HotRecordManager.instance = null;
        VodDataManager.instance = null;
        EventRegistry.instance = null;
        VoiceHelper.instance = null;
        // Drops favourites and history saved by earlier tests.
        SPUtils.getInstance("VOD_RECORDS").clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Behind the licence check: the test's own call logs in, as a successful login would. */
    MainActivity open(Intent intent) throws InterruptedException {
        // Login state is set before the activity is built; the refused test takes the other path.
        UsrInfo.Ins().setLoginOK("u1", "30", "token");
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        act = controller.get();
        // One stored primary label means the label file has been fetched and saved.
        waitFor(() -> HotRecordManager.getInstance().database.daoSession.getPrimary_labelDao().count() == 1);
        return act;
    }

    BaseFragment top() {
        return EventRegistry.getInstance().getCurFragment();
    }

    /**
     * Clicks the movie tile, then waits until the top fragment is the VOD grid with a loaded page.
     */
    VodMainFragment openMovies() throws InterruptedException {
        open(null).findViewById(R.id.movie_img_v).performClick();
        waitFor(() -> top() instanceof VodMainFragment && ((VodMainFragment) top()).movieAdapter.itemCount > 0);
        return (VodMainFragment) top();
    }

    @Test
    public void refusedLoginClosesWithTheErrorTips() {
        // The refusal is set before the activity starts. The activity then finishes with RESULT_OK
        // and puts the last argument in INFO_KEY.
        UsrInfo.Ins().setRefused(-8, "refused", "Login error", "Account refused");
        MainActivity closed = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(closed).getResultCode());
        assertEquals("Account refused", shadowOf(closed).getResultIntent().getStringExtra("INFO_KEY"));
    }

    @Test
    public void aTileOpensTheGridOfItsLabel() throws Exception {
        VodMainFragment vod = openMovies();
        // Page 1 shows 12 of the 14 movies, hence "1/2".
        assertEquals(12, vod.movieAdapter.itemCount);
        assertEquals("Movies", vod.kindText.getText().toString());
        assertEquals("1/2", vod.pageText.getText().toString());
        assertEquals(3, vod.kindAdapter.itemCount);
        assertEquals(3, vod.areaAdapter.itemCount);
        assertEquals(12, vod.yearAdapter.itemCount);
    }

    /**
     * Runs the looper before and after scrolling so the item at that position is laid out when it
     * is looked up.
     */
    View rowItem(RecyclerView row, int position) {
        ShadowLooper.idleMainLooper();
        row.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return row.getLayoutManager().findViewByPosition(position);
    }

    void reloaded(VodMainFragment vod, int count) throws InterruptedException {
        // Both conditions must hold, because after a fling the count alone can equal that of the
        // page already shown.
        waitFor(() -> vod.movieAdapter.itemCount == count && vod.movieListener.lastKey == -1);
    }

    @Test
    public void kindAreaAndYearReloadTheGridWithTheirMovies() throws Exception {
        VodMainFragment vod = openMovies();
        // Kind index 2 is Drama (0 All, 1 Action), leaving one movie, "Old Drama", on a single
        // page.
        rowItem(vod.kindList, 2).performClick();
        waitFor(() -> vod.movieAdapter.itemCount == 1);
        assertEquals("Old Drama", ((Movie_list) vod.movieAdapter.movies.get(0)).name);
        assertEquals("1/1", vod.pageText.getText().toString());
        // Area 1 is USA, which has no Drama; area 2 is China, which holds the one Drama.
        rowItem(vod.areaList, 1).performClick();
        reloaded(vod, 0);
        rowItem(vod.areaList, 2).performClick();
        reloaded(vod, 1);
        // The year at index 1 matches no Drama; index 11 takes in the 2000 film.
        rowItem(vod.yearList, 1).performClick();
        reloaded(vod, 0);
        rowItem(vod.yearList, 11).performClick();
        reloaded(vod, 1);
        // selectedFilters keeps the year choice at index 1; the array literal picks "Earlier".
        assertEquals(new String[]{"China", "Earlier"}[1], vod.selectedFilters[1]);
        // Page totals are kept per type and kind.
        assertEquals(1, SPUtils.getInstance("NEW_VOD_SP").getInt("1_Drama_total", 0));
        // Putting all three rows back to index 0 returns to the full list of 12, whose total of 2
        // pages is stored under "1_All_total".
        rowItem(vod.kindList, 0).performClick();
        rowItem(vod.areaList, 0).performClick();
        rowItem(vod.yearList, 0).performClick();
        reloaded(vod, 12);
        assertEquals(2, SPUtils.getInstance("NEW_VOD_SP").getInt("1_All_total", 0));
    }

    void key(View item, int keyCode) {
        // A D-pad user: the remote's keys leave touch mode (a fling test may have entered it).
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ShadowLooper.idleMainLooper();
        assertTrue(item.requestFocus());
        // Only ACTION_DOWN is sent; the focused view must accept focus first or the assertion
        // fails.
        item.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Toasts use a custom layout, so the text is read from its toast_text view.
     */
    String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void keysAndFlingsPageTheGrid() throws Exception {
        VodMainFragment vod = openMovies();
        RecyclerView grid = vod.contentList;
        // Down from item 7 pages forward to the two remaining movies.
        key(rowItem(grid, 7), KeyEvent.KEYCODE_DPAD_DOWN);
        reloaded(vod, 2);
        assertEquals("2/2", vod.pageText.getText().toString());
        // Down on page 2 stays on the last page and shows the edge toast instead.
        key(rowItem(grid, 1), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, vod.currentPage);
        assertEquals("This is the last page", toast());
        key(rowItem(grid, 1), KeyEvent.KEYCODE_DPAD_UP);
        reloaded(vod, 12);
        assertEquals("1/2", vod.pageText.getText().toString());
        // Up from item 2 on page 1 has no earlier page, so focus leaves for the year row and the
        // grid's root blocks descendant focus.
        key(rowItem(grid, 2), KeyEvent.KEYCODE_DPAD_UP);
        waitFor(() -> vod.yearList.hasFocus());
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, vod.contentRoot.getDescendantFocusability());

        // Touch streams share downTime t. Moving the finger up reloads page 1; moving it down
        // turns to page 2 with its two movies.
        long t = android.os.SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 200, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 100, 0));
        reloaded(vod, 12);
        assertEquals(1, vod.currentPage);
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_DOWN, 300, 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 300, 200, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 300, 0));
        reloaded(vod, 2);
        assertEquals(2, vod.currentPage);
    }

    @Test
    public void rowKeysMoveFocusBetweenTheRowsAndTheGrid() throws Exception {
        VodMainFragment vod = openMovies();
        // Focus starts in the kind row. Each Down moves to the next row, and the row just left
        // blocks descendant focus. The grid is entered at selected position 6, and Left from there
        // reaches the search button.
        vod.kindAdapter.resumeFocusV();
        ShadowLooper.idleMainLooper();
        assertTrue(vod.kindList.hasFocus());
        key(vod.kindList.getFocusedChild(), KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(vod.areaList.hasFocus());
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, vod.kindRoot.getDescendantFocusability());
        key(vod.areaList.getFocusedChild(), KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(vod.yearList.hasFocus());
        key(vod.yearList.getFocusedChild(), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, vod.yearRoot.getDescendantFocusability());
        assertTrue(vod.contentList.hasFocus());
        assertEquals(6, vod.movieAdapter.selectedPosition);
        key(rowItem(vod.contentList, 6), KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(vod.searchButton.isFocused());
        // BACK on a side button leaves the grid.
        press(KeyEvent.KEYCODE_BACK, 1);
        // After BACK no fragment remains in the content frame.
        assertNull(act.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void filterPopupChoicesReloadTheGrid() throws Exception {
        VodMainFragment vod = openMovies();
        // The popup's second list holds "All" and the two areas. Picking China closes the popup,
        // reloads the grid with one movie and moves the area row's selection to match.
        vod.filterButton.performClick();
        assertTrue(vod.filterPopup.popupWindow.isShowing());
        LinearLayout areas = vod.filterPopup.popupWindow.getContentView().findViewById(R.id.filter_second);
        assertEquals(3, areas.getChildCount());
        areas.getChildAt(2).performClick();
        assertFalse(vod.filterPopup.popupWindow.isShowing());
        reloaded(vod, 1);
        assertEquals("China", vod.selectedFilters[0]);
        assertEquals(2, vod.areaAdapter.selectedPosition);
    }

    @Test
    public void aMovieOpensItsDetailsWhichRecordHistoryAndToggleFavourite() throws Exception {
        VodMainFragment vod = openMovies();
        // Item 3 is "Action 4", since ids start at 1. Opening it records history at once, and the
        // favourite button adds and then removes the same movie.
        rowItem(vod.contentList, 3).performClick();
        ShadowLooper.idleMainLooper();
        MovieDetailFragment detail = (MovieDetailFragment) act.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("Action 4", detail.movie.name);
        assertEquals(4, HomeExtraFragment.getRecords(false).get(0).id);
        assertEquals("Add to favourites", detail.favButton.getText().toString());
        detail.favButton.performClick();
        assertEquals(4, HomeExtraFragment.getRecords(true).get(0).id);
        assertEquals("Remove from favourites", detail.favButton.getText().toString());
        detail.favButton.performClick();
        assertTrue(HomeExtraFragment.getRecords(true).isEmpty());
    }

    @Test
    public void favouritesAndHistoryListTheRecordedMovies() throws Exception {
        Movie_list fav = new Movie_list();
        fav.id = 7;
        fav.name = "Kept";
        for (int flag = 0; flag <= 1; flag++) {
            // Flag 0 saves a favourite and opens the extra screen on favourites; flag 1 saves
            // history and opens on history. Clicking the favourites tab then switches back.
            HomeExtraFragment.setRecord(flag == 0, fav, true);
            open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fragment_Flag", flag));
            ShadowLooper.idleMainLooper();
            HomeExtraFragment extra = (HomeExtraFragment) top();
            assertEquals(flag == 0, extra.fav);
            assertEquals("Kept", ((Movie_list) extra.adapter.movies.get(0)).name);
        }
        act.findViewById(R.id.home_ex_fav_v).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((HomeExtraFragment) top()).fav);
    }

    @Test
    public void hotMoviesPageWithUpAndDownAndShowTheEdges() throws Exception {
        VODKind hotKind = new VODKind();
        hotKind.pid = VodDataManager.HOT_PID;
        // The kind as the home's hot row leaves it: loaded with loadKind, its first page is shown.
        VodDataManager.getInstance().loadKind(RuntimeEnvironment.getApplication(), hotKind, new Handler(Looper.getMainLooper()));
        waitFor(() -> hotKind.uiPageIndex == 0);
        open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(
                RuntimeEnvironment.getApplication().getString(R.string.load_datas), hotKind));
        HomeHotFragment hot = (HomeHotFragment) top();
        waitFor(() -> hot.adapter.itemCount == 14);
        assertEquals("1/2", hot.pageInfoView.getText().toString());
        // Down from item 8 turns to page 2. Down there shows the last-page toast; Up returns to
        // page 1, and Up again shows the first-page toast.
        key(rowItem(hot.recyclerView, 8), KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> hot.adapter.itemCount == 2);
        assertEquals("2/2", hot.pageInfoView.getText().toString());
        key(rowItem(hot.recyclerView, 0), KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This is the last page", toast());
        key(rowItem(hot.recyclerView, 0), KeyEvent.KEYCODE_DPAD_UP);
        waitFor(() -> hot.adapter.itemCount == 14);
        key(rowItem(hot.recyclerView, 0), KeyEvent.KEYCODE_DPAD_UP);
        waitFor(() -> "This is the first page".equals(toast()));
        // The system makes the screen again, as after a configuration change.
        act = controller.recreate().get();
        // After recreation, the hot fragment and its first page of 14 come back.
        waitFor(() -> top() instanceof HomeHotFragment && ((HomeHotFragment) top()).adapter.itemCount == 14);
    }

    /** The search screen after typing text, with count titles listed. */
    SearchFragment search(String text, int count) throws InterruptedException {
        act.findViewById(R.id.search_v).performClick();
        ShadowLooper.idleMainLooper();
        SearchFragment search = (SearchFragment) top();
        search.input.setText(text);
        search.getView().findViewById(R.id.search_go).performClick();
        // Waits until the list holds the expected number of titles, since the search query runs
        // off the main thread.
        waitFor(() -> search.listView.getCount() == count);
        ShadowLooper.idleMainLooper();
        return search;
    }

    @Test
    public void searchListsTypedTitlesFromTheTitleTable() throws Exception {
        open(null);
        HotRecordManager.getInstance().database.daoSession.getTitleDataDao().insert(new TitleData(null, 1, "Iron Harbor", "VOD_movie", ""));
        HotRecordManager.getInstance().database.daoSession.getTitleDataDao().insert(new TitleData(null, 2, "Iron Sky", "VOD_movie", ""));
        // Both "Iron" titles are listed, in insertion order, and the first row is selected.
        SearchFragment search = search("Iron", 2);
        assertEquals("Iron Harbor", search.listView.getItemAtPosition(0));
        assertEquals(0, search.listView.getSelectedItemPosition());
    }

    /** Remote keys, to whatever has the focus. */
    void press(int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    public void searchResultsPageWithDownAndUpAndShowTheEdges() throws Exception {
        open(null);
        for (int i = 1; i <= 13; i++) {
            HotRecordManager.getInstance().database.daoSession.getTitleDataDao().insert(new TitleData(null, i, "Bridge " + i, "VOD_movie", ""));
        }
        // Leaving touch mode lets the list keep a selected row for key navigation.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        SearchFragment search = search("Bridge", 10);
        press(KeyEvent.KEYCODE_DPAD_DOWN, 10);
        waitFor(() -> search.listView.getCount() == 3);
        ShadowLooper.idleMainLooper();
        // The new page keeps the focus, its first row selected.
        assertEquals(search.listView, act.getWindow().getDecorView().findFocus());
        assertEquals("Bridge 11", search.listView.getSelectedItem());
        press(KeyEvent.KEYCODE_DPAD_DOWN, 3);
        assertEquals("This is the last page", toast());
        press(KeyEvent.KEYCODE_DPAD_UP, 3);
        waitFor(() -> search.listView.getCount() == 10);
        ShadowLooper.idleMainLooper();
        press(KeyEvent.KEYCODE_DPAD_UP, 1);
        assertEquals("This is the first page", toast());
    }

    @Test
    public void aTitleFromSearchOpensTheCatalogueMovie() throws Exception {
        open(null);
        HotRecordManager.getInstance().database.daoSession.getTitleDataDao().insert(new TitleData(null, 4, "Action 4", "VOD_movie", ""));
        search("Action 4", 1).listView.performItemClick(null, 0, 0);
        waitFor(() -> act.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof MovieDetailFragment);
        MovieDetailFragment detail = (MovieDetailFragment) act.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("Action 4 info", ((TextView) detail.getView().findViewById(R.id.detail_info)).getText().toString());
        assertEquals("Action 4 info", HomeExtraFragment.getRecords(false).get(0).info);
    }

    @Test
    public void voiceKeysStartRecognitionAndResultsJumpSearchOrAnswerUnknown() throws Exception {
        open(null);
        VoiceHelper voice = VoiceHelper.getInstance();
        voice.tts = new TextToSpeech(act, new TtsInitListener(voice));
        shadowOf(voice.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Before the title table is loaded the key only speaks the hint.
        act.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals("Voice is not ready yet", shadowOf(voice.tts).getLastSpokenText());
        assertNull(shadowOf(act).getNextStartedActivityForResult());
        // Serves the title file and runs LoadTask to completion, so the next MENU press starts
        // recognition instead of only speaking the hint.
        serve(VoiceHelper.TITLES_PATH, "[{\"mid\":1,\"srcText\":\"Iron Harbor\",\"textType\":\"VOD_movie\",\"img\":\"\"}]");
        voice.executor.submit(new VoiceHelper.LoadTask(voice, act, null)).get();
        act.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        org.robolectric.shadows.ShadowActivity.IntentForResult listen = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.intent.getAction());
        // speak() later returns results under this same request code.
        assertEquals(65534, listen.requestCode);

        // "Live TV" starts LiveAct and "Playback" starts PlaybackAct. Empty text makes the helper
        // speak the not-understood reply, and "Iron" opens the search screen.
        speak("Live TV");
        assertEquals(LiveAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        speak("Playback");
        assertEquals(com.renbevia.playback.PlaybackAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        speak("");
        assertEquals("Sorry, that was not understood", shadowOf(voice.tts).getLastSpokenText());
        speak("Iron");
        assertTrue(top() instanceof SearchFragment);
    }

    @Test
    public void moviesSpokenInTheVodScreenIsOnlyAnnounced() throws Exception {
        VoiceHelper voice = VoiceHelper.getInstance();
        voice.tts = new TextToSpeech(RuntimeEnvironment.getApplication(), new TtsInitListener(voice));
        shadowOf(voice.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Opened as the home's jump to VOD opens it: the spoken jump comes along and is replayed.
        MeanParser jump = new MeanParser(MeanType.MEAN_JUMP_APP);
        jump.setJumpAppName("VOD");
        open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(
                RuntimeEnvironment.getApplication().getString(R.string.speech_mean_parser), jump));
        assertEquals("You are already in Movies", shadowOf(voice.tts).getLastSpokenText());
        speak("Movies");
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    /**
     * Delivers one recognized text as a successful result for the recognition request, then runs
     * the looper so the posted handling completes.
     */
    void speak(String text) {
        ArrayList<String> results = new ArrayList<>();
        results.add(text);
        act.onActivityResult(65534, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        ShadowLooper.idleMainLooper();
    }
}
