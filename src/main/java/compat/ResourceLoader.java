/*
 * Loads drawables through AppCompatResources and returns null, instead of throwing, for an id that
 * does not exist.
 */
package compat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public abstract class ResourceLoader {

    /** A fresh drawable for the id, or null when it cannot be loaded. */
    public static Drawable getDrawable(Context context, int resId) {
        try {
            Drawable drawable = AppCompatResources.getDrawable(context, resId);
            // mutate gives this drawable its own state, so tinting or changing it leaves other
            // drawables from the same resource alone.
            return drawable == null ? null : drawable.mutate();
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
