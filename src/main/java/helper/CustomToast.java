/*
 * Shows a toast with its own view: a padded TextView on a rounded GradientDrawable, placed at the
 * top centre. The setters only store values. show reads all of them and builds a new toast each
 * time, cancelling the one it built before, so changed settings take effect at the next show.
 */
package helper;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/** A toast in a rounded box of the background colour, shown topMargin pixels from the top. */
public class CustomToast {

    private final Context context;
    private int topMargin;
    private int backgroundColor;
    private int textColor;
    private String text;
    private Toast toast;

    public CustomToast(Context context) {
        this.context = context;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Replaces a toast still showing; durations over 2 s show the long toast. */
    @SuppressWarnings("deprecation")
    public void show(long durationMillis) {
        if (toast != null) {
            toast.cancel();
        }
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        // The corner radius is 20 dp; the padding below is 16 dp across and 10 dp up and down,
        // rounded to whole pixels.
        background.setCornerRadius(20 * density);
        background.setColor(backgroundColor);
        TextView view = new TextView(context);
        view.setBackground(background);
        view.setTextColor(textColor);
        view.setText(text);
        view.setPadding(Math.round(16 * density), Math.round(10 * density), Math.round(16 * density), Math.round(10 * density));
        toast = new Toast(context);
        toast.setView(view);
        // The y offset is in pixels from the top, and a negative margin becomes 0.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Math.max(topMargin, 0));
        // A toast offers only the two platform lengths. For example, 2000 ms gives the short one
        // and 2001 ms the long one.
        toast.setDuration(durationMillis > 2000L ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
