/*
 * Backs the channel list view. setDatas replaces the rows; curIdx marks the current row, drawn as
 * activated, while selIdx and selView track the row whose programs are shown. Both indices start
 * at -1, meaning none.
 */
package com.datas.playback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.abang.tv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel list. The current channel is the one playing (or chosen last); the selected one is
 * the one whose EPG is shown.
 */
public class ChalAdapter extends BaseAdapter {
    public final List<Chal> chals = new ArrayList<>();
    public int curIdx = -1;
    public int selIdx = -1;
    public View selView;

    public static class ViewHolder {
        public TextView name;
    }

    public void setDatas(List<Chal> datas) {
        // The indices are kept, so after a new list they point at the same positions, whatever
        // channel now sits there.
        chals.clear();
        if (datas != null) {
            chals.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setCurChalIndex(int index) {
        curIdx = index;
        // Choosing a current channel also selects it.
        selIdx = index;
    }

    public Chal getCurChal() {
        // getItem returns null out of range, so this is null while curIdx is -1.
        return (Chal) getItem(curIdx);
    }

    public Chal getSelChal() {
        return (Chal) getItem(selIdx);
    }

    public int getSelChalIndex() {
        return selIdx;
    }

    public void setSelectedPosition(View v, int pos) {
        // Only one view is marked selected at a time: the previous one is cleared first. v must
        // not be null.
        selIdx = pos;
        if (selView != null) {
            selView.setSelected(false);
        }
        selView = v;
        v.setSelected(true);
    }

    @Override
    public int getCount() {
        return chals.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < chals.size() ? chals.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.playback_chal_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.chal_name);
            convertView.setTag(holder);
        }
        ((ViewHolder) convertView.getTag()).name.setText(chals.get(position).getName());
        // The activated state marks the current channel, kept apart from the selected state set in
        // setSelectedPosition.
        convertView.setActivated(position == curIdx);
        return convertView;
    }
}
