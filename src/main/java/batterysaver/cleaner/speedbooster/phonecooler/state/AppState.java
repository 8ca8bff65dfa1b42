/*
 * Holds one process-wide flag telling whether an app screen is in the foreground.
 */
package batterysaver.cleaner.speedbooster.phonecooler.state;

/**
 * Whether the app's screen is in the foreground.
 */
public class AppState {

    private static boolean foreground;

    public static void setForeground(boolean isForeground) {
        foreground = isForeground;
    }
}
