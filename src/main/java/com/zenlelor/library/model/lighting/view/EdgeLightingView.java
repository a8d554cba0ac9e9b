/*
 * Draws an animated light around the view's edge through a LightingDelegate built for the current
 * EdgeShape. Two clocks drive it: a Runnable reposted every 30 ms that turns a rotation angle (and
 * in run mode 5 a sweep angle), and a repeating ValueAnimator whose fraction becomes the
 * renderer's progress in run modes other than 0 and 5. Both run only while the view and its window
 * are visible. Setters keep their values in fields and forward them only when a renderer exists,
 * and setShape copies the stored values into each new renderer; applySettings reads preferences in
 * that order.
 */
package com.zenlelor.library.model.lighting.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.zenlelor.library.activity.model.edge.ShapeTuneItemView;

import app.model.DecorateItem;

import helper.ObjectUtils;

import edge.EdgeManager;

import app.decor.BaseLighting;
import app.decor.LightingDelegate;

import n4.DrawableDecorate;

import shape.EdgeShape;
import shape.ShapeFactory;

import app.util.AppPreferences;

import app.ids.MediaIds;

import equalizer.preset.EqualizerPresets;

import compat.ResourceLoader;

import r7.Interpolation;

public class EdgeLightingView extends View {

    /**
     * Kept so setShape can hand it to a newly created renderer.
     */
    private DrawableDecorate decorateDrawable;
    private LightingDelegate renderer;

    /**
     * Rotation in degrees; rotateTask wraps it back into -360..360.
     */
    private float angle;

    private int[] colors;

    /**
     * 0 holds progress at 0, 5 sweeps the decoration instead of animating progress, and other
     * values animate progress.
     */
    private int runMode;

    private boolean rotateOrientation;
    /**
     * windowVisible comes from onWindowVisibilityChanged and visible from this view's own
     * visibility; updateAnimationState starts the clocks only when both are true.
     */
    private boolean windowVisible, visible;
    /**
     * Degrees added to or subtracted from angle on each 30 ms tick; 0 holds the rotation still
     * while ticks go on.
     */
    private float degreesSpeed;
    private boolean smallWindow;
    private boolean maskEnabled;

    /**
     * Runs on the UI thread through post and reposts itself every 30 ms until stopAnimation
     * removes it.
     */
    private final Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            if (rotateOrientation) {
                angle += degreesSpeed;
            } else {
                angle -= degreesSpeed;
            }

            // Wraps one full turn: going forward at 10 degrees per tick, 355 becomes 365 and then
            // 5; going backward, -365 becomes -5.
            if (Math.abs(angle) > 360) {
                if (rotateOrientation) {
                    angle -= 360;
                } else {
                    angle += 360;
                }
            }
            // run mode 5 also sweeps the decoration around the edge
            if (runMode == 5) {
                sweepAngle += sweepSpeed;
                if (sweepAngle > 360) {
                    sweepAngle -= 360;
                }
            }

            // Ticks keep being scheduled without a renderer; only the renderer update and
            // invalidate are skipped.
            if (renderer != null) {
                renderer.setAngle(angle);
                if (runMode == 5) {
                    renderer.setSweepAngle(sweepAngle);
                }
                invalidate();
            }
            postDelayed(this, 30);
        }
    };
    /**
     * Both stay 0 outside run mode 5, because setRunMode resets them when a renderer exists.
     */
    private float sweepAngle;
    private float sweepSpeed;
    /**
     * Shared by setRunMode and setRunSpeed so both map run speed through the same 1.5 factor
     * curve; setDegreesSpeed uses a default DecelerateInterpolator instead.
     */
    private DecelerateInterpolator interpolator;

    private final ValueAnimator animator;


    public EdgeLightingView(Context context) {
        this(context, null);
    }

    public EdgeLightingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A software layer means onDraw receives a canvas that is not hardware accelerated.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        visible = getVisibility() == VISIBLE;
        interpolator = new DecelerateInterpolator(1.5f);

        animator = ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(updateListener);
        // Passes 1 minus the run speed, so a faster run speed moves the argument toward the 5000
        // end.
        animator.setDuration(Interpolation.lerp(
                5000, 100000, 1 - AppPreferences.getInstance().getRunSpeed()));
        // -1 is ValueAnimator.INFINITE and 1 is RESTART, so each cycle starts again from fraction
        // 0.
        animator.setRepeatCount(-1);
        animator.setRepeatMode(1);
    }


    private void updateAnimationState() {
        if (windowVisible && visible) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    /**
     * A style id that is not found falls back to null, the same as no style, and
     * setDecorateDrawable may then supply the default decoration in run mode 5.
     */
    private void updateDecorateDrawable() {
        // 1001 means no border style is selected
        int styleId = AppPreferences.getInstance().getInt("border_style_id", 1001);
        if (styleId != 1001) {
            DecorateItem decorate = EqualizerPresets.findEffectById(styleId);
            if (decorate != null) {
                Drawable drawable = ResourceLoader.getDrawable(getContext(), decorate.getDrawableRes());
                DrawableDecorate decorateDrawable = new DrawableDecorate();
                decorateDrawable.setDrawable(drawable);
                setDecorateDrawable(decorateDrawable);
            } else {
                setDecorateDrawable(null);
            }
        } else {
            setDecorateDrawable(null);
        }

    }

    public EdgeShape getShape() {
        return renderer != null ? renderer.getStyle() : null;
    }

    /**
     * setShape runs first so a renderer exists when the later setters forward their values;
     * setRunMode only touches the animator when a renderer is present.
     */
    public void applySettings() {
        setShape(ShapeFactory.createShape());
        setColors(EdgeManager.getInstance().getColors());
        setDegreesSpeed(AppPreferences.getInstance().getDegreesSpeed());
        setRunMode(AppPreferences.getInstance().getInt("key_edge_run_mode", 0));
        setRunSpeed(AppPreferences.getInstance().getRunSpeed());
        setRotateOrientation(AppPreferences.getInstance().isRotateOrientation());
        updateDecorateDrawable();
        setSmallWindowMode(false);
        setMaskEnable(true);
    }

    /**
     * updateRotation is needed because setShape does not pass the display rotation to a new
     * renderer.
     */
    public void refresh() {
        applySettings();
        updateRotation();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateRotation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer != null) {
            renderer.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped; setShape applies the current size to a new renderer once the
        // view has been laid out.
        if (renderer != null && w > 0 && h > 0) {
            renderer.setSize(w, h);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = getVisibility() == VISIBLE;
        updateAnimationState();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisible = visibility == VISIBLE;
        updateAnimationState();
    }

    /**
     * Removing rotateTask before posting it leaves one pending copy, so repeated calls do not
     * multiply the rotation rate. The animator restarts from 0 only when it is not running, and a
     * speed that maps to 0 pauses it at once so a later resume can continue it.
     */
    public void startAnimation() {
        removeCallbacks(rotateTask);
        post(rotateTask);
        if (!animator.isRunning()) {
            animator.cancel();
            animator.start();
            int runSpeed = ShapeTuneItemView.interpolate(0, 20, AppPreferences.getInstance().getRunSpeed());
            if (runSpeed == 0) {
                animator.pause();
            }

        }
    }

    /**
     * Canceling the animator means the next startAnimation begins again from fraction 0.
     */
    public void stopAnimation() {
        removeCallbacks(rotateTask);
        if (animator.isRunning()) {
            animator.cancel();
        }

    }

    /**
     * Progress is pushed only in run modes other than 0 and 5; mode 0 is held at 0 by setRunMode,
     * and mode 5 moves through sweepAngle instead.
     */
    private final ValueAnimator.AnimatorUpdateListener updateListener
            = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (renderer != null) {
                if (runMode != 0 &&
                        runMode != 5) {
                    float progress = animation.getAnimatedFraction();
                    renderer.setProgress(progress);
                    invalidate();
                }
            }
        }
    };

    /**
     * Time is in milliseconds within the current cycle, so the fraction is the time divided by the
     * duration.
     */
    public void setAnimationPlayTime(long scaledPlayTime) {
        if (animator != null) {
            animator.setCurrentPlayTime(scaledPlayTime);
        }
    }

    /**
     * The rotation is a Surface.ROTATION_* constant of the default display.
     */
    public void updateRotation() {
        int rotation = ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        if (renderer != null) {
            renderer.setRotation(rotation);
        }
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        if (renderer != null) {
            renderer.setColors(colors);
        }
    }

    /**
     * In run mode 5 a null decoration is replaced by the built-in edge decoration so the sweep has
     * something to move. The check reads the runMode field, which is why setRunMode sets the field
     * before calling updateDecorateDrawable.
     */
    public void setDecorateDrawable(DrawableDecorate decorateDrawable) {
        if (decorateDrawable == null && runMode == 5) {
            Drawable drawable = ResourceLoader.getDrawable(
                    getContext(), MediaIds.edgeDecorateDrawable);
            decorateDrawable = new DrawableDecorate();
            decorateDrawable.setDrawable(drawable);
        }
        this.decorateDrawable = decorateDrawable;
        if (renderer != null) {
            renderer.setDecorate(this.decorateDrawable);
        }
    }

    public void setDegreesSpeed(float degreesSpeed) {
        if (degreesSpeed > 0) {

            // Turns a speed in (0, 1] into degrees per tick: a result of 300 from the lerp gives
            // 10800 / 300 = 36 degrees, and 7000 gives about 1.54.
            this.degreesSpeed = 10800f / Interpolation.lerp(
                    300, 7000,
                    1 - new DecelerateInterpolator().getInterpolation(degreesSpeed));

        } else {
            // Zero or negative speed stops the rotation, but rotateTask keeps ticking while the
            // view is visible.
            this.degreesSpeed = 0f;
        }
    }

    public void setMaskEnable(boolean maskEnable) {
        this.maskEnabled = maskEnable;
        if (renderer != null) {
            renderer.setMaskEnable(maskEnable);
        }
    }

    public void setRotateOrientation(boolean rotateOrientation) {
        this.rotateOrientation = rotateOrientation;
    }

    /**
     * Without a renderer only the field and the decoration change; the animator is left as it is
     * until a later call.
     */
    public void setRunMode(int runMode) {
        if (renderer != null) {
            if (runMode != 5) {
                sweepSpeed = 0;
                sweepAngle = 0;
                if (decorateDrawable != null) {
                    decorateDrawable.reset();
                }
            }

            renderer.setRunMode(runMode);
            // Mode 0 stops the animator and puts the renderer's progress back at 0 so it does not
            // stay at a partial value.
            if (runMode == 0) {
                animator.cancel();
                renderer.setProgress(0);
            } else if (ShapeTuneItemView.interpolate(
                    0, 20, AppPreferences.getInstance().getRunSpeed()) > 0) {
                // Uses the same 10800 formula as setDegreesSpeed, but driven by the stored run
                // speed and the shared interpolator.
                if (runMode == 5) {
                    sweepSpeed = 10800f / Interpolation.lerp(
                            300, 7000,
                            1 - interpolator.getInterpolation(AppPreferences.getInstance().getRunSpeed()));
                }
                // A paused animator, for example paused by startAnimation at zero speed, resumes
                // where it stopped; otherwise it restarts from 0.
                if (animator.isPaused()) {
                    animator.resume();
                } else {
                    animator.cancel();
                    animator.start();
                }
            } else {
                if (runMode == 5) {
                    sweepSpeed = 0f;
                }
                if (animator.isRunning()) {
                    animator.cancel();
                    renderer.setProgress(0);
                }
            }
        }
        // Set after the renderer steps and before updateDecorateDrawable, so the decoration lookup
        // sees the new mode.
        this.runMode = runMode;
        updateDecorateDrawable();
    }

    public void setRunSpeed(float runSpeed) {
        if (animator == null) return;
        // A speed that maps to 0 pauses progress and stops the sweep, and the animator keeps its
        // play position for a later resume.
        if (ShapeTuneItemView.interpolate(0, 20, runSpeed) <= 0) {
            animator.pause();
            sweepSpeed = 0;
        } else {
            float interpolation = 1 - interpolator.getInterpolation(runSpeed);
            int duration = Interpolation.lerp(5000, 100000, interpolation);
            sweepSpeed = 10800f / Interpolation.lerp(300, 7000, interpolation);
            // A play time of 0 has no position to keep, so only the duration changes.
            if (animator.getCurrentPlayTime() == 0) {
                animator.setDuration(duration);
            } else {
                // keep the animation at the same relative position after the duration changes
                long scaledPlayTime = (long) (duration * ((float) animator.getCurrentPlayTime() / animator.getDuration()));
                // E.g. 2500 ms into a 5000 ms cycle with a new duration of 20000 gives 20000 × 0.5
                // = 10000 ms, keeping the fraction at 0.5; the duration must be set first so the
                // new time falls within the new cycle.
                animator.setDuration(duration);
                animator.setCurrentPlayTime(scaledPlayTime);
            }
            if (animator.isPaused()) {
                animator.resume();
            } else if (!animator.isRunning()) {
                animator.start();
            }
        }
    }

    /**
     * Builds a new renderer only when none exists or the shape differs from its current style,
     * then copies the stored angle, mask, small-window mode, colors, size, decoration and run mode
     * into it. The shape and host view are set on every call, including when the renderer is
     * reused.
     */
    public void setShape(EdgeShape shape) {
        if (renderer == null || !ObjectUtils.isEqual(renderer.getStyle(), shape)) {
            renderer = BaseLighting.create(shape);
            renderer.setAngle(angle);
            renderer.setMaskEnable(maskEnabled);
            renderer.setSmallWindowMode(smallWindow);
            if (colors != null) {
                renderer.setColors(colors);
            }
            int width = getWidth();
            int height = getHeight();
            if (width > 0 && height > 0) {
                renderer.setSize(width, height);
            }
            if (decorateDrawable != null) {
                renderer.setDecorate(decorateDrawable);
            }
            renderer.setRunMode(runMode);
        }
        renderer.setShape(shape);
        renderer.setHostView(this);
    }

    /**
     * Stored so setShape can pass it to any renderer built later.
     */
    public void setSmallWindowMode(boolean smallMode) {
        smallWindow = smallMode;
        if (renderer != null) {
            renderer.setSmallWindowMode(smallMode);
        }
    }
}
