/*
 * Writes every usage report as a debug line under the tag "Stats", as "event category key value",
 * "json key object" or e.g. "entrance 5"; the tests count these exact lines.
 */
package batterysaver.cleaner.speedbooster.phonecooler.util;

import org.json.JSONObject;

/**
 * The app's usage reports. The stats server can't be had, so each report goes to the log.
 */
public class StatsReporter {

    private static final String TAG = "Stats";

    public static void reportLaunch() {
        LogHelper.debug(TAG, "launch");
    }

    public static void reportActive() {
        LogHelper.debug(TAG, "active");
    }

    public static void reportEntrance(int entrance) {
        LogHelper.debug(TAG, "entrance " + entrance);
    }

    public static void reportEvent(String category, String key, int value) {
        LogHelper.debug(TAG, "event " + category + " " + key + " " + value);
    }

    public static void reportJson(String key, JSONObject value) {
        // The object is written through its toString, as compact JSON.
        LogHelper.debug(TAG, "json " + key + " " + value);
    }
}
