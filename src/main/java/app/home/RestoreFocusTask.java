/*
 * Runnable that lets the holder owner's contentGroup pass focus to its children again, then moves
 * focus into it; the first step must come first for the focus to land.
 */
package app.home;

import android.view.ViewGroup;

import search.SearchFragment;

import app.common.LocaleUtils;

/**
 * 恢复容器的焦点
 */
public final class RestoreFocusTask implements Runnable{

    public final SearchFragment.Holder holder;
    public RestoreFocusTask(SearchFragment.Holder holder) {
        this.holder = holder;
    }
    @Override
    public void run() {
        holder.owner.contentGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        LocaleUtils.setViewFocus(holder.owner.contentGroup, true, true);
    }
}
