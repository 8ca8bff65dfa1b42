/*
 * Runs one cold start through Host in the order it needs: reset the singletons, seed three
 * installed running apps and a 62% discharging battery, launch and wait for the scan to begin,
 * then let 3000 ms of main-looper time pass before reading the screen.
 */
package batterysaver.cleaner.speedbooster.phonecooler.diagnostic;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import batterysaver.cleaner.speedbooster.taskkiller.phonecooler.R;

/**
 * The start: the device (Robolectric) has a few apps running and a battery reading, and opens
 * the app from the launcher; this prints what the screen shows once the scan is over.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticExample {

    @Test
    public void start() throws Exception {
        Host.freshApp();
        Host.running(new String[] {"com.example.mail", "com.example.maps", "com.example.music"});
        Host.battery(62, false);
        Activity screen = Host.launch().get();
        Host.idle(3000);
        System.out.println("Visible texts: " + Host.visibleTexts(screen.getWindow().getDecorView(), new ArrayList<String>()));
        // The cast expects the view with this id to be a ViewGroup; any other view type ends the
        // test with a ClassCastException.
        System.out.println("App icons: " + ((ViewGroup) screen.findViewById(R.id.diagnostic_running_app)).getChildCount());
        System.out.println("Result page shown: " + screen.findViewById(R.id.bl_result_page).isShown());
    }
}
