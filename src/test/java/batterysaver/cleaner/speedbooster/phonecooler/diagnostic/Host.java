/*
 * Fakes the device side of a Robolectric run for the diagnostic screen. freshApp resets the clock
 * and the static singletons. running and battery seed the shadow activity manager, the shadow
 * package manager and a sticky battery broadcast, and launch then starts DiagnosticActivity from
 * the launcher intent. Call freshApp first, then the seeding methods, then launch, so the activity
 * starts against the faked state. Robolectric's main-looper clock moves only through idle, while
 * awaitScan waits in real time for the scan thread's effect, and visibleTexts reads the outcome by
 * walking the view tree.
 */
package batterysaver.cleaner.speedbooster.phonecooler.diagnostic;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import batterysaver.cleaner.speedbooster.phonecooler.ProcessCleaner;
import batterysaver.cleaner.speedbooster.phonecooler.battery.BatteryMonitor;
import batterysaver.cleaner.speedbooster.phonecooler.util.AppInfoCache;
import batterysaver.cleaner.speedbooster.phonecooler.util.Prefs;
import batterysaver.cleaner.speedbooster.taskkiller.phonecooler.R;

/**
 * Does the device's part under Robolectric: running processes, installed apps, battery
 * broadcasts, the launcher start and the passing of time.
 */
final class Host {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Robolectric keeps statics between tests; the app's singletons start anew for each. */
    static void freshApp() throws Exception {
        // Robolectric's clock starts in 1970; a device's shows today.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        // Nulls the static field named instance on each class, so singletons from an earlier test
        // don't carry over. set(null, ...) needs the field to be static, and a renamed field makes
        // getDeclaredField throw NoSuchFieldException, which fails the test.
        for (Class<?> c : new Class<?>[] {Prefs.class, ProcessCleaner.class, BatteryMonitor.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field cache = AppInfoCache.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Processes of these packages run; only the installed ones are apps with an icon. */
    static void running(String[] installed, String... notInstalled) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // The app's own process goes first with pid 1. Each later pid is the list size plus one
        // before adding, so three installed packages get pids 2, 3 and 4, and not-installed ones
        // continue from 5.
        processes.add(new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1,
                new String[] {app().getPackageName()}));
        for (String pkg : installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // Only these packages are registered with the shadow package manager; notInstalled
            // ones get a process but no package entry.
            shadowOf(app().getPackageManager()).installPackage(info);
            processes.add(new ActivityManager.RunningAppProcessInfo(pkg, processes.size() + 1, new String[] {pkg}));
        }
        for (String pkg : notInstalled) {
            processes.add(new ActivityManager.RunningAppProcessInfo(pkg, processes.size() + 1, new String[] {pkg}));
        }
        shadowOf(activityManager()).setProcesses(processes);
    }

    static ActivityManager activityManager() {
        return (ActivityManager) app().getSystemService(android.content.Context.ACTIVITY_SERVICE);
    }

    static void battery(int level, boolean charging) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        // A scale of 100 makes the level a percentage, so level 62 reads as 62/100.
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_STATUS, charging
                ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING);
        app().sendStickyBroadcast(intent);
        // idle(0) runs work already posted to the main looper, such as receiver dispatch, without
        // moving the clock.
        idle(0);
    }

    /** Starts the screen from the launcher intent and waits for its scan to begin. */
    static ActivityController<DiagnosticActivity> launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<DiagnosticActivity> controller =
                Robolectric.buildActivity(DiagnosticActivity.class, intent).setup();
        awaitScan(controller.get());
        return controller;
    }

    /** The scan runs on a thread of its own; its sweep shows the scan line. */
    static void awaitScan(DiagnosticActivity activity) {
        View scanLine = activity.findViewById(R.id.diagnostic_progress);
        // The deadline uses real nanoTime because Robolectric's clock moves only when idled. On
        // timeout the loop simply ends, with no failure.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (scanLine.getVisibility() != View.VISIBLE && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The texts a person sees, in screen order. */
    static List<String> visibleTexts(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped. Otherwise the walk is depth-first in child
        // order, skips empty texts, and adds into the passed list, which is also the list
        // returned.
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
