/*
 * Lets the user pick one of three notification layouts from a list of preview images, gated by a
 * purchase check. initViews builds the toolbar and RecyclerView, reads the stored style into
 * selectedStyle, and loadStyles fills StyleAdapter off the main thread. A tap always records the
 * tapped id in selectedStyle. If the product is not owned, the tap opens a purchase dialog; if it
 * is owned, the tap saves the style and refreshes the player's notification. onResume repeats the
 * purchase check and writes selectedStyle, so a style tapped before buying is applied when the
 * activity resumes after the purchase. EventBus handlers keep the pro menu item, status bar and
 * edge lighting in step.
 */
package com.zenlelor.library.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ActivityNotificationStyleIpad;
import com.prisario.base.activity.AppActivity;
import com.lb.library.AndroidUtil;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.MediaIds;
import app.ids.MipmapResources;
import app.ids.StringResources;
import app.dialog.MessageDialog;
import app.theme.ThemeManager;
import app.util.AppPreferences;
import app.util.AppUtils;

import equalizer.preset.EqualizerConfig;

import util.DensityUtil;
import util.DisplayUtils;
import util.WindowUtils;

import compat.ResourceLoader;

import billing.BillingStateEvent;

import entity.NotificationStyleItem;

import playback.PlayStateEvent;

import java.util.ArrayList;
import java.util.List;

import billing.BillingManager;
import purchase.Product;

import player.EqualizerPlayer;
import core.ToolbarHelper;

import recycler.BaseRecyclerAdapter;
import recycler.ListItemDecoration;
import decoration.SpaceItemDecoration;

import event.ThemeChangeEvent;

import storage.AsyncExecutor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityNotificationStyle extends BaseActivity {
    /**
     * Holds the last tapped style id, or the stored style after initViews. onResume writes it to
     * preferences whenever the purchase check passes.
     */
    private int selectedStyle = 0;
    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private StyleAdapter adapter;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Created lazily by isPurchased. purchase uses it directly, which works because onClick always
     * calls isPurchased before it shows the dialog.
     */
    private BillingManager billingHelper;
    private Toolbar toolbar;

    /**
     * Queries product 32 on every call, with no caching. Only a state of 0 counts as owned; any
     * other state hides the check marks and sends taps to the purchase dialog.
     */
    private boolean isPurchased() {
        if (billingHelper == null) {
            billingHelper = BillingManager.getInstance();
        }
        return billingHelper.queryPurchase(this, 32).getState() == 0;
    }

    /**
     * Only the product argument is used; the view and result passed by the dialog's positive
     * listener play no part.
     */
    private void purchase(Product product, AppActivity appActivity, int result) {
        billingHelper.launchPurchase(this, product);
    }

    /**
     * Picks the span count and spacing for the current orientation. The previous decoration is
     * removed first; without that step, each rotation would stack another spacing decoration on
     * the list.
     */
    private void updateLayout(boolean landscape) {
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(this, 1);
        }
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        // Two columns with 8 dp padding and 16 dp gaps are used only on a large screen or Arc
        // device in landscape. Every other case gets one column, no padding and a list decoration
        // built from 24 dp and 16 dp.
        if ((AppUtils.isLargeScreen(this) || AppUtils.isArcDevice(this)) && landscape) {
            int padding = DensityUtil.dpToPx(this, 8.0F);
            int space = DensityUtil.dpToPx(this, 16.0F);
            recyclerView.setPadding(padding, padding, padding, padding);
            layoutManager.setSpanCount(2);
            itemDecoration = new SpaceItemDecoration(space);
        } else {
            int paddingH = DensityUtil.dpToPx(this, 24.0F);
            int paddingV = DensityUtil.dpToPx(this, 16.0F);
            recyclerView.setPadding(0, 0, 0, 0);
            layoutManager.setSpanCount(1);
            itemDecoration = new ListItemDecoration(paddingH, paddingV);
        }
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The positive button starts the purchase of the given product. No negative listener is set,
     * and selectedStyle keeps the tapped id whichever button is pressed.
     */
    private void showPurchaseDialog(final Product product) {
        MessageDialog dialog = MessageDialog.newMultiLinesInstance(true);
        dialog.setTitle(getString(StringResources.purchase_dialog_title)).setMessage(getString(StringResources.purchase_dialog_message))
                .setNegativeText(getString(StringResources.cancel)).setPositiveText(getString(StringResources.purchase_dialog_confirm))
                .setPositiveListener((view1, result) -> purchase(product, view1, result));
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Tablets open the separate pad activity instead of this one.
     */
    public static void launch(Context context) {
        if (DisplayUtils.isTablet(context)) {
            AndroidUtil.start(context, ActivityNotificationStyleIpad.class);
        } else {
            AndroidUtil.start(context, ActivityNotificationStyle.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.activity_notification_style;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        toolbar = rootView.findViewById(IdResources.toolbar);
        toolbar.setNavigationIcon(MediaIds.ic_back);
        toolbar.setTitle(StringResources.notification_style);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The menu must be inflated before updateProMenuItem runs; otherwise the pro item lookup
        // finds nothing and its visibility is never set.
        toolbar.inflateMenu(MipmapResources.notification_style);
        ToolbarHelper.setupToolbar(toolbar);
        updateProMenuItem();

        recyclerView = findViewById(IdResources.recycler_view);
        // The adapter must exist before loadStyles posts its results to it. updateLayout installs
        // the layout manager before the adapter is attached.
        adapter = new StyleAdapter(getLayoutInflater());
        updateLayout(DisplayUtils.isLandscape(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // selectedStyle starts as the saved style, so onResume rewrites the same value unless a
        // tap changes it.
        selectedStyle = AppPreferences.getInstance().getNotifyStyle();

        loadStyles();
    }

    /**
     * Builds the three style items on a background executor, then hands them to the adapter on the
     * UI thread, because RecyclerView adapter changes belong on the main thread.
     */
    public void loadStyles() {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<NotificationStyleItem> styles = new ArrayList<>(2);
                styles.add(new NotificationStyleItem(0, MediaIds.notification_style_0));
                styles.add(new NotificationStyleItem(1, MediaIds.notification_style_1));
                styles.add(new NotificationStyleItem(2, MediaIds.notification_style_2));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setStyles(styles);
                    }
                });
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the column and decoration choice for the new orientation.
        updateLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Shows the pro item only while EqualizerConfig.enabled is true. Returns early when the
     * toolbar, its menu or the item is missing.
     */
    private void updateProMenuItem() {
        if (toolbar == null || toolbar.getMenu() == null) {
            return;
        }
        MenuItem item = toolbar.getMenu().findItem(IdResources.menu_pro);
        if (item != null) {
            item.setVisible(EqualizerConfig.enabled);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBillingStateChanged(BillingStateEvent event) {
        // A billing change can flip EqualizerConfig.enabled, so the menu item's visibility is
        // checked again.
        updateProMenuItem();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChange(ThemeChangeEvent colorThemeChangeEvent) {
        super.onThemeChange(colorThemeChangeEvent);
        // Turns the light status bar mode off again after the base class has applied the new
        // theme.
        WindowUtils.setLightStatusBar(this, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStateChanged(PlayStateEvent event) {
        setEdgeLightingEnabled(event.isPlaying());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies a style tapped before purchase once ownership is confirmed.
        if (isPurchased()) {
            AppPreferences.getInstance().setNotifyStyle(selectedStyle);
            EqualizerPlayer.getInstance().refreshNotification();
        }
        // Rebinds every row so the check marks match the current purchase state and stored style.
        adapter.notifyDataSetChanged();
    }

    private class StyleAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private List styles;

        public StyleAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public void setStyles(List styles) {
            this.styles = styles;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until loadStyles has delivered its list.
            return styles == null ? 0 : styles.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StyleViewHolder(inflater.inflate(LayoutResources.item_notification_style, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The theme is applied on every bind, so recycled rows pick up the current colors.
            ThemeManager.getInstance().applyTheme(holder.itemView);
            ((StyleViewHolder) holder).bind((NotificationStyleItem) styles.get(position));
        }
    }

    private class StyleViewHolder extends BaseRecyclerAdapter.BaseViewHolder implements View.OnClickListener {
        ImageView iconView;
        ImageView checkView;
        NotificationStyleItem item;

        public StyleViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(IdResources.style_image);
            checkView = itemView.findViewById(IdResources.style_check);
            itemView.setOnClickListener(this);
            // Builds the check image once per holder: a background tinted with the theme color,
            // with the check mark layered on top.
            applyIconTint();
        }

        private void applyIconTint() {
            if (checkView != null) {
                Drawable backgroundDrawable = ResourceLoader.getDrawable(checkView.getContext(), MediaIds.style_check_bg);
                Drawable checkDrawable = ResourceLoader.getDrawable(checkView.getContext(), MediaIds.style_check_mark);
                if (backgroundDrawable != null && checkDrawable != null) {
                    int tintColor = ThemeManager.getInstance().getCurrentTheme().getThemeColor();
                    backgroundDrawable.setTint(tintColor);

                    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, checkDrawable});
                    checkView.setImageDrawable(layerDrawable);
                }
            }
        }

        public void bind(NotificationStyleItem item) {
            this.item = item;
            iconView.setImageResource(item.iconRes);
            // The check mark appears only when the product is owned and this item's id equals the
            // stored style. For example, a stored style of 2 marks the third item and hides the
            // mark on the others.
            if (isPurchased() && AppPreferences.getInstance().getNotifyStyle() == item.id) {
                checkView.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The tap is recorded before the purchase check so that onResume can apply it after a
            // purchase.
            selectedStyle = item.id;
            if (!isPurchased()) {
                showPurchaseDialog(Product.fromId(32));
                return;
            }
            // Tapping the already checked item does nothing further. Any other item is saved, all
            // rows are rebound to move the mark, and the live notification is refreshed.
            if (checkView.getVisibility() != View.VISIBLE) {
                AppPreferences.getInstance().setNotifyStyle(item.id);
                adapter.notifyDataSetChanged();
                EqualizerPlayer.getInstance().refreshNotification();
            }
        }
    }
}
