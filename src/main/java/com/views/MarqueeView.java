/*
 * A TextView that marquees by itself. setContent resets the view and marks a start as pending;
 * startFromRight measures the text once the view has a width and works out distance and time;
 * postScroll hands them to a MarqueeScrollTask; computeScroll notices the Scroller finishing and
 * posts the next round. paused and pending keep these steps from running twice or after
 * stopScroll.
 */
package com.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import app.ui.dialog.MarqueeScrollTask;

/**
 * A one-line text that scrolls from the right edge until it has left on the left, then starts
 * again, until stopScroll. The scroll is driven by a Scroller (TextView.setScroller) started by
 * MarqueeScrollTask. The speed is in units of 100 px per second (setTextSpeed, default 1).
 */
public class MarqueeView extends TextView {
    public Scroller scroller;
    public int startX;
    public boolean paused = true;
    public float speed = 1f;
    public int dx;
    public int duration;
    /** setContent ran but the scroll has not started yet (the view had no width). */
    public boolean pending;
    /** The last posted start, removed by stopScroll so it cannot restart a stopped scroll. */
    public MarqueeScrollTask task;

    public MarqueeView(Context context) {
        super(context);
        init();
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // One line, no ellipsis and horizontal scrolling let text wider than the view lay out in
        // full, so it can scroll across.
        setSingleLine(true);
        setEllipsize(null);
        setHorizontallyScrolling(true);
        scroller = new Scroller(getContext(), new LinearInterpolator());
        // TextView then takes its scroll position from this Scroller while drawing.
        setScroller(scroller);
    }

    /**
     * Shows text and scrolls it from the start.
     */
    public void setContent(String text) {
        stopScroll();
        setText(text);
        // Set after stopScroll, which clears it. A stopScroll before the posted start runs turns
        // that start into a no-op.
        pending = true;
        post(this::startFromRight);
    }

    /**
     * Starts the scroll once the view has a width (onSizeChanged retries otherwise).
     */
    public void startFromRight() {
        int w = getWidth();
        if (!pending || w <= 0) {
            return;
        }
        pending = false;
        CharSequence text = getText();
        int textWidth = TextUtils.isEmpty(text) ? 0 : (int) Math.ceil(getPaint().measureText(text.toString()));
        startX = -w;
        // The text enters at the right edge and must cross the view's width plus its own. With w
        // 400 and text 600 px, dx is 1000, and at speed 1 the duration is 1000 * 10 = 10000, that
        // is 10 s at 100 px per second. Speeds at or below 0.01 count as 0.01.
        dx = textWidth + w;
        duration = Math.max(1, (int) (dx * 10 / Math.max(speed, 0.01f)));
        postScroll();
    }

    public void postScroll() {
        // Only one start is queued at a time; an earlier one that has not run yet is removed.
        removeCallbacks(task);
        task = new MarqueeScrollTask(this, dx, duration);
        post(task);
    }

    /**
     * Stops and returns to the start position.
     */
    public void stopScroll() {
        paused = true;
        pending = false;
        removeCallbacks(task);
        task = null;
        if (scroller != null) {
            scroller.abortAnimation();
        }
        scrollTo(0, 0);
    }

    public void setTextSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * The size is in pixels (callers pass Resources.getDimension).
     */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pending && w > 0) {
            post(this::startFromRight);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs on each redraw. The check is true once a scroll that was started has ended.
        if (!paused && scroller != null && scroller.isFinished()) {
            // Once round: start again from the right edge; MarqueeScrollTask clears paused.
            paused = true;
            // paused is set first, so the redraws that happen before the task runs do not post it
            // again.
            postScroll();
        }
    }
}
