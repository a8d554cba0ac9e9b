/*
 * Abstract holder that BaseActivityAdapter subclasses return from createHolder; the item reaches
 * bind as a plain Object for the subclass to cast.
 */
package app.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

/** A holder that knows its activity; bind shows an item, refresh updates it for its position. */
public abstract class BaseActivityHolder extends RecyclerView.ViewHolder {

    protected final AppCompatActivity activity;

    public BaseActivityHolder(View itemView, AppCompatActivity activity) {
        super(itemView);
        this.activity = activity;
    }

    public abstract void bind(int position, Object item);

    public abstract void refresh(int position);
}
