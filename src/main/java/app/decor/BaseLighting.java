/*
 * Every geometry setter (shape, host, size, rotation, small window) goes through update, which,
 * once all are known, sizes the stroke, rebuilds and samples the outline, drops the gradient,
 * rewinds the run and invalidates the host. The colour and progress setters only recompute tint;
 * angle, decoration and mask are kept for draw. Each draw masks, sets up the gradient and alpha,
 * and picks one step by run mode. All steps share path, measure, points and step, so a subclass
 * that rebuilds them must leave measure on the outline that totalLength came from.
 */
package app.decor;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.util.DisplayMetrics;

import androidx.core.graphics.ColorUtils;

import com.zenlelor.library.model.lighting.view.EdgeLightingView;

import java.util.ArrayList;
import java.util.List;

import n4.DrawableDecorate;
import r7.Interpolation;
import shape.EdgeShape;
import util.DensityUtil;

/**
 * Draws the edge outline of an EdgeShape: a rounded rectangle along the view's edges, stroked with
 * the edge colours as a sweep gradient turned by the angle, in the run mode the view sets. The
 * corners on the side the display's top faces (direction, the display rotation) use arc, the
 * others inner. Subclasses reshape the outline in updatePath, and those with a cut-out trace it
 * in each draw step after calling super.
 */
public class BaseLighting implements LightingDelegate {
    protected int width, height;
    /**
     * spacing is the stroke width and the decoration size; the outline runs inset (half of it)
     * inside the view so the stroke touches the view's edge.
     */
    protected float spacing, inset, arc, inner;
    /**
     * progress is stored unclamped and only the tint clamps it; totalLength stays zero until a
     * path is built, and draw skips until then.
     */
    protected float progress, totalLength;
    /**
     * Only 1 and 3 move the large corners off the top; any other value keeps them there.
     */
    protected int direction;
    /**
     * The edge colour that the progress has reached.
     */
    protected int tint;
    protected EdgeShape shape;
    protected final Path path = new Path();
    /**
     * Top-left corners of the decorations placed along the outline, set by sample.
     */
    protected final List<int[]> points = new ArrayList<>();
    /**
     * Shared: updatePath and sample set it, and the draw steps read whatever path it was last set
     * to.
     */
    protected final PathMeasure measure = new PathMeasure();
    protected final Rect bounds = new Rect();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float[] posTan = new float[2];

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final Path segment = new Path();
    private final Matrix matrix = new Matrix();
    private EdgeLightingView hostView;
    private DrawableDecorate decorate;
    /**
     * Set to null on any colour or size change, since its centre is the view's centre.
     */
    private SweepGradient gradient;
    private int[] colors;
    /**
     * step is the spacing from the last sample, zero until a sample has placed points.
     */
    private float angle, step;
    private int runMode;
    private boolean maskEnabled, smallWindow;

    public BaseLighting() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        maskPaint.setColor(Color.BLACK);
    }

    /**
     * The renderer for the shape's type: 0 basic, 1 tab, 2 notch, 3 bar, 4 circle.
     */
    public static LightingDelegate create(EdgeShape shape) {
        // A null shape or an index outside 1 to 4 gives BasicShape.
        switch (shape == null ? 0 : shape.getShapeIndex()) {
            case 1:
                return new TabShape();
            case 2:
                return new RoundRectLighting();
            case 3:
                return new DashedShape();
            case 4:
                return new DashedCircleLighting();
            default:
                return new BasicShape();
        }
    }

    @Override
    public void setShape(EdgeShape shape) {
        this.shape = shape;
        update();
    }

    @Override
    public EdgeShape getStyle() {
        return shape;
    }

    @Override
    public void setHostView(EdgeLightingView view) {
        hostView = view;
        update();
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        update();
    }

    /**
     * Nothing is invalidated here; the new colours appear on the next draw.
     */
    @Override
    public void setColors(int[] colors) {
        this.colors = colors;
        gradient = null;
        updateTint();
    }

    @Override
    public void setDecorate(DrawableDecorate decorate) {
        this.decorate = decorate;
    }

    @Override
    public void setAngle(float angle) {
        this.angle = angle;
    }

    /**
     * Run mode 5: the decorations roll along the outline, turning as they go.
     */
    @Override
    public void setSweepAngle(float sweepAngle) {
        // Example: 90 degrees gives progress 0.25 and level 2500 of the 0 to 10000 Drawable level
        // range; 360 gives 1 and 10000.
        setProgress(sweepAngle / 360);
        if (decorate != null) {
            decorate.setLevel((int) (progress * 10000));
        }
    }

    @Override
    public void setProgress(float progress) {
        this.progress = progress;
        updateTint();
    }

    @Override
    public void setRotation(int rotation) {
        direction = rotation;
        update();
    }

    @Override
    public void setMaskEnable(boolean enable) {
        maskEnabled = enable;
    }

    @Override
    public void setSmallWindowMode(boolean smallWindow) {
        this.smallWindow = smallWindow;
        update();
    }

    @Override
    public void setRunMode(int runMode) {
        // Rewinds progress but neither rebuilds nor invalidates; the next draw uses the new mode.
        this.runMode = runMode;
        onReset();
    }

    /**
     * Rebuilds the geometry once the shape, the host view and a size are all known.
     */
    private void update() {
        // The setters may arrive in any order; the build runs on whichever call completes the set,
        // and it needs the host's context for the dp sizes.
        if (hostView == null || shape == null || width <= 0 || height <= 0) {
            return;
        }
        computeGeometry(hostView.getContext());
        updatePath(new RectF(0, 0, width, height));
        gradient = null;
        onReset();
        hostView.invalidate();
    }

    private void updateTint() {
        if (colors == null || colors.length == 0) {
            return;
        }
        // Example: three colours at progress 0.75 give position 1.5 and i 1, so the tint is
        // halfway from colors[1] to colors[2]; at progress 1 the min keeps the second index at 2.
        // The clamp keeps i in range.
        float position = Math.max(0, Math.min(1, progress)) * (colors.length - 1);
        int i = (int) position;
        tint = ColorUtils.blendARGB(colors[i], colors[Math.min(i + 1, colors.length - 1)], position - i);
    }

    /**
     * Sizes from the shape: the stroke is 4 to 20 dp by the size and blurred up to its own width.
     * In small-window mode the sizes shrink with the view's share of the display.
     */
    protected void computeGeometry(Context context) {
        float scale = 1;
        if (smallWindow) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Example: a 540-pixel short side on a display whose short side is 1080 gives 0.5; a
            // view larger than that is held at 1.
            scale = Math.min(1, Math.min(width, height) / (float) Math.min(metrics.widthPixels, metrics.heightPixels));
        }
        spacing = Interpolation.lerp(DensityUtil.dpToPx(context, 4), DensityUtil.dpToPx(context, 20), shape.getSize()) * scale;
        inset = spacing / 2;
        arc = DensityUtil.dpToPx(context, 36) * scale;
        inner = DensityUtil.dpToPx(context, 24) * scale;
        bounds.set(0, 0, (int) spacing, (int) spacing);
        paint.setStrokeWidth(spacing);
        float blur = shape.getBlur() * spacing;
        // Zero or less sets no filter, which clears one left by an earlier, blurrier shape.
        paint.setMaskFilter(blur > 0 ? new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL) : null);
    }

    /**
     * Builds the outline inside the given area (which it insets) and samples the decoration points.
     */
    protected void updatePath(RectF area) {
        points.clear();
        path.reset();
        // Insets the caller's rect in place, which is why update passes a fresh one.
        area.inset(inset, inset);
        float[] radii = new float[8];
        for (int corner = 0; corner < 4; corner++) {
            // Corners clockwise from top-left; direction 3 faces right, 1 left, others the top.
            boolean facing = direction == 3 ? corner == 1 || corner == 2
                    : direction == 1 ? corner == 0 || corner == 3 : corner < 2;
            // The radii go top-left, top-right, bottom-right, bottom-left, with x and y alike.
            // Example: direction 0 gives arc to corners 0 and 1; direction 3 gives it to 1 and 2,
            // the right side.
            radii[corner * 2] = radii[corner * 2 + 1] = facing ? arc : inner;
        }
        path.addRoundRect(area, radii, Path.Direction.CW);
        measure.setPath(path, false);
        // getLength covers only the first contour, so any later contours in path are not counted.
        totalLength = measure.getLength();
        sample(path, points, spacing);
    }

    /**
     * Rewinds the run: the next frame starts from progress 0.
     */
    protected void onReset() {
        progress = 0;
        updateTint();
    }

    /**
     * Places points evenly along the path, about two spacings apart and a whole number of them
     * round the loop, each the top-left corner of a spacing-sized box centred on the path.
     */
    protected void sample(Path path, List<int[]> out, float space) {
        measure.setPath(path, false);
        float length = measure.getLength();
        // Example: length 1000 and space 20 give count 25 and step 40, with points at 0, 40, up to
        // 960, leaving a 40 gap back to the start. A path shorter than two spaces, or a space of
        // zero or less, adds nothing and leaves step as it was.
        int count = space > 0 ? (int) (length / (space * 2)) : 0;
        if (count == 0) {
            return;
        }
        step = length / count;
        for (int i = 0; i < count; i++) {
            measure.getPosTan(i * step, posTan, null);
            // Half a space up and left, so the space-sized box is centred on the path.
            out.add(new int[]{(int) (posTan[0] - space / 2), (int) (posTan[1] - space / 2)});
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (totalLength <= 0 || colors == null || colors.length == 0) {
            return;
        }
        if (maskEnabled) {
            // Blacks out what lies outside the outline: the corners and the notch.
            maskPath.set(path);
            // The inverse fill covers everything outside the outline; it is drawn first so the
            // stroke lies over it.
            maskPath.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(maskPath, maskPaint);
        }
        if (gradient == null && colors.length > 1) {
            // SweepGradient needs two colours or more; null positions space them evenly round the
            // centre.
            gradient = new SweepGradient(width / 2f, height / 2f, colors, null);
        }
        if (gradient != null) {
            matrix.setRotate(angle, width / 2f, height / 2f);
            gradient.setLocalMatrix(matrix);
        } else {
            // Set before setAlpha below, so the opacity replaces the colour's own alpha.
            paint.setColor(colors[0]);
        }
        paint.setShader(gradient);
        paint.setAlpha(Interpolation.lerp(80, 255, shape.getOpacity()));
        // drawDashedStroke leaves its dash on paint, so each frame clears it.
        paint.setPathEffect(null);
        // Mode 5 hands the decoration in as a RotateDrawable, so the rotation its level sets is
        // drawn.
        switch (runMode) {
            case 1:
                if (decorate != null) {
                    drawMarchingDots(canvas, decorate);
                } else {
                    drawMarchingSegments(canvas);
                }
                break;
            case 2:
                drawProgressSegment(canvas, decorate);
                break;
            case 3:
                drawTailSegment(canvas, decorate);
                break;
            case 4:
                if (decorate != null) {
                    drawRingDots(canvas, decorate);
                } else {
                    drawDashedStroke(canvas, null);
                }
                break;
            case 5:
                drawDashedStroke(canvas, decorate);
                break;
            default:
                drawBasePath(canvas);
                if (decorate != null) {
                    drawDots(canvas, decorate);
                }
        }
    }

    private void drawAt(Canvas canvas, Drawable drawable, int left, int top) {
        bounds.offsetTo(left, top);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
    }

    /**
     * Run fraction shared by the marching steps: in over the first tenth, full, out over the last.
     */
    private float marchFraction() {
        // Example: progress 0.05 gives 0.5, 0.5 gives 1, 0.95 gives 0.5, and 1 gives 0.
        return progress < 0.1f ? progress * 10 : progress < 0.9f ? 1 : (1 - progress) * 10;
    }

    protected void drawDots(Canvas canvas, DrawableDecorate decorate) {
        for (int[] point : points) {
            drawAt(canvas, decorate, point[0], point[1]);
        }
    }

    protected void drawBasePath(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    /**
     * Dashes, or the decorations when given, moving along the outline with the progress.
     */
    protected void drawDashedStroke(Canvas canvas, RotateDrawable drawable) {
        float offset = totalLength * progress;
        if (drawable == null) {
            // Example: length 1000 at progress 0.25 gives offset 250; dashes one spacing on and
            // two off move forward as progress grows.
            paint.setPathEffect(new DashPathEffect(new float[]{spacing, spacing * 2}, -offset));
            canvas.drawPath(path, paint);
        } else if (step > 0) {
            // With step 40 and offset 250, the first decoration sits at 10, then 50 and 90, so the
            // row slides forward and wraps every step.
            for (float distance = offset % step; distance < totalLength; distance += step) {
                measure.getPosTan(distance, posTan, null);
                drawAt(canvas, drawable, (int) (posTan[0] - inset), (int) (posTan[1] - inset));
            }
        }
    }

    /**
     * The decorations come in one after another, stand, then leave.
     */
    protected void drawMarchingDots(Canvas canvas, DrawableDecorate decorate) {
        // Example: 25 points at progress 0.05 give round(12.5), so 13 points are drawn.
        int shown = Math.round(points.size() * marchFraction());
        for (int i = 0; i < shown; i++) {
            drawAt(canvas, decorate, points.get(i)[0], points.get(i)[1]);
        }
    }

    /**
     * Moving segments that grow over the outline, stay, and shrink away.
     */
    protected void drawMarchingSegments(Canvas canvas) {
        paint.setPathEffect(new DashPathEffect(new float[]{spacing * 4, spacing * 2}, -totalLength * progress));
        segment.reset();
        // The dashed segment grows over the outline and shrinks back as marchFraction rises and
        // falls.
        measure.getSegment(0, totalLength * marchFraction(), segment, true);
        canvas.drawPath(segment, paint);
        paint.setPathEffect(null);
    }

    /**
     * Every decoration in the edge colour the progress has reached.
     */
    protected void drawRingDots(Canvas canvas, DrawableDecorate decorate) {
        // All points share the one drawable, so they all take the same tint each frame.
        decorate.updateColor(tint);
        for (int[] point : points) {
            drawAt(canvas, decorate, point[0], point[1]);
        }
    }

    /**
     * The outline, or its decorations, drawn from the start up to the progress.
     */
    protected void drawProgressSegment(Canvas canvas, DrawableDecorate decorate) {
        if (decorate == null) {
            segment.reset();
            measure.getSegment(0, totalLength * progress, segment, true);
            canvas.drawPath(segment, paint);
        } else {
            // Example: 25 points at progress 0.5 give 12.5, so points 0 to 12 are drawn.
            for (int i = 0; i < points.size() * progress; i++) {
                drawAt(canvas, decorate, points.get(i)[0], points.get(i)[1]);
            }
        }
    }

    /**
     * The outline grows over 0 to 0.1, stays until 0.88 and shrinks away by 0.98.
     */
    protected void drawTailSegment(Canvas canvas, DrawableDecorate decorate) {
        // Example: progress 0.05 gives 0.5, 0.5 gives 1, 0.93 gives 0.5, and 0.98 or more gives 0.
        float fraction = progress <= 0.1f ? progress * 10 : progress < 0.88f ? 1 : Math.max(0, (0.98f - progress) * 10);
        segment.reset();
        measure.getSegment(0, totalLength * fraction, segment, true);
        canvas.drawPath(segment, paint);
    }
}
