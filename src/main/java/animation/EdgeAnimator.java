/*
 * Builds one endless, linear rotation animator per direction icon when constructed and keeps them
 * for the object's life; resume and pause act on both at once, and each icon keeps its angle
 * across a pause.
 */
package animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.ids.IdResources;

/**
 * Spins the rotation-direction icons of the shape tuning panel, the clockwise one clockwise and the
 * other one back, while the panel shows.
 */
public class EdgeAnimator {
    private final ObjectAnimator[] animators;

    public EdgeAnimator(Context context, View rootView) {
        animators = new ObjectAnimator[]{
                spin(rootView.findViewById(IdResources.orientation_on_icon), 360),
                spin(rootView.findViewById(IdResources.orientation_off_icon), -360)};
    }

    private static ObjectAnimator spin(View view, float degrees) {
        // One full turn every 3000 ms; the negative end spins the second icon the other way.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0, degrees);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    public void resume() {
        for (ObjectAnimator animator : animators) {
            // A paused animator continues where it stopped; a running one is left alone rather
            // than restarted.
            if (animator.isPaused()) {
                animator.resume();
            } else if (!animator.isStarted()) {
                animator.start();
            }
        }
    }

    public void pause() {
        for (ObjectAnimator animator : animators) {
            animator.pause();
        }
    }
}
