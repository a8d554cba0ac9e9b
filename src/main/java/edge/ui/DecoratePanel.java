/*
 * Builds the panel where the user picks a decoration drawable for the edge lighting, its run mode,
 * run speed and border option. It also keeps a tab strip in step with a horizontally scrolling,
 * three-row grid of styles. Selecting a tab scrolls the grid to that group's start index, and
 * scrolling the grid selects the tab of the first visible item. The flags tabSelectionLocked and
 * ignoreNextScroll, together with lastTabPosition, stop each direction from feeding back into the
 * other. Most changes go both to the activity's edge lighting view and to the EdgeController
 * singleton. The saved style id is looked up on a ThreadPool thread and then applied on the UI
 * thread.
 */
package edge.ui;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.equalizer.ui.BorderStyleAdapter;
import app.equalizer.ui.RunModeAdapter;
import app.ids.IdResources;
import app.ids.LayoutResources;
import app.theme.ThemeManager;
import app.util.AppPreferences;

import com.zenlelor.library.activity.ActivityEdgeLighting;
import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.model.edge.ShapeTuneItemView;
import com.zenlelor.library.model.color.BaseColorTheme;
import com.zenlelor.library.view.CustomGridLayoutManager;
import com.zenlelor.library.view.CustomLinearLayoutManager;
import com.zenlelor.library.view.EdgeColorGroup;
import com.google.android.material.tabs.TabLayout;

import app.model.DecorateItem;

import equalizer.preset.EqualizerPresets;

import util.DensityUtil;
import common.ViewUtils;

import compat.ResourceLoader;

import controller.EdgeController;
import edge.EdgeManager;

import shape.EdgeShape;
import shape.ShapeFactory;

import util.ThreadPool;

import n4.DrawableDecorate;

import decoration.SpaceItemDecoration;

import java.util.List;

public class DecoratePanel implements ShapeTuneItemView.OnSeekPercentChangedListener, BorderStyleAdapter.OnStyleSelectedListener, TabLayout.OnTabSelectedListener {
    /**
     * Inflated once in the constructor and handed out by getView; it is never attached to a parent
     * here.
     */
    private final View rootView;
    private final CustomGridLayoutManager gridLayoutManager;
    private final CustomLinearLayoutManager linearLayoutManager;
    private final RunModeAdapter runModeAdapter;
    private final BaseActivity activity;
    private EdgeShape shape;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private BorderStyleAdapter decorateAdapter;
    private ShapeTuneItemView runSpeedItem;
    private EdgeColorGroup colorGroup;
    private CheckBox borderCheckBox;
    /**
     * Set just before a tab is selected from code, so the onTabSelected call that follows only
     * clears the flag and leaves the grid where it is.
     */
    private boolean tabSelectionLocked = false;
    /**
     * Tab index most recently selected from either side; -1 until then, so the first onScrolled
     * always selects a tab.
     */
    private int lastTabPosition = -1;
    /**
     * Set after onTabSelected scrolls the grid, so exactly one following onScrolled callback is
     * skipped instead of selecting a tab again.
     */
    private boolean ignoreNextScroll = false;
    /**
     * Cleared the first time onStyleSelected finds tab 0 selected.
     */
    private boolean firstSelection = true;

    public DecoratePanel(BaseActivity activity) {
        this.activity = activity;
        // The shape comes from the edge lighting view when there is one, and otherwise is a
        // default shape, so shape is non-null once construction ends.
        if (activity.getEdgeLightingView() != null) {
            shape = activity.getEdgeLightingView().getShape();
        }
        if (shape == null) {
            shape = ShapeFactory.createDefault();
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        // The throwaway FrameLayout only provides layout params; with attachToRoot false the
        // inflated view stays unattached.
        this.rootView = inflater.inflate(LayoutResources.decorate_panel, new FrameLayout(activity), false);
        tabLayout = rootView.findViewById(IdResources.decorate_tabs);
        // One tab per effect group, so a tab index must match the items' getTabPosition values and
        // index into getGroupStartIndices.
        List<String> titles = EqualizerPresets.buildEffectNames(activity);
        for (String title : titles) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(title);
            tabLayout.addTab(tab);
        }
        // The listener is added after the tabs, so the TabLayout selecting the first tab it is
        // given does not reach onTabSelected; onStyleSelected makes up for that through
        // firstSelection.
        tabLayout.addOnTabSelectedListener(this);
        // The grid runs left to right in both orientations, so 1 is the horizontal direction checked
        // to see whether the grid can still scroll toward its end.
        final int direction = 1;
        // Eight dp converted to pixels, used both as the gap between items and as the list
        // padding.
        int space = DensityUtil.dpToPx(this.activity, 8);
        this.decorateAdapter = new BorderStyleAdapter(inflater, EqualizerPresets.buildEffects());
        this.decorateAdapter.setStyleListener(this);
        this.recyclerView = rootView.findViewById(IdResources.decorate_list);
        // Three spans, horizontal, no reverse layout.
        this.gridLayoutManager = new CustomGridLayoutManager(this.activity, 3, LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        this.recyclerView.setPadding(space, space, space, space);
        this.recyclerView.setAdapter(decorateAdapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView v, int dx, int dy) {
                // Scrolls started by a tab selection must not select a tab again
                if (ignoreNextScroll) {
                    ignoreNextScroll = false;
                    return;
                }
                RecyclerView.LayoutManager lm = v.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    int first = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                    int pos = decorateAdapter.getStyle(first).getTabPosition();
                    int count = tabLayout.getTabCount();
                    // At the end of the list the last tab is selected, even if its first item is not the first visible one
                    if (pos == count - 2 && !v.canScrollHorizontally(direction)) {
                        pos = count - 1;
                    }
                    // The lock makes the select() below skip the grid scroll that onTabSelected
                    // would otherwise do.
                    if (lastTabPosition != pos) {
                        tabSelectionLocked = true;
                        lastTabPosition = pos;
                        tabLayout.getTabAt(pos).select();
                    }
                    // Runs on every scroll event, even when the tab did not change, to keep the
                    // tab strip aligned.
                    tabLayout.setScrollPosition(pos, 0f, true);
                }
            }
        });
        RecyclerView modeRecyclerView = rootView.findViewById(IdResources.run_mode_list);
        this.linearLayoutManager = new CustomLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        modeRecyclerView.setLayoutManager(linearLayoutManager);
        modeRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        modeRecyclerView.setHasFixedSize(true);
        this.runModeAdapter = new RunModeAdapter(inflater, EqualizerPresets.buildEffectGroups(), new RunModeAdapter.RunModeSelector() {
            @Override
            public void selectMode(int index) {
                // Stores the mode in the shape, saves it, then pushes it to the view and the
                // controller.
                if (shape == null) shape = ShapeFactory.createDefault();
                shape.setRunMode(index);
                ShapeFactory.save(shape);
                activity.getEdgeLightingView().setRunMode(index);
                EdgeController.getInstance().setRunMode(index);
            }

            @Override
            public int getSelectedMode() {
                // Falls back to the stored key_edge_run_mode preference, defaulting to 0, if shape
                // is null.
                return shape == null ? AppPreferences.getInstance().getInt("key_edge_run_mode", 0) : shape.getRunMode();
            }
        });
        modeRecyclerView.setAdapter(runModeAdapter);
        runSpeedItem = rootView.findViewById(IdResources.run_speed);
        // Starts from the stored run speed; changes come back through onPercentChanged.
        runSpeedItem.setProgress(AppPreferences.getInstance().getRunSpeed());
        runSpeedItem.setOnSeekPercentChangedListener(this);
        colorGroup = rootView.findViewById(IdResources.edge_color_group);
        borderCheckBox = this.rootView.findViewById(IdResources.border_checkbox);
        borderCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The box cannot be unchecked by the user
                if (!borderCheckBox.isChecked()) {
                    borderCheckBox.setChecked(true);
                } else {
                    // Reached only when the click has left the box checked; it turns preset edges
                    // off and reapplies the edge.
                    AppPreferences.getInstance().setUsePresetEdge(false);
                    EdgeManager.getInstance().apply();
                }
            }
        });
        // The box shows the inverse of the usePresetEdge preference.
        borderCheckBox.setChecked(!AppPreferences.getInstance().isUsePresetEdge());
        // 1001 is also the id that onStyleSelected treats as no decoration.
        int defaultStyleId = AppPreferences.getInstance().getInt("border_style_id", 1001);
        // Only the style lookup runs off the UI thread; loadDecorateStyle posts the UI work back.
        ThreadPool.getInstance().execute(() -> {
            loadDecorateStyle(defaultStyleId);
        });
        ThemeManager.getInstance().applyTheme(this.rootView);
    }

    /**
     * Moves the grid to the style's adapter index and then applies it as if the user had tapped
     * it.
     */
    private void scrollToItem(DecorateItem decorateItem) {
        recyclerView.scrollToPosition(decorateAdapter.indexOfStyle(decorateItem));
        onStyleSelected(decorateItem);
    }

    /**
     * An unknown id falls back to the default effect; if the activity is gone by the time the
     * lookup finishes, nothing is posted.
     */
    private void loadDecorateStyle(int styleId) {
        DecorateItem decorateItem = EqualizerPresets.findEffectById(styleId);
        if (decorateItem == null) {
            decorateItem = EqualizerPresets.getDefaultEffect();
        }
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        final DecorateItem item = decorateItem;
        activity.runOnUiThread(() -> {
            scrollToItem(item);
        });
    }

    @Override
    public void onStyleSelected(DecorateItem decorateItem) {
        // Style 1001 means no decoration
        if (decorateItem == null || decorateItem.getId() == 1001) {
            // The view and the controller are both cleared, and the tab strip is not moved.
            activity.getEdgeLightingView().setDecorateDrawable(null);
            EdgeController.getInstance().setDecorateDrawable(null);
        } else {
            Drawable drawable = ResourceLoader.getDrawable(activity, decorateItem.getDrawableRes());
            // One DrawableDecorate instance wraps the drawable and is shared by the view and the
            // controller.
            DrawableDecorate decorate = new DrawableDecorate();
            decorate.setDrawable(drawable);
            activity.getEdgeLightingView().setDecorateDrawable(decorate);
            EdgeController.getInstance().setDecorateDrawable(decorate);
            if (decorateItem.getTabPosition() != tabLayout.getSelectedTabPosition()) {
                // The lock keeps onTabSelected from scrolling the grid to the group start, away
                // from the item just chosen.
                tabSelectionLocked = true;
                tabLayout.getTabAt(decorateItem.getTabPosition()).select();
                lastTabPosition = tabLayout.getSelectedTabPosition();
            }
            tabLayout.setScrollPosition(decorateItem.getTabPosition(), 0f, true);
        }
        // Tab 0 was selected while the tabs were being added, before the listener existed, so
        // onTabSelected runs once by hand to set lastTabPosition and scroll to group 0.
        if (firstSelection && tabLayout.getSelectedTabPosition() == 0) {
            firstSelection = false;
            onTabSelected(tabLayout.getTabAt(0));
        }
    }

    @Override
    public void onSeekTracking(View seekBar, boolean isTouch) {
        // While the speed slider is being dragged, the page stops taking touches so a swipe does
        // not steal the drag; other activities are left alone.
        if (activity instanceof ActivityEdgeLighting) {
            ((ActivityEdgeLighting) activity).setCurrentPageTouchDisallowed(isTouch);
        }
    }

    @Override
    public void onPercentChanged(View view, float percent) {
        // The run speed item is the only view this panel registers here; the value is saved, then
        // pushed to the view and the controller.
        if (view == runSpeedItem) {
            AppPreferences.getInstance().setRunSpeed(percent);
            activity.getEdgeLightingView().setRunSpeed(percent);
            EdgeController.getInstance().setRunSpeed(percent);
        }
    }

    @Override
    public void onCheckChanged(ImageView imageView, boolean isChecked) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A selection made from code only clears the lock, so the grid stays where the scroll or
        // style choice put it.
        if (tabSelectionLocked) {
            tabSelectionLocked = false;
            return;
        }
        int position = tab.getPosition();
        tabLayout.setScrollPosition(position, 0f, true);
        // index[position] is the adapter position of the group's first item; with {0, 12, 30}, tab
        // 1 puts item 12 at the start with no offset.
        int[] index = EqualizerPresets.getGroupStartIndices();
        if (gridLayoutManager != null && index != null) {
            // Any running fling is stopped first so it cannot carry on past the new position.
            recyclerView.stopScroll();
            gridLayoutManager.scrollToPositionWithOffset(index[position], 0);
        }
        lastTabPosition = position;
        ignoreNextScroll = true;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    public View getView() {
        return rootView;
    }

    /**
     * Re-reads the border box from preferences and asks the color group to restore its selection.
     */
    public void refreshState() {
        if (borderCheckBox != null) {
            borderCheckBox.setChecked(!AppPreferences.getInstance().isUsePresetEdge());
        }
        if (colorGroup != null) {
            colorGroup.restoreSelection(true);
        }
    }

    public void setColorGroupEnabled(boolean enabled) {
        if (colorGroup != null) {
            colorGroup.setColorsEnabled(enabled);
        }
    }

    /**
     * Re-reads the shape and run speed, resets the border style, and refreshes the run mode
     * selection, the border box and the colors.
     */
    public void refresh() {
        // Picks up the shape the edge lighting view now holds, which the run mode selector then
        // reads and writes.
        shape = activity.getEdgeLightingView().getShape();
        if (decorateAdapter != null) {
            decorateAdapter.resetToDefaultStyle();
        }
        float runSpeed = AppPreferences.getInstance().getRunSpeed();
        if (runSpeedItem != null) {
            runSpeedItem.setProgress(runSpeed);
        }
        this.runModeAdapter.refreshSelection();
        refreshState();
    }

    /**
     * enabled is also used as the horizontal scroll permission of both lists, so with false neither
     * list scrolls. While enabled, unselected tab text uses the indicator color at alpha 128 of 255,
     * about half opacity. Otherwise selected and unselected text share one color, and only the
     * indicator marks the selected tab.
     */
    public void setItemsEnabled(boolean enabled) {
        // The filter never matches, so every view under rootView gets the same treatment.
        ViewUtils.filterViews(this.rootView, enabled, new ViewUtils.ViewFilter<View>() {
            @Override
            public boolean matches(View view) {
                return false;
            }
        });
        if (gridLayoutManager != null) {
            gridLayoutManager.setCanScrollHorizontally(enabled);
        }
        if (linearLayoutManager != null) {
            linearLayoutManager.setCanScrollHorizontally(enabled);
        }
        if (tabLayout != null) {
            BaseColorTheme baseColorTheme = ThemeManager.getInstance().getCurrentTheme();
            if (enabled) {
                int themeColor = baseColorTheme.getThemeColor();
                int color = baseColorTheme.getIndicatorColor();
                tabLayout.setTabTextColors(ColorUtils.setAlphaComponent(color, 128), themeColor);
                tabLayout.setSelectedTabIndicatorColor(themeColor);
            } else {
                int color = baseColorTheme.getTextColorForMode();
                tabLayout.setTabTextColors(color, color);
                tabLayout.setSelectedTabIndicatorColor(color);
            }
        }
    }
}
