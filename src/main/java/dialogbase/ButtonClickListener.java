/*
 * A single-method interface, so a lambda can serve as a dialog button's action.
 */
package dialogbase;

import com.prisario.base.activity.AppActivity;

/** A dialog button's action; it gets the screen that hosts the dialog. */
public interface ButtonClickListener {
    void onClick(AppActivity activity, int which);
}
