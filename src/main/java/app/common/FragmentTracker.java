/*
 * Keeps a list of FragmentCallback objects with a separately held count and presents them through
 * ItemSource as one entry. register and unregister update the list and the count together, and
 * skip null, duplicate or absent entries. The ItemSource methods and peek branch on count, not on
 * the list size. getInstance lazily creates one shared instance.
 */
package app.common;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fragments.FragmentCallback;
import source.ItemSource;

public final class FragmentTracker implements ItemSource {
    public static FragmentTracker instance;
    public List<FragmentCallback> fragments;
    public int count;

    public FragmentTracker() {
        this.fragments = new ArrayList<>();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static FragmentTracker getInstance() {
        if (instance == null) {
            synchronized (FragmentTracker.class) {
                if (instance == null) {
                    instance = new FragmentTracker();
                }
            }
        }
        return instance;
    }

    public void register(FragmentCallback callback) {
        if (callback != null) {
            if (!fragments.contains(callback)) {
                fragments.add(callback);
                count++;
            }
        }
    }

    public void unregister(Fragment fragment) {
        if (fragment != null) {
            if (fragments.contains(fragment)) {
                fragments.remove(fragment);
                count--;
            }
        }
    }

    @Override
    public List getItems(long key) {
        // With count 0 the list is returned for any key; otherwise a key of 0 or more gives the
        // list and a negative key gives an empty list.
        switch (this.count) {
            case 0:
                return this.fragments;
            default:
                return key >= 0 ? fragments : Collections.emptyList();
        }
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public int indexOf(long key) {
        switch (this.count) {
            case 0:
                return -1;
            default:
                // With a nonzero count, a negative key maps to position 0 and every other key maps
                // to -1.
                return key < 0 ? 0 : -1;
        }
    }

    @Override
    public long getItemId(int position) {
        switch (this.count) {
            case 0:
                return 0L;
            default:
                h_2.g(position == 0);
                return 0L;
        }
    }

    /**
     * count is taken from the argument, not from the list size. Only a count of 1 wraps the list
     * as read-only.
     */
    public FragmentTracker(List fragments, int count) {
        this.count = count;
        switch (count) {
            case 1:
                this.fragments = Collections.unmodifiableList(fragments);
                return;
            default:
                this.fragments = fragments;
                return;
        }
    }

    public FragmentCallback peek() {
        switch (this.count) {
            case 0:
                return null;
            default:
                // Index count - 1 is the last entry added when count matches the list size.
                return fragments.get(this.count - 1);
        }
    }
}
