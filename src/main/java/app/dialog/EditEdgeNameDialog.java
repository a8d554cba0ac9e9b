/*
 * Renames an edge. The field is prefilled with the current name, fully selected, and has its
 * maximum length set to 12 through EditTextStyler. Saving trims the text and rejects an empty name
 * or one that EdgeStorage already holds with a toast. Otherwise it sets the name on the entity,
 * writes it to EdgeStorage on AsyncExecutor and then reloads EdgeManager on ThreadPool. A clear
 * button shows only while the field has text; the keyboard opens on creation and is hidden on
 * dismissal.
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

import com.zenlelor.library.entity.EdgeEntity;

import util.ToastUtil;
import toolkit.EditTextStyler;
import toolkit.KeyboardUtil;
import util.ThreadPool;

import storage.AsyncExecutor;
import storage.EdgeStorage;
import edge.EdgeManager;

import app.theme.ThemeManager;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.StringResources;

import base.ResizableDialog;

public class EditEdgeNameDialog extends ResizableDialog implements View.OnClickListener, TextWatcher {
    private EditText nameEdit;
    private EdgeEntity entity;
    private ImageView clearButton;

    public static EditEdgeNameDialog newInstance(EdgeEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", entity);
        EditEdgeNameDialog dialog = new EditEdgeNameDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getDialogId() {
        return 37;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field rather than s: empty text hides the clear button, and any other text
        // shows it.
        if (nameEdit.getText().length() == 0) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdResources.dialogNegative) {
            dismiss();
        } else if (id == IdResources.dialogPositive) {
            // Whitespace is trimmed first, so a name made only of spaces counts as empty.
            String name = nameEdit.getText().toString().trim();
            if (name.isEmpty()) {
                ToastUtil.show(activity, StringResources.nameEmpty);
            } else if (EdgeStorage.getInstance().exists(name)) {
                ToastUtil.show(activity, StringResources.nameExists);
            } else {
                // The dialog closes before the write starts; the background work uses only the
                // entity, not the dialog's views.
                dismiss();
                entity.setName(name);
                AsyncExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        EdgeStorage.getInstance().update(entity);
                        // The reload is queued only after the storage update returns, so it runs
                        // after the new name is stored.
                        ThreadPool.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                EdgeManager.getInstance().reload();
                            }
                        });
                    }
                });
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
        if (getArguments() != null) {
            entity = getArguments().getParcelable("entity");
        }
        View view = inflater.inflate(LayoutResources.dialogEditEdgeName, container, false);
        TextView cancelBtn = view.findViewById(IdResources.dialogNegative);
        TextView saveBtn = view.findViewById(IdResources.dialogPositive);
        cancelBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        int accentColor = ThemeManager.getInstance().getCurrentTheme().getAccentColor();
        cancelBtn.setTextColor(accentColor);
        saveBtn.setTextColor(accentColor);

        nameEdit = view.findViewById(IdResources.nameEdit);
        nameEdit.addTextChangedListener(this);
        clearButton = view.findViewById(IdResources.nameClear);
        clearButton.setOnClickListener(this);

        EditTextStyler.setMaxLength(nameEdit, 12);

        KeyboardUtil.showKeyboard(nameEdit, activity);
        // Set after the text listener is attached, so onTextChanged sets the clear button's
        // visibility for the prefilled name; selecting all lets typing replace the whole name.
        nameEdit.setText(entity.getName());
        Selection.selectAll(nameEdit.getText());
        ThemeManager.getInstance().applyTheme(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the keyboard that onCreateView opened, before the base dismissal runs.
        KeyboardUtil.hideKeyboard(nameEdit, activity);
        super.onDismiss(dialog);
    }
}
