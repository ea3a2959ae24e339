/*
 * Holds a context and the private SharedPreferences file named vod_pref opened from it.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class VodPrefs {
    public SharedPreferences prefs;
    public Context context;

    public VodPrefs(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("vod_pref", Context.MODE_PRIVATE);
    }

}
