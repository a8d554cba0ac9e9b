/*
 * An eager singleton whose four methods each forward one call to EqualizerPlayer's shared
 * instance: applyEffects, setCapturing with true or false, and saveState.
 */
package player;

/**
 * Ties the audio effects to EqualizerService: started and resumed in its onCreate, stopped and
 * paused in its onDestroy.
 */
public class PlayerLifecycle {
    private static final PlayerLifecycle INSTANCE = new PlayerLifecycle();

    public static PlayerLifecycle getInstance() {
        return INSTANCE;
    }

    /** Attaches the effects to the output with the saved state. */
    public void start() {
        EqualizerPlayer.getInstance().applyEffects();
    }

    /** Lets the visualizer capture again. */
    public void resume() {
        EqualizerPlayer.getInstance().setCapturing(true);
    }

    /**
     * Counterpart of resume: capturing stays off until resume is called again.
     */
    public void pause() {
        EqualizerPlayer.getInstance().setCapturing(false);
    }

    /** Keeps the state for the next start. */
    public void stop() {
        EqualizerPlayer.getInstance().saveState();
    }
}
