/*
 * Wraps the caller's listener in a platform listener that forwards each callback with this view
 * typed as the app's SeekBar, so listeners need no cast.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform seek bar, with a listener that is handed this class.
 */
public class SeekBar extends android.widget.SeekBar {

    public interface OnSeekBarChangeListener {

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        // A null listener clears the platform listener instead of being wrapped, since a wrapped
        // null would throw on the first callback.
        super.setOnSeekBarChangeListener(listener == null ? null : new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                // The platform's seekBar argument is dropped; SeekBar.this is the same view, in
                // the subclass type.
                listener.onProgressChanged(SeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                listener.onStartTrackingTouch(SeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                listener.onStopTrackingTouch(SeekBar.this);
            }
        });
    }
}
