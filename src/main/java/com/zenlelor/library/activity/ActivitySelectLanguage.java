/*
 * Lets the user choose the app language from a list of locales. The choice is saved only when the
 * confirm button is pressed with a language or country that differs from the stored pair, and only
 * then is the result RESULT_OK. initViews loads the locales from LocaleUtils, picks the initial
 * selection from the stored language and country, and gives LanguageAdapter a listener held by the
 * activity. Each LanguageViewHolder asks that listener for the selection to set its checkbox, and
 * a tap reports back through it so only the old and new rows are rebound. A billing-state event
 * reapplies immersive mode, bar styling and navigation-bar padding.
 */
package com.zenlelor.library.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ActivitySelectLanguagePad;
import com.zenlelor.library.model.color.BaseColorTheme;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.MediaIds;
import app.ids.StringResources;
import app.theme.ThemeManager;
import app.util.AppPreferences;

import equalizer.preset.EqualizerConfig;

import util.ColorUtils;
import util.DensityUtil;
import util.DisplayUtils;
import app.util.ListUtils;
import util.ThreadPool;
import util.WindowUtils;

import billing.BillingStateEvent;

import locale.LocaleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivitySelectLanguage extends BaseActivity {
    private TranslucentBarLinearLayout barLayout;
    private List<Locale> locales;
    private LanguageAdapter adapter;
    private Locale selectedLocale;

    /**
     * Looks up the old index before replacing selectedLocale, then refreshes the old and new rows.
     * For example, moving from index 3 to index 5 rebinds rows 3 and 5 only. An index of -1 is
     * skipped.
     */
    private final OnLocaleSelectedListener selectionListener = new OnLocaleSelectedListener() {
        @Override
        public void onLocaleSelected(View view, Locale locale) {
            int lastIndex = locales.indexOf(selectedLocale);
            selectedLocale = locale;
            if (lastIndex != -1) {
                adapter.notifyItemChanged(lastIndex);
            }
            int currentIndex = locales.indexOf(selectedLocale);
            if (currentIndex != -1) {
                adapter.notifyItemChanged(currentIndex);
            }
        }

        @Override
        public Locale getSelectedLocale() {
            return selectedLocale;
        }
    };

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.activity_select_language;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        barLayout = rootView.findViewById(IdResources.language_root);
        // Navigation-bar padding is allowed only while EqualizerConfig.enabled is false, which is
        // also when isImmersiveMode returns false.
        barLayout.setAllowNavigationBarPadding(!EqualizerConfig.enabled);

        Toolbar toolbar = rootView.findViewById(IdResources.toolbar);
        toolbar.setNavigationIcon(MediaIds.ic_back);
        toolbar.setTitle(StringResources.language);
        toolbar.setNavigationOnClickListener(this::onBackClick);

        RecyclerView recyclerView = rootView.findViewById(IdResources.language_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LanguageAdapter(this);
        // The listener must be set before any holders are created, because onCreateViewHolder
        // hands it to each new holder.
        adapter.setListener(selectionListener);
        recyclerView.setAdapter(adapter);

        locales = LocaleUtils.getLocales();

        // 初始化选中的语言
        String localLanguage = AppPreferences.getInstance().getLocalLanguage();
        // These values are captured by the confirm listener below and compared against the final
        // selection.
        String localCountry = AppPreferences.getInstance().getLocalCountry();

        View confirmButton = rootView.findViewById(IdResources.language_confirm);
        confirmButton.setBackground(ColorUtils.createRoundSelector(ThemeManager.getInstance().getCurrentTheme().getThemeColor(), 0x60FFFFFF, DensityUtil.dpToPx(this, 10.0F)));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves only when a locale is selected and its language or country differs from
                // the stored pair. For example, stored en/US with a selection of en/GB saves both
                // values, while choosing en/US again just finishes without setting a result.
                if (selectedLocale != null
                        && (!(selectedLocale.getLanguage().equals(localLanguage)
                        && selectedLocale.getCountry().equals(localCountry)))) {
                    AppPreferences.getInstance().setLocalLanguage(selectedLocale.getLanguage());
                    AppPreferences.getInstance().setLocalCountry(selectedLocale.getCountry());
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
        // 默认语言
        if (!TextUtils.isEmpty(localLanguage)) {
            // Matches the stored language. With no stored country, the first locale of that
            // language wins; otherwise the country must match as well.
            for (Locale locale : locales) {
                if (localLanguage.equals(locale.getLanguage())) {
                    if (TextUtils.isEmpty(localCountry)) {
                        selectedLocale = locale;
                        break;
                    } else {
                        if (localCountry.equals(locale.getCountry())) {
                            selectedLocale = locale;
                            break;
                        }
                    }
                }
            }
        } else {
            // 默认选择第一个
            selectedLocale = locales.get(0);
        }

        // Falls back to the first locale when the stored pair matched nothing in the list.
        if (selectedLocale == null) {
            selectedLocale = locales.get(0);
        }
        adapter.setLocales(locales);
        int selectedPosition = locales.indexOf(selectedLocale);
        // Scrolls only for positions after the first, since row 0 is already in view.
        if (selectedPosition > 0) {
            recyclerView.scrollToPosition(selectedPosition);
        }
    }

    /**
     * Shared between the activity and its rows: rows report taps through it and read the current
     * selection from it.
     */
    public interface OnLocaleSelectedListener {
        void onLocaleSelected(View view, Locale locale);

        Locale getSelectedLocale();
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView nameView;
        private final AppCompatCheckBox checkBox;
        private Locale locale;
        private OnLocaleSelectedListener listener;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(IdResources.language_name);
            // Only the name view takes clicks; the checkbox just shows the state.
            nameView.setOnClickListener(this);
            checkBox = itemView.findViewById(IdResources.language_check);
            LocaleUtils.setCheckBoxDrawables(itemView.getContext(), checkBox, MediaIds.checkbox_normal, MediaIds.checkbox_checked);

            nameView.setBackground(ColorUtils.createRoundSelector(0x0FFFFFFF, 0x60FFFFFF, DensityUtil.dpToPx(itemView.getContext(), 10.0F)));
        }

        public void bind(Locale locale) {
            this.locale = locale;
            nameView.setText(LocaleUtils.getDisplayName(locale));
            updateChecked();
        }

        public void setListener(OnLocaleSelectedListener listener) {
            this.listener = listener;
        }

        public void updateChecked() {
            // The reference comparison works because selectedLocale is always one of the Locale
            // objects taken from the list that the rows are bound to.
            checkBox.setChecked(listener != null && locale == listener.getSelectedLocale());
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onLocaleSelected(v, locale);
            }
        }
    }

    public static class LanguageAdapter extends RecyclerView.Adapter {
        private final List locales = new ArrayList();
        private final Context context;
        private OnLocaleSelectedListener listener;

        public LanguageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(LayoutResources.item_select_language, parent, false);
            LanguageViewHolder holder = new LanguageViewHolder(view);
            holder.setListener(listener);
            return holder;
        }

        public void bindLocale(LanguageViewHolder holder, int position) {
            // Positions outside the list leave the holder unbound.
            if (position >= 0 && position < getItemCount()) {
                holder.bind((Locale) locales.get(position));
            }
        }

        /**
         * Copies the given items into the adapter's own list, so a null or empty argument leaves
         * the list empty.
         */
        public void setLocales(List list) {
            locales.clear();
            if (ListUtils.size(list) > 0) {
                locales.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(locales);
        }

        public void setListener(OnLocaleSelectedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindLocale((LanguageViewHolder) holder, position);
        }
    }


    /**
     * Started for a result, so the caller learns through RESULT_OK that the language changed.
     * Tablets open the pad variant.
     */
    public static void launch(BaseActivity baseActivity, int requestCode) {
        Intent intent;
        if (DisplayUtils.isTablet(baseActivity)) {
            intent = new Intent(baseActivity, ActivitySelectLanguagePad.class);
        } else {
            intent = new Intent(baseActivity, ActivitySelectLanguage.class);
        }
        baseActivity.startActivityForResult(intent, requestCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBillingStateChanged(BillingStateEvent event) {
        // A billing change can switch EqualizerConfig.enabled, so immersive mode and the system
        // bar colors are reapplied at once.
        WindowUtils.setImmersive(this, isImmersiveMode());
        BaseColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
        WindowUtils.setSystemBarStyle(this, theme.isDark(), 0, theme.isDark(), getThemeColor(theme));
        // After a 100 ms delay, the navigation-bar padding rule is updated and insets are
        // requested again.
        ThreadPool.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (barLayout != null) {
                    barLayout.setAllowNavigationBarPadding(!EqualizerConfig.enabled);
                    barLayout.requestApplyInsets();
                }
            }
        }, 100L);
    }

    @Override
    public boolean isImmersiveMode() {
        // Immersive mode follows EqualizerConfig.enabled.
        return EqualizerConfig.enabled;
    }

    @Override
    protected boolean hasEdgeLighting() {
        // Edge lighting is always off on this screen.
        return false;
    }
}
