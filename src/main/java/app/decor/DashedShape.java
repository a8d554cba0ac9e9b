/*
 * Draws a rounded-rectangle outline centred on a configurable anchor, and animates dashes, marker
 * drawables or stroke segments along it as progress changes. computeGeometry turns the normalized
 * CircleStyle fractions into a pixel size, anchor and corner radius. updatePath then rebuilds
 * basePath, measures it with shapeMeasure and, through layoutMarkers, fixes markerPositions and
 * the dash, marker and segment steps. Each draw override calls its parent first and then reads
 * pathLength and the step fields, so it relies on updatePath having run; the animated ones return
 * early while their step is still 0. startWrap, endWrap and pivotProgress carry state between
 * frames of the marching animations, and onReset clears them.
 */
package app.decor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.RotateDrawable;

import m4.CircleStyle;
import n4.DrawableDecorate;
import r7.Interpolation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 轮廓样式图形实现。
 *
 * <p>在锚点处构建一个圆角矩形轮廓，并借助 PathMeasure
 * 生成随进度变化的虚线、标记与线段动画。
 */
public class DashedShape extends BaseLighting {
    /**
     * In pixels, set by computeGeometry. For direction 0 or 2, updatePath lays shapeWidth
     * vertically and shapeHeight horizontally; otherwise it is the other way round.
     */
    private float shapeWidth;
    private float shapeHeight;
    private float cornerRadius;
    /**
     * Centre of the outline in pixels; updatePath centres basePath's rectangle here.
     */
    private float anchorX;
    private float anchorY;

    // 线段生长动画开始时的进度
    private float pivotProgress;

    /**
     * 父类轮廓长度 {@link #totalLength} 与本图形路径长度之比，
     * 用于把进度映射到本路径上。
     */
    private float lengthScale = 1.0f;

    /**
     * Built once by initThresholds. Index i holds 1/(10·2^i) and 10·2^i: the start offset before
     * 0.1 (or end offset after 0.9) and the speed multiplier for marching item i.
     */
    private float[] thresholds;
    private int[] thresholdLengths;

    /**
     * basePath is rebuilt by each updatePath; segmentPath and wrapPath are scratch paths reset
     * before each use, and wrapPath is created on first need.
     */
    private Path basePath;
    private Path segmentPath;
    private Path wrapPath;

    /**
     * Stays zero until layoutMarkers first runs with a positive length; the draw methods test it
     * to skip drawing.
     */
    private float markerSpacing;
    /**
     * Length of the closed basePath, so distance 0 and pathLength fall on the same point.
     */
    private float pathLength;
    private float dashLength;  // 虚线效果中的实线段长度
    private float dashGap;  // 虚线效果中的空白段长度
    private float segmentLength;  // 线段动画中每段线段的长度
    private float segmentSpacing;  // 线段动画中相邻线段的步长

    /**
     * Latches shared by drawMarchingDots and drawMarchingSegments: while set, items from index 2
     * up are replaced by an evenly spaced row.
     */
    private boolean startWrap = false;
    private boolean endWrap = false;
    /**
     * One scratch path per threshold index, created on the first drawMarchingSegments call.
     */
    private Path[] segmentPaths;

    /**
     * Top-left corners for the static marker drawables, refilled by each updatePath.
     */
    private List<int[]> markerPositions;
    private PathMeasure shapeMeasure;

    public DashedShape() {
        this.basePath = new Path();
        this.segmentPath = new Path();
        this.markerPositions = new ArrayList<>();
        this.shapeMeasure = new PathMeasure();
    }

    /**
     * 准备两组因子表。
     *
     * <p>{@link #thresholds} 和 {@link #thresholdLengths}
     * 用在进度开头（小于 0.1）和收尾（不小于 0.9）阶段，按不同倍率放大进度区间。
     */
    private void initThresholds() {
        // The tables depend on nothing else, so they are built on the first call and reused.
        if (thresholds != null) {
            return;
        }
        thresholds = new float[8];
        thresholdLengths = new int[8];
        for (int i = 0; i < thresholds.length; i++) {
            // This gives 10, 20, … 1280 and 0.1, 0.05, … 1/1280. Each pair multiplies to 1, so
            // item i crosses the whole path in exactly thresholds[i] of progress: later items
            // start later, move faster, and all meet as progress nears 0.1.
            thresholdLengths[i] = (int) (10 * Math.pow(2, i));
            thresholds[i] = 1F / thresholdLengths[i];
        }
    }

    /**
     * 根据基础长度计算各类步长，并沿路径记录标记位置。
     */
    private void layoutMarkers(List<int[]> positions, float length) {
        // A non-positive length leaves positions empty and every step field at its previous value.
        if (length <= 0) {
            return;
        }

        // Subtracting half the length shifts each stored point up and left, so a length-sized
        // drawable placed there by its top-left corner is centred on the path.
        float offset = length / 2;
        float[] coords = new float[2];

        float doubleLength = length * 2;
        // Each period is stretched so that a whole number of them fills the closed path. Example:
        // with length 4 and pathLength 100, markerSpacing = 100 % 8 / 12 + 8 ≈ 8.33, giving 12
        // markers. A dash of 4.17 plus a blank of 8.33 makes 12.5, giving 8 periods.
        // segmentSpacing = 24 + 4 / 4 = 25, giving 4 segments of 16.
        markerSpacing = pathLength % doubleLength / (int) (pathLength / doubleLength) + doubleLength;
        float dashPeriod = length + doubleLength;
        float dashExtra = pathLength % dashPeriod / (int) (pathLength / dashPeriod) / 3;
        dashLength = length + dashExtra;
        dashGap = dashExtra * 2 + doubleLength;
        segmentLength = length * 4;
        float segmentPeriod = segmentLength + doubleLength;
        segmentSpacing = segmentPeriod + pathLength % segmentPeriod / (int) (pathLength / segmentPeriod);

        float distance = 0;
        // The do-while always records the point at distance 0. The stop test leaves out a last
        // point within half a spacing of pathLength, which on the closed loop would land almost on
        // that first one.
        do {
            shapeMeasure.getPosTan(distance, coords, null);
            positions.add(new int[]{(int) (coords[0] - offset), (int) (coords[1] - offset)});
            distance += markerSpacing;
        } while (distance < pathLength - markerSpacing / 2);
    }

    @Override
    protected void onReset() {
        // Clearing the latches and the pivot lets the next run start without wrap rows and latch a
        // new growth start.
        super.onReset();
        startWrap = false;
        endWrap = false;
        pivotProgress = 0;
    }

    @Override
    protected void updatePath(RectF rect) {
        super.updatePath(rect);
        basePath.reset();

        // All eight radii equal cornerRadius, so every corner is the same circular arc.
        float[] radii = new float[8];
        Arrays.fill(radii, cornerRadius);
        RectF rectF;
        if (direction != 0 && direction != 2) {
            if (direction == 3) {
                rectF = new RectF(rect.right - shapeWidth, 0, rect.right, shapeHeight);
            } else {
                rectF = new RectF(0, 0, shapeWidth, shapeHeight);
            }
            // Whatever left and top the rectangle was built with, offsetTo moves it so its centre
            // sits on (anchorX, anchorY).
            rectF.offsetTo(anchorX - shapeWidth / 2f, anchorY - shapeHeight / 2f);
        } else {
            rectF = new RectF(0, 0, shapeHeight, shapeWidth);
            rectF.offsetTo(anchorX - shapeHeight / 2f, anchorY - shapeWidth / 2f);
        }
        basePath.addRoundRect(rectF, radii, Path.Direction.CW);

        // Cleared first because layoutMarkers only appends.
        markerPositions.clear();
        shapeMeasure.setPath(basePath, false);
        pathLength = shapeMeasure.getLength();
        // Maps the parent's outline length onto this loop. For example, totalLength 400 and
        // pathLength 100 give 4, so progress 0.25 reaches 100, one full lap.
        lengthScale = totalLength / pathLength;
        // spacing is the base length behind every marker, dash and segment step.
        layoutMarkers(markerPositions, spacing);
    }

    /**
     * 把配置里的归一化比例翻译成实际锚点和尺寸。
     */
    @Override
    protected void computeGeometry(Context context) {
        // shape must be a CircleStyle, or every cast below fails.
        super.computeGeometry(context);
        // Width is interpolated between min(spacing, a third of the short side) and that third; a
        // short side of 900 makes the upper bound 300.
        shapeWidth = Interpolation.lerp(
                Math.min(spacing, Math.min(width, height) / 3f),
                Math.min(width, height) / 3f,
                ((CircleStyle) shape).getShapeWidth()
        );
        // The lower bound is shapeWidth capped at two-thirds of the short side, so the outline is
        // at least as tall as it is wide whenever lerp returns a value within its bounds.
        shapeHeight = Interpolation.lerp(
                Math.min(shapeWidth, 2 * Math.min(width, height) / 3f),
                2 * Math.min(width, height) / 3f,
                ((CircleStyle) shape).getShapeHeight()
        );
        // For direction 0 or 2 the two fractions map straight to x and y. For the others they swap
        // axes and one axis is mirrored: x for direction 3, y otherwise.
        if (direction != 0 && direction != 2) {
            if (direction == 3) {
                anchorY = Interpolation.lerp(
                        inset,
                        height - inset,
                        ((CircleStyle) shape).getAnchorX()
                );
                // Mirroring example: with width 1000, if lerp returns 260, anchorX becomes |260 −
                // 1000| = 740.
                anchorX = Math.abs(Interpolation.lerp(
                        inset,
                        width - inset,
                        ((CircleStyle) shape).getAnchorY()
                ) - width);
            } else {
                anchorY = Math.abs(Interpolation.lerp(
                        inset,
                        height - inset,
                        ((CircleStyle) shape).getAnchorX()
                ) - height);
                anchorX = Interpolation.lerp(
                        inset,
                        width - inset,
                        ((CircleStyle) shape).getAnchorY()
                );
            }
        } else {
            anchorX = Interpolation.lerp(
                    inset,
                    width - inset,
                    ((CircleStyle) shape).getAnchorX()
            );
            anchorY = Interpolation.lerp(
                    inset,
                    height - inset,
                    ((CircleStyle) shape).getAnchorY()
            );
        }
        // Half the width, so when the height is at least the width the short ends become full
        // semicircles.
        cornerRadius = shapeWidth / 2;
    }

    @Override
    protected void drawDots(Canvas canvas, DrawableDecorate drawableDecorate) {
        super.drawDots(canvas, drawableDecorate);
        for (int[] position : markerPositions) {
            // Markers sit at the positions fixed by the last updatePath call, whatever the progress.
            bounds.offsetTo(position[0], position[1]);
            drawableDecorate.setBounds(bounds);
            drawableDecorate.draw(canvas);
        }
    }

    @Override
    protected void drawBasePath(Canvas canvas) {
        super.drawBasePath(canvas);
        canvas.drawPath(basePath, paint);
    }

    /**
     * 按进度沿路径滚动绘制虚线或标记。
     */
    @Override
    protected void drawDashedStroke(Canvas canvas, RotateDrawable rotateDrawable) {
        super.drawDashedStroke(canvas, rotateDrawable);
        // Nothing is drawn without a positive base length and a laid-out spacing.
        if (spacing <= 0 || markerSpacing == 0) {
            return;
        }

        // 没有 drawable 时用虚线效果绘制整条路径
        if (rotateDrawable == null) {
            // The phase is the progress distance mapped through lengthScale and negated, so the
            // pattern scrolls along the loop as progress rises. The effect stays set on paint
            // after this call.
            paint.setPathEffect(new DashPathEffect(
                    new float[]{dashLength, dashGap},
                    -pathLength * lengthScale * progress
            ));
            canvas.drawPath(basePath, paint);
        } else {
            float length = pathLength * progress * lengthScale;

            // Starting at the remainder slides the whole row by less than one spacing. With
            // markerSpacing 8.33 and a mapped distance of 20, markers sit at 3.33, 11.67, … up to
            // just below pathLength.
            float distance = length % markerSpacing;
            do {
                shapeMeasure.getPosTan(distance, posTan, null);
                // The drawable's top-left is the path point minus inset on both axes, not the
                // half-length offset used for markerPositions.
                bounds.offsetTo((int) (posTan[0] - inset), (int) (posTan[1] - inset));
                rotateDrawable.setBounds(bounds);
                rotateDrawable.draw(canvas);
                distance += markerSpacing;
            } while (distance < pathLength);
        }
    }

    /**
     * 按进度绘制标记，开头和收尾阶段带汇合/分散动画。
     */
    @Override
    protected void drawMarchingDots(Canvas canvas, DrawableDecorate drawableDecorate) {
        super.drawMarchingDots(canvas, drawableDecorate);
        if (spacing <= 0 || markerSpacing == 0 || drawableDecorate == null) {
            return;
        }
        float distance;
        initThresholds();

        // Three phases: below 0.1 markers gather and pile up at the end of the loop, from 0.9 they
        // leave it again, and in between a static row is drawn.
        if (progress < 0.1f) {
            endWrap = false;
            for (int i = 0; i < thresholds.length; i++) {
                if (progress > (0.1f - thresholds[i])) {
                    // Worked case for pathLength 100 at progress 0.075: marker 0 started at 0 and
                    // is at 75, while marker 1 started at 0.05, moves at 20 × 100, and is at 50.
                    distance = (progress - (0.1f - thresholds[i])) * pathLength * thresholdLengths[i];
                    // Clamped markers stack behind the end, one markerSpacing apart per index.
                    if (distance > pathLength - markerSpacing * i) {
                        distance = pathLength - markerSpacing * i;
                        // This flag latches once marker 1 clamps. From then on, markers 2 and up
                        // are replaced by the fixed row below. Only the other phases or onReset()
                        // clear it.
                        startWrap = (startWrap || i == 1);
                    }
                    if (startWrap && i >= 2) {
                        continue;
                    }
                    shapeMeasure.getPosTan(distance, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - inset), (int) (posTan[1] - inset));
                    drawableDecorate.setBounds(bounds);
                    drawableDecorate.draw(canvas);
                }
            }

            if (startWrap) {
                float position = markerSpacing;
                // The fixed row runs from markerSpacing to pathLength − 2 × markerSpacing, leaving
                // room for clamped markers 0 and 1.
                distance = pathLength - markerSpacing * 2;
                do {
                    shapeMeasure.getPosTan(position, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - inset), (int) (posTan[1] - inset));
                    drawableDecorate.setBounds(bounds);
                    drawableDecorate.draw(canvas);
                    position += markerSpacing;
                } while (position <= distance);
            }

        } else if (progress >= 0.9f) {
            // startWrap only matters below 0.1, so it is dropped here while the mirrored endWrap
            // takes over.
            startWrap = false;
            for (int i = 0; i < thresholds.length; i++) {
                // Marker i is dropped once it reaches distance 0 at 0.9 + thresholds[i]: marker 1
                // at 0.95, marker 0 at 1.0.
                if ((progress - 0.9f) < thresholds[i]) {
                    // Distances run back from pathLength. With pathLength 100 at progress 0.92,
                    // marker 0 is at (0.1 − 0.02)·100·10 = 80 and marker 1 at (0.05 − 0.02)·100·20
                    // = 60.
                    distance = (thresholds[i] - (progress - 0.9f)) * pathLength * thresholdLengths[i];
                    if (distance > pathLength - markerSpacing * i) {
                        distance = pathLength - markerSpacing * i;
                        endWrap = (endWrap || i == 1);
                    } else {
                        // Unlike startWrap, endWrap clears whenever marker 1 is in range and
                        // unclamped, so the fixed row vanishes as soon as marker 1 leaves its
                        // slot.
                        endWrap = endWrap && i != 1;
                    }
                    if (endWrap && i >= 2) {
                        continue;
                    }
                    shapeMeasure.getPosTan(distance, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - inset), (int) (posTan[1] - inset));
                    drawableDecorate.setBounds(bounds);
                    drawableDecorate.draw(canvas);
                }
            }

            // Same row as in the gather phase: it fills markerSpacing to pathLength −
            // 2·markerSpacing behind clamped markers 0 and 1.
            if (endWrap) {
                float position = markerSpacing;
                distance = pathLength - markerSpacing * 2;
                do {
                    shapeMeasure.getPosTan(position, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - inset), (int) (posTan[1] - inset));
                    drawableDecorate.setBounds(bounds);
                    drawableDecorate.draw(canvas);
                    position += markerSpacing;
                } while (position <= distance);
            }
        } else {
            // Both latches clear here, so a later gather or scatter phase builds its row only
            // after marker 1 clamps again.
            endWrap = false;
            startWrap = false;
            // The middle phase draws a static row from markerSpacing through pathLength.
            distance = markerSpacing;
            do {
                shapeMeasure.getPosTan(distance, posTan, null);
                bounds.offsetTo((int) (posTan[0] - inset), (int) (posTan[1] - inset));
                drawableDecorate.setBounds(bounds);
                drawableDecorate.draw(canvas);
                distance += markerSpacing;
            } while (distance <= pathLength);
        }
    }

    @Override
    protected void drawMarchingSegments(Canvas canvas) {
        super.drawMarchingSegments(canvas);
        // Both loops below advance by segmentSpacing, so a zero step must be rejected here.
        if (segmentLength <= 0 || segmentSpacing == 0) {
            return;
        }
        float distance;
        initThresholds();
        // Created once and reset before each use, so later frames reuse them.
        if (segmentPaths == null) {
            segmentPaths = new Path[8];
            for (int i = 0; i < segmentPaths.length; i++) {
                segmentPaths[i] = new Path();
            }
        }
        if (wrapPath == null) {
            wrapPath = new Path();
        }
        if (progress < 0.1f) {
            endWrap = false;
            // Resetting pivotProgress to 0 is the mark that lets the growth and shrink phases
            // latch a new start.
            pivotProgress = 0;
            for (int i = 0; i < thresholds.length; i++) {
                if (progress > (0.1f - thresholds[i])) {
                    // Same timing as drawMarchingDots, but clamped items stack segmentSpacing
                    // apart.
                    distance = (progress - (0.1f - thresholds[i])) * pathLength * thresholdLengths[i];
                    if (distance > pathLength - segmentSpacing * i) {
                        distance = pathLength - segmentSpacing * i;
                        startWrap = (startWrap || i == 1);
                    }
                    if (startWrap && i >= 2) {
                        continue;
                    }
                    segmentPaths[i].reset();
                    // Each segment ends at distance and is segmentLength long. PathMeasure pins a
                    // negative start to 0, so an item near the loop's start is drawn shorter.
                    shapeMeasure.getSegment(distance - segmentLength, distance, segmentPaths[i], true);
                    canvas.drawPath(segmentPaths[i], paint);
                }
            }

            if (startWrap) {
                // Segments end at segmentLength, segmentLength + segmentSpacing, … up to
                // pathLength − 2·segmentSpacing; all go into one path that is stroked once.
                distance = pathLength - segmentSpacing * 2;
                float end = segmentLength;
                wrapPath.reset();
                do {
                    shapeMeasure.getSegment(end - segmentLength, end, wrapPath, true);
                    end += segmentSpacing;
                } while (end <= distance);
                canvas.drawPath(wrapPath, paint);
            }

        } else if (progress >= 0.9f) {
            startWrap = false;
            pivotProgress = 0;
            for (int i = 0; i < thresholds.length; i++) {
                if ((progress - 0.9f) < thresholds[i]) {
                    distance = (thresholds[i] - (progress - 0.9f)) * pathLength * thresholdLengths[i];
                    if (distance > pathLength - segmentSpacing * i) {
                        distance = pathLength - segmentSpacing * i;
                        endWrap = (endWrap || i == 1);
                    } else {
                        endWrap = endWrap && i != 1;
                    }
                    if (endWrap && i >= 2) {
                        continue;
                    }
                    segmentPaths[i].reset();
                    shapeMeasure.getSegment(distance - segmentLength, distance, segmentPaths[i], true);
                    canvas.drawPath(segmentPaths[i], paint);
                }
            }

            if (endWrap) {
                distance = pathLength - segmentSpacing * 2;
                float end = segmentLength;
                wrapPath.reset();
                do {
                    shapeMeasure.getSegment(end - segmentLength, end, wrapPath, true);
                    end += segmentSpacing;
                } while (end <= distance);
                canvas.drawPath(wrapPath, paint);
            }
        }

        // Progress from 0.2 to 0.8 strokes the full outline, 0.8 to 0.9 shrinks it, and 0.1 to 0.2
        // grows it. Below 0.1 and from 0.9 on, only the marching segments above are drawn.
        if (progress >= 0.2f && progress < 0.8f) {
            pivotProgress = 0;
            canvas.drawPath(basePath, paint);
        } else if (progress >= 0.8f && progress < 0.9f) {
            segmentPath.reset();
            // The pivot is 0 on the first frame after the full-outline phase, so the shrink starts
            // at that frame's progress.
            if (pivotProgress == 0) {
                pivotProgress = progress;
            }
            // Shrink example: pivot 0.8 and progress 0.85 give distance 0.05·pathLength·10 =
            // pathLength/2, so half the loop remains.
            distance = (progress - pivotProgress) * pathLength * thresholdLengths[0];
            shapeMeasure.getSegment(0, pathLength - distance, segmentPath, true);
            canvas.drawPath(segmentPath, paint);
            // Once the whole length is used up, clearing the pivot makes the next frame latch a
            // new one.
            if (distance >= pathLength) {
                pivotProgress = 0;
            }
            // A full-loop row of segments, segmentLength long and segmentSpacing apart, is drawn
            // together with the shrinking stroke.
            distance = segmentLength;
            wrapPath.reset();
            do {
                shapeMeasure.getSegment(distance - segmentLength, distance, wrapPath, true);
                distance += segmentSpacing;
            } while (distance <= pathLength);
            canvas.drawPath(wrapPath, paint);
        } else if (progress >= 0.1f && progress < 0.9f) {
            segmentPath.reset();
            if (pivotProgress == 0) {
                pivotProgress = progress;
            }
            // Growth example: pivot 0.1 and progress 0.15 give pathLength·0.05·10 = half the loop.
            distance = pathLength * (progress - pivotProgress) * thresholdLengths[0];
            shapeMeasure.getSegment(0, distance, segmentPath, true);
            canvas.drawPath(segmentPath, paint);
            if (distance >= pathLength) {
                pivotProgress = 0;
            }
            distance = segmentLength;
            wrapPath.reset();
            do {
                shapeMeasure.getSegment(distance - segmentLength, distance, wrapPath, true);
                distance += segmentSpacing;
            } while (distance <= pathLength);
            canvas.drawPath(wrapPath, paint);
        }
    }

    /**
     * 在每个标记位置绘制 drawable，绘制前先传入当前状态。
     */
    @Override
    protected void drawRingDots(Canvas canvas, DrawableDecorate drawableDecorate) {
        super.drawRingDots(canvas, drawableDecorate);
        if (drawableDecorate == null) {
            return;
        }
        // Unlike drawDots, each marker gets updateColor(tint) before it is drawn.
        for (int[] position : markerPositions) {
            bounds.offsetTo(position[0], position[1]);
            drawableDecorate.setBounds(bounds);
            drawableDecorate.updateColor(tint);
            drawableDecorate.draw(canvas);
        }
    }

    /**
     * 按进度沿路径绘制线段或标记。
     */
    @Override
    protected void drawProgressSegment(Canvas canvas, DrawableDecorate drawableDecorate) {
        super.drawProgressSegment(canvas, drawableDecorate);
        float distance;
        if (spacing <= 0 || markerSpacing == 0) {
            return;
        }
        // Without a drawable, the stroke runs from 0 to pathLength·progress with no lengthScale,
        // so it reaches a full lap only at progress 1.
        if (drawableDecorate == null) {
            segmentPath.reset();
            shapeMeasure.getSegment(0, pathLength * progress, segmentPath, true);
            canvas.drawPath(segmentPath, paint);
        } else {
            distance = pathLength * progress * lengthScale;
            // Below one lap, markers trail back from the head. pathLength 100, lengthScale 4 and
            // progress 0.1 give 40, 31.67, 23.33, 15 and 6.67 with spacing 8.33. The loop stops
            // above 0, so progress 0 draws none.
            if (distance < pathLength) {
                for (; distance > 0; distance -= markerSpacing) {
                    shapeMeasure.getPosTan(distance, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - inset), (int) (posTan[1] - inset));
                    drawableDecorate.setBounds(bounds);
                    drawableDecorate.draw(canvas);
                }
            } else {
                // Past one lap, the loop fills with markers slid by the remainder: a mapped
                // distance of 120 starts at about 3.33.
                distance %= markerSpacing;
                do {
                    shapeMeasure.getPosTan(distance, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - inset), (int) (posTan[1] - inset));
                    drawableDecorate.setBounds(bounds);
                    drawableDecorate.draw(canvas);
                    distance += markerSpacing;
                } while (distance < pathLength);
            }
        }
    }

    @Override
    protected void drawTailSegment(Canvas canvas, DrawableDecorate drawableDecorate) {
        super.drawTailSegment(canvas, drawableDecorate);
        if (spacing <= 0 || markerSpacing == 0) {
            return;
        }
        // The stroke grows over 0–0.1 (ten times progress), stays whole until 0.88, shrinks over
        // 0.88–0.98 and is absent above 0.98.
        if (progress <= 0.1f) {
            segmentPath.reset();
            shapeMeasure.getSegment(0, pathLength * progress * 10, segmentPath, true);
            canvas.drawPath(segmentPath, paint);
        } else if (progress >= 0.88f && progress <= 0.98f) {
            segmentPath.reset();
            // Shrink example: progress 0.93 gives (1 − 0.95)·10 = 0.5, half the loop; 0.88 gives
            // the whole loop and 0.98 gives none.
            shapeMeasure.getSegment(0, pathLength * (1 - (progress + 0.02f)) * 10, segmentPath, true);
            canvas.drawPath(segmentPath, paint);
        } else if (progress > 0.1f && progress < 0.88f) {
            canvas.drawPath(basePath, paint);
        }
    }
}
