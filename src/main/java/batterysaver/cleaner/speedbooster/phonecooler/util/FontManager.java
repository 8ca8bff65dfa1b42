/*
 * Hands out one light sans-serif typeface, created once with the single lazily made instance, so
 * every title shares the same object.
 */
package batterysaver.cleaner.speedbooster.phonecooler.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface of the screens' titles.
 */
public class FontManager {

    private static FontManager instance;
    private final Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);

    public static synchronized FontManager getInstance(Context context) {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
