/*
 * Adds nothing to BaseLighting: its one override only calls the parent's computeGeometry.
 */
package app.decor;

import android.content.Context;

/**
 * 最基础的图形样式。
 *
 * <p>直接沿用父类的全部绘制逻辑。
 */
public class BasicShape extends BaseLighting {
    @Override
    protected void computeGeometry(Context context) {
        super.computeGeometry(context);
    }
}
