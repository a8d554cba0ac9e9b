/*
 * Reuses BatteryTipFragment's page and changes only which positions show the app's row: position 1
 * shows the app's icon and label, and every other position shows the generic icon with no text.
 */
package fragment;

/** The vivo guide's page: only the page that names the app pictures the app's row. */
public class AdvancedBatteryTipFragment extends BatteryTipFragment {

    public static AdvancedBatteryTipFragment newInstance(int position) {
        return withPosition(new AdvancedBatteryTipFragment(), position);
    }

    @Override
    protected boolean showsAppRow(int position) {
        return position == 1;
    }
}
