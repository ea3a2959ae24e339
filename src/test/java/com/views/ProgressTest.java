/*
 * Checks that the Progress dialog shows its text in the activity's window and that dismiss removes
 * it again. Show goes through Progress.Companion.
 */
package com.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.abang.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
    @Test
    public void showPutsTheTextOnScreenAndDismissRemovesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A FragmentActivity is used as the host, fully set up so its window exists.
        Progress progress = new Progress(activity);

        Progress.Companion.show(progress, "Loading");
        TextView tips = activity.getWindow().getDecorView().findViewById(R.id.tips);
        assertEquals("Loading", tips.getText().toString());
        assertTrue(tips.isShown());

        progress.dismiss();
        // After dismiss, no view with the tips id is left anywhere under the decor view.
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.tips));
    }
}
