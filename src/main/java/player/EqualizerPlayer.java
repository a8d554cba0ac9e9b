/*
 * Drives the platform audio effects on output session 0 from one saved state, and keeps the
 * screens, the notification and the widgets in step with it. The singleton loads its fields and
 * the effect list on first use. applyEffects creates the effects lazily and pushes the state onto
 * them. Each setter clamps, applies, saves and, if asked, posts an event. An effect that throws is
 * released and set to null, so later steps skip it until applyEffects builds it again. After
 * loading, the list holds the custom entry at index 0, and currentEffect is a separate copy that
 * band edits change.
 */
package player;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.prisario.equalizer.entity.Effect;
import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.service.EqualizerService;
import com.zenlelor.library.widget.BaseWidgetProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.audio.BandUtils;
import app.audio.VisualizerHelper;
import org.greenrobot.eventbus.EventBus;
import app.event.BassChangedEvent;
import app.event.EffectChangedEvent;
import app.event.EqualizerStateChangedEvent;
import app.event.EqualizerTypeChangedEvent;
import app.event.MusicInfoChangedEvent;
import app.event.VirtualizerChangedEvent;
import app.event.VisualizerDataEvent;
import app.ids.StringResources;
import app.model.MusicInfo;
import app.model.UpdateCommand;
import app.player.PlayerSettings;
import app.util.AppPreferences;
import audio.VisualizerStateEvent;
import audio.VolumeEvent;
import effects.EffectNames;
import events.EffectListChangedEvent;
import preset.EqualizerPresets;
import util.AppContext;

/**
 * The one audio engine: equalizer bands, bass boost, virtualizer, loudness boost above full
 * volume and the FFT visualizer on the global output mix (session 0), and the music stream's
 * volume. Its state is saved in PlayerSettings' store and every change is posted on the bus.
 * Volume, bass, virtualizer and booster are fractions 0..1; band levels are millibels.
 */
public class EqualizerPlayer {
    /**
     * Id of the custom entry. Presets get ids from 2 upward by their position, and user effects
     * start at FIRST_USER_ID, which keeps the two ranges apart.
     */
    private static final int CUSTOM_ID = 1;
    private static final int FIRST_USER_ID = 1000;
    /** Gain of the loudness enhancer at full booster, in millibels. */
    private static final int MAX_BOOST_MB = 1000;
    /** Preset bands in dB for 31 Hz .. 16 kHz, in the order of presetNames(). */
    private static final int[][] PRESET_BANDS = {
            {3, 2, 0, 0, 0, 0, 0, 0, 2, 3}, {5, 4, 3, 2, -1, -1, 0, 2, 3, 4}, {6, 5, 2, 0, 0, -2, -1, 0, 4, 5},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, {3, 1, 0, 2, 4, 4, 2, 0, 1, 2}, {4, 3, 1, 3, 0, -1, 2, 4, 5, 4},
            {5, 4, 1, 3, -1, -1, 1, 0, 2, 3}, {4, 3, 1, 2, -2, -2, 0, 1, 3, 4}, {-1, -1, 0, 2, 4, 4, 2, 0, -1, -2},
            {5, 4, 3, 1, -1, -1, 1, 2, 3, 4}, {4, 4, 3, 1, 2, 2, 3, 3, 3, 2}, {7, 6, 5, 3, 1, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 1, 3, 5, 6, 7}, {-2, -3, -3, 1, 4, 4, 3, 1, 0, -2}, {4, 6, 3, -1, -2, 1, 3, 5, 6, 7},
            {5, 4, 2, 1, 3, 2, 1, -2, -4, -5}, {4, 4, 1, 0, -2, 2, 1, 1, 4, 5}, {4, 2, 0, 0, -2, -2, -2, 0, 3, 5},
            {6, 4, 0, 0, -2, 0, -1, -5, 5, 1}, {-3, -1, 0, 1, 4, 1, 0, -2, 2, 1}, {3, 2, 0, 2, 3, 1, 3, 5, 3, 4},
            {3, 7, 6, 1, -2, -1, 2, 3, 3, 4}, {2, 3, 2, 0, 1, 2, 1, 0, 2, 3}, {6, 5, 3, 0, -1, -1, 1, 2, 2, 3},
            {2, 2, 1, 1, 2, 3, 4, 4, 3, 2}, {3, 2, 0, -1, 1, 3, 4, 4, 3, 3}, {2, 3, 2, 1, 0, 0, -1, -1, 0, 1},
            {6, 5, 4, 2, 0, 0, 1, 1, 2, 2}, {8, 7, 5, 2, 0, -1, 1, 2, 4, 5}, {7, 6, 3, 0, -1, 0, 1, 3, 5, 6},
            {-2, 0, 2, 3, 3, 3, 3, 2, 1, 1}, {-3, -2, -1, 2, 5, 5, 4, 2, 0, -1}, {2, 2, 1, 0, -1, 1, 2, 3, 3, 2},
            {3, 3, 2, 1, -1, -1, 0, 1, 2, 2}};

    private static EqualizerPlayer instance;
    private static boolean edgeMode;

    private final Context context;
    private final AudioManager audioManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Effect> effects = new ArrayList<>();
    private final List<VisualizerHelper.OnVisualizerDataListener> visualizerListeners = new ArrayList<>();
    private final Effect currentEffect = new Effect();
    private MusicInfo musicInfo = new MusicInfo();

    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private LoudnessEnhancer loudnessEnhancer;
    private Visualizer visualizer;

    private boolean enabled;
    private float bass;
    private float virtualizerLevel;
    private float volume;
    private float boost;
    private float lastVolume;
    /**
     * Values kept for an unmute: the main volume before muting and the booster before its mute.
     * saveState stores them with the rest of the state.
     */
    private float mutedMainVolume;
    private float boosterOffset;
    private boolean boosterMode;
    private boolean recordPermission;
    /**
     * Starts true, so the visualizer can run as soon as a listener is added.
     */
    private boolean capturing = true;
    private int nextUserId = FIRST_USER_ID;

    private EqualizerPlayer() {
        context = AppContext.getInstance().getContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Builds and loads the instance lazily under the class lock. release clears it under the same
     * lock, so the next call starts fresh from the saved state.
     */
    public static synchronized EqualizerPlayer getInstance() {
        if (instance == null) {
            instance = new EqualizerPlayer();
            instance.load();
        }
        return instance;
    }

    /**
     * Lets callers check for an instance without creating one, since getInstance would build and
     * load it.
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    /** Whether the app is following the music, which keeps the service worth restarting. */
    public static boolean hasActiveSession() {
        return EqualizerState.isActive();
    }

    public static void setEdgeMode(boolean edgeMode) {
        EqualizerPlayer.edgeMode = edgeMode;
    }

    public static boolean isEdgeMode() {
        return edgeMode;
    }

    /** No activity of the app is started. */
    public static boolean isBackgroundMode() {
        return PlayerEventHandler.isBackground();
    }

    /**
     * All player state lives in one private preferences file. This method is static so that
     * getWidgetColor works without an instance.
     */
    private static SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences("equalizer_player", Context.MODE_PRIVATE);
    }

    private void post(Object event) {
        EventBus.getDefault().post(event);
    }

    // ---------------------------------------------------------------- state

    /** Reads the saved state and the effect list of the current band layout. */
    public void load() {
        SharedPreferences preferences = prefs();
        enabled = PlayerSettings.isEnabled();
        bass = preferences.getFloat("bass", 0);
        virtualizerLevel = preferences.getFloat("virtualizer", 0);
        // The booster restarts at 0 unless the app setting keeps it across launches.
        boost = AppPreferences.getInstance().isBoosterMemory() ? preferences.getFloat("boost", 0) : 0;
        mutedMainVolume = preferences.getFloat("muted_volume", 0);
        boosterOffset = preferences.getFloat("booster_offset", 0);
        lastVolume = preferences.getFloat("last_volume", 0);
        boosterMode = preferences.getBoolean("booster_mode", false);
        nextUserId = preferences.getInt("next_effect_id", FIRST_USER_ID);
        // Checked once per load; setRecordPermission updates it when the grant changes later.
        recordPermission = context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        readVolume();
        loadEffects();
    }

    /** Loads the saved state again and puts it on the audio output. */
    public void restoreState() {
        // load rereads every field and rebuilds the list, which drops any in-memory changes not
        // yet saved. The state then goes to the audio effects, and the screens get full refresh
        // events.
        load();
        applyEffects();
        post(EffectChangedEvent.of(currentEffect, true, true, false, 0));
        post(EqualizerStateChangedEvent.create());
        post(VolumeEvent.of(volume, boost, 0));
    }

    public void saveState() {
        SharedPreferences.Editor editor = prefs().edit();
        // boost is saved here even when the memory setting is off; load then ignores it.
        editor.putFloat("bass", bass).putFloat("virtualizer", virtualizerLevel).putFloat("boost", boost)
                .putFloat("muted_volume", mutedMainVolume).putFloat("booster_offset", boosterOffset)
                .putFloat("last_volume", lastVolume).putBoolean("booster_mode", boosterMode).apply();
        saveCurrentEffect();
    }

    /** Releases every audio effect and drops the instance; the state stays saved. */
    public void release() {
        // Saving first keeps the state for the next instance, which load reads back.
        saveState();
        releaseVisualizer();
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }
        if (virtualizer != null) {
            virtualizer.release();
            virtualizer = null;
        }
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
        // Clears the singleton only if it still points to this object, so releasing an older
        // instance leaves a newer one in place.
        synchronized (EqualizerPlayer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** Back to the defaults: flat custom bands, no bass, virtualizer or booster, equalizer on. */
    public void reset() {
        enabled = true;
        PlayerSettings.setEnabled(true);
        bass = 0;
        virtualizerLevel = 0;
        boost = 0;
        mutedMainVolume = 0;
        boosterOffset = 0;
        boosterMode = false;
        // Ten zeros whatever the layout; applyBands reads only the first getBandCount slots.
        int[] flat = new int[10];
        // The current effect becomes the custom entry, and both get the flat bands, so saveState
        // stores them as the custom bands.
        currentEffect.copyFrom(effects.get(0));
        currentEffect.setBands(flat);
        effects.get(0).setBands(flat);
        saveState();
        applyEffects();
        post(EqualizerStateChangedEvent.create());
        post(BassChangedEvent.of(bass));
        post(VirtualizerChangedEvent.of(virtualizerLevel));
        post(VolumeEvent.of(volume, boost, 0));
        post(EffectChangedEvent.of(currentEffect, true, true, false, 0));
        // Not forced: the notification is refreshed only if the service is already running, while
        // the widgets are always redrawn.
        updateOutside(false);
    }

    public void handleTaskRemoved() {
        saveState();
    }

    /**
     * Saves the state and refreshes what shows it outside the app. force also starts the
     * notification when the service is not running; listChanged and bandsChanged post those
     * changes.
     */
    public void notifyStateChanged(boolean force, boolean listChanged, boolean bandsChanged) {
        saveState();
        if (listChanged) {
            post(new EffectListChangedEvent(getEffects()));
        }
        if (bandsChanged) {
            post(EffectChangedEvent.of(currentEffect, false, true, false, 0));
        }
        updateOutside(force);
    }

    public void dispatchUpdate(UpdateCommand command) {
        // Only the effect flag is handled; the command's other flags do nothing here.
        if (command.hasFlag(UpdateCommand.FLAG_EFFECT)) {
            saveCurrentEffect();
            post(EffectChangedEvent.of(currentEffect, false, false, true, 4));
            updateOutside(false);
        }
    }

    private void updateOutside(boolean force) {
        // Without force, a stopped service stays stopped; force starts it with the
        // update-notification action.
        if (force || EqualizerService.isRunning()) {
            EqualizerService.startWithIntData(context, "action_update_notification", -1);
        }
        BaseWidgetProvider.updateAll(context);
    }

    /** Posts the notification, starting EqualizerService if needed, and redraws the widgets. */
    public void refreshNotification() {
        updateOutside(true);
    }

    /** The colour the widgets draw their labels in. */
    public void setWidgetColor(int color) {
        // Stored in the player's preferences and read statically by getWidgetColor, so widgets can
        // get it without an instance.
        prefs().edit().putInt("widget_color", color).apply();
        BaseWidgetProvider.updateAll(context);
    }

    public static int getWidgetColor(int defaultColor) {
        return prefs().getInt("widget_color", defaultColor);
    }

    /** Effect names are translated, so the notification and widgets are redrawn. */
    public void onLocaleChanged(boolean changed) {
        if (changed) {
            updateOutside(false);
        }
    }

    // ---------------------------------------------------------------- audio effects

    /**
     * Creates the audio effects if needed and puts the whole state on them; starts
     * EqualizerService, which keeps them alive, when it is not running.
     */
    public void applyEffects() {
        if (!EqualizerService.isRunning()) {
            refreshNotification();
        }
        if (equalizer == null) {
            try {
                equalizer = new Equalizer(0, 0);
                // The layout type is read before and after BandUtils is given the device's band
                // count. If that count changed the type, the list and the current effect are
                // rebuilt for the new layout, and the screens are told.
                int type = BandUtils.getEqualizerType();
                BandUtils.setDeviceBands(equalizer.getNumberOfBands());
                if (type != BandUtils.getEqualizerType()) {
                    loadEffects();
                    post(new EqualizerTypeChangedEvent(BandUtils.getEqualizerType()));
                    post(EffectChangedEvent.of(currentEffect, true, true, false, 0));
                }
            } catch (RuntimeException e) {
                equalizer = null;
            }
        }
        if (bassBoost == null) {
            try {
                bassBoost = new BassBoost(0, 0);
            } catch (RuntimeException e) {
                bassBoost = null;
            }
        }
        if (virtualizer == null) {
            try {
                virtualizer = new Virtualizer(0, 0);
            } catch (RuntimeException e) {
                virtualizer = null;
            }
        }
        if (loudnessEnhancer == null) {
            try {
                loudnessEnhancer = new LoudnessEnhancer(0);
            } catch (RuntimeException e) {
                loudnessEnhancer = null;
            }
        }
        applyBands();
        applyBass();
        applyVirtualizer();
        applyBoost();
        updateVisualizer();
    }

    /** Device band j takes the level of the layout band it falls in, within the device's range. */
    private void applyBands() {
        if (equalizer == null) {
            return;
        }
        try {
            equalizer.setEnabled(enabled);
            short deviceBands = equalizer.getNumberOfBands();
            short[] range = equalizer.getBandLevelRange();
            int count = BandUtils.getBandCount();
            // Integer division maps device bands onto layout bands. With 5 device bands and 10
            // layout bands, device band 2 reads layout band 4. With 10 device bands and 5 layout
            // bands, device bands 6 and 7 both read layout band 3.
            for (short j = 0; j < deviceBands; j++) {
                int level = currentEffect.getBand(j * count / deviceBands);
                // The level is clamped to the device's millibel range before the cast to short.
                // For example, 1500 becomes 1200 if the range is -1200..1200.
                equalizer.setBandLevel(j, (short) Math.max(range[0], Math.min(range[1], level)));
            }
        } catch (RuntimeException e) {
            equalizer.release();
            equalizer = null;
        }
    }

    private boolean isControlActive() {
        // With the always-enabled controls setting, bass and virtualizer keep working while the
        // equalizer is off.
        return enabled || PlayerSettings.isControlsAlwaysEnabled();
    }

    private void applyBass() {
        if (bassBoost != null) {
            try {
                // Maps the fraction onto the platform's 0..1000 strength, so 0.35 gives 350.
                bassBoost.setStrength((short) Math.round(bass * 1000));
                // The effect is also disabled at strength 0, so a zero setting does not keep it
                // running.
                bassBoost.setEnabled(isControlActive() && bass > 0);
            } catch (RuntimeException e) {
                bassBoost.release();
                bassBoost = null;
            }
        }
    }

    private void applyVirtualizer() {
        if (virtualizer != null) {
            try {
                virtualizer.setStrength((short) Math.round(virtualizerLevel * 1000));
                virtualizer.setEnabled(isControlActive() && virtualizerLevel > 0);
            } catch (RuntimeException e) {
                virtualizer.release();
                virtualizer = null;
            }
        }
    }

    private void applyBoost() {
        if (loudnessEnhancer != null) {
            try {
                // Booster 0.5 gives a 500 mB target gain. Unlike bass and the virtualizer, this
                // ignores the enabled flag.
                loudnessEnhancer.setTargetGain(Math.round(boost * MAX_BOOST_MB));
                loudnessEnhancer.setEnabled(boost > 0);
            } catch (RuntimeException e) {
                loudnessEnhancer.release();
                loudnessEnhancer = null;
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled, boolean post) {
        this.enabled = enabled;
        PlayerSettings.setEnabled(enabled);
        // Calls applyEffects rather than applyBands alone, because bass and the virtualizer also
        // follow the enabled flag.
        applyEffects();
        if (post) {
            post(EqualizerStateChangedEvent.create());
        }
        updateOutside(false);
    }

    public float getBassBoost() {
        return bass;
    }

    public void setBassBoost(float value, boolean post) {
        // Clamped to 0..1, so 1.3 becomes 1 and -0.2 becomes 0.
        bass = Math.max(0, Math.min(1, value));
        applyBass();
        prefs().edit().putFloat("bass", bass).apply();
        if (post) {
            post(BassChangedEvent.of(bass));
            // Widgets are redrawn only together with the post, so quiet updates leave them as they
            // were.
            BaseWidgetProvider.updateAll(context);
        }
    }

    public float getVirtualizer() {
        return virtualizerLevel;
    }

    public void setVirtualizer(float value, boolean post) {
        virtualizerLevel = Math.max(0, Math.min(1, value));
        applyVirtualizer();
        prefs().edit().putFloat("virtualizer", virtualizerLevel).apply();
        if (post) {
            post(VirtualizerChangedEvent.of(virtualizerLevel));
            BaseWidgetProvider.updateAll(context);
        }
    }

    // ---------------------------------------------------------------- volume and booster

    private void readVolume() {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The stream step divided by its maximum, so step 7 of 15 gives about 0.467. A stream that
        // reports no maximum reads as 0.
        volume = max > 0 ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max : 0;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float value, int source) {
        setVolume(value, source, true);
    }

    /** Sets the music stream to the nearest step of the fraction; post sends a VolumeEvent. */
    public void setVolume(float value, int source, boolean post) {
        volume = Math.max(0, Math.min(1, value));
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Both are set before the stream changes, so anything that reacts to that change can
        // already read them.
        EqualizerPresets.lastChangeTime = SystemClock.elapsedRealtime();
        EqualizerPresets.isSelfChange = true;
        // Rounds to the nearest step: 0.5 of 15 steps is 7.5, which becomes 8. Flags 0 show no
        // system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume * max), 0);
        if (post) {
            // volume keeps the requested fraction rather than the rounded step, so it can differ
            // slightly from the stream until refreshVolume runs.
            post(VolumeEvent.of(volume, boost, source));
        }
    }

    /** Takes the stream volume again after a change from outside (keys, headset). */
    public void refreshVolume(int source) {
        readVolume();
        post(VolumeEvent.of(volume, boost, source));
    }

    /** One stream step up or down. */
    public void adjustVolume(boolean up, int source) {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
        EqualizerPresets.lastChangeTime = SystemClock.elapsedRealtime();
        // The new step is read back rather than computed, since the stream may already be at its
        // limit.
        refreshVolume(source);
    }

    /** Volume is at full, the point above which the booster works. */
    public boolean isVolumeAtMax() {
        return volume >= 1;
    }

    public void setLastVolume(float lastVolume) {
        this.lastVolume = lastVolume;
    }

    /** The volume an unmute goes back to by default: the one before the last preset. */
    public float getLastVolume() {
        return lastVolume;
    }

    public float getMutedMainVolume() {
        return mutedMainVolume;
    }

    public void setMutedMainVolume(float value) {
        mutedMainVolume = value;
    }

    /** Keeps value for the unmute and silences the stream. */
    public void muteMainVolume(float value, int source) {
        mutedMainVolume = value;
        // Goes through setVolume with a post, so the screens hear the mute with the given source.
        setVolume(0, source);
    }

    public float getBoost() {
        return boost;
    }

    public void setBooster(float value, boolean post, int source) {
        setBooster(value, true, post, source);
    }

    public void setBooster(float value, boolean save, boolean post, int source) {
        boost = Math.max(0, Math.min(1, value));
        applyBoost();
        if (save) {
            // With save set to false, a caller can change the booster for now without storing it.
            prefs().edit().putFloat("boost", boost).apply();
        }
        if (post) {
            post(VolumeEvent.of(volume, boost, source));
        }
    }

    /** The booster is at full. */
    public boolean isBoosterAtMax() {
        return boost >= 1;
    }

    public float getBoosterOffset() {
        return boosterOffset;
    }

    public void setBoosterOffset(float value) {
        boosterOffset = value;
    }

    /** Keeps value for the unmute and turns the booster off. */
    public void muteSecondaryVolume(float value, int source) {
        boosterOffset = value;
        setBooster(0, true, source);
    }

    /** Whether the last full-volume warning came from the booster rather than the volume. */
    public boolean isBoosterMode() {
        return boosterMode;
    }

    public void setBoosterMode(boolean boosterMode) {
        this.boosterMode = boosterMode;
    }

    /** Volume or booster reached the top outside the main screen: the main screen asks about it. */
    public void onVolumeReachedMax(boolean booster) {
        boosterMode = booster;
        Intent intent = new Intent(context, EqualizerActivity.class);
        // NEW_TASK lets the activity start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- visualizer

    public boolean isVisualizerEnabled() {
        // Needs both the stored setting and the record permission; if either is missing, the
        // result is false.
        return recordPermission && PlayerSettings.isVisualizerEnabled();
    }

    public void setVisualizerEnabled(boolean enabled, boolean post) {
        PlayerSettings.setVisualizerEnabled(enabled);
        updateVisualizer();
        if (post) {
            post(VisualizerStateEvent.of(isVisualizerEnabled()));
        }
    }

    /** The visualizer needs RECORD_AUDIO; without it the capture stops. */
    public void setRecordPermission(boolean granted, boolean post) {
        recordPermission = granted;
        updateVisualizer();
        if (post) {
            post(VisualizerStateEvent.of(isVisualizerEnabled()));
        }
    }

    public void setCapturing(boolean capturing) {
        this.capturing = capturing;
        updateVisualizer();
    }

    public void addVisualizerListener(VisualizerHelper.OnVisualizerDataListener listener) {
        // Duplicates are ignored, so a listener added twice is removed by a single remove call.
        if (!visualizerListeners.contains(listener)) {
            visualizerListeners.add(listener);
        }
        // Every add runs updateVisualizer again, so the first listener starts the capture.
        updateVisualizer();
    }

    public void removeVisualizerListener(VisualizerHelper.OnVisualizerDataListener listener) {
        visualizerListeners.remove(listener);
        // Removing the last listener releases the visualizer.
        updateVisualizer();
    }

    private void updateVisualizer() {
        // Runs only while capturing is on, the visualizer is enabled with permission, and at least
        // one listener is waiting; otherwise any running visualizer is released.
        boolean run = capturing && isVisualizerEnabled() && !visualizerListeners.isEmpty();
        if (!run) {
            releaseVisualizer();
            return;
        }
        // Already running: the settings of an existing visualizer are left as they are.
        if (visualizer != null) {
            return;
        }
        try {
            visualizer = new Visualizer(0);
            // A 512-byte capture gives toBands 256 FFT bins.
            visualizer.setCaptureSize(512);
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                }

                @Override
                public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                    // The bands are computed in the capture callback, and the listeners are called
                    // on the main thread through mainHandler.
                    final VisualizerDataEvent event = new VisualizerDataEvent(toBands(fft, 10));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Iterates over a copy, so a listener may remove itself during the
                            // call.
                            for (VisualizerHelper.OnVisualizerDataListener listener : new ArrayList<>(visualizerListeners)) {
                                listener.onVisualizerData(event);
                            }
                        }
                    });
                }
            }, Visualizer.getMaxCaptureRate() / 2, false, true);
            visualizer.setEnabled(true);
        } catch (RuntimeException e) {
            // Any failure leaves no visualizer, and the next update tries again.
            releaseVisualizer();
        }
    }

    private void releaseVisualizer() {
        if (visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }
    }

    /** FFT bins grouped into count log-spaced bands, each the mean magnitude scaled to 0..1. */
    static float[] toBands(byte[] fft, int count) {
        float[] bands = new float[count];
        int bins = fft.length / 2;
        for (int b = 0; b < count; b++) {
            // Band b covers bins from bins^(b/count) up to bins^((b+1)/count), and starting at 1
            // leaves bin 0 out. With 256 bins and 10 bands, band 0 is bin 1 alone (the max keeps
            // at least one bin), band 5 covers bins 16 to 26, and band 9 covers bins 147 to 255.
            int from = Math.max(1, (int) Math.pow(bins, b / (float) count));
            int to = Math.max(from + 1, Math.min(bins, (int) Math.pow(bins, (b + 1) / (float) count)));
            float sum = 0;
            for (int k = from; k < to; k++) {
                // Bytes 2k and 2k+1 are the bin's real and imaginary parts, and the magnitude is
                // their hypotenuse.
                sum += (float) Math.hypot(fft[2 * k], fft[2 * k + 1]);
            }
            // The band's mean magnitude is divided by 128 and capped at 1, so a mean of 64 gives
            // 0.5.
            bands[b] = Math.min(1, sum / (to - from) / 128f);
        }
        return bands;
    }

    // ---------------------------------------------------------------- music

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public void updateMediaInfo(MusicInfo info) {
        musicInfo = info;
        post(new MusicInfoChangedEvent(info));
    }

    // ---------------------------------------------------------------- effects

    private static String[] presetNames() {
        String[] primary = EffectNames.getPrimaryPresetNames();
        String[] tertiary = EffectNames.getTertiaryPresetNames();
        String[] quaternary = EffectNames.getQuaternaryPresetNames();
        // The primary list without its first (custom) entry, then the tertiary and quaternary
        // lists: 22 + 11 + 1 = 34 names. Index i pairs with PRESET_BANDS row i.
        String[] names = new String[primary.length - 1 + tertiary.length + quaternary.length];
        System.arraycopy(primary, 1, names, 0, primary.length - 1);
        System.arraycopy(tertiary, 0, names, primary.length - 1, tertiary.length);
        System.arraycopy(quaternary, 0, names, primary.length - 1 + tertiary.length, quaternary.length);
        return names;
    }

    /** 10-band dB rows to levels; the 5-band layout takes the mean of each pair. */
    private static int[] toLevels(int[] db, int count) {
        int[] levels = new int[10];
        for (int i = 0; i < count; i++) {
            // With 10 bands, dB times 100 gives millibels, so 3 dB gives 300. With 5 bands, the
            // pair's sum times 50 is the pair's mean in millibels, so 3 and 2 dB give 250. Slots
            // past count stay 0.
            levels[i] = count == 10 ? db[i] * 100 : (db[2 * i] + db[2 * i + 1]) * 50;
        }
        return levels;
    }

    /**
     * Reads up to 10 comma-separated ints. Null or empty text gives all zeros, a shorter list
     * leaves the later bands at 0, and a part that is not a number throws NumberFormatException.
     */
    private static int[] parseBands(String text) {
        int[] bands = new int[10];
        if (text != null && !text.isEmpty()) {
            String[] parts = text.split(",");
            for (int i = 0; i < parts.length && i < 10; i++) {
                bands[i] = Integer.parseInt(parts[i]);
            }
        }
        return bands;
    }

    /**
     * The inverse of parseBands: joined with commas and no spaces, for example 300,0,-200.
     */
    private static String joinBands(int[] bands) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bands.length; i++) {
            sb.append(i > 0 ? "," : "").append(bands[i]);
        }
        return sb.toString();
    }

    /** Custom first, then presets and the user's effects in the saved order. */
    private void loadEffects() {
        // Every key carries the layout type, so each band layout keeps its own custom bands,
        // preset names, user effects and order.
        int type = BandUtils.getEqualizerType();
        SharedPreferences preferences = prefs();
        effects.clear();
        Effect custom = new Effect();
        custom.setId(CUSTOM_ID);
        custom.setType(type);
        custom.setPreset(true);
        custom.setName(EffectNames.getPrimaryPresetNames()[0]);
        custom.setBands(parseBands(preferences.getString("custom_bands_" + type, null)));
        List<Effect> rest = new ArrayList<>();
        String[] names = presetNames();
        for (int i = 0; i < names.length; i++) {
            Effect effect = new Effect();
            effect.setId(i + 2);
            effect.setType(type);
            effect.setPreset(true);
            effect.setKey(names[i]);
            // The key is kept apart from the name, which a saved rename may replace.
            effect.setName(preferences.getString("preset_name_" + type + "_" + effect.getId(), names[i]));
            effect.setBands(toLevels(PRESET_BANDS[i], BandUtils.getBandCount()));
            rest.add(effect);
        }
        try {
            // A missing list reads as an empty JSON array. If an entry fails, the entries parsed
            // before it stay in rest.
            JSONArray array = new JSONArray(preferences.getString("user_effects_" + type, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Effect effect = new Effect();
                effect.setId(object.getInt("id"));
                effect.setType(type);
                effect.setName(object.getString("name"));
                effect.setBands(parseBands(object.getString("bands")));
                rest.add(effect);
            }
        } catch (JSONException e) {
            // A damaged list leaves only the presets.
        }
        List<Effect> ordered = new ArrayList<>();
        // The saved order is a comma list of ids. Each effect found moves from rest to ordered,
        // and ids no longer present are skipped. Whatever is left in rest goes after, in its own
        // order. An empty string splits into one empty id, which the isEmpty check passes over.
        // The remove is followed at once by break, so the inner loop never goes on over the
        // changed list.
        for (String id : preferences.getString("effect_order_" + type, "").split(",")) {
            for (Effect effect : rest) {
                if (!id.isEmpty() && effect.getId() == Integer.parseInt(id)) {
                    ordered.add(effect);
                    rest.remove(effect);
                    break;
                }
            }
        }
        ordered.addAll(rest);
        effects.add(custom);
        effects.addAll(ordered);
        // Sort values match the list positions, with custom at 0.
        for (int i = 0; i < effects.size(); i++) {
            effects.get(i).setSort(i);
        }
        Effect selected = findById(PlayerSettings.getSelectedEffect(type));
        // Falls back to custom when the saved id is gone. The saved current bands then replace the
        // copied ones, so edited bands survive a restart even when they were never saved as an
        // effect.
        currentEffect.copyFrom(selected != null ? selected : custom);
        String bands = preferences.getString("current_bands_" + type, null);
        if (bands != null) {
            currentEffect.setBands(parseBands(bands));
        }
    }

    /**
     * Writes the user effects (those that are not presets) as JSON, and writes the ids of all
     * entries after custom as the order. Custom is left out of the order because loadEffects
     * always puts it first.
     */
    private void saveUserEffects() {
        JSONArray array = new JSONArray();
        try {
            for (Effect effect : effects) {
                if (!effect.isPreset()) {
                    array.put(new JSONObject().put("id", effect.getId()).put("name", effect.getName())
                            .put("bands", joinBands(effect.getBands())));
                }
            }
        } catch (JSONException e) {
            // A JSON failure skips the whole save, including the order.
            return;
        }
        StringBuilder order = new StringBuilder();
        for (int i = 1; i < effects.size(); i++) {
            order.append(i > 1 ? "," : "").append(effects.get(i).getId());
        }
        int type = BandUtils.getEqualizerType();
        prefs().edit().putString("user_effects_" + type, array.toString())
                .putString("effect_order_" + type, order.toString()).putInt("next_effect_id", nextUserId).apply();
    }

    private Effect findById(int id) {
        for (Effect effect : effects) {
            if (effect.getId() == id) {
                return effect;
            }
        }
        return null;
    }

    /** A copy of the list, so callers may drop entries. */
    public List getEffects() {
        return new ArrayList<>(effects);
    }

    /** Builds the effect list again from the presets and the saved effects. */
    public void resetEffects() {
        // Rebuilds from storage, so in-memory edits not yet saved are lost, and the current effect
        // is chosen again.
        loadEffects();
        post(new EffectListChangedEvent(getEffects()));
    }

    public Effect getCurrentEffect() {
        return currentEffect;
    }

    public int getCurrentEffectId() {
        return currentEffect.getId();
    }

    public void setCurrentEffectId(int id) {
        // Changes only the id and the stored selection, not the bands or the name.
        currentEffect.setId(id);
        PlayerSettings.setSelectedEffect(currentEffect.getType(), id);
    }

    /** Saves which effect is current and its bands; the custom entry keeps the custom bands. */
    public void saveCurrentEffect() {
        int type = currentEffect.getType();
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("current_bands_" + type, joinBands(currentEffect.getBands()));
        // Only when the current effect is custom are its bands copied to list entry 0 and the
        // custom key. Other effects keep their listed bands, and only current_bands changes.
        if (currentEffect.getId() == CUSTOM_ID && !effects.isEmpty()) {
            effects.get(0).setBands(currentEffect.getBands());
            editor.putString("custom_bands_" + type, joinBands(currentEffect.getBands()));
        }
        editor.apply();
        PlayerSettings.setSelectedEffect(type, currentEffect.getId());
    }

    public void setBandLevel(int index, int level) {
        currentEffect.setBand(index, level);
        // Changes only the current copy. The listed effect keeps its bands, except custom, which
        // saveCurrentEffect updates.
        applyBands();
    }

    /** The listed effect, other than custom, whose bands are similar to effect's; or null. */
    public Effect findMatchingEffect(Effect effect) {
        // Starts at 1, so the custom entry is never returned; the first match in list order wins.
        for (int i = 1; i < effects.size(); i++) {
            if (effects.get(i).isSimilar(effect)) {
                return effects.get(i);
            }
        }
        return null;
    }

    public void selectEffect(Effect effect) {
        Effect listed = findById(effect.getId());
        // Copies from the listed entry when the id is known, so a caller's out-of-date object
        // cannot bring back old bands or an old name. An unknown id copies the given effect.
        currentEffect.copyFrom(listed != null ? listed : effect);
        saveCurrentEffect();
        applyBands();
        post(EffectChangedEvent.of(currentEffect, true, true, false, 0));
        updateOutside(false);
    }

    /** The previous or next effect after custom, wrapping around. */
    public void switchEffect(boolean previous) {
        int size = effects.size() - 1;
        // Only custom is listed, so there is nothing to switch to.
        if (size <= 0) {
            return;
        }
        int index = -1;
        for (int i = 1; i < effects.size(); i++) {
            if (effects.get(i).getId() == currentEffect.getId()) {
                index = i - 1;
            }
        }
        // The current effect is not among those after custom, for example when it is custom
        // itself. Next then lands on the first effect after custom, and previous on the last.
        if (index < 0) {
            index = previous ? 0 : size - 1;
        }
        // Adding size-1 steps back by one without going negative. With 5 effects after custom and
        // the current at position 2, next gives 3 and previous gives (2+4)%5 = 1. The +1 below
        // skips custom.
        index = (index + (previous ? size - 1 : 1)) % size;
        selectEffect(effects.get(index + 1));
    }

    /** Whether a listed effect already has this name, as stored or as shown. */
    public boolean containsName(String name) {
        for (Effect effect : effects) {
            // Checks both the stored name and the translated one, so an effect cannot be added
            // under a preset's shown name. The match is exact and case-sensitive.
            if (name.equals(effect.getName()) || name.equals(effect.getDisplayName(context))) {
                return true;
            }
        }
        return false;
    }

    private boolean isNameTaken(String name) {
        // Null, blank or taken names all count as taken. The check uses the trimmed name, but
        // callers store the name without trimming.
        return name == null || name.trim().isEmpty() || containsName(name.trim());
    }

    /** Adds effect as a new user effect at the end and makes it current; empty or taken names are refused. */
    public void addEffect(Effect effect) {
        if (isNameTaken(effect.getName())) {
            return;
        }
        // Works on a copy, so the caller's object is never listed. The id comes from the counter,
        // which saveUserEffects stores.
        Effect added = effect.copy();
        added.setId(nextUserId++);
        added.setPreset(false);
        added.setKey(null);
        added.setType(BandUtils.getEqualizerType());
        added.setSort(effects.size());
        effects.add(added);
        saveUserEffects();
        post(new EffectListChangedEvent(getEffects()));
        // selectEffect finds the added entry by its id and makes it current.
        selectEffect(added);
    }

    /** Renames the listed effect with effect's id; empty or taken names are refused. */
    public void updateEffect(Effect effect) {
        Effect listed = findById(effect.getId());
        if (listed == null || isNameTaken(effect.getName())) {
            return;
        }
        listed.setName(effect.getName());
        if (listed.isPreset()) {
            // Preset renames are stored per layout and id, and loadEffects reads them back; user
            // effects are rewritten in their JSON list.
            prefs().edit().putString("preset_name_" + listed.getType() + "_" + listed.getId(), effect.getName()).apply();
        } else {
            saveUserEffects();
        }
        if (currentEffect.getId() == listed.getId()) {
            currentEffect.setName(effect.getName());
            post(EffectChangedEvent.of(currentEffect, true, false, false, 0));
        }
        post(new EffectListChangedEvent(getEffects()));
        updateOutside(false);
    }

    /** Removes a user effect; if it was current, its bands stay as the custom effect. */
    public void removeEffect(Effect effect) {
        Effect listed = findById(effect.getId());
        if (listed == null || listed.isPreset()) {
            return;
        }
        effects.remove(listed);
        saveUserEffects();
        if (currentEffect.getId() == listed.getId()) {
            // Takes custom's fields but not its bands, then the translated custom name. When the
            // id is custom's, saveCurrentEffect stores these bands as the custom ones.
            currentEffect.copyFromWithoutBands(effects.get(0));
            currentEffect.setName(context.getString(StringResources.effect_custom_name));
            saveCurrentEffect();
            post(EffectChangedEvent.of(currentEffect, true, false, false, 0));
        }
        post(new EffectListChangedEvent(getEffects()));
        updateOutside(false);
    }

    /** The given order, without the custom entry, becomes the list order. */
    public void saveEffectOrder(List order) {
        // Unknown ids and the custom entry are dropped from the given order. Effects the caller
        // left out follow the given ones, in their previous relative order.
        List<Effect> sorted = new ArrayList<>();
        for (Object item : order) {
            // Every item is cast to Effect, so a list holding other types throws
            // ClassCastException.
            Effect listed = findById(((Effect) item).getId());
            if (listed != null && listed.getId() != CUSTOM_ID) {
                sorted.add(listed);
            }
        }
        for (int i = 1; i < effects.size(); i++) {
            if (!sorted.contains(effects.get(i))) {
                sorted.add(effects.get(i));
            }
        }
        // Custom goes back to index 0, whatever the caller's order said.
        Effect custom = effects.get(0);
        effects.clear();
        effects.add(custom);
        effects.addAll(sorted);
        for (int i = 0; i < effects.size(); i++) {
            effects.get(i).setSort(i);
        }
        saveUserEffects();
        post(new EffectListChangedEvent(getEffects()));
    }
}
