package app.equalizer.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Base adapter for TabLayout + ViewPager2 tab-switching patterns.
 * Manages tab titles and fragment tags.
 */
public abstract class TabPagerAdapter extends FragmentStateAdapter {

    public TabPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    /**
     * Configure how each tab should display.
     */
    private void configureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setText(getTabTitle(position));
    }

    /**
     * Create a unique tag for a fragment item so it can be found by FragmentManager.
     * The tag is "f" followed by the item id.
     */
    public String createFragmentTag(int viewPagerId, int position) {
        return "f" + getItemId(position);
    }

    /**
     * Connect TabLayout with ViewPager2 using the built-in mediator.
     */
    public void attachTabs(@NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
        // Tab titles come from getTabTitle through the mediator; attach() builds the tabs at once.
        new TabLayoutMediator(tabLayout, viewPager,
                this::configureTab
        ).attach();
    }

    /** Return the display title for the given tab position. */
    public abstract String getTabTitle(int position);
}
