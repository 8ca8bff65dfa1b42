/*
 * Reads and writes the app's state in the "prefs" preferences file through one instance bound to
 * the application context. Writes use apply, so they reach memory at once and disk later. The
 * trigger methods are static and read the instance field, so getInstance must have run before any
 * of them.
 */
package batterysaver.cleaner.speedbooster.phonecooler.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and state.
 */
public class Prefs {

    private static final String KEY_NEED_NOTIFY = "need_notify";
    private static final String KEY_CLEAN_TIME = "clean_time";
    /**
     * Stored with the count so that a daily limit can start over when the stored time falls on an
     * earlier day.
     */
    private static final String KEY_TRIGGER_SHOW_TIME = "trigger_show_time";
    private static final String KEY_TRIGGER_SHOW_COUNT = "trigger_show_count";

    private static Prefs instance;
    private final SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static synchronized Prefs getInstance(Context context) {
        if (instance == null) {
            instance = new Prefs(context.getApplicationContext());
        }
        return instance;
    }

    public void setNeedNotify(boolean needNotify) {
        preferences.edit().putBoolean(KEY_NEED_NOTIFY, needNotify).apply();
    }

    public void recordCleanTime() {
        preferences.edit().putLong(KEY_CLEAN_TIME, System.currentTimeMillis()).apply();
    }

    public long getCleanTime() {
        // 0 means no clean yet, which makes ProcessCleaner.canClean true on a first run.
        return preferences.getLong(KEY_CLEAN_TIME, 0);
    }

    public static long getTriggerShowTime() {
        return instance.preferences.getLong(KEY_TRIGGER_SHOW_TIME, 0);
    }

    public static void setTriggerShowTime(long time) {
        instance.preferences.edit().putLong(KEY_TRIGGER_SHOW_TIME, time).apply();
    }

    public static int getTriggerShowCount() {
        return instance.preferences.getInt(KEY_TRIGGER_SHOW_COUNT, 0);
    }

    public static void setTriggerShowCount(int count) {
        instance.preferences.edit().putInt(KEY_TRIGGER_SHOW_COUNT, count).apply();
    }
}
