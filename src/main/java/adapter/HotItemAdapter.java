/*
 * Shows a page of movies in a grid and turns each item's focus, click and key-down into calls on a
 * single OnHotItemSelectListener. The owner fills movies and itemCount, and the list may hold
 * Movie_list and VODMovie entries side by side. A poster is loaded only when the entry has an
 * image path, which is resolved against the current data host. The focusable flag is applied both
 * to children already on screen and to each newly bound item, so views created later match the
 * current setting.
 */
package adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.abang.tv.R;
import com.bumptech.glide.Glide;
import com.linklib.utils.HostUtil;
import com.models.vod.datas.Movie_list;
import com.models.vod.datas.VODMovie;
import com.utils.AppMain;

import java.util.List;

import listener.OnHotItemSelectListener;

/**
 * A page of movies (Movie_list or VODMovie) in a grid: poster and title. focusPosition is the
 * first position of the second row; keys above it page back, keys from it page on.
 */
public class HotItemAdapter extends RecyclerView.Adapter<HotItemAdapter.HotItemHolder> {
    public RecyclerView recyclerView;
    public OnHotItemSelectListener itemListener;
    public List movies;
    public int itemCount;
    public int selectedPosition;
    public int focusPosition;
    public boolean focusable;

    public HotItemAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // This is read once, so the layout manager must be set before the adapter is built. With a
        // 4-span grid focusPosition is 4, the first position of row two; with no layout manager,
        // or one that is not a grid, it is 0.
        focusPosition = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 0;
    }

    public void addRvItemListener(OnHotItemSelectListener l) {
        // This replaces the previous listener, and passing null silences every callback.
        itemListener = l;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
        // Only the children now attached change here; recycled and new views take the flag in
        // onBindViewHolder.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setFocusable(focusable);
        }
    }

    public void clearFocus() {
        View focused = recyclerView.getFocusedChild();
        if (focused != null) {
            focused.clearFocus();
        }
    }

    public void clearDatas() {
        movies = null;
        itemCount = 0;
        notifyDataSetChanged();
    }

    /**
     * Scrolls to position and focuses its item.
     */
    public void setSelection(int position) {
        if (position < 0 || recyclerView == null) {
            return;
        }
        // Focus is enabled first, because a non-focusable item would refuse requestFocus.
        setFocusable(true);
        recyclerView.scrollToPosition(position);
        // scrollToPosition does not lay out at once, so a target that was off screen may have no
        // view yet, and then no focus is requested.
        View item = recyclerView.getLayoutManager().findViewByPosition(position);
        if (item != null) {
            item.requestFocus();
        }
    }

    public static final class HotItemHolder extends RecyclerView.ViewHolder {
        public final ImageView poster;
        public final TextView title;

        public HotItemHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.hot_item_img);
            title = itemView.findViewById(R.id.hot_item_title);
        }

        public void updateFocus(HotItemAdapter adapter) {
            // The item shows as selected only while it holds focus and is also the adapter's
            // selectedPosition; focus alone is not enough.
            itemView.setSelected(itemView.hasFocus() && getAdapterPosition() == adapter.selectedPosition);
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public HotItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HotItemHolder holder, int position) {
        Object movie = movies.get(position);
        // Entries must be Movie_list or VODMovie, because anything that is not a Movie_list is
        // cast to VODMovie.
        String img = movie instanceof Movie_list ? ((Movie_list) movie).img : ((VODMovie) movie).img;
        holder.title.setText(movie instanceof Movie_list ? ((Movie_list) movie).name : ((VODMovie) movie).title);
        if (img != null && !img.isEmpty()) {
            // For a null or empty img, no load is started.
            Glide.with(holder.poster).load(AppMain.makeDirectPlaybackUrl(img, HostUtil.Ins().getCurDataHost())).into(holder.poster);
        }
        holder.itemView.setFocusable(focusable);
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && itemListener != null) {
                // The position is read when focus arrives and can be NO_POSITION (-1) if the
                // holder was removed; it is passed on as is.
                itemListener.onItemSelected(holder.getAdapterPosition());
            }
            holder.updateFocus(this);
        });
        holder.itemView.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && itemListener != null) {
                itemListener.onKeyEvent(holder.getAdapterPosition(), keyCode);
            }
            // Returning false leaves the key unconsumed, so focus navigation still runs after the
            // listener has been told.
            return false;
        });
    }
}
