/*
 * Robolectric tests for custom views that are built directly, without a screen. Each test sizes
 * its view with layout(), feeds it synthetic MotionEvents through touch(), and checks what the
 * view reports: listener callbacks, parent requests, progress, measured sizes or drawn pixels.
 * Tests that read pixels run in native graphics mode so that real drawing takes place, and they
 * render through draw(), which paints the view into a bitmap of its laid-out size.
 */
package com.zenlelor.library.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import app.equalizer.R;
import com.zenlelor.library.entity.EdgeEntity;
import com.zenlelor.library.view.rotate.RotateCircleView;
import com.zenlelor.library.view.rotate.RotateLineView;
import com.zenlelor.library.view.visualizer.VisualizerView2;
import com.zenlelor.library.view.visualizer.VisualizerView4;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Views that no screen uses yet: they still react to touch as they say. */
@RunWith(RobolectricTestRunner.class)
public class MyRockerViewTest {

    /**
     * Builds a one-pointer event with meta state 0 and sends it through dispatchTouchEvent, so
     * touch listeners and onTouchEvent both see it. The event is recycled because obtain() takes
     * it from a shared pool.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Exact specs make the measured size equal w × h. Placing the view at (0, 0) makes touch
     * coordinates equal view coordinates.
     */
    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    @Test
    public void rockerRepeatsItsDirectionWhilePressed() {
        // With a null attribute set, the view uses its default attributes.
        MyRockerView rocker = new MyRockerView(RuntimeEnvironment.getApplication(), null);
        List<float[]> moves = new ArrayList<>();
        List<Boolean> touches = new ArrayList<>();
        rocker.setOnCallBackListener(new MyRockerView.OnRockerListener() {
            @Override public void onTouchStateChanged(MyRockerView v, boolean touched) { touches.add(touched); }
            @Override public void onRockerMoved(float x, float y) { moves.add(new float[]{x, y}); }
        });
        // Attached, as in a screen, so its posted repeats run.
        android.widget.FrameLayout root = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        root.addView(rocker, 300, 300);
        org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(root);
        // Laid out again with exact specs, so the rocker is 300 × 300 and its centre is at (150,
        // 150).
        layout(rocker, 300, 300);
        // The right arrow sits in the band between the inner and middle circles.
        touch(rocker, MotionEvent.ACTION_DOWN, 255, 150);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        touch(rocker, MotionEvent.ACTION_UP, 255, 150);
        // The count is taken right after the lift. Another 100 ms of idling must add no moves,
        // which shows that the lift stopped the repeats.
        int count = moves.size();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The first move plus at least two repeats within 100 ms.
        assertTrue(count >= 3);
        assertEquals(count, moves.size());
        assertTrue(moves.get(0)[0] > 0);
        // Pointing right means a positive x and exactly zero y.
        assertEquals(0f, moves.get(0)[1], 0f);
        // One touch state change on the press and one on the lift.
        assertEquals(List.of(true, false), touches);
        // A parent taking the gesture sends cancel instead of up.
        touch(rocker, MotionEvent.ACTION_DOWN, 255, 150);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        touch(rocker, MotionEvent.ACTION_CANCEL, 255, 150);
        count = moves.size();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(count, moves.size());
        // Disabled while an arrow is held, the lift still ends the repeats.
        touch(rocker, MotionEvent.ACTION_DOWN, 255, 150);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Disabling the rocker mid-press must not leave its posted repeats running.
        rocker.setEnabled(false);
        touch(rocker, MotionEvent.ACTION_UP, 255, 150);
        count = moves.size();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(count, moves.size());
    }

    @Test
    public void borderListKeepsAHorizontalDragFromItsParent() {
        List<Boolean> disallow = new ArrayList<>();
        // The parent records each request and does not call super, so nothing goes further up the
        // tree.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication()) {
            @Override public void requestDisallowInterceptTouchEvent(boolean b) { disallow.add(b); }
        };
        BorderRecyclerView list = new BorderRecyclerView(RuntimeEnvironment.getApplication(), null);
        parent.addView(list);
        // The list takes the frame's default layout params (match parent), so it fills 400 × 400.
        layout(parent, 400, 400);
        // A horizontal drag low on the list: y stays larger than the x reached.
        touch(list, MotionEvent.ACTION_DOWN, 10, 300);
        // x moves 50, 100 and then 150 from the start while y stays at 300.
        touch(list, MotionEvent.ACTION_MOVE, 60, 300);
        touch(list, MotionEvent.ACTION_MOVE, 110, 300);
        touch(list, MotionEvent.ACTION_MOVE, 160, 300);
        // Exactly one request, to disallow: the list asks once and does not release during the
        // drag.
        assertEquals(List.of(true), disallow);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void maskTakesAColourSetAfterItHasDrawn() {
        MaskView mask = new MaskView(RuntimeEnvironment.getApplication(), null);
        layout(mask, 100, 100);
        // The hole spans 40 to 60 on each axis.
        mask.setMask(new RectF(40, 40, 60, 60), 0, 0);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The first draw comes before the colour change, so the test shows that a colour set after
        // drawing is used rather than a value held from the earlier draw.
        mask.draw(new Canvas(bitmap));
        mask.setMaskColor(Color.RED);
        // Clearing the bitmap means only the second draw decides the pixels.
        bitmap.eraseColor(Color.TRANSPARENT);
        mask.draw(new Canvas(bitmap));
        // Outside the hole the mask paints red; at (50, 50), inside the hole, the pixel stays
        // fully transparent.
        assertEquals(Color.RED, bitmap.getPixel(5, 5));
        assertEquals(0, Color.alpha(bitmap.getPixel(50, 50)));
    }

    @Test
    public void seekBarFollowsADragThatStartsOnTheThumb() {
        HorizontalSeekBar bar = new HorizontalSeekBar(RuntimeEnvironment.getApplication(), null);
        // 60 wide and 300 tall, set to 50 progress.
        layout(bar, 60, 300);
        bar.setProgress(50);
        // Vertical without attributes: the thumb sits mid-track at 50; dragging up raises progress.
        touch(bar, MotionEvent.ACTION_DOWN, 30, 150);
        touch(bar, MotionEvent.ACTION_MOVE, 30, 60);
        assertTrue(bar.getProgress() > 50);
        // A drag far past the bottom of the track stops at 0.
        touch(bar, MotionEvent.ACTION_MOVE, 30, 1000);
        assertEquals(0, bar.getProgress());
        // The lift ends the first drag before the second press.
        touch(bar, MotionEvent.ACTION_UP, 30, 1000);
        // A press away from the thumb does not drag.
        touch(bar, MotionEvent.ACTION_DOWN, 30, 20);
        touch(bar, MotionEvent.ACTION_MOVE, 30, 300);
        assertEquals(0, bar.getProgress());
    }

    private static Bitmap draw(View v) {
        // createBitmap throws for a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void frameLayoutMeasuresItsChildren() {
        CircleShaderPathFrameLayout frame = new CircleShaderPathFrameLayout(RuntimeEnvironment.getApplication(), null);
        View child = new View(RuntimeEnvironment.getApplication());
        frame.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Passing the bare constant means size 0 with no limit. A plain View reports no size of
        // its own, so a nonzero width has to come from the frame's own measuring, and the
        // match-parent child must then fill it.
        frame.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        frame.layout(0, 0, frame.getMeasuredWidth(), frame.getMeasuredHeight());
        assertTrue(frame.getWidth() > 0);
        assertEquals(frame.getWidth(), child.getWidth());
        assertEquals(frame.getHeight(), child.getHeight());
    }

    @Test
    public void colorPreviewRedrawsNewColorsOfTheSameCount() {
        EdgeLightColorPreView preview = new EdgeLightColorPreView(RuntimeEnvironment.getApplication(), null);
        EdgeEntity red = new EdgeEntity(), blue = new EdgeEntity();
        red.setColor(Color.RED);
        blue.setColor(Color.BLUE);
        preview.setPreviewColors(List.of(red, red));
        layout(preview, 100, 20);
        // Drawing clears the view's dirty flag, so the later check only sees the invalidate caused
        // by the second setPreviewColors.
        draw(preview);
        // Same count, different colours: the preview must still invalidate itself.
        preview.setPreviewColors(List.of(blue, blue));
        assertTrue(preview.isDirty());
    }

    /** Wrapped round its thumb, the knob keeps one size from the first measure on. */
    @Test
    public void rotateCircleWrapsToOneSize() {
        RotateCircleView knob = new RotateCircleView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.TICK, "@drawable/rotate_view_tick").build());
        // AT_MOST 1000 acts like wrap_content.
        int wrap = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
        knob.measure(wrap, wrap);
        int width = knob.getMeasuredWidth(), height = knob.getMeasuredHeight();
        knob.requestLayout(); // a later layout pass
        // After requestLayout, the same spec is measured again, and the size must not change
        // between the two passes.
        knob.measure(wrap, wrap);
        assertEquals(width, knob.getMeasuredWidth());
        assertEquals(height, knob.getMeasuredHeight());
    }

    /** The gradient sweeps round the arc's centre: the top of a red-to-blue arc is half of each. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rotateLineGradientCentresOnTheArc() {
        RotateLineView knob = new RotateLineView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.GRADIENT_COLORS, "#FF0000,#0000FF").build());
        layout(knob, 300, 100);
        // 200 is passed as the knob's progress.
        knob.setProgress(200);
        // Wider than tall: the circle of diameter 84 sits centred at (150, 58); the arc's top is at y 5.
        int top = draw(knob).getPixel(150, 5);
        // At the arc's top, red and blue come out nearly equal (within 10 of each other).
        assertEquals(Color.red(top), Color.blue(top), 10);
    }

    /** Idle blocks show the plain background; playing at full level lights them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void visualizer2IsDarkWhenIdle() {
        VisualizerView2 meter = new VisualizerView2(RuntimeEnvironment.getApplication(), null);
        layout(meter, 100, 300);
        // Middle of the top-left block.
        int idle = draw(meter).getPixel(16, 7);
        // Red, green and blue all zero: idle blocks draw black.
        assertEquals(0, Color.red(idle) + Color.green(idle) + Color.blue(idle));
        meter.setPlaying(true);
        // With playing on, a single full level of 1f must light the block strongly red.
        meter.updateData(new float[]{1f});
        assertTrue(Color.red(draw(meter).getPixel(16, 7)) > 200);
        // VisualizerView4's idle tiles are its plain grey too.
        VisualizerView4 tiles = new VisualizerView4(RuntimeEnvironment.getApplication(), null);
        layout(tiles, 116, 1000);
        Bitmap bitmap = draw(tiles);
        int grey = 0;
        // Counts only pixels that exactly match the opaque grey, so blended edge pixels do not
        // count. Any one match is enough.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == 0xFFA0A7AE) grey++;
            }
        }
        assertTrue(grey > 0);
    }
}
