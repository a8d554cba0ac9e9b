/*
 * Shows four tabs over a fixed set of colour swatches. Choosing a tab loads that tab's edge colour
 * presets from EdgeManager into the swatches. Tapping a swatch saves its preset position to
 * AppPreferences and applies it through EdgeManager. The saved preset decides which tab and swatch
 * start selected. selectedIndex and selectedView remember the last tab, so restoreSelection can
 * bring it back after an orientation change when no preset is in use.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.util.AppPreferences;

import model.EdgeColor;

import util.AppContext;
import util.DensityUtil;
import util.DisplayUtils;

import edge.EdgeManager;

public class EdgeColorGroup extends LinearLayout implements View.OnClickListener, EdgeColorView.OnEdgeColorClickListener {

    private TextView tab0, tab1, tab2, tab3;
    private ConstraintLayout colorContainer;
    /**
     * Last tab chosen through selectTab, read back by restoreSelection after an orientation
     * change.
     */
    private int selectedIndex = 0;
    private View selectedView;

    public EdgeColorGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeColorGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        initViews(context);
    }

    private void initViews(Context context) {
        boolean isLandscape = DisplayUtils.isLandscape(context);
        boolean isTablet = DisplayUtils.isTablet(context);
        View view = inflate(context, isLandscape ? LayoutResources.layout_edge_color_group_land : LayoutResources.layout_edge_color_group, this);
        // 查找控件
        View preset0 = view.findViewById(IdResources.edge_tab_0);
        View preset1 = view.findViewById(IdResources.edge_tab_1);
        View preset2 = view.findViewById(IdResources.edge_tab_2);
        View preset3 = view.findViewById(IdResources.edge_tab_3);
        // The tab containers take the clicks, while the text views found below carry the selected
        // state.
        preset0.setOnClickListener(this);
        preset1.setOnClickListener(this);
        preset2.setOnClickListener(this);
        preset3.setOnClickListener(this);
        tab0 = view.findViewById(IdResources.edge_tab_text_0);
        tab1 = view.findViewById(IdResources.edge_tab_text_1);
        tab2 = view.findViewById(IdResources.edge_tab_text_2);
        tab3 = view.findViewById(IdResources.edge_tab_text_3);
        colorContainer = view.findViewById(IdResources.edge_color_container);

        // 给每个颜色项绑定点击事件
        int childCount = colorContainer.getChildCount();
        // Screen width less 16 dp margins on both sides and 28 dp between each pair of swatches,
        // shared evenly. E.g. 1080 px at density 3 with five swatches gives 1080 − 96 − 336 = 648,
        // so 129 px each.
        int availableWidth = DisplayUtils.getScreenWidth(context, true)
                - DensityUtil.dpToPx(context, 16) * 2 - DensityUtil.dpToPx(context, 28) * (childCount - 1);
        int childWidth = availableWidth / childCount;
        for (int i = 0; i < childCount; i++) {
            EdgeColorView childView = (EdgeColorView) colorContainer.getChildAt(i);
            childView.setOnEdgeColorViewClickListener(this);

            // 横屏时调整宽高
            if (isLandscape) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) childView.getLayoutParams();
                if (isTablet) {
                    lp.width = childWidth;
                    lp.height = childWidth;
                } else {
                    // A zero size lets the layout's constraints size the swatches on phones.
                    lp.width = 0;
                    lp.height = 0;
                }
                childView.setLayoutParams(lp);
            }
        }

        // Runs last, after the tabs and container are found, because selectTab writes into both.
        restoreSelection(false);
    }

    @Override
    public void onColorClick(View view, EdgeColor item) {
        // Presets without colours are ignored and leave the selection unchanged.
        if (item == null || item.getColors() == null || item.getColors().length == 0) {
            return;
        }
        for (int i = 0; i < colorContainer.getChildCount(); i++) {
            colorContainer.getChildAt(i).setSelected(false);
        }
        view.setSelected(true);

        // Turns preset mode on, so later restoreSelection calls pick this swatch's tab.
        AppPreferences.getInstance().setUsePresetEdge(true);
        AppPreferences.getInstance().setPresetEdgePosition(item.getEdgePosition());
        EdgeManager.getInstance().apply();
    }

    /** Disabled swatches take no clicks and tint their selected mark as disabled. */
    public void setColorsEnabled(boolean enabled) {
        for (int i = 0; i < colorContainer.getChildCount(); i++) {
            colorContainer.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * Acts only while the device is in landscape. The argument then picks square swatches sized
     * from the screen width (true) or a zero size left to the constraints (false).
     */
    public void updateChildSizes(boolean isLandscape) {
        Context context = AppContext.getInstance().getContext();
        if (!DisplayUtils.isLandscape(context)) {
            return;
        }
        if (colorContainer != null) {
            int childCount = colorContainer.getChildCount();
            int availableWidth = DisplayUtils.getScreenWidth(context, true)
                    - DensityUtil.dpToPx(context, 16) * 2 - DensityUtil.dpToPx(context, 28) * (childCount - 1);
            int childWidth = availableWidth / childCount;
            for (int i = 0; i < colorContainer.getChildCount(); i++) {
                View child = colorContainer.getChildAt(i);
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) child.getLayoutParams();
                if (isLandscape) {
                    lp.width = childWidth;
                    lp.height = childWidth;
                } else {
                    lp.width = 0;
                    lp.height = 0;
                }
                child.setLayoutParams(lp);

            }
        }
    }

    /**
     * 根据保存的边缘预设恢复选中的面板
     */
    public void restoreSelection(boolean afterOrientationChange) {
        // Three cases. With no preset after a rotation, the remembered tab is reselected. With a
        // saved preset, the tab EdgeManager maps its position to is selected, and any index other
        // than 0–2 lands on the last tab. Otherwise the first tab is selected.
        boolean usePreset = AppPreferences.getInstance().isUsePresetEdge();
        if (!usePreset && afterOrientationChange) {
            // 边缘预设面板没有选中，并且屏幕发生方向变化的情况下，尝试恢复原来的选中面板
            selectTab(selectedIndex, selectedView);
        } else {
            if (usePreset) {
                // 选中已保存预设所在的面板
                int position = AppPreferences.getInstance().getPresetEdgePosition();
                int index = EdgeManager.getInstance().getIndexForPosition(position);
                View view;
                if (index == 0) {
                    view = tab0;
                } else if (index == 1) {
                    view = tab1;
                } else if (index == 2) {
                    view = tab2;
                } else {
                    view = tab3;
                }
                selectTab(index, view);
            } else {
                selectTab(0, tab0);
            }
        }
    }

    /**
     * A null view is ignored. The chosen tab's presets go to the swatches by child index, so
     * getEdgeColors must return at least as many entries as there are swatches. A swatch shows as
     * selected only in preset mode, and only when its position equals the saved one.
     */
    public void selectTab(int index, View v) {
        if (v == null) {
            return;
        }
        tab0.setSelected(false);
        tab1.setSelected(false);
        tab2.setSelected(false);
        tab3.setSelected(false);
        v.setSelected(true);
        selectedView = v;
        selectedIndex = index;
        EdgeColor[] colorItems = EdgeManager.getInstance().getEdgeColors(index);
        boolean usePreset = AppPreferences.getInstance().isUsePresetEdge();
        int position = AppPreferences.getInstance().getPresetEdgePosition();
        for (int i = 0; i < colorContainer.getChildCount(); i++) {
            EdgeColorView colorView = (EdgeColorView) colorContainer.getChildAt(i);
            colorView.setEdgeColor(colorItems[i]);
            colorView.setSelected(usePreset && position == colorItems[i].getEdgePosition());
        }
    }

    @Override
    public void onClick(View view) {
        // Ids other than the four tab containers are ignored.
        int id = view.getId();
        if (id == IdResources.edge_tab_0) {
            selectTab(0, tab0);
        } else if (id == IdResources.edge_tab_1) {
            selectTab(1, tab1);
        } else if (id == IdResources.edge_tab_2) {
            selectTab(2, tab2);
        } else if (id == IdResources.edge_tab_3) {
            selectTab(3, tab3);
        }
    }
}
