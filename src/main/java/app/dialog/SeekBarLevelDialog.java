/*
 * Lets the user choose a level on a seek bar whose labels stand for 0, 1 and 2, highlighting the
 * matching label and previewing the level while dragging. The bar starts at the stored vibration
 * setting. OK applies the level through EffectManager and stores it back; Cancel only dismisses.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlelor.library.view.seekbar.CustomSeekBar;
import com.zenlelor.library.view.seekbar.SlopeSeekbar;

import app.effect.EffectManager;

import util.ColorBlendUtil;

import app.util.AppPreferences;

import app.ids.IdResources;
import app.ids.LayoutResources;

import app.theme.ThemeManager;

import app.seekbar.OnCustomSeekBarChangeListener;

import dialogbase.AppDialog;

public class SeekBarLevelDialog extends AppDialog implements View.OnClickListener, OnCustomSeekBarChangeListener {
    private TextView option0Label;
    private TextView option1Label;
    private TextView option2Label;
    private CustomSeekBar seekBar;
    /**
     * -1 matches no progress value, so the first callback always passes the repeat check.
     */
    private int lastLevel = -1;

    public static SeekBarLevelDialog newInstance() {
        return new SeekBarLevelDialog();
    }

    @Override
    public void onStartTrackingTouch(CustomSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(CustomSeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser) {
        // Repeated reports of the same progress are dropped, so moving within one level does not
        // preview it again.
        if (lastLevel == progress)
            return;
        lastLevel = progress;
        // Only changes flagged as coming from the user trigger a preview; label selection runs for
        // every new level.
        if (fromUser)
            EffectManager.getInstance().previewLevel(progress);
        option0Label.setSelected(progress == 0);
        option1Label.setSelected(progress == 1);
        option2Label.setSelected(progress == 2);
    }

    @Override
    public void onClick(View v) {
        // Dismisses for either button; on OK the level is then applied using the bar's current
        // progress.
        dismiss();
        if (v.getId() == IdResources.buttonOk) {
            int progress = seekBar.getProgress();
            EffectManager.getInstance().applyLevel(progress);
            // Also save vibration setting when user applies level change
            AppPreferences.getInstance().setVibrationSetting(progress);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.dialogSeekBarLevel, container, false);
        ThemeManager.getInstance().applyTheme(view);
        view.findViewById(IdResources.buttonCancel).setOnClickListener(this);
        view.findViewById(IdResources.buttonOk).setOnClickListener(this);
        int accentColor = ThemeManager.getInstance().getCurrentTheme().getAccentColor();
        int normalColor = ThemeManager.getInstance().getMessageColor(activity);
        this.option0Label = view.findViewById(IdResources.levelOption0);
        this.option1Label = view.findViewById(IdResources.levelOption1);
        this.option2Label = view.findViewById(IdResources.levelOption2);
        // Each label gets its own state list built from the message and accent colors, so its
        // color can follow the selected flag set in onProgressChanged.
        option0Label.setTextColor(ColorBlendUtil.createStateList(normalColor, accentColor));
        option1Label.setTextColor(ColorBlendUtil.createStateList(normalColor, accentColor));
        option2Label.setTextColor(ColorBlendUtil.createStateList(normalColor, accentColor));
        this.seekBar = view.findViewById(IdResources.levelSeekBar);
        if (seekBar instanceof SlopeSeekbar) {
            ((SlopeSeekbar) seekBar).setThumbInnerRadiusRatio(0.74F);
        }
        // The listener is attached before the saved level is set, so a change callback from
        // setProgress reaches onProgressChanged and can mark the matching label.
        seekBar.setOnCustomSeekBarChangeListener(this);
        
        int savedLevel = AppPreferences.getInstance().getVibrationSetting();
        seekBar.setProgress(savedLevel);
        
        return view;
    }
}
