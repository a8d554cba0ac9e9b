/*
 * Lists the app's home-screen widgets in a themed grid with two columns in portrait and three in
 * landscape. Tapping a cell asks the launcher to pin that widget through AppWidgetManager, unless
 * the device maker is on the special list. In that case, or when the pin request is not sent, it
 * shows PresetPagerFragment instead. A confirmed pin comes back as the "action_widget_add_success"
 * broadcast. The receiver registered in initViews and removed in onDestroy turns that broadcast
 * into a toast. EventBus events update edge lighting and the billing menu item, and theme changes
 * retint the toolbar title and back arrow.
 */
package com.zenlelor.library.activity;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.PresetPagerFragment;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ActivityWidgetIpad;
import com.zenlelor.library.model.color.BaseColorTheme;
import com.lb.library.AndroidUtil;

import androidx.core.graphics.drawable.DrawableCompat;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.MediaIds;
import app.ids.MipmapResources;
import app.ids.StringResources;

import app.theme.ThemeManager;
import app.util.AppUtils;

import equalizer.preset.EqualizerConfig;

import util.AdListenerRegistry;
import common.ClickUtils;
import util.DensityUtil;
import util.DisplayUtils;
import util.ToastUtil;
import util.ColorUtils;
import common.ViewUtils;

import androidx.appcompat.content.res.AppCompatResources;

import widgets.WidgetInfo;

import billing.BillingStateEvent;

import event.ThemeChangeEvent;

import playback.PlayStateEvent;

import decoration.SpaceItemDecoration;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class ActivityWidget extends BaseActivity {
    private Toolbar toolbar;
    private RecyclerView recyclerView;

    private void setGridColumns(boolean landscape) {
        // A new GridLayoutManager is built on every call, for example 3 columns when landscape is
        // true. It is used both at start-up and after orientation changes.
        recyclerView.setLayoutManager(new GridLayoutManager(this, landscape ? 3 : 2));
    }

    private AddSuccessReceiver receiver;

    /**
     * Passing true creates and registers a fresh receiver. Passing false unregisters only if a
     * receiver was ever created.
     */
    private void registerWidgetReceiver(boolean register) {
        if (register) {
            receiver = new AddSuccessReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_widget_add_success");
            // From Android 14, a receiver registered in code must state whether it is exported;
            // this one is marked not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, filter);
            }
        } else {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        }
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        toolbar = contentView.findViewById(IdResources.toolbar);
        toolbar.setNavigationIcon(MediaIds.backArrow);
        toolbar.setTitle(StringResources.widgetTitle);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The menu must be inflated before updateBillingMenu, or the billing item cannot be found.
        toolbar.inflateMenu(MipmapResources.widgetMenu);
        updateBillingMenu();

        recyclerView = contentView.findViewById(IdResources.recyclerView);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dpToPx(this, 8.0F)));
        // The starting column count comes from the current orientation; onConfigurationChanged
        // updates it later.
        setGridColumns(DisplayUtils.isLandscape(this));
        WidgetAdapter adapter = new WidgetAdapter(getLayoutInflater());
        // Stable ids are backed by getItemId, which returns the position.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        // setItems stores the list and calls notifyDataSetChanged so the grid shows it.
        adapter.setItems(AppUtils.getWidgetList());

        registerWidgetReceiver(true);
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.activityWidget;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-derives the column count from the new orientation, e.g. 2 columns when returning to
        // portrait.
        setGridColumns(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerWidgetReceiver(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStateChanged(PlayStateEvent event) {
        // Edge lighting follows playback, switching on while playing and off when stopped.
        setEdgeLightingEnabled(event.isPlaying());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBillingStateChanged(BillingStateEvent event) {
        updateBillingMenu();
    }

    @Override
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
        // The title and back arrow share the theme's indicator color. The drawable is wrapped with
        // DrawableCompat so setTintList also works on older APIs.
        toolbar.setTitleTextColor(event.getTheme().getIndicatorColor());
        Drawable drawable = AppCompatResources.getDrawable(this, MediaIds.backArrow);
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(drawable, ColorStateList.valueOf(event.getTheme().getIndicatorColor()));
            toolbar.setNavigationIcon(drawable);
        }
    }

    private void updateBillingMenu() {
        // Guards against billing events that arrive before initViews has set the toolbar and
        // inflated its menu.
        if (toolbar != null && toolbar.getMenu() != null) {
            MenuItem item = toolbar.getMenu().findItem(IdResources.billingMenuItem);
            if (item != null) {
                // The billing item is visible only while EqualizerConfig.enabled is true.
                item.setVisible(EqualizerConfig.enabled);
            }
        }
    }

    private class WidgetAdapter extends RecyclerView.Adapter {
        /**
         * A raw List whose elements are cast to WidgetInfo when bound.
         */
        private List items;

        private final LayoutInflater inflater;

        WidgetAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public void bindItem(WidgetViewHolder holder, int position) {
            // The cast fails at bind time if the list holds anything other than WidgetInfo.
            holder.bind((WidgetInfo) items.get(position));
        }

        @Override
        public WidgetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WidgetViewHolder(inflater.inflate(LayoutResources.itemWidget, parent, false));
        }

        public void setItems(List items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((WidgetViewHolder) holder, position);
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so they stay stable only while the list order does not change.
            return position;
        }
    }

    private class WidgetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView label;

        WidgetInfo item;

        WidgetViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(IdResources.widgetIcon);
            label = itemView.findViewById(IdResources.widgetLabel);
            itemView.setOnClickListener(this);
            // The theme is read once when the holder is built, so its ripple and label colors are
            // fixed for that holder.
            BaseColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
            int mask = theme.getMaskColor();
            // The 6 dp radius rounds the ripple background drawn behind the icon frame.
            int radius = DensityUtil.dpToPx(ActivityWidget.this, 6.0F);
            ViewUtils.applyBackground(itemView.findViewById(IdResources.widgetIconFrame), ColorUtils.createRipple(mask, mask, radius));
            label.setTextColor(theme.getIndicatorColor());
        }

        public void bind(WidgetInfo item) {
            this.item = item;
            // Only the first cell's icon is shrunk to 90%. For example, a 200×200 source becomes a
            // 180×180 bitmap, and the 0.9 matrix draws the whole source into it.
            if (getAdapterPosition() == 0) {
                Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), item.getIconRes());
                // Scale Bitmap
                Bitmap scaledBitmap = Bitmap.createBitmap((int) (srcBitmap.getWidth() * 0.9), (int) (srcBitmap.getHeight() * 0.9), srcBitmap.getConfig());
                Canvas canvas = new Canvas(scaledBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                Matrix matrix = new Matrix();
                matrix.setScale(0.9f, 0.9f);
                canvas.drawBitmap(srcBitmap, matrix, paint);
                icon.setImageBitmap(scaledBitmap);
            } else {
                icon.setImageResource(item.getIconRes());
            }

            // A null title becomes an empty string, so the label reads "title summary" or "
            // summary".
            String title = item.getTitle() == null ? "" : item.getTitle();
            label.setText(title);
            label.append(" ");
            label.append(getString(item.getSummaryRes()));
        }

        @Override
        public void onClick(View v) {
            // The click is ignored whenever ClickUtils.isValidClick returns false.
            if (!ClickUtils.isValidClick()) {
                return;
            }
            // Listed manufacturers skip the pin request and go straight to the preset pager.
            // Others fall through to it only when requestPinWidget returns false.
            if (!isManufacturerListed()) {
                if (requestPinWidget(ActivityWidget.this, item.getReceiverClass())) {
                    return;
                }
            }
            new PresetPagerFragment().show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Matching lowercases both sides, so "XIAOMI" matches "xiaomi".
     */
    private final String[] specialManufacturers = new String[]{"xiaomi", "Meizu", "vivo", "coolpad", "OPPO"};

    private boolean isManufacturerListed() {
        String manufacturerName = Build.MANUFACTURER;
        // An empty or null manufacturer is treated as listed, which avoids the pin request.
        if (TextUtils.isEmpty(manufacturerName)) return true;
        for (String name : specialManufacturers) {
            if (name.toLowerCase().equals(manufacturerName.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static, so it holds no reference to the activity; the toast uses the Context passed to
     * onReceive.
     */
    private static class AddSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or action is ignored; only the pin-success action triggers the toast.
            if (intent == null) return;
            String action = intent.getAction();
            if (action == null) return;
            if (action.equals("action_widget_add_success")) {
                ToastUtil.show(context, StringResources.widgetAddSuccess, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Returns false below Android 8.0 or when the launcher does not support pinning. Otherwise it
     * returns what requestPinAppWidget reports about sending the request.
     */
    private boolean requestPinWidget(Context context, Class appWidget) {
        boolean isSuccess = false;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && appWidgetManager.isRequestPinAppWidgetSupported()) {
            ComponentName widget = new ComponentName(context, appWidget);
            Intent pinnedWidgetCallbackIntent = new Intent("action_widget_add_success");
            // Request code 0 with a fixed action means every pin attempt reuses the same
            // PendingIntent, using flags from AdListenerRegistry.
            PendingIntent successCallback = PendingIntent.getBroadcast(context, 0,
                    pinnedWidgetCallbackIntent, AdListenerRegistry.getPendingIntentFlags());
            // The launcher fires successCallback only after the widget is pinned, and
            // AddSuccessReceiver catches that broadcast.
            isSuccess = appWidgetManager.requestPinAppWidget(widget, null, successCallback);
        }
        return isSuccess;
    }

    public static void open(Context context) {
        // Tablets open ActivityWidgetIpad; all other devices open this activity.
        if (DisplayUtils.isTablet(context)) {
            AndroidUtil.start(context, ActivityWidgetIpad.class);
        } else {
            AndroidUtil.start(context, ActivityWidget.class);
        }
    }
}
