/*
 * Builds one guide page in code: a row with an icon, a label and a switch that stays on and cannot
 * be toggled, standing for a settings entry. The page position travels in the fragment arguments,
 * so it survives when the fragment is re-created. Subclasses override showsAppRow to choose, per
 * position, between the app's real icon and label and a generic icon with an empty label.
 */
package fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.theme.ThemeManager;

/**
 * One page of the battery-optimisation guide: a picture of the settings row to look for, the
 * app's icon and name with its switch turned on.
 */
public class BatteryTipFragment extends Fragment {

    public static BatteryTipFragment newInstance(int position) {
        return withPosition(new BatteryTipFragment(), position);
    }

    /**
     * Both factories use this helper, so subclasses keep the same argument key; the generic type
     * returns the subclass without a cast.
     */
    static <T extends BatteryTipFragment> T withPosition(T fragment, int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    protected int getPosition() {
        // With no arguments, for example after the default constructor alone, the page is treated
        // as position 0.
        return getArguments() == null ? 0 : getArguments().getInt("position");
    }

    /** Whether this page's picture shows the app's own row. */
    protected boolean showsAppRow(int position) {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = context.getApplicationInfo();
        boolean appRow = showsAppRow(getPosition());
        // 48 dp in pixels sets the icon's size, and a third of it (16 dp) is used as padding. For
        // example, at density 2.75 this gives 132 px and 44 px of padding.
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(size / 3, size / 3, size / 3, size / 3);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(appRow ? info.loadIcon(pm) : context.getDrawable(android.R.drawable.ic_menu_manage));
        row.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView label = new TextView(context);
        label.setText(appRow ? info.loadLabel(pm) : "");
        label.setTextColor(ThemeManager.getInstance().getCurrentTheme().getIndicatorColor());
        label.setPadding(size / 3, 0, size / 3, 0);
        // Zero width with weight 1 lets the label take all the space left between the icon and the
        // switch.
        row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Switch toggle = new Switch(context);
        toggle.setChecked(true);
        // The switch cannot be clicked, so the pictured switch always stays on.
        toggle.setClickable(false);
        row.addView(toggle);
        return row;
    }
}
