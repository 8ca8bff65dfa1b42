/*
 * Runs a one-screen battery diagnostic. onCreate starts a worker-thread scan of running apps, and
 * the outcome is animated on the main thread: found apps slide in as icons, and a button kills
 * them and scrolls a computed gain into the remaining-time view; with no apps, a short sweep leads
 * straight to the result. Shared flags tie the steps together: scanDone and listReady gate the
 * button, and animEnded and allIconsShown meet so showScanResult runs after both the gain
 * animation and the last icon animation. Battery updates arrive only while resumed and feed
 * batteryDelta, which the gain calculation reads. The same screen also handles the exit ad on back
 * press and the trigger shortcut.
 */
package batterysaver.cleaner.speedbooster.phonecooler.diagnostic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import batterysaver.cleaner.speedbooster.phonecooler.BaseActivity;
import batterysaver.cleaner.speedbooster.phonecooler.ProcessCleaner;
import batterysaver.cleaner.speedbooster.phonecooler.RemoteConfig;
import batterysaver.cleaner.speedbooster.phonecooler.ad.exit.ExitAdManager;
import batterysaver.cleaner.speedbooster.phonecooler.battery.BatteryMonitor;
import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.ui.DXScrollTimeView;
import batterysaver.cleaner.speedbooster.phonecooler.setting.SettingActivity;
import batterysaver.cleaner.speedbooster.phonecooler.setting.language.LanguageManager;
import batterysaver.cleaner.speedbooster.phonecooler.state.AppState;
import batterysaver.cleaner.speedbooster.phonecooler.ui.AnimationListenerAdapter;
import batterysaver.cleaner.speedbooster.phonecooler.ui.LinearGradientView;
import batterysaver.cleaner.speedbooster.phonecooler.ui.RemainTimeCycleView;
import batterysaver.cleaner.speedbooster.phonecooler.util.AppInfo;
import batterysaver.cleaner.speedbooster.phonecooler.util.AppInfoCache;
import batterysaver.cleaner.speedbooster.phonecooler.util.Constants;
import batterysaver.cleaner.speedbooster.phonecooler.util.FontManager;
import batterysaver.cleaner.speedbooster.phonecooler.util.LogHelper;
import batterysaver.cleaner.speedbooster.phonecooler.util.NetworkUtils;
import batterysaver.cleaner.speedbooster.phonecooler.util.Prefs;
import batterysaver.cleaner.speedbooster.phonecooler.util.RunningAppsHelper;
import batterysaver.cleaner.speedbooster.phonecooler.util.ScreenUtils;
import batterysaver.cleaner.speedbooster.phonecooler.util.StatsReporter;
import batterysaver.cleaner.speedbooster.phonecooler.util.TimeUtils;
import batterysaver.cleaner.speedbooster.phonecooler.util.ToastUtils;
import batterysaver.cleaner.speedbooster.taskkiller.phonecooler.R;

import com.android.contact.info.ContactService;
import com.ftes.emergency.EmergencyManager;
import com.ipl.iplclient.core.IplClient;
import com.zaprrj.resultcard.EntranceType;
import com.zaprrj.resultcard.ui.ResultPage;
import com.zaprrj.resultcard.ui.ResultPagePreloader;
import com.zvpkmvkbj.DXStatService.stat.TokenManager;
import com.zvpkmvkbj.outerads.OuterAdsManager;
import com.zvpkmvkbj.outerads.ad.trigger.TriggerAdActivity;
import com.zvpkmvkbj.outerads.ad.trigger.TriggerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class DiagnosticActivity extends BaseActivity implements View.OnClickListener, BatteryMonitor.BatteryListener {

    /**
     * Set once the result page is shown; it stops reportEntrySource from preloading again and
     * showResultPage from loading or showing twice.
     */
    private boolean resultShown;
    /**
     * The exit ad is offered at most once per activity instance; after it shows, back presses fall
     * through to the toast-and-confirm logic.
     */
    private boolean exitAdShown;
    private Prefs prefs;
    private BatteryMonitor batteryMonitor;

    private TextView scanProgressText;
    private View rightButtonLayout;
    private TextView scanResultText;
    private TextView extendedValueText;
    private ImageView scanIcon;
    private ViewGroup extendedValueLayout;
    private Context appContext;
    private DXScrollTimeView leftTimeView;

    private View timeView;
    private HorizontalScrollView horizontalScroll;
    private LinearLayout runningAppLayout;
    private DXScrollTimeView timeScrollView;
    /**
     * Side length of each app icon in pixels; initViews shrinks it until 5.5 icons leave at least
     * 100 px of the screen width free.
     */
    private int iconSize;
    /**
     * Horizontal margin applied to both sides of each icon; one eleventh of the width left after
     * 5.5 icons.
     */
    private int iconMargin;
    /**
     * Sweep animator that moves scanLine across the screen; onDestroy cancels and clears it so the
     * update listener stops touching views.
     */
    private ValueAnimator scanAnimator;
    private ViewGroup timeLeftLayout;
    private ImageView cupImage;
    private ViewGroup killProcessLayout;
    private ViewGroup noContentButton;
    /**
     * Set first from ScreenUtils for icon sizing and then overwritten from display metrics; it
     * gives the sweep range and the icon slide-in start offset.
     */
    private int screenWidth;
    private ImageView scanLine;

    private LinearGradientView.ColorType gradientColorType;
    /**
     * Taken from the "extra_from" extra: 1 and 2 are outer-scene entries, 0 is the in-app entry,
     * and any other value is reported as "dpfother".
     */
    private int fromSource;
    private LinearGradientView gradientView;

    private View headerLayout;
    private RemainTimeCycleView cycleView;

    private TextView redDot;
    //trigger
    private ViewGroup triggerLayout;
    private ImageView triggerBlade;


    /**
     * Scan outcome: 0 until the scan finishes, 1 when nothing can be cleaned, 2 when running apps
     * were found, 3 once the result page is shown; reportPendingStats sends it.
     */
    private int scanState = 0;

    /**
     * Static, so every new instance overwrites it in onCreate with the current language.
     */
    public static String language;


    private boolean scanDone; // 已显示清理数量
    private boolean listReady; // 最后一个app图标开始动画

    /**
     * Message codes for uiHandler; each one only changes the text and visibility of
     * scanProgressText, and code 4 also reveals scanIcon.
     */
    private static final int MESSAGE_BL_ACTIVITY_SCANNING = 1;//扫描中
    private static final int MESSAGE_BL_ACTIVITY_SCAN_OK = 2;//扫描完成
    private static final int MESSAGE_BL_ACTIVITY_CALCULATING_OK = 3;
    private static final int MESSAGE_BL_ACTIVITY_PROCESS_KILLED = 4;
    /**
     * True while the page-display stat still needs sending; onPause sets it, and a successful send
     * clears it.
     */
    private boolean reportPending = false;


    /**
     * Gain in whole minutes from showResultTime; showScanResult uses zero to choose between
     * leftTimeView and extendedValueLayout.
     */
    private int optimizedMinutes = 0;

    /**
     * Built during activity construction, so it is bound to the main looper; ScanTask can send
     * messages from its worker thread and the view changes still run on the main thread.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_BL_ACTIVITY_SCANNING:
                    scanProgressText.setVisibility(View.VISIBLE);
                    scanProgressText.setText(getString(R.string.zvpskbjyvt_jypyaj_bryvovfg));
                    break;
                case MESSAGE_BL_ACTIVITY_SCAN_OK:
                    scanProgressText.setText(getString(R.string.zvpskbjyvt_jypyaj_tegpk));
                    showView(scanProgressText);
                    break;
                case MESSAGE_BL_ACTIVITY_CALCULATING_OK:
                    showView(scanProgressText);
                    scanProgressText.setText(getString(R.string.zvpskbjyvt_jypyaj_jtpk));
                    break;
                case MESSAGE_BL_ACTIVITY_PROCESS_KILLED:
                    // msg.obj is the boxed running-app count from startScanAnimation, formatted
                    // into the string resource as HTML.
                    scanProgressText.setText(Html.fromHtml(
                            getString(R.string.de_rbigq_tbkjaoryvbk_kao, msg.obj)));
                    showView(scanProgressText);
                    showView(scanIcon);
                    break;
            }
        }
    };

    /**
     * Runs on the thread from startScan; it does only the blocking work there and posts every view
     * change through runOnUiThread or uiHandler.
     */
    private class ScanTask implements Runnable {

        private void scan() {
            // When the cleaner reports it cannot clean, the flow takes the same empty path as when
            // no apps are running.
            if (ProcessCleaner.getInstance(DiagnosticActivity.this).canClean()) {
                Message.obtain(uiHandler, MESSAGE_BL_ACTIVITY_CALCULATING_OK).sendToTarget();
                // Assigned on the worker thread; the clean button handler and animateAppIcons read
                // it later on the main thread.
                runningApps = RunningAppsHelper.getRunningApps();
                if (runningApps.size() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTrigger();
                            // scanState is set before reportPendingStats so the stat carries the
                            // outcome; the stat is sent only if onResume has already left
                            // reportPending set.
                            scanState = 2;
                            reportPendingStats();
                            startScanAnimation(runningApps);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideTrigger();
                            scanState = 1;
                            reportPendingStats();
                            playEmptyScanAnimation();
                        }
                    });
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideTrigger();
                        scanState = 1;
                        reportPendingStats();
                        playEmptyScanAnimation();
                    }
                });
            }

        }

        /**
         * Entry point for the worker thread; all work is in scan().
         */
        @Override
        public void run() {
            scan();
        }
    }

    private int currentBatteryLevel;
    private int initialRemainingSeconds;
    private int lastLevelBucket = -1;
    private int retryCount = 0;
    private int batteryDelta;
    private boolean animEnded;
    private boolean allIconsShown;
    private boolean canTrigger = true;


    private long lastBackPressTime; // 用于返回按钮连续两次才退出应用

    ArrayList<String> runningApps;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        prefs = Prefs.getInstance(getApplicationContext());
        gradientColorType = LinearGradientView.ColorType.BLUE;
        // fromSource must be read before reportEntrySource, which branches on it.
        fromSource = getIntent().getIntExtra("extra_from", 0);
        reportEntrySource();

        // Keeps the screen on during the animations; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        language = LanguageManager.getLanguage(this);
        setContentView(R.layout.zvpskbjyvt_ephbay);
        initViews();
        // Any "action_change_language" broadcast closes this screen; the receiver is unregistered
        // in onDestroy.
        registerReceiver(finishReceiver,
                new IntentFilter("action_change_language"));

        // Zero means no baseline yet; the first battery update records its remaining seconds as
        // the baseline for batteryDelta.
        initialRemainingSeconds = 0;
        batteryMonitor = BatteryMonitor.getInstance(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        // The scan starts before the service and attribution calls, so its worker thread runs
        // alongside the rest of onCreate.
        startScan();
        startService(new Intent(this, ContactService.class));

        initAttribution();

        // Preloading here lets onBackPressed find the ad ready on the first press.
        ExitAdManager.preload();
        StatsReporter.reportLaunch();
        StatsReporter.reportActive();
    }

    /**
     * Maps fromSource to entrance and event stats. It preloads the result page as an outer-scene
     * entry for sources 1 and 2 and as a function entry for source 0, but only while resultShown
     * is false; onNewIntent reuses it for each new launch.
     */
    private void reportEntrySource() {
        if (1 == fromSource) {
            StatsReporter.reportEntrance(5);
            StatsReporter.reportEvent("birc", getIntent().getStringExtra("extra_low_battery_threshold"), 1);
            if (!resultShown){
                ResultPagePreloader.preload(this, EntranceType.OUTER_SCENE);
            }
        } else if (2 == fromSource) {
            StatsReporter.reportEvent("ogc", "ogck", 1);
            StatsReporter.reportEntrance(6);
            if (!resultShown) {
                ResultPagePreloader.preload(this, EntranceType.OUTER_SCENE);
            }
        } else if (0 == fromSource && !resultShown) {
            ResultPagePreloader.preload(this, EntranceType.OUTER_FUNC);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must be stored with setIntent before reportEntrySource, because source 1
        // reads its threshold extra through getIntent().
        fromSource = intent.getIntExtra("extra_from", 0);
        setIntent(intent);
        reportEntrySource();
    }

    /**
     * Sends the page-display stat only when the scan outcome is known (scanState non-zero) and a
     * send is pending, and returns whether it sent. It is called from onResume and from ScanTask,
     * so it fires once whichever comes last.
     */
    private boolean reportPendingStats() {
        if (scanState != 0 && reportPending) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("dpsst", scanState);
                // Source label, for example fromSource 2 gives "dpfog" and fromSource 5 gives
                // "dpfother".
                obj.put("dpefk", 1 == fromSource ? "dpflowb" : 2 == fromSource ? "dpfog" : 0 == fromSource ? "dpfi" : "dpfother");
                StatsReporter.reportJson("dpagedis", obj);
            } catch (JSONException e) {
                // ignore
            }
            // Cleared even if building the JSON failed, so a failed stat is not retried until the
            // next onPause.
            reportPending = false;
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (scanAnimator != null) {
            scanAnimator.cancel();
            scanAnimator = null;
        }
        // The trigger blade animation exists only if showTrigger displayed the trigger.
        if (triggerAnimation != null) {
            triggerAnimation.cancel();
        }
    }

    /**
     * Two-press exit. A press more than 2 s after the last recorded press first tries the exit ad;
     * when the ad shows, it returns without recording the time, so the next press still takes this
     * branch but skips the ad (exitAdShown), shows the toast and records the time. A further press
     * within 2 s finishes the activity.
     */
    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        if ((now - lastBackPressTime) > 2000) { // 当两次返回按钮点击的时间间隔大于两秒时
            if (!exitAdShown) {
                StatsReporter.reportEvent("eac", "eampbc", 1);
                if (ExitAdManager.isAdReady()) {
                    ExitAdManager.showAd(this);
                    exitAdShown = true;
                    return;
                } else {
                    StatsReporter.reportEvent("eac", "eaed", 1);
                }
            }
            lastBackPressTime = now;
            ToastUtils.show(this, R.string.ypr_pspvk_yb_gmvy);
        } else {
            finish();
        }
    }


    /**
     * Starts a new thread per call; onCreate calls it once.
     */
    private void startScan() {
        new Thread(new ScanTask()).start();
    }

    private void log(String s) {
        LogHelper.debug("Diagnostic", s);
    }


    @Override
    protected void onStart() {
        super.onStart();
        IplClient.checkConfig();
        IplClient.reportActive();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared every time the screen comes to the front.
        Prefs.getInstance(getApplicationContext()).setNeedNotify(false);
        // After a pause with apps found, returning reports "dfbs" again, as if the clean button
        // had just been shown.
        if (reportPending && scanState == 2) {
            StatsReporter.reportEvent("pcda", "dfbs", 1);
        }
        // If nothing was sent because the scan is still running, reportPending stays true so
        // ScanTask's own reportPendingStats call sends it later.
        reportPending = !reportPendingStats();
        // Battery updates are received only between onResume and onPause.
        batteryMonitor.addListener(this);
        AppState.setForeground(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes the notification posted under id 101 whenever this screen is resumed.
        notificationManager.cancel(101);
        // The settings red dot follows whether the emergency module has new content, rechecked on
        // every resume.
        if (EmergencyManager.getInstance().hasNewContent()) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        batteryMonitor.removeListener(this);
        // Marks the display stat for resending on the next onResume.
        reportPending = true;
    }

    @Override
    public void onBatteryUpdate(final BatteryMonitor.BatteryInfo newBatteryInfo) {

        // The monitor may call back off the main thread, so the view update is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateBattery(newBatteryInfo);
            }
        });
    }

    /**
     * Derives batteryDelta, the seconds gained since the first reading. For example, a first
     * reading of 7200 sets the baseline and the time view to 7200 with delta 0; a later 7500 gives
     * delta 300 without resetting the view; a later 7000 gives -200, clamped to 0.
     */
    private void updateBattery(BatteryMonitor.BatteryInfo batteryStat) {

        currentBatteryLevel = batteryStat.level;
        int levelBucket = BatteryMonitor.getLevelBucket(currentBatteryLevel);
        if (levelBucket != lastLevelBucket) {
            lastLevelBucket = levelBucket;
        }

        int previousInitialSeconds = initialRemainingSeconds;
        if (initialRemainingSeconds == 0) {
            initialRemainingSeconds = batteryStat.remainingSeconds;
        }
        int remainingSeconds = batteryStat.remainingSeconds;
        batteryDelta = remainingSeconds - initialRemainingSeconds;
        log("refreshBattery:" + batteryDelta);

        if (batteryDelta < 0) {
            batteryDelta = 0;
        }

        // A reading of -1 shows zero in the time view; otherwise only the first reading sets the
        // view, and later readings change only batteryDelta.
        if (remainingSeconds == -1) {
            timeScrollView.setSeconds(0);
        } else if (previousInitialSeconds == 0) {
            timeScrollView.setSeconds(remainingSeconds);
        }
        if (batteryStat != null && cycleView != null) {
            // The ring view gets the raw percentage on every update.
            cycleView.setBatteryLevel(batteryStat.level);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and does nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 with result code 1 closes this screen as well.
        if (requestCode == 100 && resultCode == 1) {
            finish();
        }
    }


    private void initViews() {
        screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());
        iconSize = getResources().getDimensionPixelOffset(R.dimen.nqbky_prr_sqvz_vtbk_jvfg);
        // Shrinks icons by a fifth until 5.5 icons fit with 100 px to spare. For example, a width
        // of 720 with size 130 leaves 5 px, so the size becomes 104 and leaves 148 px; the margin
        // is then 148 / 11 = 13.
        while (screenWidth - iconSize * 5.5 < 100) {
            iconSize = iconSize / 5 * 4;
        }
        // Eleven margins because each of the 5.5 icons has a margin on both sides.
        iconMargin = (int) ((screenWidth - iconSize * 5.5) / 11);
        scanLine = findViewById(R.id.diagnostic_progress);
        rightButtonLayout = findViewById(R.id.main_right_button_layout);
        rightButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatsReporter.reportEvent("pcda", "dsic", 1);
                Intent intent = new Intent(DiagnosticActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });

        gradientView = findViewById(R.id.gradient_view);
        gradientView.setColorType(gradientColorType);

        leftTimeView = findViewById(R.id.scroll_left_time_view);

        headerLayout = findViewById(R.id.rly);
        TextView title = findViewById(R.id.diagnostic_time_left_title);
        timeView = findViewById(R.id.diagnostic_time_view);
        scanProgressText = findViewById(R.id.scan_progress_text);
        title.setTypeface(FontManager.getInstance(this).getTypeface());
        scanProgressText.setTypeface(FontManager.getInstance(this).getTypeface());
        timeScrollView = findViewById(R.id.scroll_time_view);
        timeLeftLayout = findViewById(R.id.diagnostic_time_left_layout);
        killProcessLayout = findViewById(R.id.kill_process_layout);
        noContentButton = findViewById(R.id.card_no_content_btn);
        runningAppLayout = findViewById(R.id.diagnostic_running_app);
        // One-shot clean action. It reacts only after the count text is shown (scanDone), the last
        // sliding icon has started (listReady) and no earlier tap has cleared canTrigger.
        noContentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scanDone && listReady && canTrigger) {
                    canTrigger = false;
                    hideTrigger();
                    StatsReporter.reportEvent("pcda", "dfbc", 1);
                    ObjectAnimator anim = ObjectAnimator.ofFloat(noContentButton, "alpha", 1f, 0f);
                    anim.setDuration(1000);
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            noContentButton.setVisibility(View.INVISIBLE);
                        }
                    });
                    anim.start();
                    gradientView.animateToColor(LinearGradientView.ColorType.BLUE, 1000);

                    // The icon animation starts first and showResultTime second; showResultTime
                    // reads batteryDelta at tap time, and together they set the two flags that
                    // lead to showScanResult.
                    animateAppIcons();
                    showResultTime(runningApps);
                    // Killing runs off the main thread, and the clean-finished broadcast is sent
                    // only after killApps returns.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            prefs.recordCleanTime();
                            ProcessCleaner.getInstance(DiagnosticActivity.this).killApps(runningApps);
                            sendBroadcast(new Intent(Constants.ACTION_CLEAN_FINISHED));
                        }
                    }).start();
                }
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Overwrites the ScreenUtils width after icon sizing has used it; the sweep and slide-in
        // use this display-metrics width.
        screenWidth = dm.widthPixels;
        cycleView = findViewById(R.id.diagnostic_electricity_percent);
        cupImage = findViewById(R.id.bl_diagnostic_cup_img);
        extendedValueLayout = findViewById(R.id.extended_value_father);
        extendedValueText = findViewById(R.id.extended_value);
        scanResultText = findViewById(R.id.bl_diagnostic_scan_result_text);
        scanIcon = findViewById(R.id.scan_progress_text_icon);
        horizontalScroll = findViewById(R.id.diagnoistic_horizontalscrollview);

        redDot = findViewById(R.id.main_red_dot);
//trigger
        triggerLayout = findViewById(R.id.trigger);
        triggerBlade = findViewById(R.id.trigger_blade);
        // Trigger taps go to this activity's onClick(View).
        triggerLayout.setOnClickListener(this);
        StatsReporter.reportEvent("litetrigger", "ltcreate", 1);
    }

    /**
     * Path used when nothing can be cleaned: a one-second linear sweep from -screenWidth to
     * +screenWidth. At its end, leftTimeView shows the current scroll seconds plus batteryDelta
     * and showScanResult runs directly, with no clean button.
     */
    private void playEmptyScanAnimation() {
        scanLine.setVisibility(View.VISIBLE);
        scanAnimator = ValueAnimator.ofInt(-screenWidth, screenWidth);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.setDuration(1000L);
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator anim) {
                int value = (Integer) anim.getAnimatedValue();
                scanLine.setTranslationX(value);
            }
        });
        scanAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                Message.obtain(uiHandler, MESSAGE_BL_ACTIVITY_SCANNING).sendToTarget();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideView(scanProgressText);
                scanResultText.setText(getString(R.string.bksbvks_kbyvnvtpyvbk_dpyygqh_vknb_qgopvkvks_zvjtxpqsvks_yvog));
                leftTimeView.setSeconds(timeScrollView.getCurrentSeconds() + batteryDelta);
                showScanResult();
            }
        });

        scanAnimator.start();
    }

    /**
     * Timing scales with the icon count, capped at six. For example, 3 apps give a duration of 800
     * ms, a delta of 133 ms and a countDelay of 560 ms; 10 apps give 1100, 183 and 770. The count
     * text appears at countDelay and the clean button 200 ms later.
     */
    private void startScanAnimation(final List<String> data) {

        final int size = data.size();

        int stepInterval = 100;
        int iconCount = Math.min(6, size);
        int duration = iconCount * stepInterval + 500;
        int delta = duration / 6;
        int countDelay = (int) (duration * 0.7);

        addAppIcons(data, delta);

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideView(scanProgressText);
                // The count sent is the number of package names, which can exceed the number of
                // icons when addAppIcons finds no AppInfo for some packages.
                Message.obtain(uiHandler, MESSAGE_BL_ACTIVITY_PROCESS_KILLED, size).sendToTarget();
                // scanDone opens the first gate of the clean button.
                scanDone = true;
            }
        }, countDelay);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator anim = ObjectAnimator.ofFloat(noContentButton, "alpha", 0f, 1f);
                anim.setDuration(100);
                anim.start();
                noContentButton.setVisibility(View.VISIBLE);
                StatsReporter.reportEvent("pcda", "dfbs", 1);
            }
        }, countDelay + 200); //延长200ms 剩余一个间隔

        scanLine.setVisibility(View.VISIBLE);
        scanAnimator = ValueAnimator.ofInt(-screenWidth, screenWidth);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.setDuration(duration);
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator anim) {
                int value = (Integer) anim.getAnimatedValue();
                scanLine.setTranslationX(value);
            }
        });

        scanAnimator.start();
    }

    /**
     * Adds an icon for each package with cached AppInfo. The first six are hidden and slide in one
     * every 100 ms; the rest are added visible and reached by scrolling. If no package resolves to
     * an icon, iconCount is 0, listReady stays false and the clean button's guard never passes.
     */
    private void addAppIcons(final List<String> data, final long duration) {
        final List<Drawable> icons = new ArrayList<Drawable>();
        for (String pkg : data) {
            AppInfo appInfo = AppInfoCache.getAppInfo(pkg);
            if (appInfo != null) {
                icons.add(appInfo.getIcon());
            }
        }
        final int size = icons.size();

        final int iconCount = Math.min(6, size);
        // The gradient starts turning red after one delta and changes over five deltas, for
        // example 665 ms when the delta is 133.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gradientView.animateToColor(LinearGradientView.ColorType.RED, 5 * duration);
            }
        }, duration);

        for (int i = 0; i < size; i++) {
            final ImageView icon = new ImageView(this);

            icon.setImageDrawable(icons.get(i));
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize, iconSize);
            lp.setMargins(iconMargin, 0, iconMargin, 0);
            runningAppLayout.addView(icon, lp);
            if (i < iconCount) {
                icon.setVisibility(View.INVISIBLE);
                final int finalI = i;
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // listReady is set when the last animated icon starts its slide, not when
                        // it ends.
                        if (finalI == iconCount - 1) {
                            listReady = true;
                        }
                        // Starts screenWidth pixels to the right and moves to the icon's own
                        // position over 500 ms.
                        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, screenWidth, Animation.RELATIVE_TO_SELF,
                                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                        anim.setDuration(500);
                        icon.startAnimation(anim);
                        icon.setVisibility(View.VISIBLE);
                    }
                }, i * 100);
            }
        }
    }

    /**
     * Plays the removal animation on the icons the user can currently see. The first visible index
     * comes from scrollX divided into icon-plus-margin units. For example, with a unit of 130 and
     * scrollX 300, the loop counts 3, so it starts at index 2 and animates up to seven children
     * from there, one every 100 ms.
     */
    private void animateAppIcons() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.common_hide_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                scanIcon.setVisibility(View.GONE);
                Message.obtain(uiHandler, MESSAGE_BL_ACTIVITY_SCAN_OK).sendToTarget();
            }
        });
        // Both views share one Animation instance, so the listener switches the text to "scan OK"
        // once at its end.
        scanProgressText.startAnimation(animation);
        scanIcon.startAnimation(animation);

        int offsetX = horizontalScroll.getScrollX();
        int unitAdjust = iconMargin * 2 + iconSize;
        int unitCount = 0;
        while (offsetX > 0) {
            offsetX = offsetX - unitAdjust;
            unitCount++;
        }

        int i = unitCount;
        int count = 0;
        final int last = Math.min(i + 7, runningAppLayout.getChildCount());
        // At scroll 0 the index is raised to 1 so that the decrement below gives 0, not -1.
        if (i == 0) {
            i++;
        }
        i = i - 1;
        for (; i < last; i++) {
            count++;
            final int index = i;
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation iconAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.prr_tegpk_pkvopyvbk);
                    runningAppLayout.getChildAt(index).startAnimation(iconAnimation);

                    // The last animated icon sets allIconsShown and calls showScanResult only if
                    // the gain animation has already ended; otherwise that animation's end makes
                    // the call.
                    if (index == last - 1 && runningApps != null) {
                        allIconsShown = true;
                        if (animEnded) {
                            showScanResult();
                        }
                    }
                }
            }, count * 100);
        }
    }

    /**
     * Computes the displayed gain in seconds from batteryDelta, the killed-app count and the
     * battery level. For example, delta 300, 3 apps and 80 % give (60 + 5 + 3) × 80 / 100 × 60 =
     * 3240 s. Deltas between 1800 and 3600 are kept as they are before clamping.
     */
    private void showResultTime(List<String> data) {

        Random random = new Random();

        final int appKilledCount = data.size();
        final int initialDelta = batteryDelta;
        final int currBatteryLev = currentBatteryLevel;

        int currentOptimizedTime = batteryDelta;

        log("mCurrentOptimizedTime:" + currentOptimizedTime + " appKilledCount:" + appKilledCount +
                " mCurrentBatteryLev:" + currBatteryLev);

        if (currentOptimizedTime <= 1800) {  //0-30分钟

            int addMinutes = 40;

            if (currentOptimizedTime <= 600) {
                addMinutes = 60;
            } else if (currentOptimizedTime > 600 && currentOptimizedTime <= 900) {
                addMinutes = 50;
            } else {
                addMinutes = 40;
            }

            log("offset:" + addMinutes);

            // Integer steps truncate at each division: 68 × 80 = 5440, divided by 100 gives 54,
            // times 60 gives 3240.
            currentOptimizedTime = (addMinutes + currentOptimizedTime / 60 + appKilledCount) * currBatteryLev / 100 * 60;

        } else if (currentOptimizedTime >= 3600) {   //60分钟以上
            // With fewer than six apps, 5 to 10 minutes per app are scaled by the level. For
            // example, 7, 4 apps and 50 % give 7 × 4 × 50 / 100 × 60 = 840 s. With six or more
            // apps, the delta itself is scaled by the level.
            if (appKilledCount < 6) {
                int offset = random.nextInt(6) + 5;
                log("random:" + offset);
                currentOptimizedTime = offset * appKilledCount * currBatteryLev / 100 * 60;
            } else {
                currentOptimizedTime = currentOptimizedTime * currBatteryLev / 100;
            }
        }

        log("currentOptimziedTime:" + currentOptimizedTime + " min:" + currentOptimizedTime / 60);

        // Results under a minute become a random 1 to 5 minutes.
        if (currentOptimizedTime < 60) {
            currentOptimizedTime = random.nextInt(5) + 1;
            currentOptimizedTime *= 60;
        }

        // Results over three hours become a random 161 to 177 minutes.
        if (currentOptimizedTime > 3 * 3600) {
            currentOptimizedTime = random.nextInt(17) + 161;
            currentOptimizedTime *= 60;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("time", currentOptimizedTime / 60);
            obj.put("lev", currBatteryLev);
            obj.put("count", appKilledCount);
            obj.put("r_t", initialDelta / 60);
            StatsReporter.reportJson("diagstc", obj);
        } catch (JSONException e) {
            LogHelper.error("Diagnostic", e);
        }

        // Scrolls the time view from its current value to current plus the gain, animating over
        // the gain.
        timeScrollView.scrollToSeconds(timeScrollView.getCurrentSeconds() + currentOptimizedTime, currentOptimizedTime);

        optimizedMinutes = currentOptimizedTime / 60;
        // 30 ms per minute, capped at 1200 ms; 20 minutes give 600 ms and 54 minutes hit the cap.
        long animDuration = optimizedMinutes * 30;
        if (animDuration >= 1200) {
            animDuration = 1200;
        }

        ValueAnimator optAnim = ValueAnimator.ofFloat(0, 1);
        optAnim.setDuration(animDuration);
        // This animator only measures time. Its end sets animEnded and, if every icon animation
        // has already run, calls showScanResult 400 ms later.
        optAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animEnded = true;
                if (allIconsShown) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showScanResult();
                        }
                    }, 400);
                }
            }
        });
        optAnim.start();

        if (optimizedMinutes == 0) {
            scanResultText.setText(getString(R.string.bksbvks_kbyvnvtpyvbk_dpyygqh_vknb_qgopvkvks_zvjtxpqsvks_yvog));
            leftTimeView.setSeconds(timeScrollView.getCurrentSeconds() + batteryDelta);
        } else {
            scanResultText.setText(getString(R.string.zvpskbjyvt_vktqgpjgj_yxvj_yvog));
            extendedValueText.setText(String.valueOf(optimizedMinutes));
        }

        // Pushes the new remaining time to the battery monitor only when the gain differs from the
        // measured delta; the value is read right after scrollToSeconds is called.
        if (initialDelta != currentOptimizedTime) {
            final int time = timeScrollView.getCurrentSeconds();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BatteryMonitor.getInstance(appContext).updateRemainingTime(time);

                }
            });

        }
    }

    /**
     * 展示优化结果
     */
    private void showScanResult() {

        // Result sequence: hide the progress text and header, animate the kill layout, then after
        // 300 ms the cup animation. At its end the result text animates in, and 800 ms after that
        // showResultPage runs and the settings button hides.
        hideView(scanProgressText);
        hideHeader();

        killProcessLayout.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.de_zvpskbjyvt_cvee_rqbtgjj_ephbay_pkvo));
        timeLeftLayout.setVisibility(View.VISIBLE);
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Animation cupAnimation = AnimationUtils.loadAnimation(appContext, R.anim.de_zvpskbjyvt_tar_pkvo);
                cupAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        Animation resultTextAnimation = AnimationUtils.loadAnimation(appContext, R.anim.de_zvpskbjyvt_yvog_pkvo);
                        // Fill-after keeps the result text at its final animated state.
                        resultTextAnimation.setFillAfter(true);
                        scanResultText.startAnimation(resultTextAnimation);
                        // The listener is attached right after startAnimation; a view animation
                        // starts on the next drawn frame, so its end is still reported here.
                        resultTextAnimation.setAnimationListener(new AnimationListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                uiHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        rightButtonLayout.setVisibility(View.GONE);
                                        showResultPage();
                                    }
                                }, 800);
                            }
                        });
                        scanResultText.setVisibility(View.VISIBLE);

                        // Zero minutes shows the remaining-time view and a positive gain shows the
                        // minutes value; both share the same animation, so one end callback
                        // follows.
                        if (optimizedMinutes == 0) {
                            leftTimeView.startAnimation(resultTextAnimation);
                            leftTimeView.setVisibility(View.VISIBLE);
                        } else {
                            extendedValueLayout.startAnimation(resultTextAnimation);
                            extendedValueLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                cupImage.startAnimation(cupAnimation);
                cupImage.setVisibility(View.VISIBLE);
            }


        }, 300);

    }

    /**
     * Plays the header's exit animation without changing its visibility.
     */
    private void hideHeader() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.de_zvpskbjyvt_gegtyqvt_wapkyvyh_pkvo);
        headerLayout.startAnimation(animation);
    }


    /**
     * Visibility is set right after starting the animation, so layout uses the final state at
     * once.
     */
    private void showView(View view) {
        view.startAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.common_show_anim));
        view.setVisibility(View.VISIBLE);
    }

    private void hideView(View view) {
        view.startAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.common_hide_anim));
        view.setVisibility(View.GONE);
    }

    /**
     * Closes this screen on a language-change broadcast.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected String getPageId() {
        return "dmasssv";
    }

    /**
     * Passes device identifiers (the Android ID and the telephony device ID) and the stat token to
     * the com.appsflyer singleton, then starts it with the application. These calls run on every
     * onCreate.
     */
    private void initAttribution() {
        String androidId = Settings.System.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        com.appsflyer.f.a().a(false);

        com.appsflyer.f.a().a(((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());

        com.appsflyer.f.a().b(androidId);

        com.appsflyer.f.a().d(TokenManager.getToken(this));

        com.appsflyer.f.a().a(getApplication(), "YOUR_APPSFLYER_DEV_KEY");
    }

    //trigger

    private Animation triggerAnimation;

    /**
     * Shows the trigger at most showLimit times per day. For example, with a limit of 3 and two
     * shows today, it shows and stores 3, and the next scan that day reports "ltnumlt". On a new
     * day it stores the time, resets the count to 1 and shows. Without network nothing shows.
     */
    private void showTrigger() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            long lastShowTime = Prefs.getTriggerShowTime();
            int shownCount = Prefs.getTriggerShowCount();
            long newTime = System.currentTimeMillis();
            int showLimit = RemoteConfig.getTriggerShowLimit();
            if (TimeUtils.isSameDay(lastShowTime, newTime)) {
                if (shownCount < showLimit) {
                    Prefs.setTriggerShowCount(shownCount + 1);
                    triggerLayout.setVisibility(View.VISIBLE);
                    triggerAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.yqvssgq_qbypyg_pkvo);
                    triggerAnimation.setInterpolator(new LinearInterpolator());
                    triggerBlade.startAnimation(triggerAnimation);
                    StatsReporter.reportEvent("litetrigger", "ltshow", 1);
                } else {
                    StatsReporter.reportEvent("litetrigger", "ltnumlt", 1); // trigger show count reached limit
                }
            } else {
                Prefs.setTriggerShowTime(newTime);
                Prefs.setTriggerShowCount(1);
                triggerLayout.setVisibility(View.VISIBLE);
                triggerAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.yqvssgq_qbypyg_pkvo);
                triggerAnimation.setInterpolator(new LinearInterpolator());
                triggerBlade.startAnimation(triggerAnimation);
                StatsReporter.reportEvent("litetrigger", "ltshow", 1);
            }
        } else {
            StatsReporter.reportEvent("litetrigger", "ltnetua", 1); // trigger show failed: no network
        }
    }

    /**
     * Only a visible trigger has a running blade animation to clear.
     */
    private void hideTrigger() {
        if (triggerLayout.getVisibility() == View.VISIBLE) {
            triggerBlade.clearAnimation();
            triggerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getPageType() {
        return 1;
    }

    /**
     * Time of the last accepted trigger tap, used for a 2-second debounce.
     */
    private long lastTriggerClick = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trigger:
                long now = System.currentTimeMillis();
                if (now - lastTriggerClick > 2000) { // 两次点击间隔超过2秒
                    lastTriggerClick = now;
                    // A tap resets today's show count to 0, so later scans today can show the
                    // trigger again up to the full limit.
                    Prefs.setTriggerShowCount(0);
                    // The trigger colours and size are configured before the trigger ad screen is
                    // launched.
                    final TriggerConfig config = new TriggerConfig.Builder().setPrimaryColor(R.color.pz_yqvssgq_dyk_tbebq)
                            .setSize(R.dimen.yqvssgq_dyk_qpzvaj).setSecondaryColor(R.color.pz_yqvssgq_dyk_ygmy_tbebq)
                            .build();
                    OuterAdsManager.getInstance().setTriggerConfig(config);
                    StatsReporter.reportEvent("litetrigger", "ltclick", 1);
                    Intent intent = new Intent(this, TriggerAdActivity.class);
                    startActivity(intent);
                }
        }
    }

    /**
     * Fades the time layout out over 250 ms. The result page is loaded into its container at the
     * start of the fade and shown at the end; resultShown keeps the load and the show to one each,
     * and the load is skipped while finishing.
     */
    private void showResultPage() {
        Animation a = new AlphaAnimation(1, 0);
        a.setDuration(250);
        a.setAnimationListener(new AnimationListenerAdapter() {

            @Override
            public void onAnimationStart(Animation arg0) {
                if (!resultShown && !isFinishing()) {
                    ResultPage.with(DiagnosticActivity.this)
                            .setContainerId(R.id.bl_result_page)
                            .setConfig(new ResultPage.ConfigBuilder()
                                    .setBackgroundColor(R.color.de_yvyeg_dpq_ds_tbebq)
                                    .build())
                            .setMetaDataProvider(new ResultPage.MetaDataProvider("diagnostic", fromSource == 0 ? EntranceType.OUTER_FUNC : EntranceType.OUTER_SCENE))
                            .load();
                }
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                timeLeftLayout.setVisibility(View.GONE);
                findViewById(R.id.bl_result_page).setVisibility(View.VISIBLE);
                if (!resultShown) {
                    ResultPage.show(DiagnosticActivity.this);
                    resultShown = true;
                    // scanState 3 marks that the result page is on screen for the next display
                    // stat.
                    scanState = 3;
                }
            }
        });
        timeLeftLayout.startAnimation(a);
    }


}
