/*
 * Keeps the array it is given, not a copy, so sender and subscribers share it.
 */
package app.event;

/** One frame of visualizer FFT data. */
public class VisualizerDataEvent {
    private final float[] data;

    public VisualizerDataEvent(float[] data) {
        this.data = data;
    }

    public float[] getData() {
        return data;
    }
}
