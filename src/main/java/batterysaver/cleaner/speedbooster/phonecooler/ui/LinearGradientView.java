/*
 * Fills the whole view with a top-to-bottom gradient between two colours, starting with the BLUE
 * pair. setColorType switches at once and animateToColor fades; both cancel a running fade first,
 * so only one animator writes the colours. Each fade starts from the current colours, so a fade
 * begun halfway through another continues from the mixed shade.
 */
package batterysaver.cleaner.speedbooster.phonecooler.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/** Background painted with a vertical two-colour gradient. */
public class LinearGradientView extends View {

    /** Colour pairs, top and bottom. */
    public enum ColorType {
        BLUE(0xFF1565C0, 0xFF0D47A1), RED(0xFFC62828, 0xFF8E1616);

        final int top, bottom;

        ColorType(int top, int bottom) {
            this.top = top;
            this.bottom = bottom;
        }
    }

    private final Paint paint = new Paint();
    private int top = ColorType.BLUE.top, bottom = ColorType.BLUE.bottom;
    private ValueAnimator animator;

    public LinearGradientView(Context context) {
        super(context);
    }

    public LinearGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorType(ColorType type) {
        cancel();
        top = type.top;
        bottom = type.bottom;
        invalidate();
    }

    /** Fades both colours from the current ones to the type's over ms. */
    public void animateToColor(final ColorType type, long ms) {
        cancel();
        // Capturing the colours now fixes the start of the fade; reading top and bottom inside the
        // listener would drift as they change.
        final int fromTop = top, fromBottom = bottom;
        final ArgbEvaluator argb = new ArgbEvaluator();
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(ms);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float f = a.getAnimatedFraction();
                // ArgbEvaluator blends each channel separately; at fraction 0.5 every channel sits
                // halfway between its start and target value.
                top = (Integer) argb.evaluate(f, fromTop, type.top);
                bottom = (Integer) argb.evaluate(f, fromBottom, type.bottom);
                invalidate();
            }
        });
        animator.start();
    }

    private void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new shader on each draw keeps the gradient spanning the current height after a resize.
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), top, bottom, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
