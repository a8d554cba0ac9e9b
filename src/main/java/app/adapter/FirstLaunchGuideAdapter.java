/*
 * Feeds a three-page first-launch guide into a RecyclerView, each page a pair of title string and
 * image resource. View type 1 selects the footer layout and FooterViewHolder; any other type
 * selects the page layout and PageViewHolder. Page holders set their text, image, indicator dot
 * and button label from the position, and send button taps to the hosting
 * FirstLaunchGuideActivity. An optional native ad container adjusts the page content's margin
 * whenever its ad view changes.
 */
package app.adapter;

import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.equalizer.activity.FirstLaunchGuideActivity;
import com.prisario.equalizer.view.RoundRectIndicatorView;

import app.base.BaseActivityAdapter;
import app.base.BaseActivityHolder;
import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.MediaIds;
import app.ids.SizeIds;
import app.ids.StringResources;
import util.WindowUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstLaunchGuideAdapter extends BaseActivityAdapter {
    private final List pages;

    public FirstLaunchGuideAdapter(FirstLaunchGuideActivity context) {
        super(context);
        this.pages = new ArrayList();
        // List order is page order; refresh maps positions 0, 1 and 2 onto the indicator dots and
        // button labels.
        pages.add(new Pair(StringResources.guideTitle1, MediaIds.guideImage1));
        pages.add(new Pair(StringResources.guideTitle2, MediaIds.guideImage2));
        pages.add(new Pair(StringResources.guideTitle3, MediaIds.guideImage3));
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType == 1 ? LayoutResources.guideFooterItem : LayoutResources.guidePageItem;
    }

    @Override
    public BaseActivityHolder createHolder(View view, int viewType) {
        return viewType == 1 ? new FooterViewHolder(view, activity) : new PageViewHolder(view, activity);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the footer type 1 only when the count is exactly 4 and the position is 2; every
        // other case is a page.
        return getItemCount() == 4 && position == 2 ? 1 : 0;
    }

    public void bindItem(BaseActivityHolder holder, int position) {
        holder.bind(position, pages.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseActivityHolder) holder, position);
    }

    class PageViewHolder extends BaseActivityHolder {
        private final TextView title;
        private final ImageView icon;
        private final RoundRectIndicatorView indicator;
        private final TextView actionButton;
        private final NativeAdsContainer adContainer;
        private Pair pair;

        public PageViewHolder(View view, AppCompatActivity context) {
            super(view, context);
            WindowUtils.applyStatusBarInsets(view.findViewById(IdResources.statusBarView));
            this.title = view.findViewById(IdResources.guideTitle);
            this.icon = view.findViewById(IdResources.guideImage);
            this.indicator = view.findViewById(IdResources.guideIndicator);
            indicator.setDefaultColor(0x66ffffff);
            indicator.setSelectColor(0xff32c8ff);
            // Three dots, matching the three positions that refresh distinguishes.
            indicator.setCount(3);
            this.actionButton = view.findViewById(IdResources.guideNext);
            // The activity is cast without a type check, so this holder requires a
            // FirstLaunchGuideActivity host.
            this.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FirstLaunchGuideActivity) activity).onNextClicked();
                }
            });
            this.adContainer = view.findViewById(IdResources.nativeAdsContainer);
            // Layouts without the ad container skip this. Otherwise each change of the native ad
            // view re-applies the content margin.
            if (adContainer != null) {
                View contentView = view.findViewById(IdResources.guideContent);
                adContainer.setOnNativeViewChangedListener(nativeAdView -> applyAdMargin(contentView, nativeAdView));
            }
        }

        /**
         * A non-null ad view switches the content's bottom margin to the with-ad dimension and
         * tints the container; null restores the default margin and a transparent background. The
         * params are set back so the layout picks up the new margin.
         */
        private void applyAdMargin(View view, NativeAdView adView) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.bottomMargin = activity.getResources().getDimensionPixelSize(adView != null ? SizeIds.guideMarginWithAd : SizeIds.guideMarginDefault);
            view.setLayoutParams(lp);
            adContainer.setBackgroundColor(adView != null ? 0x26000000 : Color.TRANSPARENT);
        }

        @Override
        public void bind(int position, Object item) {
            // pair.first is read as a string resource and pair.second as a drawable resource, both
            // unboxed from Integer.
            pair = (Pair) item;
            title.setText((Integer) pair.first);
            icon.setImageResource((Integer) pair.second);
            refresh(position);
        }

        @Override
        public void refresh(int position) {
            // Position 0 shows the next label with dot 0, and 1 shows the next label with dot 1.
            // Position 2 or anything higher shows the start label with dot 2.
            if (position == 0) {
                actionButton.setText(StringResources.guideNext);
                indicator.setCurrentPosition(0);
            } else if (position == 1) {
                indicator.setCurrentPosition(1);
                actionButton.setText(StringResources.guideNext);
            } else {
                actionButton.setText(StringResources.guideStart);
                indicator.setCurrentPosition(2);
            }
        }
    }

    class FooterViewHolder extends BaseActivityHolder implements View.OnClickListener {

        public FooterViewHolder(View view, AppCompatActivity context) {
            super(view, context);
            // The start button is the footer's only listener; bind and refresh do nothing because
            // the footer shows no item data.
            view.findViewById(IdResources.guideStart).setOnClickListener(this);
            WindowUtils.applyStatusBarInsets(view.findViewById(IdResources.statusBarView));
        }

        @Override
        public void bind(int position, Object item) {
        }

        @Override
        public void refresh(int position) {
        }

        @Override
        public void onClick(View v) {
            // Advances only with at least four pages and a FirstLaunchGuideActivity host;
            // otherwise the tap is ignored.
            if (pages.size() >= 4 && FirstLaunchGuideAdapter.this.activity instanceof FirstLaunchGuideActivity) {
                ((FirstLaunchGuideActivity) FirstLaunchGuideAdapter.this.activity).moveToNextPage();
            }
        }
    }
}
