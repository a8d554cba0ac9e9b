/*
 * Dialog fragment that names an effect. Target 0 adds a renamed copy of the effect; any other
 * target updates the effect under the new name. A deletable layout also lets the user remove the
 * effect after a confirmation dialog. The factories store target and effect in the arguments, and
 * onCreateView reads them back before choosing a layout and filling in the name. The watcher
 * callbacks share changeStart and lengthBefore: beforeTextChanged and onTextChanged record them,
 * and afterTextChanged uses them to trim an insertion down to maxLength.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelor.library.activity.base.BaseActivity;
import com.prisario.base.activity.AppActivity;
import com.prisario.equalizer.entity.Effect;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.StringResources;
import app.theme.ThemeManager;
import base.ResizableDialog;
import player.EqualizerPlayer;
import toolkit.KeyboardUtil;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class EffectNameDialog extends ResizableDialog implements View.OnClickListener, TextWatcher {

    /**
     * The name length limit that afterTextChanged enforces on every edit.
     */
    private final int maxLength = 80;
    /**
     * 0 selects add mode. newEffectInstance always stores 1, while newTargetInstance stores its
     * caller's value.
     */
    private int target;
    private Effect effect;
    private EditText nameEdit;
    private ImageView clearButton;

    public EffectNameDialog() {
    }

    /**
     * Uses the player's current effect as the source that gets copied or renamed.
     */
    public static EffectNameDialog newTargetInstance(int target) {
        EffectNameDialog fragment = new EffectNameDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("target", target);
        bundle.putParcelable("effect", EqualizerPlayer.getInstance().getCurrentEffect());
        fragment.setArguments(bundle);
        return fragment;
    }

    public static EffectNameDialog newEffectInstance(Effect effect) {
        EffectNameDialog fragment = new EffectNameDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("target", 1);
        bundle.putParcelable("effect", effect);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * which is ignored; the effect removed is always the one this dialog was opened with.
     */
    private void removeEffect(AppActivity activity, int which) {
        EqualizerPlayer.getInstance().removeEffect(effect);
        ToastUtil.show(activity, StringResources.effectRemoved);
    }

    /**
     * Called after this dialog has been dismissed, so it shows through the owner's fragment
     * manager. Only the positive button removes the effect.
     */
    private void showConfirmDialog() {
        MessageDialog messageDialog = MessageDialog.newInstance();
        messageDialog.setMessage(getString(StringResources.confirmMessage))
                .setNegativeText(getString(StringResources.confirmNegative))
                .setPositiveText(getString(StringResources.confirmPositive))
                .setPositiveListener((activity, which) -> removeEffect(activity, which));
        messageDialog.show(getOwnerFragmentManager(), null);
    }

    @Override
    protected int getDialogId() {
        return 37;
    }

    /**
     * Cuts the overflow from the end of the text just inserted, then keeps the cursor after the
     * kept part. Example with maxLength 80: 78 chars before, 7 pasted at 10, giving 85. inserted=7,
     * cursor=7-5+10=12, end=17. delete(12,17) leaves 80. The setText call fires this watcher again,
     * but at 80 nothing more is cut.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        if (length > maxLength) {
            int inserted = length - lengthBefore;
            int cursor = inserted - (length - maxLength) + changeStart;
            int end = changeStart + inserted;
            s.delete(cursor, end);
            nameEdit.setText(s.toString());
            nameEdit.setSelection(cursor);
            ToastUtil.show(activity, StringResources.nameTooLong);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The text length with the replaced range taken out, so the new length minus this value is
        // the count just inserted. Example: replacing 3 of 78 chars leaves 75; typing 10 in their
        // place gives 85, and 85 minus 75 is 10 inserted.
        lengthBefore = s.length() - count;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdResources.dialogCancel) {
            dismiss();
        } else if (id == IdResources.dialogDelete) {
            dismiss();
            showConfirmDialog();
        } else if (id == IdResources.dialogConfirm) {
            // The trimmed name must be non-empty and must not already be used by the player.
            // Either failure shows a toast and keeps the dialog open.
            String name = nameEdit.getText().toString().trim();
            if (name.isEmpty()) {
                ToastUtil.show(activity, StringResources.nameEmpty);
            } else if (EqualizerPlayer.getInstance().containsName(name)) {
                ToastUtil.show(activity, StringResources.nameExists);
            } else {
                dismiss();
                // The dialog's own effect is left unchanged; a copy carries the new name, and
                // target decides whether the copy is added or passed to the update call.
                final Effect effect = this.effect.copy();
                effect.setName(name);
                if (target == 0) {
                    EqualizerPlayer.getInstance().addEffect(effect);
                } else {
                    EqualizerPlayer.getInstance().updateEffect(effect);
                }
            }
        } else if (id == IdResources.nameClear) {
            if (nameEdit != null) {
                // Clearing the text fires onTextChanged, which hides the clear button.
                nameEdit.setText("");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, target stays 0 and effect stays null.
        if (getArguments() != null) {
            target = getArguments().getInt("target");
            effect = getArguments().getParcelable("effect");
        }

        // Presets and new effects get the layout without a delete view. A non-preset effect being
        // renamed gets the deletable layout, whose delete view is wired below when it exists.
        View view = inflater.inflate(
                (this.effect != null && (this.effect.isPreset() || this.target == 0)) ? LayoutResources.dialogEffectName : LayoutResources.dialogEffectNameDeletable,
                container, false);
        TextView titleView = view.findViewById(IdResources.dialogTitle);
        TextView cancelView = view.findViewById(IdResources.dialogCancel);
        TextView confirmView = view.findViewById(IdResources.dialogConfirm);
        clearButton = view.findViewById(IdResources.nameClear);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        TextView deleteView = view.findViewById(IdResources.dialogDelete);
        if (deleteView != null) {
            deleteView.setOnClickListener(this);
        }

        nameEdit = view.findViewById(IdResources.nameEdit);
        nameEdit.addTextChangedListener(this);
        KeyboardUtil.showKeyboard(nameEdit, activity);

        if (target == 0) {
            titleView.setText(StringResources.effectAdd);
            confirmView.setText(StringResources.effectAdd);
            // The default name is the base string, a space, and the smallest number from 1 up that
            // no effect after the first already uses. Example: if the names ending in 1 and 2 are
            // taken, the new name ends in 3.
            List effects = EqualizerPlayer.getInstance().getEffects();
            effects.remove(0);
            List names = new ArrayList(effects.size());
            for (Object effect : effects) {
                names.add(((Effect) effect).getName());
            }
            String defaultName = ((BaseActivity) activity).getString(StringResources.effectDefaultName) + " ";
            int position = 1;
            while (names.contains(defaultName + position)) {
                position++;
            }
            String newName = defaultName + position;
            nameEdit.setText(newName);
            // Selecting all the text lets the first keystroke replace the suggested name.
            Selection.selectAll(nameEdit.getText());
        } else {
            titleView.setText(StringResources.effectRenameTitle);
            confirmView.setText(StringResources.effectRenameConfirm);
            nameEdit.setText(effect.getDisplayName(activity));
            Selection.selectAll(nameEdit.getText());
        }

        ThemeManager.getInstance().applyTheme(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the keyboard before the base class handles the dismissal.
        KeyboardUtil.hideKeyboard(nameEdit, activity);
        super.onDismiss(dialog);
    }

    /**
     * Written by the watcher callbacks on every edit and read by afterTextChanged in the same
     * edit.
     */
    int changeStart;
    int lengthBefore;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.changeStart = start;
        // The clear button is visible only while the field holds text.
        if (nameEdit.getText().length() == 0) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }
}
