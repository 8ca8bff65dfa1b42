/*
 * Loads each package's icon on first lookup and keeps it, using the context MainApplication holds,
 * so lookups only work after that has been set; all access is synchronized on the class.
 */
package batterysaver.cleaner.speedbooster.phonecooler.util;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import batterysaver.cleaner.speedbooster.phonecooler.MainApplication;

/**
 * Installed apps by package name, looked up once.
 */
public class AppInfoCache {

    private static final Map<String, AppInfo> cache = new HashMap<String, AppInfo>();

    /** Null for a package that is not installed. */
    public static synchronized AppInfo getAppInfo(String pkg) {
        AppInfo info = cache.get(pkg);
        if (info == null) {
            PackageManager pm = MainApplication.getContext().getPackageManager();
            try {
                info = new AppInfo(pm.getApplicationIcon(pm.getApplicationInfo(pkg, 0)));
                cache.put(pkg, info);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is not cached, so every later lookup asks the PackageManager
                // again.
                return null;
            }
        }
        return info;
    }
}
