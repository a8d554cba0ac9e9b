/*
 * Gives fragments a common creation path. onCreateView inflates getLayoutId without attaching it,
 * hands the view to the subclass, registers on the EventBus, then paints the view with the current
 * theme by calling the theme handler directly. Theme changes posted later arrive on the main
 * thread and are applied to the whole view tree. Registration lasts until onDestroyView, so events
 * reach the fragment only while it has a view.
 */
package base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenlelor.library.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.theme.ThemeManager;
import event.ThemeChangeEvent;

/**
 * Base of the app's fragments: inflates getLayoutId(), hands the view to onViewCreated, applies
 * the current theme, and keeps the fragment on the EventBus while its view exists.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host is not a BaseActivity, so these fragments can
        // only live in such activities.
        activity = (BaseActivity) context;
    }

    protected abstract int getLayoutId();

    protected abstract void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        onViewCreated(rootView, inflater, savedInstanceState);
        // Registered after onViewCreated, so event handlers find the subclass's views already set
        // up.
        EventBus.getDefault().register(this);
        onThemeChange(new ThemeChangeEvent(ThemeManager.getInstance().getCurrentTheme()));
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChange(ThemeChangeEvent event) {
        ThemeManager.getInstance().applyThemeRecursive(rootView, event.getTheme(), null);
    }

    public FragmentManager getChildManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
