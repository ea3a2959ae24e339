/*
 * Callback that receives a set of programs as a SparseArray.
 */
package callback;

import android.util.SparseArray;

import com.datas.playback.EpgObj;

public interface OnEpgListener {
    void onEpg(SparseArray<EpgObj> epgs);
}
