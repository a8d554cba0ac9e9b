/*
 * Draws edge-lighting effects along a circle instead of a general outline. computeGeometry places
 * the circle's centre and radius inside the view. updatePath builds the circle, loads it into
 * pathMeasure and derives from its length the icon spacing, dash lengths and segment spacing. Each
 * draw method then combines those values with the inherited progress to place icons or stroke
 * sub-paths. Because every position comes from pathMeasure, updatePath must run after
 * computeGeometry and before any draw. The marching effects split progress into an entry phase
 * below 0.1, a middle phase and an exit phase from 0.9, and carry startWrapped, endWrapped and
 * startProgress from one frame to the next.
 */
package app.decor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.RotateDrawable;

import java.util.ArrayList;
import java.util.List;

import m4.CircleStyle;
import n4.DrawableDecorate;
import r7.Interpolation;

/**
 * 自定义镂空圆环的灯效绘制管理
 */
public class DashedCircleLighting extends BaseLighting {

    /**
     * One reusable path for each moving segment in drawMarchingSegments, created on first use;
     * index i is driven by entry i of progressThresholds and segmentMultipliers.
     */
    private Path[] segmentPaths;
    private Path tailPath;
    /**
     * segmentLength is four sample spaces, and segmentSpacing is the start-to-start distance
     * between segments, stretched in computeDotPositions so that a whole number of spacings fits
     * the circle.
     */
    private float segmentLength;
    private float segmentSpacing;
    /**
     * Length of circlePath as measured by pathMeasure; every distance passed to getPosTan or
     * getSegment in this class is in this unit.
     */
    private float pathLength;
    /**
     * radius, centerX and centerY are set by computeGeometry and read by updatePath to build
     * circlePath.
     */
    private float radius;
    private float centerX, centerY;
    
    /**
     * Distance between neighbouring icons on the circle, also used as the gap between parked
     * marching dots; the draw methods treat 0 as nothing to draw, and it stays 0 until
     * computeDotPositions first runs with a positive space.
     */
    private float dashInterval;
    /**
     * dashOn and dashOff are the on and off lengths for the DashPathEffect in drawDashedStroke;
     * one on plus one off divides pathLength a whole number of times.
     */
    private float dashOn;
    private float dashOff;
    
    /**
     * Filled by initTables: entry i has multiplier 10·2^i and threshold 1/(10·2^i), so threshold ×
     * multiplier is 1 for every entry.
     */
    private float[] progressThresholds;
    private int[] segmentMultipliers;
    
    // 缩放比例（基础路径总长 / 圆路径长度）
    private float scale = 1f;
    
    // 标记第 2 段是否已被截断到末端
    private boolean startWrapped = false;
    /**
     * Exit-phase counterpart of startWrapped; while it is set, moving entries from index 2 up are
     * skipped and a fixed row is drawn in their place.
     */
    private boolean endWrapped = false;
    /**
     * Progress value latched on the first frame of the 0.1–0.2 or 0.8–0.9 window in
     * drawMarchingSegments; 0 means nothing is latched, and the other phases reset it to 0.
     */
    private float startProgress;

    /**
     * These scratch objects are reset and reused on every call rather than reallocated.
     */
    private final Path circlePath = new Path();
    private final Path partialPath = new Path();
    /**
     * Top-left corners of the fixed ring of icons, rebuilt by updatePath and read by drawDots and
     * drawRingDots.
     */
    private final List<int[]> dotPositions = new ArrayList<>();
    private final PathMeasure pathMeasure = new PathMeasure();


    /**
     * Builds the tables only once. They hold 8 entries: multipliers 10, 20, 40 … 1280 and
     * thresholds 0.1, 0.05, 0.025 … 1/1280. Entry i starts moving at progress 0.1 − threshold and
     * advances multiplier laps per unit of progress, so every entry covers exactly pathLength when
     * progress reaches 0.1. For example, entry 1 starts at 0.05 and runs 20 laps per unit.
     */
    private void initTables() {
        if (progressThresholds == null) {
            progressThresholds = new float[8];
            segmentMultipliers = new int[8];
            for (int i = 0; i < 8; i++) {
                segmentMultipliers[i] = 10 * (int) Math.pow(2, i);
                progressThresholds[i] = 1f / segmentMultipliers[i];
            }
        }
    }

    /**
     * 计算路径上“点”（镂空点或虚线段）的位置
     * @param shapePoints 输出的点坐标列表
     * @param sampleSpace 采样间距
     */
    private void computeDotPositions(List<int[]> shapePoints, float sampleSpace) {
        // Returns before any derived length is touched, so with a non-positive space they keep
        // their previous values (0 the first time).
        if (sampleSpace <= 0) {
            return;
        }

        float half = sampleSpace / 2;
        float[] pos = new float[2];
        float total = 0;

        // Worked example with pathLength 100 and sampleSpace 6: dashInterval = 100 % 12 / 8 + 12 =
        // 12.5, giving 8 intervals. The dash period of 18 gives a surplus of 10 / 5 / 3 ≈ 0.67, so
        // dashOn ≈ 6.67 and dashOff ≈ 13.33, which sum to 20 and fit 5 periods. Segment spacing 24
        // + 12 = 36 becomes 36 + 28 / 2 = 50.
        float doubleSpace = sampleSpace * 2;

        // 把余量平均分摊到各间隔上，使点在整圈上均匀分布
        dashInterval = pathLength % doubleSpace / (int) (pathLength / doubleSpace) + doubleSpace;

        // 虚线的实线段与空白段同样分摊余量
        float dashPeriod = sampleSpace + doubleSpace;
        float surplus = pathLength % dashPeriod / (int) (pathLength / dashPeriod) / 3;
        dashOn = sampleSpace + surplus;
        dashOff = surplus * 2 + doubleSpace;

        segmentLength = sampleSpace * 4;
        segmentSpacing = segmentLength + sampleSpace * 2;
        segmentSpacing += (pathLength % segmentSpacing) / (int) (pathLength / segmentSpacing);

        // Runs at least once on the contour updatePath gave pathMeasure and stops within half a
        // spacing of pathLength, whose point is the one at 0. Each entry is moved back by half the
        // spacing so a box of that size is centred on the path.
        while (true) {
            // With the numbers above, points are recorded at 0, 12.5 … 87.5; the next total, 100,
            // passes 93.75 and ends the loop, giving 8 boxes.
            pathMeasure.getPosTan(total, pos, null);
            int left = (int) (pos[0] - half);
            int top = (int) (pos[1] - half);
            shapePoints.add(new int[]{left, top});
            total += dashInterval;
            if (total > pathLength - dashInterval / 2) {
                break;
            }
        }
    }


    /**
     * Clears the cross-frame phase state so that a restarted animation begins unwrapped and with
     * no latched startProgress.
     */
    @Override
    protected void onReset() {
        super.onReset();
        startWrapped = false;
        endWrapped = false;
        startProgress = 0;
    }

    /**
     * Rebuilds the circle and all derived spacing. The circle comes from centerX, centerY and
     * radius rather than from the passed area, so the computeGeometry values must already be set.
     */
    @Override
    protected void updatePath(RectF lightingArea) {
        super.updatePath(lightingArea);
        // Cleared first because computeDotPositions only appends to the list.
        dotPositions.clear();
        
        circlePath.reset();
        circlePath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        // pathMeasure must hold the circle before computeDotPositions samples it, and every draw
        // method reads it as well.
        pathMeasure.setPath(circlePath, false);
        pathLength = pathMeasure.getLength();
        // 计算缩放比例：基础路径总长 / 圆路径长度
        scale = totalLength / pathLength;
        computeDotPositions(dotPositions, spacing);
    }


    /**
     * The radius is computed from max, a sixth of the shorter side (180 for a 1080 × 2400 view):
     * Interpolation.lerp is given the range min(inset, max) to max and the style's shape width.
     */
    @Override
    protected void computeGeometry(Context context) {
        super.computeGeometry(context);

        float max = Math.min(width, height) / 6f;
        radius = Interpolation.lerp(Math.min(inset, max), max, ((CircleStyle) shape).getShapeWidth());

        // For direction 0 or 2 the anchors map directly to x and y across the inset area. For 3
        // they are swapped and x is measured from the right edge. Any other direction swaps them
        // and measures y from the bottom edge.
        if (direction == 0 || direction == 2) {
            centerX = Interpolation.lerp(inset, (width - inset), ((CircleStyle) shape).getAnchorX());
            centerY = Interpolation.lerp(inset, (height - inset), ((CircleStyle) shape).getAnchorY());
        } else if (direction == 3) {
            centerX = Math.abs(Interpolation.lerp(inset, (width - inset), ((CircleStyle) shape).getAnchorY()) - width);
            centerY = Math.abs(Interpolation.lerp(inset, (height - inset), ((CircleStyle) shape).getAnchorX()));
        } else {
            centerX = Interpolation.lerp(inset, (width - inset), ((CircleStyle) shape).getAnchorY());
            centerY = Math.abs(Interpolation.lerp(inset, (height - inset), ((CircleStyle) shape).getAnchorX()) - height);
        }
    }

    /**
     * bounds keeps its size and is only moved to each stored corner before the icon is drawn
     * there.
     */
    @Override
    protected void drawDots(Canvas canvas, DrawableDecorate drawable) {
        super.drawDots(canvas, drawable);

        for (int[] pt : dotPositions) {
            bounds.offsetTo(pt[0], pt[1]);
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }
    }

    @Override
    protected void drawBasePath(Canvas canvas) {
        super.drawBasePath(canvas);
        canvas.drawPath(circlePath, paint);
    }

    /**
     * With no drawable, the circle is stroked with a dash effect whose phase is minus the progress
     * distance, so the dashes shift forward as progress rises. With a drawable, icons are placed
     * every dashInterval starting from an offset that moves with progress.
     */
    @Override
    protected void drawDashedStroke(Canvas canvas, RotateDrawable drawable) {
        super.drawDashedStroke(canvas, drawable);
        
        // 间距无效时不绘制
        if (spacing <= 0 || dashInterval == 0) {
            return;
        }
        
        if (drawable == null) {
            paint.setPathEffect(new DashPathEffect(new float[]{dashOn, dashOff}, -pathLength * scale * progress));
            canvas.drawPath(circlePath, paint);
        } else {
            // 按进度偏移后沿整圈等间距绘制
            // The offset modulo dashInterval keeps the first icon within one interval of 0; offset
            // 60 with interval 8.33 starts at 1.67.
            float distance = (pathLength * progress * scale) % dashInterval;
            while (true) {
                pathMeasure.getPosTan(distance, posTan, null);
                bounds.offsetTo((int) (posTan[0] - inset), (int) (posTan[1] - inset));
                drawable.setBounds(bounds);
                drawable.draw(canvas);
                
                distance += dashInterval;
                // Using >= stops short of pathLength, whose point coincides with distance 0, so
                // the start icon is not drawn twice.
                if (distance >= pathLength) {
                    break;
                }
            }
        }
    }

    /**
     * In the entry phase below 0.1, up to 8 dots leave the start and run round, later entries
     * faster, each clamped at pathLength − i·dashInterval so they park in a spaced stack. The
     * middle phase draws a fixed ring. In the exit phase from 0.9, the same entries run back to
     * the start, with entry 7 gone first.
     */
    @Override
    protected void drawMarchingDots(Canvas canvas, DrawableDecorate decorate) {
        super.drawMarchingDots(canvas, decorate);

        // 间距无效或没有图形时不绘制
        if (spacing <= 0 || dashInterval == 0 || decorate == null) {
            return;
        }


        // The tables must exist before the branches below read them.
        initTables();

        if (progress < 0.1f) {
            float distance;

            endWrapped = false;

            // 绘制各段移动的点
            for (int i = 0; i < 8; i++) {
                // Example with pathLength 100 and progress 0.08: entry 0 is at 80, entry 1 at
                // 100·0.03·20 = 60, entry 2 at 100·0.005·40 = 20, and entry 3 has not started
                // (start 0.0875). At 0.095 with interval 12.5, entry 1 would reach 90 and is
                // clamped to 87.5.
                if (progress > (0.1f - progressThresholds[i])) {
                    distance = pathLength * (progress - (0.1f - progressThresholds[i])) * segmentMultipliers[i];
                    if (distance > (pathLength - dashInterval * i)) {
                        distance = pathLength - dashInterval * i;
                        if (!startWrapped) {
                            // Only entry 1 reaching its parking spot sets startWrapped; the flag
                            // then stays set until the middle or exit phase clears it.
                            startWrapped = (i == 1);
                        }
                    }
                    // Once wrapped, only entries 0 and 1 are drawn, and the fixed row below
                    // replaces entries 2 and up.
                    if (!startWrapped || i < 2) {
                        pathMeasure.getPosTan(distance, posTan, null);
                        bounds.offsetTo((int) (posTan[0] - inset), (int) (posTan[1] - inset));
                        decorate.setBounds(bounds);
                        decorate.draw(canvas);
                    }
                }
            }

            // 绘制其余固定的点
            if (startWrapped) {
                // With pathLength 100 and interval 12.5, the fixed row is 12.5, 25 … 75; with
                // entry 0 at 100 and entry 1 at 87.5, this completes the 8-point ring.
                float endLimit = pathLength - dashInterval * 2;
                distance = dashInterval;
                while (true) {
                    pathMeasure.getPosTan(distance, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - inset), (int) (posTan[1] - inset));
                    decorate.setBounds(bounds);
                    decorate.draw(canvas);
                    distance += dashInterval;
                    if (distance > endLimit) {
                        break;
                    }
                }
            }

        } else if (progress >= 0.9f) {
            float distance;

            startWrapped = false;

            // 绘制各段移动的点
            for (int i = 0; i < 8; i++) {
                // At progress 0.9 every entry's distance is pathLength (threshold × multiplier =
                // 1) and is clamped to its stack spot. Each entry then shrinks to 0 over its own
                // threshold, so entry 7 is gone after 1/1280 and entry 0 reaches the start at 1.0.
                if ((progress - 0.9f) < progressThresholds[i]) {
                    distance = pathLength * (progressThresholds[i] - (progress - 0.9f)) * segmentMultipliers[i];
                    if (distance > (pathLength - dashInterval * i)) {
                        distance = pathLength - dashInterval * i;
                        if (!endWrapped) {
                            endWrapped = (i == 1);
                        }
                    } else if (i == 1) {
                        endWrapped = false;
                    }
                    if (!endWrapped || i < 2) {
                        pathMeasure.getPosTan(distance, posTan, null);
                        bounds.offsetTo((int) (posTan[0] - inset), (int) (posTan[1] - inset));
                        decorate.setBounds(bounds);
                        decorate.draw(canvas);
                    }
                }
            }

            // 绘制其余固定的点
            if (endWrapped) {
                float endLimit = pathLength - dashInterval * 2;
                distance = dashInterval;
                while (true) {
                    pathMeasure.getPosTan(distance, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - inset), (int) (posTan[1] - inset));
                    decorate.setBounds(bounds);
                    decorate.draw(canvas);
                    distance += dashInterval;
                    if (distance > endLimit) {
                        break;
                    }
                }
            }

        } else {
            startWrapped = false;
            endWrapped = false;

            // The middle phase draws icons from dashInterval up to and including pathLength (12.5
            // … 100 in the example), so the last icon sits on the start point.
            float distance = dashInterval;
            while (true) {
                pathMeasure.getPosTan(distance, posTan, null);
                bounds.offsetTo((int) (posTan[0] - inset), (int) (posTan[1] - inset));
                decorate.setBounds(bounds);
                decorate.draw(canvas);
                distance += dashInterval;
                if (distance > pathLength) {
                    break;
                }
            }
        }
    }

    /**
     * Segment version of drawMarchingDots: getSegment sub-paths of segmentLength are placed at
     * segmentSpacing instead of icons. Between 0.1 and 0.9 a growing, full or shrinking circle
     * stroke is also drawn.
     */
    @Override
    protected void drawMarchingSegments(Canvas canvas) {
        super.drawMarchingSegments(canvas);

        if (segmentLength <= 0 || segmentSpacing == 0) {
            return;
        }


        initTables();
        // The paths are created once and reset before each use, so the same objects serve every
        // frame.
        if (segmentPaths == null) {
            segmentPaths = new Path[8];
            for (int i = 0; i < 8; i++) {
                segmentPaths[i] = new Path();
            }
        }
        if (tailPath == null) {
            tailPath = new Path();
        }

        if (progress < 0.1f) {
            float end;
            endWrapped = false;
            // Resetting here makes the next 0.1–0.2 window latch afresh.
            startProgress = 0;

            // 绘制各段移动的线段
            for (int i = 0; i < 8; i++) {
                if (progress > (0.1f - progressThresholds[i])) {
                    end = pathLength * (progress - (0.1f - progressThresholds[i])) * segmentMultipliers[i];
                    if (end > (pathLength - segmentSpacing * i)) {
                        end = pathLength - segmentSpacing * i;
                        if (!startWrapped) {
                            startWrapped = (i == 1);
                        }
                    }
                    if (!startWrapped || i < 2) {
                        segmentPaths[i].reset();
                        // A segment is segmentLength long ending at end; near the start getSegment
                        // clamps the negative start to 0, so the segment grows in.
                        pathMeasure.getSegment(end - segmentLength, end, segmentPaths[i], true);
                        canvas.drawPath(segmentPaths[i], paint);
                    }
                }
            }

            // 绘制其余固定的线段
            if (startWrapped) {
                // tailPath gathers the fixed segments for a single draw; getSegment appends,
                // starting each with a move. With pathLength 100, length 16, spacing 25, fixed
                // segments end at 16 and 41, parked ones at 75 and 100.
                float endLimit = pathLength - segmentSpacing * 2;
                tailPath.reset();
                end = segmentLength;
                while (true) {
                    pathMeasure.getSegment(end - segmentLength, end, tailPath, true);
                    end += segmentSpacing;
                    if (end > endLimit) {
                        break;
                    }
                }
                canvas.drawPath(tailPath, paint);
            }

        } else if (progress >= 0.9f) {
            float end;
            startWrapped = false;
            // Resetting here makes a later 0.8–0.9 window latch afresh.
            startProgress = 0;

            // 绘制各段移动的线段
            for (int i = 0; i < 8; i++) {
                if ((progress - 0.9f) < progressThresholds[i]) {
                    end = pathLength * (progressThresholds[i] - (progress - 0.9f)) * segmentMultipliers[i];
                    if (end > (pathLength - segmentSpacing * i)) {
                        end = pathLength - segmentSpacing * i;
                        if (!endWrapped) {
                            endWrapped = (i == 1);
                        }
                    } else if (i == 1) {
                        endWrapped = false;
                    }
                    if (!endWrapped || i < 2) {
                        segmentPaths[i].reset();
                        pathMeasure.getSegment(end - segmentLength, end, segmentPaths[i], true);
                        canvas.drawPath(segmentPaths[i], paint);
                    }
                }
            }

            // 绘制其余固定的线段
            if (endWrapped) {
                float endLimit = pathLength - segmentSpacing * 2;
                tailPath.reset();
                end = segmentLength;
                while (true) {
                    pathMeasure.getSegment(end - segmentLength, end, tailPath, true);
                    end += segmentSpacing;
                    if (end > endLimit) {
                        break;
                    }
                }
                canvas.drawPath(tailPath, paint);
            }

        }

        // Progress 0.2–0.8 draws the full circle, and 0.8–0.9 draws a shrinking arc plus a full
        // segment row. The last branch is reached only for 0.1–0.2, because the earlier branches
        // take 0.2–0.9.
        if (progress >= 0.2f && progress < 0.8f) {
            startProgress = 0;
            canvas.drawPath(circlePath, paint);

        } else if (progress >= 0.8f && progress < 0.9f) {
            partialPath.reset();
            // startProgress latches the first progress seen in this window, so the arc is timed
            // from the frame on which the window was entered.
            if (startProgress == 0) {
                startProgress = progress;
            }
            
            // segmentMultipliers[0] is 10, so the arc vanishes over 0.1 of progress. If latched at
            // 0.8, at 0.85 endDistance is half of pathLength and the arc runs from 0 to the half
            // point.
            float endDistance = pathLength * (progress - startProgress) * segmentMultipliers[0];
            pathMeasure.getSegment(0, pathLength - endDistance, partialPath, true);
            canvas.drawPath(partialPath, paint);
            // Clearing the latch after a full sweep makes the next frame in the window latch
            // again.
            if (endDistance >= pathLength) {
                startProgress = 0;
            }

            // Full row under the arc: with pathLength 100, length 16, spacing 25 the ends are 16,
            // 41, 66 and 91; do-while draws at least one.
            float end = segmentLength;
            tailPath.reset();
            do {
                pathMeasure.getSegment(end - segmentLength, end, tailPath, true);
                end += segmentSpacing;
            } while (end <= pathLength);
            canvas.drawPath(tailPath, paint);

        } else if (progress >= 0.1f && progress < 0.9f) {
            partialPath.reset();
            if (startProgress == 0) {
                startProgress = progress;
            }

            // Mirror of the shrinking arc: the arc grows from 0 and reaches the full circle 0.1 of
            // progress after the latch.
            float endDistance = pathLength * (progress - startProgress) * segmentMultipliers[0];
            pathMeasure.getSegment(0, endDistance, partialPath, true);
            canvas.drawPath(partialPath, paint);
            if (endDistance >= pathLength) {
                startProgress = 0;
            }

            float end = segmentLength;
            tailPath.reset();
            do {
                pathMeasure.getSegment(end - segmentLength, end, tailPath, true);
                end += segmentSpacing;
            } while (end <= pathLength);
            canvas.drawPath(tailPath, paint);
        }
    }

    /**
     * Same placement as drawDots, but each icon is recoloured with tint before drawing, and
     * nothing is drawn when decorate is null.
     */
    @Override
    protected void drawRingDots(Canvas canvas, DrawableDecorate decorate) {
        super.drawRingDots(canvas, decorate);
        if (decorate == null) {
            return;
        }
        for (int[] pt : dotPositions) {
            bounds.offsetTo(pt[0], pt[1]);
            decorate.setBounds(bounds);
            decorate.updateColor(tint);
            decorate.draw(canvas);
        }
    }

    /**
     * With no drawable, the arc from 0 to progress × pathLength is stroked, without scale. With a
     * drawable, icons trail back from a head at progress × pathLength × scale.
     */
    @Override
    protected void drawProgressSegment(Canvas canvas, DrawableDecorate drawable) {
        super.drawProgressSegment(canvas, drawable);
        
        // 间距无效时不绘制
        if (spacing <= 0 || dashInterval == 0) {
            return;
        }
        
        if (drawable == null) {
            partialPath.reset();
            pathMeasure.getSegment(0, pathLength * progress, partialPath, true);
            canvas.drawPath(partialPath, paint);
        } else {
            // 从起点（progress=0）开始绘制到当前进度
            float distance = pathLength * progress * scale;
            // Below one lap, icons step back from the head by dashInterval while the distance
            // stays positive: pathLength 100, scale 1, progress 0.3 and interval 12.5 give icons
            // at 30, 17.5 and 5.
            if (distance < pathLength) {
                // 反向绘制：从当前进度向起点绘制
                while (distance > 0) {
                    pathMeasure.getPosTan(distance, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - inset), (int) (posTan[1] - inset));
                    drawable.setBounds(bounds);
                    drawable.draw(canvas);
                    distance -= dashInterval;
                }
            } else {
                // 超过一圈时按进度偏移后沿整圈等间距绘制
                distance = (pathLength * progress * scale) % dashInterval;
                while (true) {
                    pathMeasure.getPosTan(distance, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - inset), (int) (posTan[1] - inset));
                    drawable.setBounds(bounds);
                    drawable.draw(canvas);
                    distance += dashInterval;
                    if (distance >= pathLength) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * The circle grows from empty to full as progress goes from 0 to 0.1, stays full until 0.88,
     * then shrinks: at 0.93 the arc is 100 × (1 − 0.95) × 10 = 50 of a 100-long path, and it is
     * empty at 0.98. Above 0.98 nothing is drawn.
     */
    @Override
    protected void drawTailSegment(Canvas canvas, DrawableDecorate drawable) {
        super.drawTailSegment(canvas, drawable);

        // 间距无效时不绘制
        if (spacing <= 0 || dashInterval == 0) {
            return;
        }

        if (progress <= 0.1f) {
            partialPath.reset();
            pathMeasure.getSegment(0, pathLength * progress * 10, partialPath, true);
            canvas.drawPath(partialPath, paint);

        } else if (progress >= 0.88f && progress <= 0.98f) {
            partialPath.reset();
            pathMeasure.getSegment(0, pathLength * (1 - (progress + 0.02f)) * 10, partialPath, true);
            canvas.drawPath(partialPath, paint);

        } else if (progress > 0.1f && progress < 0.88f) {
            canvas.drawPath(circlePath, paint);
        }
    }
}
