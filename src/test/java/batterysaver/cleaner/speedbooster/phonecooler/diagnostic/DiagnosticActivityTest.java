/*
 * Drives DiagnosticActivity under Robolectric through scanning, cleaning, battery readings,
 * settings, back presses, the trigger and its reports. Each test starts from Host.freshApp. The
 * scanned helper sets the running packages, launches the screen and idles 3000 ms before the
 * checks. Results are read from views, recorded broadcasts, started activities and the "Stats" log
 * lines StatsReporter writes.
 */
package batterysaver.cleaner.speedbooster.phonecooler.diagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import batterysaver.cleaner.speedbooster.phonecooler.RemoteConfig;
import batterysaver.cleaner.speedbooster.phonecooler.battery.BatteryMonitor;
import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.ui.DXScrollTimeView;
import batterysaver.cleaner.speedbooster.phonecooler.setting.SettingActivity;
import batterysaver.cleaner.speedbooster.phonecooler.setting.language.LanguageManager;
import batterysaver.cleaner.speedbooster.phonecooler.ui.RemainTimeCycleView;
import batterysaver.cleaner.speedbooster.phonecooler.util.Constants;
import batterysaver.cleaner.speedbooster.phonecooler.util.Prefs;
import batterysaver.cleaner.speedbooster.taskkiller.phonecooler.R;
import com.zvpkmvkbj.outerads.ad.trigger.TriggerAdActivity;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticActivityTest {

    /**
     * Two packages passed as installed; one test adds a third that is only running.
     */
    private static final String[] APPS = {"com.example.mail", "com.example.maps"};

    @Before
    public void setUp() throws Exception {
        Host.freshApp();
    }

    private static DiagnosticActivity scanned(String[] installed, String... notInstalled) {
        Host.running(installed, notInstalled);
        DiagnosticActivity activity = Host.launch().get();
        Host.idle(3000);
        return activity;
    }

    /** Taps the clean button and waits for the kill thread and the result page. */
    private static void clean(DiagnosticActivity activity) {
        activity.findViewById(R.id.card_no_content_btn).performClick();
        // The kill runs off the main thread, so the test waits up to 10 s of real time for the
        // finish broadcast, yielding so that thread can run; the 6000 ms idle then lets the result
        // page come in.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!sent(Constants.ACTION_CLEAN_FINISHED) && System.nanoTime() < end) {
            Thread.yield();
        }
        Host.idle(6000);
    }

    private static boolean sent(String action) {
        // Robolectric records every broadcast the app sends, so this finds the action whichever
        // thread sent it.
        for (Intent intent : shadowOf(Host.app()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private static String text(DiagnosticActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(DiagnosticActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int seconds(DiagnosticActivity activity, int id) {
        return ((DXScrollTimeView) activity.findViewById(id)).getCurrentSeconds();
    }

    private static int count(String stat) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Stats")) {
            // Only exact matches count, so the text must equal StatsReporter's format word for
            // word.
            n += item.msg.equals(stat) ? 1 : 0;
        }
        return n;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so the field must be declared there,
        // as level is in RemainTimeCycleView.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void launcherOpensTheScreenAndReportsThePage() {
        Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        assertEquals(DiagnosticActivity.class.getName(), launcher.getComponent().getClassName());
        scanned(new String[0]);
        // BaseActivity logs "event page <id> <type>" on resume, so exactly one line means one
        // report during launch.
        assertEquals(1, count("event page dmasssv 1"));
        assertEquals(1, count("launch"));
    }

    @Test
    public void scanShowsAnIconPerInstalledAppAndCountsEveryRunningPackage() {
        DiagnosticActivity activity = scanned(APPS, "com.example.gone");
        // Only the two installed packages get icons, while the text counts all three running ones.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.diagnostic_running_app)).getChildCount());
        assertEquals("3 apps are draining the battery", text(activity, R.id.scan_progress_text));
        assertTrue(shown(activity, R.id.card_no_content_btn));
        assertEquals(1, count("json dpagedis {\"dpsst\":2,\"dpefk\":\"dpfi\"}"));
    }

    @Test
    public void cleanKillsTheAppsShowsTheMinutesAndEndsOnTheResultPage() {
        Host.battery(50, false);
        DiagnosticActivity activity = scanned(APPS);
        final List<Integer> pushed = new ArrayList<>();
        BatteryMonitor.getInstance(activity).addListener(new BatteryMonitor.BatteryListener() {
            @Override
            public void onBatteryUpdate(BatteryMonitor.BatteryInfo info) {
                pushed.add(info.remainingSeconds);
            }
        });
        clean(activity);
        // The shadow keeps the last package passed to killBackgroundProcesses, so APPS[1] being
        // last matches a kill in list order.
        assertEquals(APPS[1], shadowOf(Host.activityManager()).getBackgroundPackage());
        // (60 + 0 + 2 apps) * 50% = 31 minutes on top of the 10 h a half battery lasts
        assertEquals("31", text(activity, R.id.extended_value));
        // 50 percent times 720 s is 36000 s; adding 31 minutes gives 37860 s, shown as "10h 31m".
        assertEquals(36000 + 31 * 60, seconds(activity, R.id.scroll_time_view));
        // The listener added after the scan gets the new remaining time through BatteryMonitor, so
        // it is the last value pushed.
        assertEquals(Integer.valueOf(36000 + 31 * 60), pushed.get(pushed.size() - 1));
        assertTrue(shown(activity, R.id.bl_result_page));
        assertEquals(View.VISIBLE, ((ViewGroup) activity.findViewById(R.id.bl_result_page)).getChildAt(0).getVisibility());
    }

    @Test
    public void nothingToCleanAndTheCoolDownEndOnTheRemainingTime() {
        Host.battery(50, false);
        DiagnosticActivity activity = scanned(new String[0]);
        assertEquals("Battery already optimized. Time left:", text(activity, R.id.bl_diagnostic_scan_result_text));
        // 50 percent of the 20 h full battery: 36000 s.
        assertEquals(36000, seconds(activity, R.id.scroll_left_time_view));
        assertTrue(shown(activity, R.id.bl_result_page));

        // a clean a minute ago: the apps running now are left alone
        Prefs.getInstance(activity).recordCleanTime();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        activity = scanned(APPS);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.diagnostic_running_app)).getChildCount());
        assertTrue(shown(activity, R.id.bl_result_page));
        // three minutes after it, they are cleaned
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        // Now minus the clean time equals the 180000 ms cool-down, and the >= in canClean lets the
        // clean through.
        activity = scanned(APPS);
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.diagnostic_running_app)).getChildCount());
    }

    @Test
    public void batteryReadingsReachTheTimeAndTheRingWhileResumed() throws Exception {
        Host.battery(50, false);
        ActivityController<DiagnosticActivity> controller = Host.launch();
        DiagnosticActivity activity = controller.get();
        RemainTimeCycleView ring = activity.findViewById(R.id.diagnostic_electricity_percent);
        assertEquals(36000, seconds(activity, R.id.scroll_time_view));
        // The ring has no getter for its level, so it is read by reflection.
        assertEquals(50, field(ring, "level"));
        controller.pause();
        Host.battery(40, false);
        // While paused, the new 40 percent reading is expected not to reach the ring; it arrives
        // on resume.
        assertEquals(50, field(ring, "level"));
        controller.resume();
        assertEquals(40, field(ring, "level"));
        Host.battery(40, true);
        // A charging reading carries -1 remaining seconds, and the time view is expected to hold
        // 0.
        assertEquals(0, seconds(activity, R.id.scroll_time_view));
    }

    /** The minutes shown after a clean, by the battery's growth since the first reading. */
    private static int minutesAfterClean(int firstLevel, int laterLevel, int apps) throws Exception {
        Host.freshApp();
        // Moves past the 3 minute cool-down, so a clean stored by an earlier call cannot block
        // this one.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3));
        String[] packages = new String[apps];
        for (int i = 0; i < apps; i++) {
            packages[i] = "com.example.app" + i;
        }
        Host.battery(firstLevel, false);
        DiagnosticActivity activity = scanned(packages);
        // The second reading sets the growth: each level step is 720 s.
        Host.battery(laterLevel, false);
        clean(activity);
        return Integer.parseInt(text(activity, R.id.extended_value));
    }

    @Test
    public void extraMinutesFollowTheGrowthBandsAndStayWithinOneToHundredSeventySeven() throws Exception {
        // a level step is 720 s: up to 600 s adds 60 min, up to 900 s 50, up to 1800 s 40
        assertEquals((50 + 12 + 2) * 51 / 100, minutesAfterClean(50, 51, 2));
        // Two steps are 1440 s: the 40 band, 24 minutes and 2 apps, so 66 * 52 / 100 = 34.
        assertEquals((40 + 24 + 2) * 52 / 100, minutesAfterClean(50, 52, 2));
        // up to an hour the growth itself
        assertEquals(48, minutesAfterClean(50, 54, 2));
        // from an hour on, 6 apps or more scale the growth by the level
        assertEquals(4320 * 56 / 100 / 60, minutesAfterClean(50, 56, 6));
        // fewer apps: 5 to 10 minutes each, scaled by the level
        int fewApps = minutesAfterClean(50, 56, 2);
        // With integer division the bounds come to 5 and 11 minutes.
        assertTrue(fewApps >= 5 * 2 * 56 / 100 && fewApps <= 10 * 2 * 56 / 100);
        // an empty battery gains 1 to 5 minutes, more than three hours becomes 161 to 177
        int empty = minutesAfterClean(0, 0, 2);
        assertTrue(empty >= 1 && empty <= 5);
        int large = minutesAfterClean(10, 100, 6);
        // 90 steps are 64800 s, i.e. 18 h, far over three hours.
        assertTrue(large >= 161 && large <= 177);
    }

    @Test
    public void settingsButtonOpensTheLanguagesAndAChoiceClosesTheScreen() {
        DiagnosticActivity activity = scanned(new String[0]);
        // The right title button is expected to open SettingActivity, which the test then builds
        // from the captured intent.
        activity.findViewById(R.id.main_right_button_layout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        ListView list = settings.findViewById(R.id.setting_language_list);
        // Position 1 is expected to hold "es"; the 0 ms idle delivers the language broadcast so
        // the diagnostic screen can finish too.
        shadowOf(list).performItemClick(1);
        Host.idle(0);
        assertEquals("es", LanguageManager.getLanguage(activity));
        assertTrue(settings.isFinishing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        DiagnosticActivity activity = scanned(new String[0]);
        // The first press only shows the toast.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        Host.idle(2500);
        // 2500 ms after the first press is past the 2 s window, so this counts as a new first
        // press: a second toast and no exit.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        Host.idle(1500);
        // 1500 ms after the previous press is within 2 s, so the screen finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void triggerOpensTheAdScreenOnceInTwoSecondsAndStartsTheDayAgain() {
        DiagnosticActivity activity = scanned(APPS);
        assertTrue(shown(activity, R.id.trigger));
        activity.findViewById(R.id.trigger).performClick();
        // The second click at the same moment is ignored, so only one start is recorded.
        activity.findViewById(R.id.trigger).performClick();
        assertEquals(TriggerAdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The stored show count is expected to stay 0 after these clicks.
        assertEquals(0, Prefs.getTriggerShowCount());
        Host.idle(2500);
        activity.findViewById(R.id.trigger).performClick();
        // Once 2500 ms have passed, a click starts the ad screen again.
        assertEquals(TriggerAdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void triggerShowsUpToTheDailyLimitWithANetwork() throws Exception {
        long now = System.currentTimeMillis();
        // The static setters read Prefs.instance, so it is created first.
        Prefs.getInstance(Host.app());
        Prefs.setTriggerShowTime(now);
        // A count of 3 with today's time equals RemoteConfig's limit: the trigger stays hidden and
        // the limit event is logged once.
        Prefs.setTriggerShowCount(RemoteConfig.getTriggerShowLimit());
        assertFalse(shown(scanned(APPS), R.id.trigger));
        assertEquals(1, count("event litetrigger ltnumlt 1"));

        // the limit was reached yesterday: today starts again
        Host.freshApp();
        Prefs.getInstance(Host.app());
        // 24 hours earlier is a different calendar day, so the count is expected to start over and
        // this show makes it 1.
        Prefs.setTriggerShowTime(now - 24 * 3600_000L);
        assertTrue(shown(scanned(APPS), R.id.trigger));
        assertEquals(1, Prefs.getTriggerShowCount());

        Host.freshApp();
        // With no active network the trigger stays hidden even under the limit.
        shadowOf((ConnectivityManager) Host.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(shown(scanned(APPS), R.id.trigger));
    }

    @Test
    public void displayIsReportedOncePerResumeWithTheEntrySource() {
        Intent intent = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        intent.putExtra("extra_from", 1);
        ActivityController<DiagnosticActivity> controller = Robolectric.buildActivity(DiagnosticActivity.class, intent).setup();
        Host.awaitScan(controller.get());
        Host.idle(3000);
        // The launch with extra_from 1 is expected to log entrance 5 and its display json exactly
        // once.
        assertEquals(1, count("entrance 5"));
        assertEquals(1, count("json dpagedis {\"dpsst\":1,\"dpefk\":\"dpflowb\"}"));

        // A new intent with extra_from 2 logs its own entrance line.
        controller.newIntent(new Intent().putExtra("extra_from", 2));
        assertEquals(1, count("entrance 6"));
        controller.pause().resume();
        assertEquals(1, count("json dpagedis {\"dpsst\":3,\"dpefk\":\"dpfog\"}"));
        // A resume without a pause is expected not to log the display again.
        controller.resume();
        assertEquals(1, count("json dpagedis {\"dpsst\":3,\"dpefk\":\"dpfog\"}"));
    }
}
