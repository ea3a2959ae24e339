/*
 * Tests that GestureRecyclerListener turns touch streams on a RecyclerView into swipe and item
 * callbacks, and that release() cuts its gesture detector off from them. list builds a laid-out
 * 400x600 list of three 100-pixel rows, gesture replays one down/move/up stream on it, and
 * Recorder logs each callback name in order. One equality check on that log therefore covers both
 * the order and the count of callbacks, before and after release.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureRecyclerListenerTest {
    /**
     * Logs each callback as a short word in calls, in the order the listener fires them, so a
     * missing, extra or reordered callback changes the list.
     */
    static final class Recorder extends GestureRecyclerListener {
        final List<String> calls = new ArrayList<>();
        /**
         * Child passed to the last onItemClick; stays null until a tap lands on a row.
         */
        View clicked;

        Recorder(RecyclerView rv) {
            super(rv);
        }

        @Override
        public void onItemClick(View child) {
            clicked = child;
            calls.add("click");
        }

        @Override
        public void onItemLongPress(View child) {
            calls.add("long");
        }

        @Override
        public void onSwipeUp() {
            calls.add("up");
        }

        @Override
        public void onSwipeDown() {
            calls.add("down");
        }
    }

    /**
     * Builds the list inside a real activity and measures and lays it out by hand, so the three
     * rows exist as children at y 0, 100 and 200 before any touch is dispatched.
     */
    static RecyclerView list() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView v = new TextView(parent.getContext());
                // Full-width rows 100 pixels tall: a tap at y 150 falls in the second row, index
                // 1, which the click check below expects.
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                // Three rows fill only 300 of the 600 pixels, so the swipes that start at y 500
                // begin in empty list space and still reach the listener.
                return 3;
            }
        });
        activity.setContentView(rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 400, 600);
        return rv;
    }

    /**
     * All events share downTime t, 10 ms apart. A move at the midpoint is sent only when the start
     * and end differ, so equal Y values give a plain down/up tap. For 500 to 100 the move goes to
     * (500 + 100) / 2 = 300, a 400-pixel travel in 20 ms.
     */
    static void gesture(RecyclerView rv, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        if (fromY != toY) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void flingsAndTapsReachCallbacksUntilReleased() {
        RecyclerView rv = list();
        Recorder recorder = new Recorder(rv);
        rv.addOnItemTouchListener(recorder);

        // Y falling from 500 to 100 is reported as a swipe up, the reverse as a swipe down, and
        // equal Y at 150 as a click.
        gesture(rv, 200, 500, 100);
        gesture(rv, 200, 100, 500);
        gesture(rv, 200, 150, 150);
        assertEquals(List.of("up", "down", "click"), recorder.calls);
        assertSame(rv.getChildAt(1), recorder.clicked);

        // A detector still fed after release reaches no callback.
        GestureDetector detector = recorder.detector;
        // Release comes before removal. The replacement listener feeds every event to the old
        // detector and returns false, so RecyclerView keeps handling the touch while the released
        // detector still sees it.
        recorder.release();
        rv.removeOnItemTouchListener(recorder);
        rv.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        });
        gesture(rv, 200, 500, 100);
        gesture(rv, 200, 150, 150);
        // Still three entries: the swipe and the tap after release added no callback.
        assertEquals(3, recorder.calls.size());
    }
}
