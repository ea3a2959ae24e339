/*
 * Subclasses supply only getText. The base binds that text into a vod_row_item TextView, marks
 * selectedPosition as activated, and relays focus gains, clicks and key-downs to its single
 * listener. The owner sets itemCount and selectedPosition, and the mark moves only on a rebind,
 * which markFocusV forces. resumeFocusV hands focus back to the row at the chosen item.
 */
package adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.abang.tv.R;

import listener.OnHotItemSelectListener;

/**
 * A filter row of the VOD screen (kind, area or year): text items, the chosen one marked.
 */
public abstract class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public HorizontalGridView listView;
    public OnHotItemSelectListener itemListener;
    public int itemCount;
    public int selectedPosition;

    public RowAdapter(HorizontalGridView listView) {
        this.listView = listView;
    }

    public abstract String getText(int position);

    public void addRvItemListener(OnHotItemSelectListener l) {
        itemListener = l;
    }

    /**
     * Opens the row for focus and focuses the chosen item.
     */
    public void resumeFocusV() {
        ((ViewGroup) listView.getParent()).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // The parent's focusability is opened before the row asks for focus, because a parent that
        // blocks its descendants would make requestFocus fail.
        listView.setFocusable(true);
        // The chosen item is selected before requestFocus, so the grid gives focus to that item
        // rather than to another.
        listView.setSelectedPosition(selectedPosition);
        listView.requestFocus();
    }

    /**
     * Marks the chosen item, as focus leaves the row.
     */
    public void markFocusV() {
        // A full rebind checks setActivated again for every item against selectedPosition.
        notifyDataSetChanged();
    }

    public void clearFocus() {
        if (listView != null) {
            listView.clearFocus();
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a TextView, because onBindViewHolder casts itemView to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_row_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView item = (TextView) holder.itemView;
        item.setText(getText(position));
        item.setActivated(position == selectedPosition);
        item.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && itemListener != null) {
                itemListener.onItemSelected(holder.getAdapterPosition());
            }
        });
        item.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        item.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && itemListener != null) {
                itemListener.onKeyEvent(holder.getAdapterPosition(), keyCode);
            }
            // Returning false leaves the key unconsumed, so the grid still moves focus after the
            // listener has seen the key.
            return false;
        });
    }
}
