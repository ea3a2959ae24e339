package app.ui.dialog;

import com.views.MarqueeView;

public final class MarqueeScrollTask implements Runnable {
    public final MarqueeView view;
    public final int dx, duration;

    public MarqueeScrollTask(MarqueeView v, int dx, int duration) {
        this.view = v;
        this.dx = dx;
        this.duration = duration;
    }

    /**
     * Starts a horizontal scroll of dx from view.startX over duration milliseconds, redraws, then
     * clears paused.
     */
    @Override
    public final void run() {
        // 开始滚动
        view.scroller.startScroll(view.startX, 0, dx, 0, duration);
        view.invalidate();
        view.paused = false;
    }
}
