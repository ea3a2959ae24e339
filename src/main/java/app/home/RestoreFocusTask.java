package app.home;

import android.view.ViewGroup;

import ui.UiHelper;

/**
 * 恢复容器的焦点
 */
public final class RestoreFocusTask implements Runnable{

    public final BannerItem.Holder holder;
    public RestoreFocusTask(BannerItem.Holder holder) {
        this.holder = holder;
    }
    @Override
    public void run() {
        holder.owner.contentGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        UiHelper.requestFocus(holder.owner.contentGroup, true, true);
    }
}
