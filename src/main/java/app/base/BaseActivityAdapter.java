/*
 * Abstract RecyclerView adapter that leaves two steps to subclasses, the layout for a view type
 * and the holder for the inflated view, and joins them in onCreateViewHolder with the activity's
 * inflater.
 */
package app.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

/** An adapter that inflates each view type's layout with its activity and makes its holder. */
public abstract class BaseActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final AppCompatActivity activity;

    public BaseActivityAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    public abstract int getLayoutId(int viewType);

    public abstract BaseActivityHolder createHolder(View view, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent supplies the layout params, while attachToRoot false leaves adding the view to
        // RecyclerView.
        View view = activity.getLayoutInflater().inflate(getLayoutId(viewType), parent, false);
        return createHolder(view, viewType);
    }
}
