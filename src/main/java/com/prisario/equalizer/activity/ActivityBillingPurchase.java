/*
 * Purchase screen for two products, a lifetime item and a monthly subscription, whose ids in
 * productIds line up by index with the pager's item views. initViews binds the views, tags each
 * item with its product id, renders the cached state of every product, then asks the billing
 * singleton to query products and registers a listener, which onDestroy removes. Change masks from
 * the manager take two paths: a details change redraws one product item, and a purchase change
 * rereads both products and picks the flipper page. The purchase button buys whichever product the
 * pager currently has selected.
 */
package com.prisario.equalizer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import billing.BillingListener;
import billing.BillingManager;
import billing.ProductState;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.model.color.BaseColorTheme;

import pager.ProductPager;
import pager.ProductRefresher;
import pager.ProductSelectionListener;

import billing.LegalPageLauncher;

import res.ColorResources;
import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.MediaIds;
import app.ids.StringResources;

import textstyle.TextStyles;

import util.ActivityLauncher;
import app.util.BitUtils;
import util.BuildConfig;
import common.ViewUtils;
import util.WindowUtils;

public class ActivityBillingPurchase extends BaseActivity {
    private ViewFlipper viewFlipper;
    private ImageView bannerIcon;
    private TextView purchaseButton;
    private View footerView;
    private ProductPager productPager;

    private final ProductRefresher loadingStateListener = ViewUtils::applySelection;
    private final ProductSelectionListener selectionListener = new ProductSelectionListener() {
        @Override
        public boolean onSelected(View oldView, int selectedIndex) {
            // Index 0 is the lifetime product in productIds, so the footer shows only while that
            // item is selected.
            ViewUtils.setVisible(footerView, selectedIndex == 0);
            return true;
        }
    };
    private final BillingListener billingListener = this::onPurchaseStateChanged;
    private final View.OnClickListener clickListener = this::onViewClicked;

    /**
     * Order is binding: index i is the product for pager item i (productLifetime then productMonth
     * in initViews) and for the selected index used when buying.
     */
    private static final String[] productIds = new String[]{
            "volumeboostblack_lifetime_vip",
            "volumeboostblack_subs_month"
    };

    /**
     * initViews calls this with mask 3, which has both bits set, so each product gets a view
     * update and a subscription update on first render.
     */
    private void onPurchaseStateChanged(int changeMask, ProductState state) {
        // bit 1: product details changed, bit 2: purchase state changed
        if (BitUtils.hasFlag(changeMask, 1)) {
            updateProductView(state);
        }
        if (BitUtils.hasFlag(changeMask, 2)) {
            updateSubscriptionState(state);
        }
    }

    private void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == IdResources.back) {
            onBackPressed();
        } else if (viewId == IdResources.termsOfService) {
            LegalPageLauncher.openPage(this, StringResources.termsOfService,
                    "Terms.html", "Terms_cn.html",
                    "https://docs.example/equalizer/Terms.html",
                    "https://docs.example/equalizer/Terms_cn.html");
        } else if (viewId == IdResources.privacyPolicy) {
            LegalPageLauncher.openPage(this, StringResources.privacyPolicy,
                    "AppPrivacy.html", "AppPrivacy_cn.html",
                    "https://docs.example/equalizer/AppPrivacy.html",
                    "https://docs.example/equalizer/AppPrivacy_cn.html");
        } else if (viewId == IdResources.purchase) {
            // A selection of -1 means nothing is selected, as updateSubscriptionState sets when
            // details are not loaded, and no purchase starts.
            int selectedIndex = productPager.getSelectedIndex();
            if (selectedIndex != -1) {
                BillingManager.getInstance().purchase(this, productIds[selectedIndex]);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.activityBillingPurchase;
    }

    @Override
    protected int getThemeColor(BaseColorTheme theme) {
        return ActivityLauncher.getColor(this, ColorResources.billingBackground);
    }

    @Override
    protected boolean hasEdgeLighting() {
        return false;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        WindowUtils.applyStatusBarInsets(findViewById(IdResources.statusBarSpace));
        viewFlipper = findViewById(IdResources.purchaseFlipper);
        bannerIcon = findViewById(IdResources.bannerIcon);
        purchaseButton = findViewById(IdResources.purchase);
        purchaseButton.setOnClickListener(clickListener);
        footerView = findViewById(IdResources.footer);
        productPager = new ProductPager(loadingStateListener);
        productPager.bind(findViewById(IdResources.productContainer), IdResources.productLifetime, IdResources.productMonth);
        // Tags item i with productIds[i]; findProductView later matches states to views through
        // these tags.
        for (int i = 0; i < productPager.getItemViews().size(); i++) {
            productPager.getItemViews().get(i).setTag(productIds[i]);
        }
        productPager.setSelectionListener(selectionListener);

        findViewById(IdResources.back).setOnClickListener(clickListener);
        final TextView titleView = findViewById(IdResources.vipTitle);
        if (titleView != null) {
            // Posted so the gradient is built after layout, when getWidth returns the real width;
            // the shader then spans the title from its left edge to its right.
            titleView.post(new Runnable() {
                @Override
                public void run() {
                    Shader gradient = new LinearGradient(
                            0, 0, titleView.getWidth(), 0,
                            new int[]{0xffffa955, 0xffffdc81},
                            null, Shader.TileMode.CLAMP);
                    titleView.getPaint().setShader(gradient);
                    titleView.invalidate();
                }
            });
        }
        TextView termsOfService = findViewById(IdResources.termsOfService);
        TextStyles.setUnderlined(termsOfService, true);
        termsOfService.setOnClickListener(clickListener);

        TextView privacyPolicy = findViewById(IdResources.privacyPolicy);
        TextStyles.setUnderlined(privacyPolicy, true);
        privacyPolicy.setOnClickListener(clickListener);

        // Cached states are rendered before the query and before the listener is added, so items
        // show their loading or loaded look at once and later changes arrive only through the
        // listener.
        for (String productId : productIds) {
            billingListener.onStateChanged(3, BillingManager.getInstance().getProductState(productId));
        }
        BillingManager.getInstance().queryProducts();
        BillingManager.getInstance().getListeners().addListener(billingListener);
    }

    @Override
    protected void onDestroy() {
        // Pairs with addListener in initViews, so the singleton manager stops calling into this
        // activity after it is destroyed.
        BillingManager.getInstance().getListeners().removeListener(billingListener);
        super.onDestroy();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityBillingPurchase.class);
        ActivityLauncher.launch(context, intent);
    }

    private void updateProductView(ProductState state) {
        // A state whose id no item carries is ignored.
        View itemView = findProductView(state.getProductId());
        if (itemView == null)
            return;
        // Loaded details enable the item and choose the price over the spinner.
        boolean detailsLoaded = state.isDetailsLoaded();
        itemView.setEnabled(detailsLoaded);
        View productCheck = itemView.findViewById(IdResources.productCheck);
        TextView productTitle = itemView.findViewById(IdResources.productTitle);
        ImageView productIcon = itemView.findViewById(IdResources.productIcon);
        // Both items get a title; only the lifetime item also gets a badge, which resource 0
        // clears while details are not loaded.
        if ("volumeboostblack_subs_month".equals(state.getProductId())) {
            productTitle.setText(StringResources.subscriptionMonthly);
        } else if ("volumeboostblack_lifetime_vip".equals(state.getProductId())) {
            productTitle.setText(StringResources.lifetimeVip);
            productIcon.setImageResource(detailsLoaded ? MediaIds.lifetimeBadge : 0);
        }
        ImageView priceIcon = itemView.findViewById(IdResources.priceIcon);
        TextView priceValue = itemView.findViewById(IdResources.priceValue);
        TextView priceDetail = itemView.findViewById(IdResources.priceDetail);

        ProgressBar priceLoading = itemView.findViewById(IdResources.priceLoading);
        // The spinner's drawable is tinted on every update when it has one.
        Drawable loadingDrawable = priceLoading.getIndeterminateDrawable();
        if (loadingDrawable != null) {
            loadingDrawable.setColorFilter(0xff00baff, PorterDuff.Mode.SRC_IN);
        }
        if (detailsLoaded) {
            productCheck.setVisibility(View.VISIBLE);
            priceIcon.setVisibility(View.VISIBLE);
            priceLoading.setVisibility(View.GONE);
            priceValue.setText(state.getPrice());
            // The monthly item hides the secondary price line; the other product shows
            // LegalPageLauncher.formatPrice(state, 2) there.
            if ("volumeboostblack_subs_month".equals(state.getProductId())) {
                priceDetail.setVisibility(View.GONE);
            } else {
                priceDetail.setVisibility(View.VISIBLE);
                priceDetail.setText(LegalPageLauncher.formatPrice(state, 2));
            }
            productTitle.setVisibility(View.VISIBLE);
            TextStyles.setBold(priceDetail, true);
        } else {
            productCheck.setVisibility(View.INVISIBLE);
            priceLoading.setVisibility(View.VISIBLE);
            // Debug builds fill fixed placeholder text and keep the icon and title visible while
            // loading; release builds clear the text and hide both.
            if (BuildConfig.DEBUG) {
                priceValue.setText("HK$128");
                priceDetail.setText("HK$128");
                priceIcon.setVisibility(View.VISIBLE);
                productTitle.setVisibility(View.VISIBLE);
                TextStyles.setBold(priceDetail, true);
            } else {
                priceValue.setText("");
                priceDetail.setText("");
                priceIcon.setVisibility(View.INVISIBLE);
                productTitle.setVisibility(View.INVISIBLE);
            }
        }
    }

    private View findProductView(String productId) {
        for (View itemView : productPager.getItemViews()) {
            // Matches the tag set in initViews. Returns null when no view carries the id.
            if (productId.equals(itemView.getTag()))
                return itemView;
        }
        return null;
    }

    /**
     * The passed state is not used; both products are reread from the manager, because a purchase
     * of either one decides the page.
     */
    private void updateSubscriptionState(ProductState state) {
        View monthlyView = findProductView("volumeboostblack_subs_month");
        View lifetimeView = findProductView("volumeboostblack_lifetime_vip");
        if (monthlyView == null || lifetimeView == null)
            return;
        ProductState monthlyState = BillingManager.getInstance().getProductState("volumeboostblack_subs_month");
        ProductState lifetimeState = BillingManager.getInstance().getProductState("volumeboostblack_lifetime_vip");
        boolean monthlyPurchased = monthlyState.isPurchased();
        boolean lifetimePurchased = lifetimeState.isPurchased();
        // With neither purchased, flipper child 0 is shown with the selection reset and the footer
        // visible; any purchase shows child 1 and leaves the selection as it is.
        if (!monthlyPurchased && !lifetimePurchased) {
            viewFlipper.setDisplayedChild(0);
            // productIds[0] is the lifetime product, so the selection falls back to -1 whenever
            // the lifetime details are not yet loaded.
            boolean monthlyEnabled = BillingManager.getInstance().getProductState(productIds[0]).isDetailsLoaded();
            productPager.setSelectedIndex(monthlyEnabled ? 0 : -1);
            ViewUtils.setVisible(footerView, true);
            return;
        }
        viewFlipper.setDisplayedChild(1);
    }
}
