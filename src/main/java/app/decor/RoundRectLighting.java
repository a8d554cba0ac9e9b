/*
 * Builds the lighting outline as a rounded rectangle with a smooth notch cut into one edge.
 * computeGeometry turns the style's ratios into the notch width, its depth, two curve control
 * offsets and a flat bottom length. updatePath traces the outline with those values, then measures
 * it and samples points along it. The notch is centred on the top edge for direction 0 or 2, on
 * the right edge for 3 and on the left edge otherwise. Because updatePath reads the five notch
 * fields, computeGeometry must have run first.
 */
package app.decor;

import android.content.Context;
import android.graphics.RectF;

import util.DensityUtil;
import m4.RectStyle;
import r7.Interpolation;

/**
 * 自定义带凹口圆角矩形的灯效绘制管理
 */
public class RoundRectLighting extends BaseLighting {
    
    // 凹口沿边方向的宽度
    private float cornerRadius;
    // 凹口深度（含内缩量）
    private float sideLength;
    // 凹口曲线在边缘一端的控制点偏移量
    private float controlOffset;
    // 凹口曲线在底部一端的控制点偏移量
    private float controlCurve;
    // 凹口底部直线段长度
    private float cornerInset;

    /**
     * points and path are rebuilt on each call. RectF.inset changes the passed rect itself, and
     * the shrunken rect drives every coordinate below.
     */
    @Override
    protected void updatePath(RectF lightingArea) {
        points.clear();
        path.reset();

        lightingArea.inset(inset, inset);

        RectF innerBounds;

        // innerBounds is the notch box: cornerRadius long along the edge and sideLength − inset
        // deep, centred on that edge and flush with it.
        if (direction == 0 || direction == 2) {
            innerBounds = new RectF(0, 0, cornerRadius, sideLength - inset);
            innerBounds.offsetTo(lightingArea.left + (lightingArea.width() - innerBounds.width()) / 2, lightingArea.top);
        } else {
            if (direction == 3) {
                innerBounds = new RectF(0, 0, sideLength - inset, cornerRadius);
                innerBounds.offsetTo(lightingArea.right - innerBounds.width(), lightingArea.top + (lightingArea.height() - innerBounds.height()) / 2);
            } else {
                innerBounds = new RectF(0, 0, sideLength - inset, cornerRadius);
                innerBounds.offsetTo(lightingArea.left, lightingArea.top + (lightingArea.height() - innerBounds.height()) / 2);
            }
        }

        // Each branch starts beside a corner of the notched edge and rounds it with arc. It then
        // runs into the notch, rounds the far corner of that edge with arc, and closes through the
        // other two corners, which are rounded with inner.
        if (direction == 3) {
            path.moveTo(lightingArea.right - arc, lightingArea.top);
            path.quadTo(lightingArea.right, lightingArea.top, lightingArea.right, lightingArea.top + arc);

            // The straight run down to the notch is added only when the notch box starts below the
            // area's top; otherwise the curve starts right after the corner.
            if (innerBounds.top > lightingArea.top) {
                path.lineTo(innerBounds.right, innerBounds.top);
            }

            // The flat bottom of length cornerInset is centred in the notch: with notch height 200
            // and cornerInset 40, it spans 80 to 120 below the notch top.
            float centerY = innerBounds.top + (innerBounds.height() - cornerInset) / 2;
            float innerStartY = centerY + cornerInset;

            // 绘制凹口前半段曲线
            path.cubicTo(
                    innerBounds.right, innerBounds.top + controlOffset,
                    innerBounds.left, centerY - controlCurve,
                    innerBounds.left, centerY
            );

            // With cornerInset 0 the two curves meet at a single point.
            if (cornerInset > 0) {
                path.lineTo(innerBounds.left, innerStartY);
            }

            // 绘制凹口后半段曲线
            path.cubicTo(
                    innerBounds.left, innerStartY + controlCurve,
                    innerBounds.right, innerBounds.bottom - controlOffset,
                    innerBounds.right, innerBounds.bottom
            );

            if (innerBounds.bottom < lightingArea.bottom) {
                path.lineTo(lightingArea.right, lightingArea.bottom - arc);
            }

            path.quadTo(lightingArea.right, lightingArea.bottom, lightingArea.right - arc, lightingArea.bottom);
            path.lineTo(lightingArea.left + inner, lightingArea.bottom);
            path.quadTo(lightingArea.left, lightingArea.bottom, lightingArea.left, lightingArea.bottom - inner);
            path.lineTo(lightingArea.left, lightingArea.top + inner);
            path.quadTo(lightingArea.left, lightingArea.top, lightingArea.left + inner, lightingArea.top);
            path.close();

        } else if (direction != 0 && direction != 2) {
            path.moveTo(lightingArea.left + arc, lightingArea.bottom);
            path.quadTo(lightingArea.left, lightingArea.bottom, lightingArea.left, lightingArea.bottom - arc);

            if (innerBounds.bottom < lightingArea.bottom) {
                path.lineTo(innerBounds.left, innerBounds.bottom);
            }

            // Mirrored for the left edge: y values decrease along this edge, so the flat bottom
            // runs upward from centerY.
            float centerY = innerBounds.bottom - (innerBounds.height() - cornerInset) / 2;
            float innerStartY = centerY - cornerInset;

            // 绘制凹口前半段曲线
            path.cubicTo(
                    innerBounds.left, innerBounds.bottom - controlOffset,
                    innerBounds.right, centerY + controlCurve,
                    innerBounds.right, centerY
            );

            if (cornerInset > 0) {
                path.lineTo(innerBounds.right, innerStartY);
            }

            // 绘制凹口后半段曲线
            path.cubicTo(
                    innerBounds.right, innerStartY - controlCurve,
                    innerBounds.left, innerBounds.top + controlOffset,
                    innerBounds.left, innerBounds.top
            );

            if (innerBounds.top > lightingArea.top) {
                path.lineTo(lightingArea.left, lightingArea.top + arc);
            }

            path.quadTo(lightingArea.left, lightingArea.top, lightingArea.left + arc, lightingArea.top);
            path.lineTo(lightingArea.right - inner, lightingArea.top);
            path.quadTo(lightingArea.right, lightingArea.top, lightingArea.right, lightingArea.top + inner);
            path.lineTo(lightingArea.right, lightingArea.bottom - inner);
            path.quadTo(lightingArea.right, lightingArea.bottom, lightingArea.right - inner, lightingArea.bottom);
            path.close();

        } else {
            path.moveTo(lightingArea.left, lightingArea.top + arc);
            path.quadTo(lightingArea.left, lightingArea.top, lightingArea.left + arc, lightingArea.top);

            if (innerBounds.left > lightingArea.left) {
                path.lineTo(innerBounds.left, innerBounds.top);
            }

            // With notch width 200 and cornerInset 40, the flat bottom spans left + 80 to left +
            // 120.
            float centerX = innerBounds.left + (innerBounds.width() - cornerInset) / 2;
            float innerStartX = centerX + cornerInset;

            // 绘制凹口前半段曲线
            path.cubicTo(
                    innerBounds.left + controlOffset, innerBounds.top,
                    centerX - controlCurve, innerBounds.bottom,
                    centerX, innerBounds.bottom
            );

            if (cornerInset > 0) {
                path.lineTo(innerStartX, innerBounds.bottom);
            }

            // 绘制凹口后半段曲线
            path.cubicTo(
                    innerStartX + controlCurve, innerBounds.bottom,
                    innerBounds.right - controlOffset, innerBounds.top,
                    innerBounds.right, innerBounds.top
            );

            if (innerBounds.right < lightingArea.right) {
                path.lineTo(lightingArea.right - arc, lightingArea.top);
            }

            path.quadTo(lightingArea.right, lightingArea.top, lightingArea.right, lightingArea.top + arc);
            path.lineTo(lightingArea.right, lightingArea.bottom - inner);
            path.quadTo(lightingArea.right, lightingArea.bottom, lightingArea.right - inner, lightingArea.bottom);
            path.lineTo(lightingArea.left + inner, lightingArea.bottom);
            path.quadTo(lightingArea.left, lightingArea.bottom, lightingArea.left, lightingArea.bottom - inner);
            path.close();
        }

        // The path is measured unforced but is already closed; sample is then given the path, the
        // cleared points list and spacing.
        measure.setPath(path, false);
        totalLength = measure.getLength();
        sample(path, points, spacing);
    }

    @Override
    protected void computeGeometry(Context context) {
        super.computeGeometry(context);

        // If padding is 180 px and the shorter side is 1080, maxDimension = (1080 − 360) × 0.8 =
        // 576, so cornerRadius ranges over 12 to 576 and sideLength over 12 to 288.
        int padding = DensityUtil.dpToPx(context, 60.0f);
        int minDimension = Math.min(width, height);
        float maxDimension = (minDimension - padding * 2) * 0.8f;

        // Math.min keeps each lower bound from exceeding its upper bound when the view is small.
        float minRadius = Math.min(12.0f, maxDimension);
        cornerRadius = Interpolation.lerp(minRadius, maxDimension, ((RectStyle) shape).getCornerRadiusRatio());

        float halfDimension = maxDimension / 2;
        float minLength = Math.min(12.0f, halfDimension);
        sideLength = Interpolation.lerp(minLength, halfDimension, ((RectStyle) shape).getSideLengthRatio());

        // Capping each control offset at a quarter of the notch width means the two offsets on
        // both sides can at most fill the width.
        float maxInset = cornerRadius / 4;
        float minInset = Math.min(12.0f, maxInset);

        controlOffset = Interpolation.lerp(minInset, maxInset, ((RectStyle) shape).getControlOffsetRatio());
        controlCurve = Interpolation.lerp(minInset, maxInset, ((RectStyle) shape).getControlCurveRatio());

        // The flat bottom gets whatever width the curve offsets leave: cornerRadius 200 with
        // offsets 20 and 30 allows up to 200 − 40 − 60 = 100, and both offsets at the 50 cap leave
        // 0.
        float maxCornerInset = cornerRadius - controlOffset * 2 - controlCurve * 2;
        float minCornerInset = Math.min(12.0f, maxCornerInset);

        cornerInset = Interpolation.lerp(minCornerInset, maxCornerInset, ((RectStyle) shape).getCornerInsetRatio());
    }
}
