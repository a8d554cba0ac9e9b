/*
 * Lets the user pick an ARGB color for an edge entity with a picker, a hex text field and two
 * preview panels, then stores it through EdgeManager. Moving the picker reaches onColorChanged,
 * which updates selectedColor, the new-color panel and the hex text. Typing in the focused hex
 * field goes through afterTextChanged into the picker, which calls back into onColorChanged. The
 * updatingFromHexText flag is shared by those two paths so a typed value is not rewritten while it
 * is being entered. The positive button or a tap on the new-color panel saves selectedColor,
 * adding or updating the edge depending on fromType.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenlelor.library.entity.EdgeEntity;
import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.jaredrummler.android.colorpicker.ColorPickerView;

import util.DisplayUtils;
import toolkit.KeyboardUtil;

import app.util.AppUtils;
import app.util.ColorUtil;
import app.util.EditTextHelper;

import app.ids.LayoutResources;
import app.ids.IdResources;

import app.theme.ThemeManager;

import edge.EdgeManager;

import base.ResizableDialog;

public class ColorPickerDialog extends ResizableDialog implements View.OnClickListener, ColorPickerView.OnColorChangedListener, TextWatcher {
    private ColorPickerView colorPicker;
    private ColorPanelView colorPanel;
    private int selectedColor;
    private EdgeEntity entity;
    private int fromType;
    private EditText hexEdit;
    /**
     * Set just before typed hex text drives the picker, and cleared at the end of every
     * onColorChanged call.
     */
    private boolean updatingFromHexText;
    /**
     * Attached to the dialog's root view: a touch outside the hex field while the field has focus
     * drops the focus, hides the keyboard and consumes that touch.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v != hexEdit && hexEdit.hasFocus()) {
                hexEdit.clearFocus();
                KeyboardUtil.hideKeyboard(hexEdit, activity);
                hexEdit.clearFocus();
                return true;
            }
            return false;
        }
    };

    /**
     * Packs the entity and fromType into the arguments that onCreateView reads; on save, fromType
     * 0 adds a new edge and 1 updates an existing one.
     */
    public static ColorPickerDialog newInstance(EdgeEntity entity, int fromType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", entity);
        bundle.putInt("fromType", fromType);
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getDialogId() {
        return 35;
    }

    @Override
    public void onColorChanged(int color) {
        // selectedColor holds the latest picked color, and that is the value that gets saved.
        selectedColor = color;
        if (colorPanel != null) {
            colorPanel.setColor(color);
        }
        // Skipped when the change came from typed text, so the user's input is not reformatted
        // while typing; a change from the picker rewrites the hex text and closes the keyboard.
        if (!updatingFromHexText && hexEdit != null) {
            updateHexText(color);
            if (hexEdit.hasFocus()) {
                KeyboardUtil.hideKeyboard(hexEdit, activity);
                hexEdit.clearFocus();
            }
        }
        updatingFromHexText = false;
    }

    private void saveEntity(int color) {
        entity.setColor(color);
        // Any fromType other than 0 or 1 only changes the color on the entity object.
        if (fromType == 0) {
            EdgeManager.getInstance().addEdge(entity);
        } else if (fromType == 1) {
            EdgeManager.getInstance().updateEdge(entity);
        }
    }

    @Override
    protected int getDialogWidth(Configuration config) {
        // Full width only when night mode and the AppUtils device check both hold; otherwise the
        // base class width is used.
        if (DisplayUtils.isNightMode(config) && AppUtils.isArcDevice(activity)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return super.getDialogWidth(config);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdResources.newColorPanel) {
            // The panel and selectedColor are set together in onColorChanged, so a tap saves the
            // current color.
            if (colorPanel.getColor() == selectedColor) {
                saveEntity(selectedColor);
                dismiss();
            }
        } else if (id == IdResources.dialogNegative) {
            dismiss();
        } else if (id == IdResources.dialogPositive) {
            saveEntity(selectedColor);
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            entity = getArguments().getParcelable("entity");
            fromType = getArguments().getInt("fromType");
            // Without an entity, selectedColor stays 0.
            if (entity != null) {
                selectedColor = entity.getColor();
            }
        }

        View view = inflater.inflate(LayoutResources.dialogColorPicker, container, false);
        view.findViewById(IdResources.dialogNegative).setOnClickListener(this);
        view.findViewById(IdResources.dialogPositive).setOnClickListener(this);

        colorPicker = view.findViewById(IdResources.colorPickerView);
        colorPicker.setAlphaSliderVisible(true);
        // The change listener is attached on the next line, so this initial color does not reach
        // onColorChanged; the hex text is filled by updateHexText further down instead.
        colorPicker.setColor(selectedColor, true);
        colorPicker.setOnColorChangedListener(this);

        int borderColor = ThemeManager.getInstance().getTitleColor(activity);
        // The old panel keeps the starting color for comparison, and only the new panel follows
        // later changes.
        ColorPanelView oldColorPanel = view.findViewById(IdResources.oldColorPanel);
        oldColorPanel.setBorderColor(borderColor);
        oldColorPanel.setColor(selectedColor);

        colorPanel = view.findViewById(IdResources.newColorPanel);
        colorPanel.setBorderColor(borderColor);
        colorPanel.setColor(selectedColor);
        colorPanel.setOnClickListener(this);

        hexEdit = view.findViewById(IdResources.colorHexEdit);
        hexEdit.addTextChangedListener(this);
        hexEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtil.showKeyboard(hexEdit, activity);
                }
            }
        });
        EditTextHelper.setupEditText(hexEdit);
        updateHexText(selectedColor);

        view.setOnTouchListener(touchListener);
        ThemeManager.getInstance().applyTheme(view);
        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only text typed by the user is handled; setText from updateHexText while the field is
        // unfocused returns here.
        if (!hexEdit.isFocused()) return;
        int color = ColorUtil.parseColor(s.toString());
        // Equal colors skip setColor, so the flag is raised only when a picker callback will
        // follow and clear it.
        if (color != colorPicker.getColor()) {
            updatingFromHexText = true;
            colorPicker.setColor(color, true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private void updateHexText(int color) {
        // Eight uppercase hex digits with alpha first: opaque red 0xFFFF0000 becomes FFFF0000, and
        // a negative int prints as its unsigned bits.
        hexEdit.setText(String.format("%08X", color));
    }
}
