/*
 * Implements every Animation.AnimationListener callback as a no-op, so an anonymous subclass can
 * override just the one callback it needs.
 */
package batterysaver.cleaner.speedbooster.phonecooler.ui;

import android.view.animation.Animation;

/** Animation listener with empty methods; override only what is needed. */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
