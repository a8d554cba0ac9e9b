/*
 * Holds no code of its own; it only declares the listener type through which visualizer frames
 * reach their receivers.
 */
package app.audio;

import app.event.VisualizerDataEvent;

public abstract class VisualizerHelper {
    /** Receives the visualizer's band magnitudes (0..1) on the main thread. */
    public interface OnVisualizerDataListener {
        void onVisualizerData(VisualizerDataEvent event);
    }
}
