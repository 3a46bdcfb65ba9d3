/*
 * Compares the language saved in the app's private preferences, falling back to the default
 * locale's language, with the locale of a context's resource configuration. setupLang applies a
 * differing language to the shared Resources and to a new configuration context, while
 * checkForChange only reports whether they differ.
 */
package app.bingo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.Locale;

public final class LanguageHelper {

    /**
     * Returns null for a null context and the same context when nothing changes; otherwise the
     * returned context carries the new locale, so callers must use the return value.
     */
    public static Context setupLang(@Nullable Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences preferences =
                context.getSharedPreferences(PreferenceKeys.bingo, Context.MODE_PRIVATE);
        Resources resources = context.getResources();
        Configuration conf = new Configuration(resources.getConfiguration());
        String defLang = Locale.getDefault().getLanguage();
        String locale = preferences.getString(PreferenceKeys.language, defLang);
        Locale newLocale = new Locale(locale);
        // Only a language code is stored, so a configuration locale with a region never matches:
        // with en_US and a saved "en", Locale.equals is false and the locale switches to plain
        // "en".
        if (conf.locale.equals(newLocale)) {
            Log.d(LanguageHelper.class.getName(), "No change in locale " + locale);

            return context;
        }
        Log.d(
                "LanguageHelper", "Change in locale " + conf.locale.getLanguage() + " -> " + locale);
        conf.locale = newLocale;
        resources.updateConfiguration(conf, resources.getDisplayMetrics());
        return context.createConfigurationContext(conf);
    }

    public static boolean checkForChange(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences(PreferenceKeys.bingo, Context.MODE_PRIVATE);
        Resources resources = context.getResources();
        Configuration conf = new Configuration(resources.getConfiguration());
        String defLang = Locale.getDefault().getLanguage();
        String locale = preferences.getString(PreferenceKeys.language, defLang);
        Locale newLocale = new Locale(locale);
        if (conf.locale.equals(newLocale)) {
            Log.d(LanguageHelper.class.getName(), "No change in locale " + locale);
            return false;
        }

        return true;
    }
}
