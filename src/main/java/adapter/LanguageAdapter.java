/*
 * Reads the language names from resources once, at construction, and binds each one into a
 * language_item text. Clicks and focus gains are relayed to every registered
 * OnHotItemSelectListener, each using the holder's position at event time. clearData empties the
 * list and notifies. Nothing here refills items afterwards, so the view then shows no rows.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.abang.tv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import listener.OnHotItemSelectListener;

/**
 * The rows of the language window: one focusable text per entry of R.array.lang_name, in the order
 * of R.array.lang_tag. A click reports onItemClick(v, position), a gained focus
 * onItemSelected(position).
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {
    public Context context;
    public List<String> items;
    public List<OnHotItemSelectListener> itemListeners;

    public LanguageAdapter(Context context) {
        this.context = context;
        // The names are copied into an ArrayList because Arrays.asList has a fixed size and would
        // throw on the clear in clearData.
        this.items = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.lang_name)));
        this.itemListeners = new ArrayList<>();
    }

    public void addRvItemListener(OnHotItemSelectListener l) {
        // Null and duplicate listeners are ignored, so each listener is called once per event.
        if (l != null && itemListeners != null && !itemListeners.contains(l)) {
            itemListeners.add(l);
        }
    }

    public void clearData() {
        if (items != null) {
            items.clear();
        }
        // The notify runs even when items is null, so the view always re-reads getItemCount, which
        // is 0 after clearing.
        notifyDataSetChanged();
    }

    /**
     * A copy of the listeners: a click may release the window, which clears the list.
     */
    public List<OnHotItemSelectListener> listeners() {
        return itemListeners == null ? new ArrayList<>() : new ArrayList<>(itemListeners);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_item, parent, false);
        return new LanguageHolder(v);
    }

    @Override
    public void onBindViewHolder(LanguageHolder holder, int position) {
        holder.text.setText(items.get(position));
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // NO_POSITION means the holder has been removed since binding, and the click is
            // dropped.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            for (OnHotItemSelectListener l : listeners()) {
                l.onItemClick(v, pos);
            }
        });
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            int pos = holder.getAdapterPosition();
            // Only a gain of focus is reported; losing focus fires nothing.
            if (!hasFocus || pos == RecyclerView.NO_POSITION) {
                return;
            }
            for (OnHotItemSelectListener l : listeners()) {
                l.onItemSelected(pos);
            }
        });
    }

    public static final class LanguageHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public LanguageHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.language_item_text);
        }
    }
}
