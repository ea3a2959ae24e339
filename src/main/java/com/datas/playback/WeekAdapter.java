/*
 * Shows a list of ChalDate entries as TextView rows and passes each row's focus and click to one
 * OnAdapterItemListener. setDatas fills the adapter's own list. selIdx and curIdx are only stored
 * values and redraw nothing. markIdx sets each row's activated state, and changing it redraws the
 * rows involved.
 */
package com.datas.playback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.abang.tv.R;
import com.linklib.listeners.OnAdapterItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The week strip. The selected date is the one whose EPG is shown, the current date the one of
 * the playing program (-1 none); the marked date is highlighted.
 */
public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.Holder> {
    /**
     * Owned list: setDatas copies into it, so later changes to the caller's list do not reach the
     * adapter.
     */
    public final List<ChalDate> dates = new ArrayList<>();
    public int selIdx;
    public int curIdx = -1;
    public int markIdx = -1;
    public OnAdapterItemListener listener;

    public static final class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A null argument leaves the strip empty; the full notify redraws every row.
     */
    public void setDatas(List<ChalDate> datas) {
        dates.clear();
        if (datas != null) {
            dates.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public ChalDate getSelDate(int index) {
        return index >= 0 && index < dates.size() ? dates.get(index) : null;
    }

    public int getWeekSelIndex() {
        return selIdx;
    }

    public void setWeekSelIndex(int index) {
        selIdx = index;
    }

    public int getWeekCurIndex() {
        return curIdx;
    }

    public void setWeekCurIndex(int index) {
        curIdx = index;
    }

    /**
     * Redraws the row that was marked before and the new one. refresh skips -1 and out-of-range
     * indexes, so marking 4 after 2 redraws rows 2 and 4, and marking from -1 redraws only row 4.
     */
    public void markCurDate(int index) {
        int old = markIdx;
        markIdx = index;
        refresh(old);
        refresh(index);
    }

    public void resumeCurDate() {
        int old = markIdx;
        markIdx = -1;
        refresh(old);
    }

    public void refresh(int index) {
        if (index >= 0 && index < dates.size()) {
            notifyItemChanged(index);
        }
    }

    public void setOnAdapterItemListener(OnAdapterItemListener l) {
        listener = l;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.playback_week_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TextView dateV = (TextView) holder.itemView;
        dateV.setText(dates.get(position).getDate());
        dateV.setActivated(position == markIdx);
        dateV.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && listener != null) {
                // Reads the holder's position when the event fires, not the position it was bound
                // at, so a row that has moved since binding reports where it is now.
                listener.onItemSelected(v, holder.getAdapterPosition());
            }
        });
        dateV.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }
}
