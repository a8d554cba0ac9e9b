/*
 * Draws a centered square outline, 70% of the view's shorter side, stroked with a top-to-bottom
 * gradient built from an EdgeColor's colors. When the view is selected, a tinted selection icon is
 * drawn over the square. onSizeChanged places the square and the icon and drops any gradient.
 * onDraw then rebuilds the gradient lazily, once both the bounds and a color are known. A click is
 * handed to the registered listener together with the current EdgeColor, which is null until
 * setEdgeColor is called.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import compat.ResourceLoader;

import app.ids.MediaIds;

import model.EdgeColor;

import app.theme.ThemeManager;

import edge.EdgeManager;

import util.DensityUtil;

public class EdgeColorView extends View implements View.OnClickListener {

    private EdgeColor edgeColor;
    private RectF bounds = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Package-private and nullable: null means onDraw must rebuild it from the current bounds and
     * colors before stroking.
     */
    LinearGradient gradient;
    private int cornerRadius;
    private Drawable selectedIcon;
    private OnEdgeColorClickListener clickListener;

    public EdgeColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centered on the square's edge, so about 2.5 dp of the 5 dp width lies
        // outside bounds.
        paint.setStrokeWidth(DensityUtil.dpToPx(context, 5));
        cornerRadius = DensityUtil.dpToPx(context, 4);
        setOnClickListener(this);
        Drawable drawable = ResourceLoader.getDrawable(context, MediaIds.edgeSelectedIcon);
        if (drawable != null) {
            // mutate() gives this view its own drawable state, so the tint calls below do not
            // change other users of the same resource.
            selectedIcon = DrawableCompat.wrap(drawable).mutate();
        }
        if (selectedIcon != null) {
            DrawableCompat.setTint(selectedIcon, ThemeManager.getInstance().getCurrentTheme().getEnabledTint());
        }
    }

    public int getColorId() {
        // Falls back to 0 when no color is set, so a caller cannot tell "unset" apart from an
        // EdgeColor whose position is 0.
        return edgeColor == null ? 0 : edgeColor.getEdgePosition();
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Passes edgeColor as it stands, which may be null if the view is clicked before
            // setEdgeColor.
            clickListener.onColorClick(v, edgeColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Built on the first draw after onSizeChanged has placed the bounds, so the gradient runs
        // from bounds.top to bounds.bottom.
        if (gradient == null && edgeColor != null) {
            // The gradient stops come from EdgeManager and match the color count. The y range is
            // taken from bounds, which must already be set by onSizeChanged.
            gradient = new LinearGradient(0, bounds.top, 0, bounds.bottom, edgeColor.getColors(), EdgeManager.getGradientPositions(edgeColor.getColors().length), Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }
        // Until a color exists, only the selection icon (if selected) can be drawn.
        if (gradient != null) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }
        if (isSelected() && selectedIcon != null) {
            selectedIcon.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 100x60 view gives size 42, so bounds are left 29, top 9, right 71, bottom 51.
        float size = Math.min(w, h) * 0.7f;
        float left = (w - size) / 2;
        float top = (h - size) / 2;
        float right = (w + size) / 2;
        float bottom = (h + size) / 2;
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
        // The old gradient's y range belongs to the previous bounds, so it is discarded and
        // rebuilt on the next draw.
        gradient = null;
        if (selectedIcon != null) {
            // Example: for 100x60, iconSize is (int)(60/2.7) = 22, giving icon bounds 39,19 to
            // 61,41.
            int iconSize = (int) (Math.min(w, h) / 2.7);
            selectedIcon.setBounds((w - iconSize) / 2, (h - iconSize) / 2, (w + iconSize) / 2, (h + iconSize) / 2);
        }
    }

    public void setEdgeColor(EdgeColor edgeColor) {
        this.edgeColor = edgeColor;
        // Rebuilds only when a gradient already exists; otherwise onDraw builds it later. The new
        // edgeColor must be non-null here, since getColors() is called on it.
        if (gradient != null) {
            gradient = new LinearGradient(0, bounds.top, 0, bounds.bottom, edgeColor.getColors(), EdgeManager.getGradientPositions(edgeColor.getColors().length), Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (selectedIcon != null) {
            if (enabled) {
                DrawableCompat.setTint(selectedIcon, ThemeManager.getInstance().getCurrentTheme().getEnabledTint());
            } else {
                DrawableCompat.setTint(selectedIcon, ThemeManager.getInstance().getCurrentTheme().getDisabledTint());
            }
        }
    }

    public void setOnEdgeColorViewClickListener(OnEdgeColorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnEdgeColorClickListener {
        void onColorClick(View v, EdgeColor color);
    }
}
