/*
 * Drives the playback screen under Robolectric against a stub HTTP server serving channels, dates,
 * per-channel-per-date EPG files and one stream. Every test first logs in and waits for the first
 * EPG through open(). It then acts through clicks, remote keys or direct key dispatch and reads
 * the activity's state through PlaybackAct's static accessors. The EPG files have distinct row
 * counts (c1/d0 two, c1/d1 one, c2/d0 one), so waiting on a count shows which list has arrived.
 * Background loads are awaited with waitFor, and the main looper is idled before views are read.
 */
package com.renbevia.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.youtube.BackgroundTaskManager;

import com.android.abang.tv.R;
import com.datas.playback.EpgAdapter;
import com.linklib.data.UsrInfo;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.HostUtil;
import com.utils.AppMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static testutil.Wait.waitFor;

@RunWith(RobolectricTestRunner.class)
public class PlaybackActTest {
    /**
     * All served files sit under this prefix, and the channel urls carry it too.
     */
    static final String DIR = "static/ug2ydw78/20280/playback/";
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    StubServer server;
    PlaybackAct act;

    /**
     * Writes content to DIR + name inside the served folder, creating parent directories first.
     */
    void serve(String name, String content) throws Exception {
        File file = new File(data.getRoot(), DIR + name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), content);
    }

    /**
     * Builds an EPG JSON array where row i has playTimestamp 100+i and endTimestamp 101+i, as
     * strings; epg("Morning news", "Noon news") gives 100/101 and 101/102.
     */
    static String epg(String... titles) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < titles.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"title\":\"").append(titles[i])
                    .append("\",\"playTimestamp\":\"").append(100 + i).append("\",\"endTimestamp\":\"").append(101 + i).append("\"}");
        }
        return json.append("]").toString();
    }

    @Before
    public void setUp() throws Exception {
        // Only c1.m3u8 is served, so Sports' stream fails to load;
        // aFailedStreamIsReportedAsAPlayerError relies on that.
        serve("chals.json", "[{\"channelId\":\"c1\",\"name\":\"News\",\"url\":\"" + DIR + "c1.m3u8\"},"
                + "{\"channelId\":\"c2\",\"name\":\"Sports\",\"url\":\"" + DIR + "c2.m3u8\"}]");
        serve("dates.json", "[{\"date\":\"d0\"},{\"date\":\"d1\"}]");
        // No file exists for c2/d1; no test asks for it.
        serve("epg/c1/d0.json", epg("Morning news", "Noon news"));
        serve("epg/c1/d1.json", epg("Old news"));
        serve("epg/c2/d0.json", epg("Match"));
        serve("c1.m3u8", "#EXTM3U");
        server = new StubServer(data.getRoot(), 0);
        AppAdapter.getInstance().saveStr(HostUtil.SERVER_KEY, server.url());
        // Resets static singletons so login and executor state from an earlier test do not leak
        // in.
        BackgroundTaskManager.instance = null;
        UsrInfo.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Behind the licence check: the test's own call logs in, as a successful login would. */
    PlaybackAct open() throws InterruptedException {
        UsrInfo.Ins().setLoginOK("u1", "30", "token");
        act = Robolectric.buildActivity(PlaybackAct.class).setup().get();
        // Two rows means the News EPG for the first date has arrived, which marks the end of the
        // initial loading.
        waitFor(() -> PlaybackAct.getEpgAdapter(act).getCount() == 2);
        return act;
    }

    String epgTitle(int i) {
        // Rows of the EPG adapter are EpgObj, and this reads the title as stored, without the
        // suffix the row view may add.
        return ((com.datas.playback.EpgObj) PlaybackAct.getEpgAdapter(act).getItem(i)).getTitle();
    }

    View row(ListView list, int pos) {
        // Idling first lets the list lay out, so its children exist.
        ShadowLooper.idleMainLooper();
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible one.
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    @Test
    public void notLoggedInClosesAtOnceWithTheErrorTips() {
        UsrInfo.Ins().setRefused(-8, "refused", "Login error", "Account refused");
        // Only create() runs, because the activity finishes during creation when the login was
        // refused.
        ActivityController<PlaybackAct> controller = Robolectric.buildActivity(PlaybackAct.class).create();
        PlaybackAct closed = controller.get();
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(closed).getResultCode());
        // The refusal's tips, not its message, come back in the result under INFO_KEY.
        assertEquals("Account refused", shadowOf(closed).getResultIntent().getStringExtra("INFO_KEY"));
    }

    @Test
    public void openingLoadsChannelsDatesAndTheFirstEpg() throws Exception {
        open();
        assertEquals(View.GONE, act.findViewById(R.id.bg_start).getVisibility());
        assertEquals(View.VISIBLE, PlaybackAct.getVideoPlayer(act).getVisibility());
        assertEquals(2, PlaybackAct.getChalAdapter(act).getCount());
        assertEquals("News", PlaybackAct.getChalAdapter(act).getCurChal().getName());
        assertEquals(2, PlaybackAct.getWeekAdapter(act).getItemCount());
        assertEquals(0, PlaybackAct.getWeekAdapter(act).getWeekSelIndex());
        assertEquals("Morning news", epgTitle(0));
    }

    @Test
    public void choosingAnotherChannelLoadsItsEpg() throws Exception {
        open();
        ListView chals = PlaybackAct.getChalList(act);
        chals.performItemClick(row(chals, 1), 1, 1);
        // A count of one means the Sports EPG for d0 has replaced News'.
        waitFor(() -> PlaybackAct.getEpgAdapter(act).getCount() == 1);
        assertEquals("Match", epgTitle(0));
        assertEquals("Sports", PlaybackAct.getChalAdapter(act).getSelChal().getName());
    }

    View date(int pos) {
        // A RecyclerView's findViewByPosition returns null for positions not yet laid out, so the
        // looper is idled first.
        ShadowLooper.idleMainLooper();
        return PlaybackAct.getWeekRootV(act).getLayoutManager().findViewByPosition(pos);
    }

    @Test
    public void choosingAnotherDateLoadsItsEpg() throws Exception {
        open();
        date(1).performClick();
        waitFor(() -> PlaybackAct.getEpgAdapter(act).getCount() == 1);
        assertEquals("Old news", epgTitle(0));
        assertEquals(1, PlaybackAct.getWeekAdapter(act).getWeekSelIndex());
    }

    /** A remote key as the window delivers it: to the focused view, then an unused arrow moves focus. */
    void remote(int keyCode) {
        // Falls back to a focus search only when no view consumed the down key and the key is an
        // arrow. This relies on the four DPAD arrow codes being consecutive in UP, DOWN, LEFT,
        // RIGHT order.
        if (!act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)) && keyCode >= KeyEvent.KEYCODE_DPAD_UP
                && keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Maps the arrow to a focus direction by offset from DPAD_UP; DPAD_LEFT gives offset
            // 2, FOCUS_LEFT.
            int direction = new int[]{View.FOCUS_UP, View.FOCUS_DOWN, View.FOCUS_LEFT, View.FOCUS_RIGHT}[keyCode - KeyEvent.KEYCODE_DPAD_UP];
            // Some view must hold focus here, or findFocus returns null.
            View next = act.getWindow().getDecorView().findFocus().focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        ShadowLooper.idleMainLooper();
        // The up event follows only after the down event's posted work has run, as on a device.
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void movingFocusOverTheDatesChangesNeitherDateNorEpg() throws Exception {
        open();
        // From the channel list, Right lands on the first date without selecting it.
        remote(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(date(0).isFocused());
        remote(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right only moved focus to the second date; Center is what selects it, and the one-row
        // wait confirms c1/d1 loaded.
        remote(KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> PlaybackAct.getEpgAdapter(act).getCount() == 1);
        // Down reaches the EPG list, the first Center plays Old news, and the second Center on the
        // playing row goes full screen.
        remote(KeyEvent.KEYCODE_DPAD_DOWN);
        remote(KeyEvent.KEYCODE_DPAD_CENTER);
        remote(KeyEvent.KEYCODE_DPAD_CENTER);
        // Full screen from the second date keeps that date and the lists behind the player unfocusable.
        assertTrue(PlaybackAct.getVideoPlayer(act).isFocused());
        assertFalse(PlaybackAct.getEpgList(act).isFocusable());
        assertEquals(1, PlaybackAct.getWeekAdapter(act).getWeekSelIndex());
        // Back, to the channels, to the dates: focus on a date makes the EPG list reachable again.
        remote(KeyEvent.KEYCODE_BACK);
        remote(KeyEvent.KEYCODE_DPAD_LEFT);
        remote(KeyEvent.KEYCODE_DPAD_RIGHT);
        remote(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(PlaybackAct.getEpgList(act).isFocused());
        assertEquals(1, PlaybackAct.getWeekAdapter(act).getWeekSelIndex());
        assertEquals("Old news", epgTitle(0));
    }

    void assertRow(View row, String title, int icon) {
        // Each row keeps its EpgAdapter.ViewHolder as the view tag.
        EpgAdapter.ViewHolder holder = (EpgAdapter.ViewHolder) row.getTag();
        assertEquals(title, holder.title.getText().toString());
        // The shadow records which drawable resource the icon was created from, so the icon is
        // compared by id.
        assertEquals(icon, shadowOf(holder.iv.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void afterDateChangesOnlyThePlayingRowIsMarked() throws Exception {
        open();
        ListView epgList = PlaybackAct.getEpgList(act);
        String full = act.getString(R.string.full);
        // Plays Morning news on the first date, so that program is what stays playing across the
        // date changes.
        epgList.performItemClick(row(epgList, 0), 0, 0);
        date(1).performClick();
        waitFor(() -> PlaybackAct.getEpgAdapter(act).getCount() == 1);
        // On d1 nothing on the list is playing, so the lone row shows its plain title and the
        // huikan icon.
        assertRow(row(epgList, 0), "Old news", R.drawable.huikan);
        date(0).performClick();
        waitFor(() -> PlaybackAct.getEpgAdapter(act).getCount() == 2);
        // Back on d0, the playing row gets the full suffix and the onplay icon again.
        assertRow(row(epgList, 0), "Morning news" + full, R.drawable.onplay);
        epgList.performItemClick(row(epgList, 1), 1, 1);
        // Playing Noon news moves the mark, so only one row carries it.
        assertRow(row(epgList, 0), "Morning news", R.drawable.huikan);
        assertRow(row(epgList, 1), "Noon news" + full, R.drawable.onplay);
    }

    @Test
    public void aCancelledEpgLoadDeliversNothing() throws Exception {
        open();
        CountDownLatch arrived = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // HttpServer picks the longest matching context path, so this handler takes over only the
        // d1 file. It blocks until released and then answers 404 with no body.
        server.server.createContext("/" + DIR + "epg/c1/d1.json", ex -> {
            arrived.countDown();
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        date(1).performClick();
        // The d1 load is now in flight and held by the server.
        assertTrue(arrived.await(5, TimeUnit.SECONDS));
        // Going back to d0 before d1 answers is what should cancel the pending load.
        date(0).performClick();
        release.countDown();
        // The wait ends once the executor has no active task, meaning the held d1 task has
        // finished. The looper is then idled so any result it posted would run.
        waitFor(() -> ((ThreadPoolExecutor) BackgroundTaskManager.getInstance().executor).getActiveCount() == 0);
        ShadowLooper.idleMainLooper();
        // The late d1 answer changed nothing: d0 stays selected with its two rows.
        assertEquals(0, PlaybackAct.getWeekAdapter(act).getWeekSelIndex());
        assertEquals(2, PlaybackAct.getEpgAdapter(act).getCount());
    }

    @Test
    public void theChannelListMarksThePlayingChannel() throws Exception {
        open();
        ListView chals = PlaybackAct.getChalList(act);
        ListView epgList = PlaybackAct.getEpgList(act);
        // Down then Center on the channel list choose Sports, whose EPG has one row.
        remote(KeyEvent.KEYCODE_DPAD_DOWN);
        remote(KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> PlaybackAct.getEpgAdapter(act).getCount() == 1);
        epgList.performItemClick(row(epgList, 0), 0, 0);
        // Activation follows the channel whose program plays, which is set by the EPG click.
        assertTrue(row(chals, 1).isActivated() && !row(chals, 0).isActivated());
        // Up moves back to News, and the two-row wait confirms its EPG is loaded.
        remote(KeyEvent.KEYCODE_DPAD_UP);
        waitFor(() -> PlaybackAct.getEpgAdapter(act).getCount() == 2);
        epgList.performItemClick(row(epgList, 0), 0, 0);
        assertTrue(row(chals, 0).isActivated() && !row(chals, 1).isActivated());
    }

    @Test
    public void playingAProgramHandsTheStreamToThePlayerAndGoesFullScreen() throws Exception {
        // The whole flow runs once with playback acceleration off and once with it on; open()
        // builds a fresh activity each time.
        for (boolean acceleration : new boolean[]{false, true}) {
            AppMain.setPlaybackAccelerationEnabled(acceleration);
            open();
            ListView epgList = PlaybackAct.getEpgList(act);
            View playing = row(epgList, 0);
            epgList.performItemClick(playing, 0, 0);
            EpgAdapter.ViewHolder holder = (EpgAdapter.ViewHolder) playing.getTag();
            assertEquals("Morning news" + act.getString(R.string.full), holder.title.getText().toString());
            assertEquals(R.drawable.onplay, shadowOf(holder.iv.getDrawable()).getCreatedFromResId());
            // The current and next program labels take the clicked row and the row after it.
            assertEquals("Morning news", ((TextView) act.findViewById(R.id.tv_back_current_tv)).getText().toString());
            assertEquals("Noon news", ((TextView) act.findViewById(R.id.tv_back_next_tv)).getText().toString());
            // Loading ends on a background thread, so the test waits until the loading view is
            // gone and the player has a source.
            waitFor(() -> PlaybackAct.getLoading(act).getVisibility() == View.GONE && player().source != null);
            // The channel's relative url is resolved against the server url.
            assertEquals(server.url() + "/" + DIR + "c1.m3u8", player().source.uri.toString());
            // The expected strings are the first row's playTimestamp and endTimestamp as epg()
            // writes them, 100 and 101.
            assertEquals("100", player().source.parser.a);
            assertEquals("101", player().source.parser.b);
            assertFalse(PlaybackAct.isInErrorState(act));

            // The playing row again: full screen; Back: the small player.
            epgList.performItemClick(playing, 0, 0);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, PlaybackAct.getVideoPlayer(act).getLayoutParams().width);
            act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Back restores the small player's width from the playback_play_view_w dimension
            // instead of closing the screen.
            assertEquals((int) act.getResources().getDimension(R.dimen.playback_play_view_w),
                    PlaybackAct.getVideoPlayer(act).getLayoutParams().width);
            assertFalse(act.isFinishing());
            // A click on the small player also goes full screen.
            PlaybackAct.getVideoPlayer(act).performClick();
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, PlaybackAct.getVideoPlayer(act).getLayoutParams().width);
        }
    }

    c3.z_2 player() {
        // Reads the activity's private field named player by reflection.
        return org.robolectric.util.ReflectionHelpers.getField(act, "player");
    }

    @Test
    public void aFailedStreamIsReportedAsAPlayerError() throws Exception {
        open();
        ListView chals = PlaybackAct.getChalList(act);
        // Sports is chosen because its stream file is not served, so playing any of its programs
        // fails.
        chals.performItemClick(row(chals, 1), 1, 1);
        waitFor(() -> PlaybackAct.getEpgAdapter(act).getCount() == 1);
        PlaybackAct.getEpgList(act).performItemClick(row(PlaybackAct.getEpgList(act), 0), 0, 0);
        waitFor(() -> PlaybackAct.isInErrorState(act));
    }

    @Test
    public void keysMoveFocusBetweenListsStripAndPlayer() throws Exception {
        open();
        ShadowLooper.idleMainLooper();
        ListView chals = PlaybackAct.getChalList(act);
        ListView epgList = PlaybackAct.getEpgList(act);
        View week = PlaybackAct.getWeekRootV(act);
        assertTrue(chals.hasFocus());
        // Moving right makes the channel list unfocusable and hands focus to the date strip.
        press(chals, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertFalse(chals.isFocusable());
        assertTrue(week.hasFocus());

        // requestFocus returning true shows the EPG list can take focus while the strip was
        // reached.
        assertTrue(epgList.requestFocus());
        press(epgList, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(chals.hasFocus());

        epgList.requestFocus();
        press(epgList, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(week.hasFocus());

        View player = PlaybackAct.getVideoPlayer(act);
        PlaybackAct.showVideo(act);
        // Down from the player makes it unfocusable and leaves the strip's mark on the first date.
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        assertFalse(player.isFocusable());
        assertEquals(0, PlaybackAct.getWeekAdapter(act).markIdx);
    }

    static void press(View focused, int keyCode) {
        // The key goes straight to this view, so it must already hold focus. There is no
        // focus-search fallback and no up event, unlike remote().
        assertTrue(focused.isFocused());
        focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void clockAndDateFollowTimeBroadcasts() throws Exception {
        open();
        TextView time = act.findViewById(R.id.back_time_v);
        TextView date = act.findViewById(R.id.back_date_v);
        // Clearing both texts makes sure any text found afterwards was written in response to the
        // broadcast.
        time.setText("");
        date.setText("");
        act.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
        // Expects a word of letters, a line break, then year-month-day with one- or two-digit
        // month and day.
        assertTrue(date.getText().toString().matches("[A-Za-z]+\\n\\d{4}-\\d{1,2}-\\d{1,2}"));
    }
}
