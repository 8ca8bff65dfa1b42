/*
 * Forwards debug lines and errors to Android's Log, using the error's message as the log text.
 */
package batterysaver.cleaner.speedbooster.phonecooler.util;

import android.util.Log;

public class LogHelper {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, Throwable throwable) {
        Log.e(tag, throwable.getMessage(), throwable);
    }
}
