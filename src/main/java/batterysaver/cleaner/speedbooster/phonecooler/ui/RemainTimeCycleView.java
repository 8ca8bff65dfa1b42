/*
 * Draws a faint full ring with a solid white arc over it, clockwise from twelve o'clock, whose
 * sweep is the stored percent of a circle.
 */
package batterysaver.cleaner.speedbooster.phonecooler.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Ring showing the battery level as an arc from the top. */
public class RemainTimeCycleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int level;

    public RemainTimeCycleView(Context context) {
        super(context);
    }

    public RemainTimeCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the level in percent. */
    public void setBatteryLevel(int level) {
        this.level = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = 4 * getResources().getDisplayMetrics().density;
        // The radius leaves half the stroke on each side, so the stroke stays inside the view: a
        // 200 px view at density 2 gives w 8 and r 96.
        float r = (Math.min(getWidth(), getHeight()) - w) / 2f;
        oval.set(-r, -r, r, r);
        oval.offset(getWidth() / 2f, getHeight() / 2f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(w);
        paint.setColor(0x33FFFFFF);
        canvas.drawOval(oval, paint);
        paint.setColor(0xFFFFFFFF);
        // -90 degrees is the top; level 50 sweeps 180 degrees and 100 a full circle.
        canvas.drawArc(oval, -90, 360f * level / 100, false, paint);
    }
}
