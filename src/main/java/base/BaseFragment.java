/*
 * Keeps EventRegistry aware of live fragments: a fragment registers on every resume and is removed
 * only when it is destroyed.
 */
package base;

import androidx.fragment.app.Fragment;

import com.voiceprj.datas.MeanParser;

import ui.EventRegistry;

/**
 * Base of the app's fragments: a shown fragment is registered in EventRegistry, so the screen
 * knows the fragment on top.
 */
public class BaseFragment extends Fragment {
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a fragment returning from pause registers again; pausing does
        // not remove it.
        EventRegistry.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventRegistry.getInstance().unregister(this);
    }

    /**
     * A voice result for this fragment; fragments that take one override this.
     */
    public void handleMeanResult(MeanParser parser) {
    }
}
