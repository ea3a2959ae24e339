/*
 * Checks LocaleUtils. A language tag is stored under "app_language" and drives the app locale and
 * the translation target; durations and small numbers are formatted; and a SparseIntArray is
 * filled with distinct random values. All tests share the application context and the stored tag,
 * so each case sets the tag it relies on before reading.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.SparseIntArray;

import com.linklib.utils.AppAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LocaleUtilsTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void setLanguageStoresAndClearsTheTag() {
        LocaleUtils.setLanguage(ctx, "fr-FR");
        assertEquals("fr-FR", AppAdapter.getInstance().getStr("app_language"));
        assertEquals(Locale.FRANCE, LocaleUtils.getAppLocale());
        Context french = LocaleUtils.applyLanguage(ctx, "fr-FR");
        assertEquals(Locale.FRANCE, french.getResources().getConfiguration().getLocales().get(0));

        // An empty tag is stored as empty and sends getAppLocale back to the system default
        // locale.
        LocaleUtils.setLanguage(ctx, "");
        assertEquals("", AppAdapter.getInstance().getStr("app_language"));
        assertEquals(Locale.getDefault(), LocaleUtils.getAppLocale());
    }

    @Test
    public void translationTargetSplitsChineseByRegionOrScript() {
        // Each pair is a tag and its expected target. Non-Chinese tags reduce to the language. For
        // Chinese, a script wins over the region, so zh-Hans-TW gives zh-CN although its region is
        // TW, and zh-Hant-SG gives zh-TW. HK counts as traditional.
        String[][] cases = {{"en-US", "en"}, {"zh-CN", "zh-CN"}, {"zh-TW", "zh-TW"}, {"zh-HK", "zh-TW"},
            {"zh-Hant-SG", "zh-TW"}, {"zh-Hans-TW", "zh-CN"}};
        for (String[] c : cases) {
            LocaleUtils.setLanguage(ctx, c[0]);
            assertEquals(c[0], c[1], LocaleUtils.getTranslationTarget(ctx));
        }
        // The loop last stored zh-Hans-TW, so isChinese sees a Chinese tag here.
        assertTrue(LocaleUtils.isChinese(ctx));
        LocaleUtils.setLanguage(ctx, "en-US");
        assertFalse(LocaleUtils.isChinese(ctx));
    }

    @Test
    public void durationsAndDigitsFollowTheirRules() {
        // Seconds become hh:mm:ss: 3725 is 1 h, 2 min and 5 s. 360000 s is 100 hours, yet the
        // result is 99:59:59, so the output is capped at that value.
        assertEquals("00:00:00", LocaleUtils.formatDuration(0));
        assertEquals("00:02:05", LocaleUtils.formatDuration(125));
        assertEquals("01:02:05", LocaleUtils.formatDuration(3725));
        assertEquals("99:59:59", LocaleUtils.formatDuration(360000));
        // Only a single non-negative digit gets a leading zero; -3 and 123 pass through unchanged.
        assertEquals("07", LocaleUtils.twoDigits(7));
        assertEquals("-3", LocaleUtils.twoDigits(-3));
        assertEquals("123", LocaleUtils.twoDigits(123));
    }

    @Test
    public void randomSparseArrayHoldsDistinctValuesInRange() {
        // A range of 1 yields an empty array.
        assertEquals(0, LocaleUtils.randomSparseArray(1).size());
        for (int range : new int[]{5, 30}) {
            SparseIntArray values = LocaleUtils.randomSparseArray(range);
            Set<Integer> seen = new HashSet<>();
            for (int i = 0; i < values.size(); i++) {
                assertEquals(i, values.keyAt(i));
                assertTrue(values.valueAt(i) >= 0 && values.valueAt(i) < range);
                seen.add(values.valueAt(i));
            }
            // Keys run 0..n-1 in order, and the values are distinct: 5 of them for range 5, and 10
            // for range 30, where the count tops out at ten.
            assertEquals(Math.min(range, 10), seen.size());
            assertEquals(seen.size(), values.size());
        }
    }
}
