/*
 * Turns underline or fake-bold drawing on or off for a TextView by changing a single bit of its
 * paint flags.
 */
package textstyle;

import android.graphics.Paint;
import android.widget.TextView;

public final class TextStyles {
    private TextStyles() {
    }

    public static void setUnderlined(TextView textView, boolean underlined) {
        setPaintFlag(textView, Paint.UNDERLINE_TEXT_FLAG, underlined);
    }

    public static void setBold(TextView textView, boolean bold) {
        setPaintFlag(textView, Paint.FAKE_BOLD_TEXT_FLAG, bold);
    }

    private static void setPaintFlag(TextView textView, int flag, boolean on) {
        int flags = textView.getPaintFlags();
        // OR sets the bit and AND with its complement clears it, so every other paint flag keeps
        // its value.
        textView.setPaintFlags(on ? flags | flag : flags & ~flag);
    }
}
