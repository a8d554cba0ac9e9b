/*
 * Callbacks for a CustomSeekBar drag: the start of a touch, each progress change with whether the
 * user caused it, and the end of the touch.
 */
package app.seekbar;

import com.zenlelor.library.view.seekbar.CustomSeekBar;

public interface OnCustomSeekBarChangeListener {

    void onStartTrackingTouch(CustomSeekBar seekBar);

    void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser);

    void onStopTrackingTouch(CustomSeekBar seekBar);
}
