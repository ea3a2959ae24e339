/*
 * Runnable that lets listGroup's children take focus again, then focuses listView and selects its
 * first row, in that order.
 */
package app.home;

import android.view.ViewGroup;

import search.SearchFragment;

/**
 * 恢复焦点并选中第一项
 */
public final class SelectFirstTask implements Runnable{

    public final SearchFragment.Holder holder;
    public SelectFirstTask(SearchFragment.Holder holder) {
        this.holder = holder;
    }
    @Override
    public void run() {
        holder.owner.listGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        holder.owner.listView.requestFocus();
        holder.owner.listView.setSelection(0);
    }
}
