/*
 * Dialog that pages through four titled images, with a dot indicator and previous and next
 * buttons. onCreateView builds the pager, the pages and the dots, then calls onPageSelected(0).
 * onPageSelected is the one place that syncs the title, dots and button states to the page, and
 * both swipes and button taps reach it through the page-change listener. The root view's aspect
 * ratio follows orientation, both at creation and on every configuration change.
 */
package app.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.view.square.SquareMeasurers;
import com.prisario.music.view.square.SquareFrameLayout;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.MediaIds;
import app.ids.StringResources;
import app.theme.ThemeManager;
import base.ResizableDialog;
import lifecycle.DestroyHelper;
import util.ColorBlendUtil;
import util.ColorUtils;
import util.DensityUtil;
import util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class PresetPagerFragment extends ResizableDialog implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView previousButton;
    private ImageView nextButton;
    private LinearLayout dotsLayout;
    private TextView titleView;
    private ViewPager pager;
    /**
     * The same PageItem list handed to the adapter; onClick and onPageSelected index into it by
     * page position.
     */
    private List pages;

    /**
     * Each page is a single inflated ImageView, created on demand and removed when the pager drops
     * it. isViewFromObject works because instantiateItem returns that view itself.
     */
    private class PageAdapter extends PagerAdapter {

        private final List items;

        public PageAdapter() {
            this.items = new ArrayList();
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            viewGroup.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PageItem item = (PageItem) items.get(position);
            View view = getLayoutInflater().inflate(LayoutResources.itemPagerImage, container, false);
            ((ImageView) view).setImageResource(item.iconRes);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Copies into the adapter's own list, so later changes to the caller's list do not reach
         * the pager until setItems runs again.
         */
        public void setItems(List pageItems) {
            items.clear();
            items.addAll(pageItems);
            notifyDataSetChanged();
        }
    }

    /**
     * title holds a string resource id and iconRes holds a drawable resource id.
     */
    private class PageItem {
        private int title;
        private int iconRes;

        public PageItem(int titleRes, int res) {
            title = titleRes;
            iconRes = res;
        }
    }

    private SquareFrameLayout squareLayout;

    /**
     * Landscape passes 9/16 and portrait passes 1.56 to the same SquareMeasurers.create call, with
     * 0 as its first argument, so only the ratio differs between orientations.
     */
    private void updateSquare(Configuration configuration) {
        if (squareLayout != null) {
            float ratio;
            if (DisplayUtils.isLandscape(configuration)) {
                ratio = 9F / 16;
            } else {
                ratio = 1.56f;
            }
            squareLayout.setSquare(SquareMeasurers.create(0, ratio));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdResources.pagePrevious) {
            // A target page outside the list is ignored rather than clamped, which keeps the first
            // and last pages in place.
            int current = pager.getCurrentItem() - 1;
            if (current < 0) {
                return;
            }
            pager.setCurrentItem(current);
        } else if (id == IdResources.pageNext) {
            int current = pager.getCurrentItem() + 1;
            if (current >= pages.size()) {
                return;
            }
            pager.setCurrentItem(current);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSquare(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.dialogPager, container, false);
        ThemeManager.getInstance().applyTheme(view);
        // The inflated root must be a SquareFrameLayout, because updateSquare and the background
        // are applied to it.
        squareLayout = (SquareFrameLayout) view;
        updateSquare(((BaseActivity) activity).getResources().getConfiguration());

        // Both gradient colours are opaque white, so this draws one solid white background shape
        // with a 10dp value.
        squareLayout.setBackground(ColorUtils.createRoundedGradient(0xffffffff,
                0xffffffff, DensityUtil.dpToPx(activity, 10)));

        this.titleView = view.findViewById(IdResources.pageTitle);
        this.previousButton = view.findViewById(IdResources.pagePrevious);
        this.previousButton.setOnClickListener(this);
        this.nextButton = view.findViewById(IdResources.pageNext);
        this.nextButton.setOnClickListener(this);
        this.pager = view.findViewById(IdResources.pageViewPager);
        this.pager.addOnPageChangeListener(this);

        // 1 init pager
        PageAdapter adapter = new PageAdapter();
        this.pager.setAdapter(adapter);
        pages = new ArrayList<PageItem>();
        pages.add(new PageItem(StringResources.pageTitleFirst, MediaIds.pageImageFirst));
        pages.add(new PageItem(StringResources.pageTitleSecond, MediaIds.pageImageSecond));
        pages.add(new PageItem(StringResources.pageTitleThird, MediaIds.pageImageThird));
        pages.add(new PageItem(StringResources.pageTitleFourth, MediaIds.pageImageFourth));
        adapter.setItems(pages);

        dotsLayout = view.findViewById(IdResources.pageIndicator);

        // Dots and arrows are black on the dark theme and white otherwise. dimColor is the same
        // colour at alpha 102 of 255, about 40 percent.
        int baseColor = ThemeManager.getInstance().isDarkTheme() ? 0xff000000 :
                0xffffffff;
        int dimColor = androidx.core.graphics.ColorUtils.setAlphaComponent(baseColor, 102);
        int dotSize = DensityUtil.dpToPx(activity, 6);
        int space = DensityUtil.dpToPx(activity, 10);
        // Adds one dot per page, spacing each dot after the first 10dp from the previous one; the
        // tint switches between base and dim colours by selected state.
        for (int i = 0; i < pages.size(); i++) {
            AppCompatImageView imageView = new AppCompatImageView(activity);
            imageView.setImageResource(MediaIds.indicatorDot);
            ImageViewCompat.setImageTintList(imageView, ColorBlendUtil.createSelectedStateList(dimColor, baseColor));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
            if (i > 0)
                layoutParams.leftMargin = space;
            dotsLayout.addView(imageView, layoutParams);
        }

        // 2 init colors
        ImageViewCompat.setImageTintList(previousButton, ColorBlendUtil.createEnabledStateList(baseColor, dimColor));
        ImageViewCompat.setImageTintList(nextButton, ColorBlendUtil.createEnabledStateList(baseColor, dimColor));

        // Syncs the title, dots and buttons for the first page directly instead of relying on the
        // listener.
        onPageSelected(0);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Passes the host activity to DestroyHelper before the base class tears down the view.
        DestroyHelper.onViewDestroyed(activity);
        super.onDestroyView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Exactly one dot ends up selected; child order matches page order because the dots were
        // added in a loop over pages.
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            dotsLayout.getChildAt(i).setSelected(i == position);
        }
        PageItem item = (PageItem) pages.get(position);
        titleView.setText(item.title);
        // Each button is disabled at its end of the list, which also switches its tint through the
        // enabled-state list.
        previousButton.setEnabled(position > 0);
        nextButton.setEnabled(position < pages.size() - 1);
    }
}
