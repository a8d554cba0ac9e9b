/*
 * A single callback that receives a view's new width and height.
 */
package listener;

public interface OnViewSizeChangeListener {

    void onViewSizeChanged(int width, int height);
}
