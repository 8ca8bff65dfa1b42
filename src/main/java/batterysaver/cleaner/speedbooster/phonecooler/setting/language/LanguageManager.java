/*
 * Stores the chosen language code in a separate "language" preferences file, falling back to the
 * device locale's language when nothing is stored.
 */
package batterysaver.cleaner.speedbooster.phonecooler.setting.language;

import android.content.Context;

import java.util.Locale;

/**
 * The app's language: the one picked in the settings, else the device's.
 */
public class LanguageManager {

    private static final String PREFS_NAME = "language";
    private static final String KEY_LANGUAGE = "language";

    public static String getLanguage(Context context) {
        // The default is read on each call, so until a choice is stored the result follows the
        // device's current locale.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static void setLanguage(Context context, String language) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_LANGUAGE, language).apply();
    }
}
