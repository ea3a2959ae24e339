/*
 * Checks EpgAdapter's tracking of the current programme and its row icons, which depend on the
 * attached ChalAdapter. The playing icon marks the current programme only while the selected
 * channel is the current channel. Helpers build bare Chal and EpgObj values, and icon builds one
 * row and reads which drawable resource its image came from.
 */
package com.datas.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.android.abang.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EpgAdapterTest {
    static Chal chal(String name) {
        Chal c = new Chal();
        c.name = name;
        return c;
    }

    static EpgObj epg(String title) {
        EpgObj e = new EpgObj();
        e.title = title;
        return e;
    }

    /**
     * A null convertView makes getView build a new row; the ViewHolder is read back from the row's
     * tag.
     */
    int icon(EpgAdapter adapter, int pos) {
        View row = adapter.getView(pos, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        return shadowOf(((EpgAdapter.ViewHolder) row.getTag()).iv.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void thePlayingProgramIsMarkedOnlyOnTheCurrentChannel() {
        ChalAdapter chals = new ChalAdapter();
        chals.setDatas(List.of(chal("A"), chal("B")));
        chals.setCurChalIndex(0);
        // An index past the two channels gives null rather than an exception.
        assertNull(chals.getItem(2));

        EpgAdapter epgs = new EpgAdapter();
        epgs.attachChalAdapter(chals);
        SparseArray<EpgObj> list = new SparseArray<>();
        list.put(0, epg("one"));
        list.put(1, epg("two"));
        list.put(2, epg("three"));
        epgs.setDatas(list);

        // Setting the index alone sets no current programme, so getCurEpg stays null; next()
        // returns the entry after index 1, "three".
        epgs.setCurEpgIndex(1);
        assertNull(epgs.getCurEpg());
        assertEquals("three", epgs.next().getTitle());
        epgs.setCurEpg(list.valueAt(1));
        // getCurEpg returns the object given to setCurEpg, not the entry at the index. With the
        // index on the last entry, next() gives null.
        epgs.setCurEpgIndex(2);
        assertSame(list.valueAt(1), epgs.getCurEpg());
        assertNull(epgs.next());

        // Row 1 holds the current programme and gets onplay; the others get huikan.
        assertEquals(R.drawable.onplay, icon(epgs, 1));
        assertEquals(R.drawable.huikan, icon(epgs, 0));
        // With selIdx 1 and the current channel still 0, the same row loses its playing icon.
        chals.selIdx = 1;
        assertEquals(R.drawable.huikan, icon(epgs, 1));
    }
}
