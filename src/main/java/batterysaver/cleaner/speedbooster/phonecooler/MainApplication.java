/*
 * Stores the application context in a static field during onCreate so static helpers can reach it
 * without a context argument; before onCreate has run, getContext returns null.
 */
package batterysaver.cleaner.speedbooster.phonecooler;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the helpers that are static and take none
 * (RunningAppsHelper, AppInfoCache).
 */
public class MainApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
