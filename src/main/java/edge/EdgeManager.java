/*
 * A lazily created singleton caches the user's edge list on first use. It serves colours from that
 * list or from the preset tables, depending on two preferences read on every call. Each edit runs
 * through save, which writes the whole list and tells three listener lists. apply then recomputes
 * the colours and pushes them to EdgeController and the same listeners. Each listener list is
 * copied before it is walked, so a listener may unregister itself while being called.
 */
package edge;

import android.os.Handler;
import android.os.Looper;

import com.zenlelor.library.entity.EdgeEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import app.edge.EdgeListener;
import app.util.AppPreferences;
import controller.EdgeController;
import equalizer.preset.EqualizerPresets;
import event.LightingEnabledEvent;
import model.EdgeColor;
import storage.EdgeStorage;

/**
 * The edge colours: the user's edges (kept by EdgeStorage) or, while a preset is in use, the
 * preset colour set. Edits go through here, and the screens that show the lighting, the overlay
 * (EdgeController) and the registered listeners are told. Call it on the main thread, except
 * updateOrder and reload, which post their work to it.
 */
public class EdgeManager {
    /**
     * The preset tabs in order; tab i holds the presets at positions 8 i to 8 i + 7. Each row is
     * {position, colours…}.
     */
    private static final int[][][] PRESETS = {EqualizerPresets.themeColorsAccent, EqualizerPresets.themeColorsDark,
            EqualizerPresets.themeColorsLight, EqualizerPresets.themeColorsDeep};
    private static EdgeManager instance;

    /**
     * Main-thread handler used by updateOrder and reload, so their changes to the cached list
     * happen on that thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Three separate listener lists, always notified in this order: EdgeListener, then
     * EdgeChangeListener, then EdgeColorListener.
     */
    private final List<EdgeListener> edgeListeners = new ArrayList<>();
    private final List<EdgeChangeListener> changeListeners = new ArrayList<>();
    private final List<EdgeColorListener> colorListeners = new ArrayList<>();
    /**
     * Null until first read and again after reload; getEdges fills it from storage.
     */
    private List<EdgeEntity> edges;

    public static synchronized EdgeManager getInstance() {
        if (instance == null) {
            instance = new EdgeManager();
        }
        return instance;
    }

    private List<EdgeEntity> getEdges() {
        if (edges == null) {
            // Loaded once; later changes made straight to storage are seen only after reload.
            edges = EdgeStorage.getInstance().loadEdges();
        }
        return edges;
    }

    /**
     * The colours to light the edge with, the first repeated at the end so the sweep closes.
     */
    public int[] getColors() {
        int[] colors = null;
        // A preset position with no matching row returns null and falls through to the user's
        // edges.
        if (AppPreferences.getInstance().isUsePresetEdge()) {
            colors = getPresetColors(AppPreferences.getInstance().getPresetEdgePosition());
        }
        if (colors == null) {
            List<EdgeEntity> list = getEdges();
            // The colours follow list order, which updateOrder sets.
            colors = new int[list.size()];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = list.get(i).getColor();
            }
        }
        // An empty list gives an empty array with no closing colour.
        if (colors.length == 0) {
            return colors;
        }
        // Colours {R, G, B} become {R, G, B, R}.
        int[] closed = Arrays.copyOf(colors, colors.length + 1);
        closed[colors.length] = colors[0];
        return closed;
    }

    /**
     * The colours of the preset at this position, or null if there is none.
     */
    public int[] getPresetColors(int position) {
        // Searches the tabs in order and returns the first row whose first entry equals position.
        // The copy leaves that entry out and keeps callers from changing the shared table.
        for (int[][] table : PRESETS) {
            for (int[] row : table) {
                if (row[0] == position) {
                    return Arrays.copyOfRange(row, 1, row.length);
                }
            }
        }
        return null;
    }

    /**
     * The presets of tab index, in their order.
     */
    public EdgeColor[] getEdgeColors(int index) {
        // index must be from 0 to 3, one per table; any other value throws
        // ArrayIndexOutOfBoundsException.
        int[][] table = PRESETS[index];
        EdgeColor[] colors = new EdgeColor[table.length];
        for (int i = 0; i < table.length; i++) {
            // Each EdgeColor gets the row's position and its own copy of the row's colours.
            colors[i] = new EdgeColor(table[i][0], Arrays.copyOfRange(table[i], 1, table[i].length));
        }
        return colors;
    }

    /**
     * The tab holding the preset at this position, 0 if none does.
     */
    public int getIndexForPosition(int position) {
        for (int index = 0; index < PRESETS.length; index++) {
            for (int[] row : PRESETS[index]) {
                if (row[0] == position) {
                    return index;
                }
            }
        }
        // An unknown position maps to tab 0, just like a position that really is in tab 0.
        return 0;
    }

    /**
     * Evenly spread gradient stops for count colours: 3 gives 0, 0.5 and 1.
     */
    public static float[] getGradientPositions(int count) {
        // positions[0] keeps its default of 0. count 1 gives {0}, and count 0 gives an empty
        // array.
        float[] positions = new float[count];
        for (int i = 1; i < count; i++) {
            // Dividing by count − 1 puts the last stop at exactly 1: count 4 gives 0, 1/3, 2/3 and
            // 1.
            positions[i] = i / (float) (count - 1);
        }
        return positions;
    }

    /**
     * The new edge goes last, at a position no other edge has.
     */
    public void addEdge(EdgeEntity edge) {
        List<EdgeEntity> list = getEdges();
        // The new position is one past the highest existing one. Positions 2, 7 and 3 give 8, and
        // an empty list gives 1.
        int position = 0;
        for (EdgeEntity e : list) {
            position = Math.max(position, e.getPos());
        }
        edge.setPos(position + 1);
        // The size is one more than the last edge's size, or 1 for the first edge. It is read from
        // the last element, not from the largest size.
        edge.setSize(list.isEmpty() ? 1 : list.get(list.size() - 1).getSize() + 1);
        list.add(edge);
        save();
    }

    public void updateEdge(EdgeEntity edge) {
        // indexOf uses EdgeEntity.equals, and an edge that is not in the list is ignored without
        // saving.
        int index = getEdges().indexOf(edge);
        if (index >= 0) {
            getEdges().set(index, edge);
            save();
        }
    }

    public void deleteEdge(EdgeEntity edge) {
        // Nothing is saved or notified when the edge is not found.
        if (getEdges().remove(edge)) {
            save();
        }
    }

    private void save() {
        EdgeStorage.getInstance().saveEdges(getEdges());
        // Storage is written before anyone is told, so listeners that read it back see the new
        // list.
        notifyEdgesChanged();
    }

    /**
     * Takes the new order, already saved by the caller. The list pages are not told, since they
     * made the change themselves.
     */
    public void updateOrder(List<EdgeEntity> ordered) {
        // The list is copied at once, so later changes to the caller's list do not reach the
        // cache.
        List<EdgeEntity> copy = new ArrayList<>(ordered);
        handler.post(() -> {
            // The copy replaces the cache without being saved and without edge-change calls; only
            // the colours are sent out again.
            edges = copy;
            apply();
        });
    }

    /**
     * Reads the edges again after the storage was changed directly.
     */
    public void reload() {
        handler.post(() -> {
            // Clearing the cache makes the next getEdges read storage, and the notify that follows
            // triggers that read through apply.
            edges = null;
            notifyEdgesChanged();
        });
    }

    private void notifyEdgesChanged() {
        // Listeners are first told the edges changed, and then apply sends the new colours, so
        // each listener gets two calls.
        for (EdgeListener listener : new ArrayList<>(edgeListeners)) {
            listener.onLightingRefresh();
        }
        for (EdgeChangeListener listener : new ArrayList<>(changeListeners)) {
            listener.onEdgesChanged();
        }
        for (EdgeColorListener listener : new ArrayList<>(colorListeners)) {
            listener.onEdgesChanged();
        }
        apply();
    }

    /**
     * Sends the current colours to the overlay and every listener.
     */
    public void apply() {
        // Colours are computed once and the same array goes to every receiver, so receivers must
        // not change it.
        int[] colors = getColors();
        // The overlay is updated first, and it drops the colours while it has no view.
        EdgeController.getInstance().setColors(colors);
        for (EdgeListener listener : new ArrayList<>(edgeListeners)) {
            listener.onColorsChanged(colors);
        }
        for (EdgeChangeListener listener : new ArrayList<>(changeListeners)) {
            listener.onColorsChanged(colors);
        }
        for (EdgeColorListener listener : new ArrayList<>(colorListeners)) {
            listener.onColorsChanged(colors);
        }
    }

    /**
     * Lighting switched on or off: the screens and the edge pages follow.
     */
    public void setEnabled(boolean enabled) {
        // Only notifies. It neither stores the setting nor shows or hides the overlay.
        for (EdgeListener listener : new ArrayList<>(edgeListeners)) {
            listener.onLightingEnableChanged(enabled);
        }
        for (EdgeChangeListener listener : new ArrayList<>(changeListeners)) {
            listener.onEnabledChanged(enabled);
        }
        for (EdgeColorListener listener : new ArrayList<>(colorListeners)) {
            listener.onEnabledChanged(enabled);
        }
        // The EventBus event also reaches subscribers that are not registered here.
        EventBus.getDefault().post(new LightingEnabledEvent(enabled));
    }

    /**
     * After a reset: the screens set their lighting up again from the saved settings.
     */
    public void refresh() {
        for (EdgeListener listener : new ArrayList<>(edgeListeners)) {
            listener.onEdgeRefresh();
        }
        for (EdgeChangeListener listener : new ArrayList<>(changeListeners)) {
            listener.onEdgesRefreshed();
        }
        for (EdgeColorListener listener : new ArrayList<>(colorListeners)) {
            listener.onRefresh();
        }
    }

    /**
     * The edge editor went to the background.
     */
    public void pause() {
        for (EdgeListener listener : new ArrayList<>(edgeListeners)) {
            listener.onEdgeIdle();
        }
        for (EdgeChangeListener listener : new ArrayList<>(changeListeners)) {
            listener.onEditingPaused();
        }
        for (EdgeColorListener listener : new ArrayList<>(colorListeners)) {
            listener.onEditingPaused();
        }
    }

    public void register(EdgeListener listener) {
        // Registering twice has no effect, so each listener is called once per change; the lookup
        // uses equals.
        if (!edgeListeners.contains(listener)) {
            edgeListeners.add(listener);
        }
    }

    public void unregister(EdgeListener listener) {
        edgeListeners.remove(listener);
    }

    /**
     * addListener and removeListener are overloaded by listener type, so an object implementing
     * both interfaces needs a cast to choose one.
     */
    public void addListener(EdgeChangeListener listener) {
        if (!changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    public void removeListener(EdgeChangeListener listener) {
        changeListeners.remove(listener);
    }

    public void addListener(EdgeColorListener listener) {
        if (!colorListeners.contains(listener)) {
            colorListeners.add(listener);
        }
    }

    public void removeListener(EdgeColorListener listener) {
        colorListeners.remove(listener);
    }
}
