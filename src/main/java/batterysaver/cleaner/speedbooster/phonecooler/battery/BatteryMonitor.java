/*
 * Turns each ACTION_BATTERY_CHANGED broadcast into a BatteryInfo, pushes it to every listener and
 * keeps it as lastInfo so late listeners get it at once. The single instance registers its
 * receiver on the application context in the constructor, so readings keep arriving for as long as
 * the process lives. updateRemainingTime puts a remaining time computed elsewhere through the same
 * update path, keeping the last level.
 */
package batterysaver.cleaner.speedbooster.phonecooler.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the battery broadcasts and estimates the remaining time from the level.
 */
public class BatteryMonitor {

    public interface BatteryListener {
        void onBatteryUpdate(BatteryInfo batteryInfo);
    }

    public static class BatteryInfo {
        /** Percent. */
        public int level;
        /** Estimated seconds left, -1 while charging. */
        public int remainingSeconds;
    }

    /** How long a full battery lasts in the estimate. */
    private static final int FULL_BATTERY_SECONDS = 20 * 3600;

    private static BatteryMonitor instance;
    /**
     * Copy-on-write, so a listener may add or remove itself inside onBatteryUpdate without
     * breaking the loop in update.
     */
    private final CopyOnWriteArrayList<BatteryListener> listeners = new CopyOnWriteArrayList<BatteryListener>();
    private BatteryInfo lastInfo;

    private BatteryMonitor(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BatteryInfo info = new BatteryInfo();
                // Scales the raw level to percent; e.g. level 150 of scale 300 gives 50.
                info.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                        / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                boolean charging = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)
                        == BatteryManager.BATTERY_STATUS_CHARGING;
                // 720 seconds per percent: 50 percent gives 36000 s, i.e. 10 hours.
                info.remainingSeconds = charging ? -1 : FULL_BATTERY_SECONDS / 100 * info.level;
                update(info);
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static synchronized BatteryMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryMonitor(context.getApplicationContext());
        }
        return instance;
    }

    /** Levels in bands of 20 percent. */
    public static int getLevelBucket(int level) {
        // Example: 0 to 19 gives 0, 59 gives 2, and 100 alone gives 5.
        return level / 20;
    }

    public void addListener(BatteryListener listener) {
        // addIfAbsent keeps a listener from being called twice per update; replaying lastInfo
        // gives a new listener the latest reading without waiting for the next broadcast.
        listeners.addIfAbsent(listener);
        if (lastInfo != null) {
            listener.onBatteryUpdate(lastInfo);
        }
    }

    public void removeListener(BatteryListener listener) {
        listeners.remove(listener);
    }

    /** Takes the given seconds as the remaining time, as after a clean. */
    public void updateRemainingTime(int seconds) {
        BatteryInfo info = new BatteryInfo();
        // With no reading yet the level falls back to 0.
        info.level = lastInfo == null ? 0 : lastInfo.level;
        info.remainingSeconds = seconds;
        update(info);
    }

    private void update(BatteryInfo info) {
        lastInfo = info;
        for (BatteryListener listener : listeners) {
            listener.onBatteryUpdate(info);
        }
    }
}
