/*
 * Restricts an EditText to hex colour input through a chain of input filters.
 */
package app.util;

import android.text.InputFilter;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class EditTextHelper {

    /**
     * Sets a field up for an ARGB hex colour: one line, upper case, hex digits only, eight at most.
     */
    public static void setupEditText(EditText editText) {
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Filters run in order: upper-casing, then dropping non-hex characters, then the length
        // limit, so dropped characters never count toward the eight.
        editText.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
                (source, start, end, dest, dstart, dend) -> {
                    StringBuilder kept = new StringBuilder();
                    for (int i = start; i < end; i++) {
                        if (Character.digit(source.charAt(i), 16) >= 0) {
                            kept.append(source.charAt(i));
                        }
                    }
                    // Returning null keeps the input unchanged; otherwise only the hex characters
                    // are inserted, so pasting "1G2" inserts "12".
                    return kept.length() == end - start ? null : kept;
                },
                new InputFilter.LengthFilter(8)
        });
    }
}
