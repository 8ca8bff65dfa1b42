// Stand-in for the app's exit ad wrapper (no ad service here): no ad is ever ready.
package batterysaver.cleaner.speedbooster.phonecooler.ad.exit;

import android.app.Activity;

public class ExitAdManager {
    public static void preload() {
        // No ad service here, so there is nothing to preload.
    }

    public static boolean isAdReady() {
        return false;
    }

    public static void showAd(Activity activity) {
    }
}
