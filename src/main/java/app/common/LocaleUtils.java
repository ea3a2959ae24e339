/*
 * Static helpers for view focus, random index sets, the app language, the translation target,
 * duration text and toasts. The app language is a string stored in AppAdapter under a key read
 * from resources. getAppLocale reads it and falls back to the device default when it is empty.
 * setLanguage writes or removes it and then applies it through applyLanguage, and
 * getTranslationTarget and isChinese derive their results from that locale.
 */
package app.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.abang.tv.R;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.utils.AppMain;

import java.util.Locale;
import java.util.Random;

public final class LocaleUtils extends Utils {
    public static final int BASE;

    static {
        // BASE is the lowest value randomSparseArray can produce.
        BASE = 0;
    }

    public static void setViewFocus(View view, boolean focusable, boolean requestFocus) {
        if (view != null) {
            view.setFocusable(focusable);
            view.setFocusableInTouchMode(focusable);
            // Focus is requested only when the view is also being made focusable.
            if (requestFocus && focusable) {
                view.requestFocus();
            }
        }
    }

    /**
     * Returns up to 10 distinct values from BASE to maxRange - 1, stored under keys 0 upward; a
     * maxRange of 1 or less gives an empty array. Example: maxRange 5 gives cap 4 and size 5, so
     * the values 0 to 4 each appear once in random order.
     */
    public static SparseIntArray randomSparseArray(int maxRange) {
        int cap = maxRange - 1 - BASE;
        if (cap <= 0) {
            return new SparseIntArray(0);
        }
        // Only cap + 1 distinct values exist, so never ask for more than that
        int size = Math.min(10, cap + 1);
        SparseIntArray result = new SparseIntArray(10);
        Random random = new Random();
        int index = 0;
        do {
            random.setSeed(System.nanoTime());
            int value = random.nextInt(cap + 1) + BASE;
            // indexOfValue rejects a value already drawn, so the loop keeps drawing until size
            // distinct values are stored.
            if (result.indexOfValue(value) < 0) {
                result.put(index, value);
                index++;
            }
        } while (index < size);
        return result;
    }

    public static Locale getAppLocale() {
        AppAdapter manageAdapter = AppAdapter.getInstance();
        String appLangKey = AppMain.res().getString(R.string.app_language);
        String lang = manageAdapter.getStr(appLangKey);
        if (TextUtils.isEmpty(lang)) {
            return Locale.getDefault();
        } else {
            return Locale.forLanguageTag(lang);
        }
    }

    public static String getTranslationTarget(Context context) {
        Locale appLocale = getAppLocale();
        String country = appLocale.getCountry().trim();
        String lang = appLocale.getLanguage();
        String dstLang = lang.trim();
        MLog.d("a", "getDstLang " + country + " " + dstLang);

        if (dstLang.equals("zh")) {
            Resources res = context.getResources();
            dstLang = res.getString(R.string.google_translation_def_simplified_chinese_lang);
            String traditionalLang = res.getString(R.string.google_translation_def_traditional_chinese_lang);
            String locale = appLocale.toString().trim();
            // Script part after "_#", e.g. "Hant" in "zh_TW_#Hant"
            int pos = locale.indexOf("_#") + 2;
            // Without "_#", indexOf gives -1 and pos becomes 1, so country keeps the value from
            // getCountry.
            if (pos > 1 && pos < locale.length()) {
                country = locale.substring(pos);
            }

            // Only HK, TW or the Hant script switch to the traditional resource. Other Chinese
            // locales keep the simplified one, and non-Chinese locales return their bare language
            // code, such as en.
            if (!TextUtils.isEmpty(country) && (country.equalsIgnoreCase("HK") ||
                    country.equalsIgnoreCase("TW") || country.equalsIgnoreCase("HANT"))) {
                dstLang = traditionalLang;
            }
        }

        return dstLang;
    }

    public static boolean isChinese(Context context) {
        Locale appLocale = getAppLocale();
        MLog.d("isCN", appLocale.toString());
        return appLocale.getLanguage().contains("zh");
    }

    public static String twoDigits(int val) {
        // Pads 0 to 9 with a leading zero: 7 gives 07, while 12 and -3 stay as they are.
        return String.format(val >= 0 && val < 10 ? "0%d" : "%d", val);
    }

    /**
     * Example: 3725 seconds gives min 62, then hour 1, min 2 and sec 5, so 01:02:05; 125 seconds
     * gives 00:02:05. From 100 hours up the result is capped at 99:59:59, and zero or negative
     * input gives 00:00:00.
     */
    public static String formatDuration(int seconds) {
        if (seconds <= 0) {
            return "00:00:00";
        }
        int min = seconds / 60;
        if (min < 60) {
            int sec = seconds % 60;
            StringBuilder stringBuilder = new StringBuilder("00:");
            stringBuilder.append(twoDigits(min));
            stringBuilder.append(":");
            stringBuilder.append(twoDigits(sec));
            return stringBuilder.toString();
        } else {
            int hour = min / 60;
            if (hour > 99) {
                return "99:59:59";
            }

            min = min % 60;
            int sec = seconds % 60;
            return twoDigits(hour) + ":" + twoDigits(min) + ":" + twoDigits(sec);
        }
    }

    public static Context applyLanguage(Context context, String lang) {
        Locale loc;
        if (TextUtils.isEmpty(lang)) {
            loc = Locale.getDefault();
        } else {
            loc = Locale.forLanguageTag(lang);
        }
        MLog.d("selectLanguage", loc.toString());
        // From API 24 the locale goes into a new configuration context, which is returned, so
        // callers must use the result. Earlier versions update the shared Resources in place and
        // return the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Configuration config = context.getResources().getConfiguration();
            LocaleList localeList = new LocaleList(loc);
            config.setLocales(localeList);
            context = context.createConfigurationContext(config);
        } else {
            Resources res = context.getResources();
            Configuration conf = res.getConfiguration();
            DisplayMetrics metrics = res.getDisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(loc);
                conf.setLocales(localeList);
            } else {
                conf.locale = loc;
                res.updateConfiguration(conf, metrics);
            }
        }

        return context;
    }

    public static void showCustomToast(Context context, String message, int gravity, int xOffset, int yOffset, int textSize) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.toast_layout, null);
        TextView textView = layout.findViewById(R.id.toast_text);
        textView.setTextSize(textSize);
        textView.setText(message);
        Toast toast = new Toast(context);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public static void setLanguage(Context context, String lang) {
        AppAdapter manageAdapter = AppAdapter.getInstance();
        String appLangKey = AppMain.res().getString(R.string.app_language);
        String nowAppLang = manageAdapter.getStr(appLangKey);
        // An empty lang clears the stored key. It returns first only when the stored value is the
        // same reference as lang, as when both are null. A nonempty lang equal to the stored one
        // returns without reapplying.
        if (TextUtils.isEmpty(lang)) {
            if (nowAppLang == lang) {
                return;
            }
            manageAdapter.remove(appLangKey);
        } else if (!TextUtils.isEmpty(nowAppLang) && nowAppLang.equals(lang)) {
            return;
        } else {
            manageAdapter.saveStr(appLangKey, lang);
        }

        applyLanguage(context, lang);
    }
}
