/*
 * A singleton list of the fragments shown over the screens, with the top one last. register moves
 * a fragment to the top, and unregister removes one. The activity overload pops the whole back
 * stack and empties the list. Each method resets mode to the resulting count.
 */
package ui;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import base.BaseFragment;

import java.util.ArrayList;

/**
 * The fragments shown over the screens, the top one last. mode is their number.
 */
public final class EventRegistry {
    public static EventRegistry instance;
    public final ArrayList<BaseFragment> fragments = new ArrayList<>();
    public int mode;

    public static synchronized EventRegistry getInstance() {
        if (instance == null) {
            instance = new EventRegistry();
        }
        return instance;
    }

    public void register(BaseFragment fragment) {
        // Removing first keeps each fragment listed only once, so registering a listed fragment
        // moves it to the top. For example, [A, B] plus A gives [B, A] with mode 2.
        fragments.remove(fragment);
        fragments.add(fragment);
        mode = fragments.size();
    }

    public void unregister(BaseFragment fragment) {
        fragments.remove(fragment);
        mode = fragments.size();
    }

    /**
     * Closes every fragment shown over the activity.
     */
    public void unregister(FragmentActivity activity) {
        // Popping with a null name and INCLUSIVE clears every back stack entry, not just the top
        // one.
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragments.clear();
        mode = 0;
    }

    public BaseFragment getCurFragment() {
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }
}
