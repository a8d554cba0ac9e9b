/*
 * Callbacks for a rotary control: touch start and end, and each new integer value, each with the
 * sending control.
 */
package listener;

import com.zenlelor.library.view.rotate.RotateViewBase;

public interface OnRotateChangedListener {

    void onRotateTouch(RotateViewBase rotateView, boolean isTouch);

    void onRotateChanged(RotateViewBase rotateView, int value);
}
