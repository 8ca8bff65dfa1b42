/*
 * Holds one app's icon, fixed at construction, for the screens that list apps.
 */
package batterysaver.cleaner.speedbooster.phonecooler.util;

import android.graphics.drawable.Drawable;

/**
 * An installed app, as the screens show it.
 */
public class AppInfo {

    private final Drawable icon;

    public AppInfo(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }
}
