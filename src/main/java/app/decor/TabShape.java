/*
 * Builds a rounded outline, inset from the given bounds, with a concave tab notch centred on one
 * edge, then measures and samples it into the parent's shared path, measure and point state.
 * computeGeometry converts the normalized TabConfig fractions into the notch's pixel width, depth
 * and curve sizes, which updatePath reads, so it must run first. updatePath fills path,
 * totalLength and points itself instead of calling the parent's updatePath, and shrinks the rect
 * it receives by inset in place.
 */
package app.decor;

import android.content.Context;
import android.graphics.RectF;

import util.DensityUtil;
import m4.TabConfig;
import r7.Interpolation;

/**
 * Tab 样式绘制逻辑。
 *
 * <p>该样式会在对应边上生成一个向内凹入的 Tab 缺口，同时仍保持整体外轮廓连续。
 */
public class TabShape extends BaseLighting {
    /**
     * These are tab sizes in pixels set by computeGeometry. updatePath uses the values from the last computeGeometry call.
     */
    private float tabWidth;
    /**
     * Notch depth from the un-inset edge; updatePath subtracts inset because its bounds are
     * already inset.
     */
    private float tabHeight;
    /**
     * curveLength moves the first control point of each notch curve along the edge, softening the
     * shoulders; curveBulge spreads the control points either side of the deepest point.
     */
    private float curveLength;
    private float curveBulge;

    @Override
    protected void computeGeometry(Context context) {
        super.computeGeometry(context);
        // 先根据短边与两侧 60dp 的留白求出一个最大可用尺寸，再在此基础上插值 tab 的大小。
        float maxSize = (Math.min(width, height) - 2 * DensityUtil.dpToPx(context, 60)) * 0.8f;
        // With a short side of 1080, if dpToPx returns 180 then maxSize is (1080 − 360)·0.8 = 576,
        // so the width ranges from 12 to 576 and the depth from 12 to 288. When maxSize falls
        // below 12, the lower bound drops to maxSize.
        this.tabWidth = Interpolation.lerp(
                Math.min(12, maxSize),
                maxSize,
                ((TabConfig) shape).getTabWidth()
        );
        this.tabHeight = Interpolation.lerp(
                Math.min(12, maxSize / 2),
                maxSize / 2,
                ((TabConfig) shape).getTabHeight()
        );
        // Both curve sizes depend on tabWidth, so they come after it; each is capped at a quarter
        // of the notch width.
        this.curveLength = Interpolation.lerp(
                Math.min(12, tabWidth / 4),
                tabWidth / 4,
                ((TabConfig) shape).getCurveLength()
        );
        this.curveBulge = Interpolation.lerp(
                Math.min(12, tabWidth / 4),
                tabWidth / 4,
                ((TabConfig) shape).getCurveBulge()
        );
    }

    /**
     * 构建带 Tab 缺口的外轮廓。
     *
     * <p>side 为 0 或 2 时 Tab 位于上边，为 3 时位于右边，其余情况位于左边。
     *
     * @param bounds 基础裁剪边界
     */
    @Override
    protected void updatePath(RectF bounds) {
        // The parent's updatePath is not called; the shared path and points are cleared here and
        // rebuilt below.
        points.clear();
        path.reset();
        // The notch faces direction; the corners beside it use arc, the others inner.
        int side = direction;
        float radius = arc, smallRadius = inner;

        // RectF.inset mutates the caller's rect, so the caller sees the shrunken bounds after this
        // call.
        bounds.inset(inset, inset);
        RectF tabRect;
        // The notch rectangle is tabWidth along the edge and tabHeight − inset deep; on the left
        // and right edges the two sides swap.
        if (side != 0 && side != 2) {
            tabRect = new RectF(0, 0, tabHeight - inset, tabWidth);
        } else {
            tabRect = new RectF(0, 0, tabWidth, tabHeight - inset);
        }

        // The notch is centred along its edge and flush with it.
        if (side != 0 && side != 2) {
            if (side == 3) {
                tabRect.offsetTo(bounds.right - tabRect.width(),
                        bounds.top + (bounds.height() - tabRect.height()) / 2);
            } else {
                tabRect.offsetTo(bounds.left,
                        bounds.top + (bounds.height() - tabRect.height()) / 2);
            }
        } else {
            tabRect.offsetTo(bounds.left + (bounds.width() - tabRect.width()) / 2,
                    bounds.top);
        }

        // Every branch traces the outline clockwise on screen, starting next to a corner of the
        // notched edge, so measured distances run the same way whatever the side.
        if (side != 0 && side != 2) {
            if (side == 3) {
                path.moveTo(bounds.right - radius, bounds.top);
                path.quadTo(bounds.right, bounds.top, bounds.right, bounds.top + radius);

                // The straight run is skipped when the notch already begins at the corner's end of
                // the edge.
                if (tabRect.top > bounds.top) {
                    path.lineTo(tabRect.right, tabRect.top);
                }

                float centerY = tabRect.centerY();
                // Two cubics bend inward to tabRect.left at the centre and back out, forming the
                // notch.
                path.cubicTo(
                        tabRect.right, tabRect.top + curveLength,
                        tabRect.left, centerY - curveBulge,
                        tabRect.left, centerY
                );
                path.cubicTo(
                        tabRect.left, centerY + curveBulge,
                        tabRect.right, tabRect.bottom - curveLength,
                        tabRect.right, tabRect.bottom
                );

                if (tabRect.bottom < bounds.bottom) {
                    path.lineTo(bounds.right, bounds.bottom - radius);
                }

                path.quadTo(bounds.right, bounds.bottom, bounds.right - radius, bounds.bottom);
                path.lineTo(bounds.left + smallRadius, bounds.bottom);
                path.quadTo(bounds.left, bounds.bottom, bounds.left, bounds.bottom - smallRadius);
                path.lineTo(bounds.left, bounds.top + smallRadius);
                path.quadTo(bounds.left, bounds.top, bounds.left + smallRadius, bounds.top);
                path.close();
            } else {
                // Mirror of the right-edge case: the notch bulges rightwards and is traced upward
                // along the left edge.
                path.moveTo(bounds.left + radius, bounds.bottom);
                path.quadTo(bounds.left, bounds.bottom, bounds.left, bounds.bottom - radius);

                if (tabRect.bottom < bounds.bottom) {
                    path.lineTo(tabRect.left, tabRect.bottom);
                }

                float centerY = tabRect.centerY();
                path.cubicTo(
                        tabRect.left, tabRect.bottom - curveLength,
                        tabRect.right, centerY + curveBulge,
                        tabRect.right, centerY
                );
                path.cubicTo(
                        tabRect.right, centerY - curveBulge,
                        tabRect.left, tabRect.top + curveLength,
                        tabRect.left, tabRect.top
                );

                if (tabRect.top > bounds.top) {
                    path.lineTo(bounds.left, bounds.top + radius);
                }

                path.quadTo(bounds.left, bounds.top, bounds.left + radius, bounds.top);
                path.lineTo(bounds.right - smallRadius, bounds.top);
                path.quadTo(bounds.right, bounds.top, bounds.right, bounds.top + smallRadius);
                path.lineTo(bounds.right, bounds.bottom - smallRadius);
                path.quadTo(bounds.right, bounds.bottom, bounds.right - smallRadius, bounds.bottom);
                path.close();
            }
        } else {
            path.moveTo(bounds.left, bounds.top + radius);
            path.quadTo(bounds.left, bounds.top, bounds.left + radius, bounds.top);

            // 上边上先走到 Tab 起点。
            if (tabRect.left > bounds.left) {
                path.lineTo(tabRect.left, tabRect.top);
            }

            // Tab 由两段三次贝塞尔曲线构成。
            float centerX = tabRect.centerX();
            path.cubicTo(
                    tabRect.left + curveLength, tabRect.top,
                    centerX - curveBulge, tabRect.bottom,
                    centerX, tabRect.bottom
            );
            path.cubicTo(
                    centerX + curveBulge, tabRect.bottom,
                    tabRect.right - curveLength, tabRect.top,
                    tabRect.right, tabRect.top
            );

            // The top edge resumes only if the notch leaves room before the right corner.
            if (tabRect.right < bounds.right) {
                path.lineTo(bounds.right - radius, bounds.top);
            }

            path.quadTo(bounds.right, bounds.top, bounds.right, bounds.top + radius);
            path.lineTo(bounds.right, bounds.bottom - smallRadius);
            path.quadTo(bounds.right, bounds.bottom, bounds.right - smallRadius, bounds.bottom);
            path.lineTo(bounds.left + smallRadius, bounds.bottom);
            path.quadTo(bounds.left, bounds.bottom, bounds.left, bounds.bottom - smallRadius);
            path.close();
        }

        measure.setPath(path, false);
        // totalLength becomes the length of the whole outline, notch included.
        totalLength = measure.getLength();
        // sample refills points along the outline using spacing.
        sample(path, points, spacing);
    }
}
