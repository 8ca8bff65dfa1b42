/*
 * Logs one page event on every onResume, built from the subclass's id and type, e.g. "event page
 * setting 2" for the settings list, so returning to a screen reports it again.
 */
package batterysaver.cleaner.speedbooster.phonecooler;

import android.app.Activity;

import batterysaver.cleaner.speedbooster.phonecooler.util.StatsReporter;

/**
 * Reports each page (its id and type) when it comes to the front.
 */
public abstract class BaseActivity extends Activity {

    protected abstract String getPageId();

    protected abstract int getPageType();

    @Override
    protected void onResume() {
        super.onResume();
        StatsReporter.reportEvent("page", getPageId(), getPageType());
    }
}
