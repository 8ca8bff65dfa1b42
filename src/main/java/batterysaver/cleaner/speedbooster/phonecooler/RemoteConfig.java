/*
 * Returns a fixed daily trigger limit of 3; nothing here changes it at run time.
 */
package batterysaver.cleaner.speedbooster.phonecooler;

/**
 * Values the remote-config server would set; that server can't be had, so they are the defaults.
 */
public class RemoteConfig {

    private static final int DEFAULT_TRIGGER_SHOW_LIMIT = 3;

    /** How many times a day the trigger may show. */
    public static int getTriggerShowLimit() {
        return DEFAULT_TRIGGER_SHOW_LIMIT;
    }
}
