/*
 * Backs the program list. setDatas loads a SparseArray, whose values are listed in ascending key
 * order, and resets the indices. curEpg names the program playing; getView marks it only while the
 * current and selected rows of the channel list coincide, which needs attachChalAdapter to have
 * been called.
 */
package com.datas.playback;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.abang.tv.R;

/**
 * The programs of one channel and date. The current program is the one playing; the playing
 * icon and the "full" mark show on it only while the shown channel is the current channel.
 */
public class EpgAdapter extends BaseAdapter {
    public SparseArray<EpgObj> epgs = new SparseArray<>();
    public ChalAdapter chalAdapter;
    public EpgObj curEpg;
    /**
     * -1 means there is no current index, and next then returns the first program.
     */
    public int curIdx = -1;
    public int selIdx;

    public static class ViewHolder {
        public TextView title;
        public ImageView iv;
    }

    public void attachChalAdapter(ChalAdapter adapter) {
        chalAdapter = adapter;
    }

    public void setDatas(SparseArray<EpgObj> datas) {
        // Null becomes an empty list. curEpg is not reset here, so it keeps pointing at the old
        // object.
        epgs = datas == null ? new SparseArray<>() : datas;
        selIdx = 0;
        curIdx = -1;
        notifyDataSetChanged();
    }

    public void setCurEpgIndex(int index) {
        // Does not notify the list view, so the shown rows change only on the next redraw.
        curIdx = index;
    }

    public void setCurEpg(EpgObj epg) {
        curEpg = epg;
    }

    public EpgObj getCurEpg() {
        return curEpg;
    }

    /**
     * The program after the one at the current index, or null.
     */
    public EpgObj next() {
        // From index 3 this returns the program at index 4; from the last index it returns null.
        return (EpgObj) getItem(curIdx + 1);
    }

    public int getSelEpgIndex() {
        return selIdx;
    }

    public void setSelEpgIndex(int index) {
        selIdx = index;
    }

    @Override
    public int getCount() {
        return epgs.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < epgs.size() ? epgs.valueAt(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.playback_epg_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.epg_title);
            holder.iv = convertView.findViewById(R.id.epg_iv);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        EpgObj epg = epgs.valueAt(position);
        // Compares by identity, so curEpg must be the same object held in epgs. With current
        // channel 2 and selected channel 5, no row is marked.
        boolean playing = epg == curEpg && chalAdapter != null && chalAdapter.curIdx == chalAdapter.selIdx;
        holder.title.setText(playing ? epg.getTitle() + parent.getContext().getString(R.string.full) : epg.getTitle());
        holder.iv.setImageResource(playing ? R.drawable.onplay : R.drawable.huikan);
        return convertView;
    }
}
