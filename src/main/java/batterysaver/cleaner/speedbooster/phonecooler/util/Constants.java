/*
 * Holds the broadcast action that marks the end of killing the running apps.
 */
package batterysaver.cleaner.speedbooster.phonecooler.util;

public class Constants {

    /** Sent once the running apps have been killed. */
    public static final String ACTION_CLEAN_FINISHED = "batterysaver.cleaner.speedbooster.phonecooler.CLEAN_FINISHED";
}
