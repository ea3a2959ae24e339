/*
 * Process-wide store of movie lists by string key, shared through a lazily created singleton.
 * Every access locks the instance, so threads may share it.
 */
package cache;

import com.models.vod.datas.Movie_list;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of VOD movie lists, keyed by label, kind and filters (see
 * VodDataManager.loadMovies): the filtered list whose pages the VOD grid shows. Cleared when the
 * kind or a filter changes.
 */
public final class PageCache {
    public static PageCache instance;
    public final Map<String, ArrayList<Movie_list>> pages = new HashMap<>();

    public static synchronized PageCache getInstance() {
        if (instance == null) {
            instance = new PageCache();
        }
        return instance;
    }

    public synchronized ArrayList<Movie_list> get(String key) {
        // Returns the stored list itself, not a copy, or null for an unknown key.
        return pages.get(key);
    }

    public synchronized void put(String key, ArrayList<Movie_list> movies) {
        // A second put under the same key replaces the earlier list.
        pages.put(key, movies);
    }

    public synchronized void clear() {
        pages.clear();
    }
}
