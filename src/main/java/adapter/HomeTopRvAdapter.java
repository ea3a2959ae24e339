/*
 * Binds each VODKind's name into a home_top_rv_item view and relays clicks and focus gains to
 * every registered OnAdapterItemListener. The shown count is capped by both itemCount and the list
 * size. Listeners are called from a copy of the list, so a listener may register others, or call
 * release, during a callback without disturbing the loop.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.abang.tv.R;
import com.linklib.listeners.OnAdapterItemListener;
import com.models.vod.datas.VODKind;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal kinds bar of the home screen: one focusable name per VODKind. The owner sets
 * kinds and itemCount, then notifies. A gained focus reports onItemSelected(v, position), a click
 * onItemClick(v, position); selPos is the owner's last chosen position (-1 = none).
 */
public class HomeTopRvAdapter extends RecyclerView.Adapter<HomeTopRvAdapter.KindHolder> {
    public Context context;
    public RecyclerView recyclerView;
    public List<VODKind> kinds;
    public int itemCount;
    public int selPos = -1;
    public List<OnAdapterItemListener> itemListeners = new ArrayList<>();

    public HomeTopRvAdapter(Context context) {
        this.context = context;
    }

    public void addRvItemListener(OnAdapterItemListener l) {
        // Null and duplicate listeners are ignored, so each listener is called once per event.
        if (l != null && itemListeners != null && !itemListeners.contains(l)) {
            itemListeners.add(l);
        }
    }

    public void release() {
        if (itemListeners != null) {
            itemListeners.clear();
        }
    }

    private List<OnAdapterItemListener> listeners() {
        return itemListeners == null ? new ArrayList<>() : new ArrayList<>(itemListeners);
    }

    @Override
    public int getItemCount() {
        // Example: itemCount 10 with 6 kinds shows 6 rows, itemCount 3 with 6 kinds shows 3, and a
        // null list shows none.
        return kinds == null ? 0 : Math.min(itemCount, kinds.size());
    }

    @Override
    public KindHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_top_rv_item, parent, false);
        return new KindHolder(v);
    }

    @Override
    public void onBindViewHolder(KindHolder holder, int position) {
        VODKind kind = kinds.get(position);
        holder.name.setText(kind == null ? "" : kind.name);
        // The selected mark is set only on bind, so after changing selPos the owner must notify
        // for the mark to move.
        holder.itemView.setSelected(position == selPos);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the event fires, not at bind time, because items may have
            // moved since. NO_POSITION means the holder was removed, and then nothing is reported.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            for (OnAdapterItemListener l : listeners()) {
                l.onItemClick(v, pos);
            }
        });
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            int pos = holder.getAdapterPosition();
            // Only a gain of focus is reported; losing focus fires nothing.
            if (!hasFocus || pos == RecyclerView.NO_POSITION) {
                return;
            }
            for (OnAdapterItemListener l : listeners()) {
                l.onItemSelected(v, pos);
            }
        });
    }

    public static final class KindHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public KindHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.home_top_rv_item_text);
        }
    }
}
