/*
 * Stores the whole edge list as one JSON array under a single preference key, rewritten in full on
 * each save. It is a lazily made singleton that seeds the list on the first load and parses and
 * sorts it by size on later ones. update and exists both work by loading the list again. The
 * synchronized methods share one lock, so update's load, replace and save run without another of
 * them interleaving.
 */
package storage;

import com.zenlelor.library.entity.EdgeEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.AppPreferences;
import app.util.EdgeNames;
import edge.EdgeManager;

/**
 * Keeps the user's edges (position, colour, name, order) in the preferences as JSON.
 */
public class EdgeStorage {
    private static final String KEY = "edge_entities";
    private static EdgeStorage instance;

    public static synchronized EdgeStorage getInstance() {
        if (instance == null) {
            instance = new EdgeStorage();
        }
        return instance;
    }

    /**
     * The edges in their order (size). The first load after install saves one edge for each
     * colour of the first preset.
     */
    public synchronized List<EdgeEntity> loadEdges() {
        List<EdgeEntity> edges = new ArrayList<>();
        String json = AppPreferences.getInstance().getString(KEY, null);
        // No stored key means nothing was saved yet. One edge is made per colour of preset 0,
        // numbered from 1, so the second edge gets pos 2 and size 2; each is named from the edges
        // made so far.
        if (json == null) {
            for (int color : EdgeManager.getInstance().getPresetColors(0)) {
                EdgeEntity edge = new EdgeEntity();
                edge.setColor(color);
                edge.setName(EdgeNames.getNextDefaultName(edges));
                edge.setPos(edges.size() + 1);
                edge.setSize(edges.size() + 1);
                edges.add(edge);
            }
            // Saved at once, so later loads take the parse path below.
            saveEdges(edges);
            return edges;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                EdgeEntity edge = new EdgeEntity();
                edge.setPos(object.getInt("pos"));
                edge.setColor(object.getInt("color"));
                edge.setName(object.getString("name"));
                edge.setSize(object.getInt("size"));
                edges.add(edge);
            }
        } catch (JSONException e) {
            // Entries parsed before a bad one are kept, and the rest are dropped.
            e.printStackTrace();
        }
        // Ascending size; the sort is stable, so equal sizes keep their stored order.
        Collections.sort(edges, (a, b) -> Integer.compare(a.getSize(), b.getSize()));
        return edges;
    }

    public synchronized void saveEdges(List<EdgeEntity> edges) {
        JSONArray array = new JSONArray();
        try {
            for (EdgeEntity edge : edges) {
                array.put(new JSONObject().put("pos", edge.getPos()).put("color", edge.getColor())
                        .put("name", edge.getName()).put("size", edge.getSize()));
            }
        } catch (JSONException e) {
            // put only throws for non-finite numbers, which these int fields can't be
            throw new IllegalStateException(e);
        }
        // The list is written in its given order; loadEdges sorts it again on reading.
        AppPreferences.getInstance().putString(KEY, array.toString());
    }

    public boolean exists(String name) {
        for (EdgeEntity edge : loadEdges()) {
            // Compares with name.equals, so a null name throws NullPointerException.
            if (name.equals(edge.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the stored edge at the entity's position.
     */
    public synchronized void update(EdgeEntity entity) {
        List<EdgeEntity> edges = loadEdges();
        // Matching goes through indexOf, that is EdgeEntity's equals; with no match nothing is
        // written.
        int index = edges.indexOf(entity);
        if (index >= 0) {
            edges.set(index, entity);
            saveEdges(edges);
        }
    }
}
