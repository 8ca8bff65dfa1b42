/*
 * Collects the package names of all running app processes through the ActivityManager, using the
 * application context MainApplication stores.
 */
package batterysaver.cleaner.speedbooster.phonecooler.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import batterysaver.cleaner.speedbooster.phonecooler.MainApplication;

/**
 * The apps that have processes running.
 */
public class RunningAppsHelper {

    /** Package names of the running app processes, each once, without this app. */
    public static ArrayList<String> getRunningApps() {
        Context context = MainApplication.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<String> apps = new ArrayList<String>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list gives an empty list rather than null.
        if (processes == null) {
            return apps;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            // A process may carry several packages; each name is added once, in the order first
            // seen, and this app's own package is skipped.
            for (String pkg : process.pkgList) {
                if (!pkg.equals(context.getPackageName()) && !apps.contains(pkg)) {
                    apps.add(pkg);
                }
            }
        }
        return apps;
    }
}
