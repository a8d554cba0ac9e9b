/*
 * Lets the user pick the app language from LocaleUtils' list on first launch, stores it in
 * AppPreferences and moves on to the first-launch guide. The selected Locale is held by the
 * activity. The adapter and each view holder reach it only through the LocaleSelectListener. A tap
 * moves the selection and asks the adapter to rebind the old and new rows so their check boxes
 * refresh. initViews restores a saved language, also matching the country when one is saved, or
 * falls back to the first locale; the continue button and back press both save and proceed.
 */
package com.prisario.equalizer.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelor.library.activity.base.BaseActivity;
import com.lb.library.AndroidUtil;

import event.ThemeChangeEvent;
import util.ColorUtils;
import util.DensityUtil;
import app.util.ListUtils;
import util.WindowUtils;
import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.MediaIds;
import locale.LocaleUtils;
import app.theme.ThemeManager;
import app.util.ActivityNavigator;
import app.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FirstLaunchLanguageActivity extends BaseActivity {
    private LanguageAdapter adapter;
    // 当前所有可选语言
    private List<Locale> locales;
    // 当前选中的语言
    private Locale selectedLocale;

    // 列表选择回调，更新选中项并刷新结果
    private final LocaleSelectListener selectListener = new LocaleSelectListener() {
        /**
         * 设置当前选中项
         * @param view 点击的View
         * @param locale 选中的Locale
         */
        @Override
        public void onLocaleSelected(View view, Locale locale) {
            // The old index is taken before selectedLocale is overwritten, so both rows can be
            // rebound; -1 means nothing was selected.
            int lastSelectedIndex = locales.indexOf(selectedLocale);
            selectedLocale = locale;
            if (lastSelectedIndex != -1) {
                // Rebinding runs bindLocale and then refreshChecked, which compares each row's
                // locale with getSelectedLocale by reference.
                adapter.notifyItemChanged(lastSelectedIndex);
            }
            int selectedIndex = locales.indexOf(selectedLocale);
            if (selectedIndex != -1) {
                adapter.notifyItemChanged(selectedIndex);
            }
        }

        @Override
        public Locale getSelectedLocale() {
            // View holders call this whenever they are bound to decide their checked state.
            return selectedLocale;
        }
    };

    private void saveLanguageAndContinue() {
        // The Runnable stores the language and country codes, then starts the guide and ends this
        // activity.
        ActivityNavigator.navigate(this, false, new Runnable() {
            @Override
            public void run() {
                // 保存选中语言
                if (selectedLocale != null) {
                    // Stored only when a locale is selected; otherwise the guide starts without
                    // saving anything.
                    AppPreferences.getInstance().setLocalLanguage(selectedLocale.getLanguage());
                    AppPreferences.getInstance().setLocalCountry(selectedLocale.getCountry());
                }
                // 进入首次引导流程
                AndroidUtil.start(FirstLaunchLanguageActivity.this, FirstLaunchGuideActivity.class);
                AndroidUtil.end(FirstLaunchLanguageActivity.this);
            }
        });
    }

    public static void start(Context context) {
        AndroidUtil.start(context, FirstLaunchLanguageActivity.class);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // 初始化列表
        RecyclerView list = rootView.findViewById(IdResources.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LanguageAdapter(this);
        adapter.setSelectListener(selectListener);
        // The adapter starts empty; the locale list is handed to it with setLocales further down.
        list.setAdapter(adapter);
        // 加载当前可用语言
        this.locales = LocaleUtils.getLocales();
        // 底部继续按钮
        View continueButton = rootView.findViewById(IdResources.continueButton);
        continueButton.setBackground(ColorUtils.createBorderedBackground(
            ThemeManager.getInstance().getCurrentTheme().getThemeColor(),
            0x60FFFFFF,
            DensityUtil.dpToPx(this, 10.0F) // 圆角
        ));
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveLanguageAndContinue();
            }
        });
        // 如果用户已经选过语言，则恢复历史选择；否则默认选第一项
        String savedLocaleLanguage = AppPreferences.getInstance().getLocalLanguage();
        String savedLocaleCountry = AppPreferences.getInstance().getLocalCountry();
        // The first locale with the same language wins when no country is saved; otherwise the
        // country must match too, e.g. saved "pt"/"BR" skips a "pt"/"PT" entry and picks
        // "pt"/"BR".
        if (!TextUtils.isEmpty(savedLocaleLanguage)) {
            for (Locale locale : locales) {
                if (savedLocaleLanguage.equals(locale.getLanguage())) {
                    if (TextUtils.isEmpty(savedLocaleCountry)) {
                        selectedLocale = locale;
                        break;
                    }
                    if (savedLocaleCountry.equals(locale.getCountry())) {
                        selectedLocale = locale;
                        break;
                    }
                }
            }
        } else {
            // This fallback and the one below read index 0, so they expect LocaleUtils to return
            // at least one locale.
            selectedLocale = locales.get(0);
        }

        // Covers a saved language that matches no locale in the current list.
        if (selectedLocale == null) {
            selectedLocale = locales.get(0);
        }
        // 渲染列表并定位到已选语言
        adapter.setLocales(this.locales);
        int selectedIndex = this.locales.indexOf(selectedLocale);
        // Index 0 is already at the top, so only later positions need a scroll.
        if (selectedIndex > 0) {
            list.scrollToPosition(selectedIndex);
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.layoutFirstLaunchLanguage;
    }

    @Override
    public void onBackPressed() {
        // 返回时保存语言选择并进入引导页面
        saveLanguageAndContinue();
    }

    @Override
    public void onThemeChange(ThemeChangeEvent event) {
        WindowUtils.setLightStatusBar(this, false);
        WindowUtils.setImmersive(this);
    }

    @Override
    protected boolean hasEdgeLighting() {
        return false;
    }

    /**
     * 列表单项点击接口，返回当前选中语言
     */
    public interface LocaleSelectListener {
        void onLocaleSelected(View view, Locale locale);

        Locale getSelectedLocale();
    }

    /**
     * 语言列表适配器
     */
    public static class LanguageAdapter extends RecyclerView.Adapter {
        private LocaleSelectListener selectListener;
        /**
         * setLocales copies the caller's entries into this list.
         */
        private final List<Locale> locales = new ArrayList<>();
        private final Context context;

        public LanguageAdapter(Context context) {
            this.context = context;
        }

        public void bindLocaleAt(LanguageViewHolder viewHolder, int position) {
            // Positions outside the list leave the holder unbound.
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            viewHolder.bindLocale(locales.get(position));
        }

        @Override
        public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(
                LayoutResources.layoutLocaleItem,
                parent, false);
            LanguageViewHolder holder = new LanguageViewHolder(itemView);
            // The listener is handed to holders when they are created, so setSelectListener must
            // come before the first holders exist, as initViews does by calling it before
            // setAdapter.
            holder.setSelectListener(selectListener);
            return holder;
        }

        public void setLocales(List<Locale> locales) {
            // Clears and then refills the list; notifyDataSetChanged rebinds every visible row.
            this.locales.clear();
            if (ListUtils.size(locales) > 0) {
                this.locales.addAll(locales);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(locales);
        }

        public void setSelectListener(LocaleSelectListener selectListener) {
            this.selectListener = selectListener;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindLocaleAt((LanguageViewHolder) holder, position);
        }
    }

    /**
     * 语言列表项
     */
    public static class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LocaleSelectListener selectListener;
        private final TextView nameView;
        private final AppCompatCheckBox checkBox;
        private Locale locale;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(IdResources.languageName);
            // Taps on the name view report this holder's current locale through the listener.
            nameView.setOnClickListener(this);
            checkBox = itemView.findViewById(IdResources.checkBox);
            LocaleUtils.setCheckBoxDrawables(itemView.getContext(), checkBox,
                MediaIds.checkboxNormal, MediaIds.checkboxChecked);
            nameView.setBackground(ColorUtils.createBorderedBackground(
                0x0fff_ffff,
                0x60FFFFFF,
                DensityUtil.dpToPx(itemView.getContext(), 10.0F) // 圆角
            ));
        }

        public void bindLocale(Locale locale) {
            this.locale = locale;
            nameView.setText(LocaleUtils.getDisplayName(locale));
            refreshChecked();
        }

        public void setSelectListener(LocaleSelectListener listener) {
            selectListener = listener;
        }

        public void refreshChecked() {
            // Reference comparison works because the rows and selectedLocale both hold Locale
            // objects taken from the same locales list.
            checkBox.setChecked(selectListener != null && locale == selectListener.getSelectedLocale());
        }

        @Override
        public void onClick(View view) {
            if (selectListener != null) {
                // Passes the locale from the latest bind, so recycled holders report their current
                // row.
                selectListener.onLocaleSelected(view, locale);
            }
        }
    }
}
