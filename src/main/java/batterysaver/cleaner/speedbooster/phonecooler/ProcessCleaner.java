/*
 * Kills the background processes of given packages, and gates cleaning on a cool-down measured
 * from the clean time stored in Prefs. The single instance keeps only the application context, so
 * passing an Activity to getInstance does not keep that Activity alive.
 */
package batterysaver.cleaner.speedbooster.phonecooler;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import batterysaver.cleaner.speedbooster.phonecooler.util.Prefs;

/**
 * Kills background apps, and tells whether a clean is due.
 */
public class ProcessCleaner {

    /** After a clean, nothing is cleaned again for this long. */
    private static final long CLEAN_COOL_DOWN = 3 * 60 * 1000L;

    private static ProcessCleaner instance;
    private final Context context;

    private ProcessCleaner(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ProcessCleaner getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCleaner(context);
        }
        return instance;
    }

    public boolean canClean() {
        // Example: a clean recorded at t blocks until t + 180000 ms; with no clean ever stored,
        // Prefs gives 0, so this is true.
        return System.currentTimeMillis() - Prefs.getInstance(context).getCleanTime() >= CLEAN_COOL_DOWN;
    }

    public void killApps(List<String> packages) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (String pkg : packages) {
            am.killBackgroundProcesses(pkg);
        }
    }
}
