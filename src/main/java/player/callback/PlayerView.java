/*
 * Declares a player view component: bound to a surface texture and a weakly held player, then
 * attached, shown or hidden, and detached.
 */
package player.callback;

import android.graphics.drawable.Drawable;
import android.view.View;

import widget.ViewComponent;

import java.lang.ref.WeakReference;

public interface PlayerView extends ViewComponent {

    void bindTarget(Object surfaceTexture, WeakReference playerRef, boolean isPreview);

    void attach();

    void setVisible(boolean isVisible);

    void setBackground(Drawable backgroundDrawable);

    void detach();

    View getView();

}
