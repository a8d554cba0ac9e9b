/*
 * The class is abstract, with a static setter and no getter, so the stored value cannot be read
 * back through it.
 */
package app.equalizer;

/**
 * The visualizer flag MyApplication sets from AppContext's mode: on while no screen of the app is
 * started. It is not the user's visualizer switch (PlayerSettings, read by EqualizerPlayer and the
 * drawer), which the mode must not change; nothing in this app reads the flag.
 */
public abstract class EqualizerSettings {
    private static boolean visualizerEnabled;

    public static void setVisualizerEnabled(boolean enabled) {
        visualizerEnabled = enabled;
    }
}
