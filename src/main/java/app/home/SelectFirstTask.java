package app.home;

import android.view.ViewGroup;

/**
 * 恢复焦点并选中第一项
 */
public final class SelectFirstTask implements Runnable{

    public final BannerItem.Holder holder;
    public SelectFirstTask(BannerItem.Holder holder) {
        this.holder = holder;
    }
    @Override
    public void run() {
        holder.owner.listGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        holder.owner.listView.setSelection(0);
    }
}
