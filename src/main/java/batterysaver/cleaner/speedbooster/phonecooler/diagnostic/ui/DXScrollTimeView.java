/*
 * Holds a remaining time in seconds and shows it as hours and minutes, either at once or counting
 * up over one second. The held seconds always change at once, so getCurrentSeconds gives the
 * target while smaller values are still being shown.
 */
package batterysaver.cleaner.speedbooster.phonecooler.diagnostic.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/** Shows a remaining time as hours and minutes, e.g. "5h 07m". */
public class DXScrollTimeView extends TextView {
    private int seconds;
    private ValueAnimator animator;

    public DXScrollTimeView(Context context) {
        super(context);
    }

    public DXScrollTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the given seconds current and shows them. */
    public void setSeconds(int seconds) {
        // Cancelling first stops a running count-up from overwriting the text set just below.
        if (animator != null) {
            animator.cancel();
        }
        this.seconds = seconds;
        show(seconds);
    }

    public int getCurrentSeconds() {
        return seconds;
    }

    /** Makes target current at once and counts the shown value up from target - added. */
    public void scrollToSeconds(int target, int added) {
        setSeconds(target);
        // Example: target 37860 with added 1860 counts the text from "10h 00m" up to "10h 31m".
        animator = ValueAnimator.ofInt(target - added, target).setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                show((Integer) a.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void show(int secs) {
        // Negative values, such as -1 while charging, show as "0h 00m"; only whole minutes count,
        // so 119 s shows "0h 01m".
        int minutes = Math.max(secs, 0) / 60;
        setText(String.format(Locale.US, "%dh %02dm", minutes / 60, minutes % 60));
    }
}
