/*
 * Static helpers for an EditText: capping input length, reading its text, and colouring text,
 * hint, selection, underline and cursor.
 */
package toolkit;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.core.graphics.ColorUtils;

public abstract class EditTextStyler {

    public static void setMaxLength(EditText editText, int maxLength) {
        // Replaces every filter already set with this single length filter; typed or pasted text
        // past maxLength is cut off.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public static String getTextContent(EditText editText, boolean trim) {
        // A null Editable gives an empty string, so the result is never null.
        String text = editText.getText() == null ? "" : editText.getText().toString();
        return trim ? text.trim() : text;
    }

    /** Text in the accent colour (hint at half alpha); cursor, underline and selection in the theme colour. */
    public static void applyStyle(EditText editText, int accentColor, int themeColor) {
        editText.setTextColor(accentColor);
        editText.setHintTextColor(ColorUtils.setAlphaComponent(accentColor, 0x80));
        // 0x66 is 102 of 255, roughly 40% opacity over the selected text.
        editText.setHighlightColor(ColorUtils.setAlphaComponent(themeColor, 0x66));
        editText.setBackgroundTintList(ColorStateList.valueOf(themeColor));
        // The cursor drawable getter and setter exist only from API 29; older versions keep their
        // default cursor colour.
        if (Build.VERSION.SDK_INT >= 29) {
            Drawable cursor = editText.getTextCursorDrawable();
            if (cursor != null) {
                // mutate gives this drawable its own state, so the tint does not spread to other
                // views sharing the same cursor drawable.
                cursor.mutate().setTint(themeColor);
                editText.setTextCursorDrawable(cursor);
            }
        }
    }
}
