package com.prisario.equalizer.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

import com.zenlelor.library.activity.base.BaseActivity;

import equalizer.preset.EqualizerConfig;

import eventbus.EventSubscriber;

import billing.BillingStateEvent;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.StringResources;

import app.theme.ThemeManager;

import util.ColorUtils;
import util.DensityUtil;
import common.ViewUtils;

public class ActivitySubscriptionManager extends BaseActivity implements View.OnClickListener {

	private ViewFlipper stateFlipper;
	private View purchaseButtonA;
	private View purchaseButtonB;

	private TextView monthlyOption;
	private TextView yearlyOption;
	private TextView lifetimeOption;

	private TextView monthlyDetail;
	private TextView yearlyDetail;
	private TextView lifetimeDetail;

	private void onNavigationClicked(View view) {
		onBackPressed();
	}

	/**
	 * Detail visibility follows the inverse of the title's selected state. Clicks flip the
	 * selection first, then reapply it.
	 */
	private void toggleDetail(TextView titleView, TextView detailView) {
		ViewUtils.setVisible(detailView, !titleView.isSelected());
	}

	@Override
	protected int getLayoutId() {
		return LayoutResources.activitySubscriptionManager;
	}

	@Override
	protected void initViews(View view, Bundle bundle) {
		((Toolbar) view.findViewById(IdResources.toolbar)).setNavigationOnClickListener(this::onNavigationClicked);
		stateFlipper = (ViewFlipper) view.findViewById(IdResources.subscriptionFlipper);
		// Page 0 when EqualizerConfig.enabled is set, otherwise page 1. onBillingStateChanged
		// applies the same rule.
		stateFlipper.setDisplayedChild(EqualizerConfig.enabled ? 0 : 1);
		purchaseButtonA = view.findViewById(IdResources.subscribe);
		purchaseButtonA.setOnClickListener(this);
		purchaseButtonB = view.findViewById(IdResources.goPremium);
		purchaseButtonB.setOnClickListener(this);
		ViewUtils.applyBackground(purchaseButtonA, ColorUtils.createRoundedGradient(ThemeManager.getInstance().getCurrentTheme().getThemeColor(), 0x26ffffff, DensityUtil.dpToPx(this, 4.0F)));
		monthlyOption = (TextView) view.findViewById(IdResources.faqQuestion1);
		yearlyOption = (TextView) view.findViewById(IdResources.faqQuestion2);
		lifetimeOption = (TextView) view.findViewById(IdResources.faqQuestion3);
		monthlyDetail = (TextView) view.findViewById(IdResources.faqAnswer1);
		yearlyDetail = (TextView) view.findViewById(IdResources.faqAnswer2);
		lifetimeDetail = (TextView) view.findViewById(IdResources.faqAnswer3);
		// fromHtml renders the answer's markup, and LinkMovementMethod makes its links tappable.
		yearlyDetail.setText(Html.fromHtml(getResources().getString(StringResources.faqAnswer2)));
		yearlyDetail.setMovementMethod(LinkMovementMethod.getInstance());
		lifetimeDetail.setText(getString(StringResources.faqAnswer3, EqualizerConfig.getContactAddress()));
		// Monthly starts selected, so its answer starts hidden while the other two are shown.
		monthlyOption.setSelected(true);
		toggleDetail(monthlyOption, monthlyDetail);
		toggleDetail(yearlyOption, yearlyDetail);
		toggleDetail(lifetimeOption, lifetimeDetail);
		monthlyOption.setOnClickListener(this);
		yearlyOption.setOnClickListener(this);
		lifetimeOption.setOnClickListener(this);
	}

	/**
	 * Ignored until initViews has assigned the flipper.
	 */
	@EventSubscriber
	public void onBillingStateChanged(BillingStateEvent event) {
		if (stateFlipper != null) {
			stateFlipper.setDisplayedChild(EqualizerConfig.enabled ? 0 : 1);
		}
	}

	@Override
	public void onClick(View clickedView) {
		if (clickedView == monthlyOption) {
			monthlyOption.setSelected(!monthlyOption.isSelected());
			toggleDetail(monthlyOption, monthlyDetail);
		} else if (clickedView == yearlyOption) {
			yearlyOption.setSelected(!yearlyOption.isSelected());
			toggleDetail(yearlyOption, yearlyDetail);
		} else if (clickedView == lifetimeOption) {
			lifetimeOption.setSelected(!lifetimeOption.isSelected());
			toggleDetail(lifetimeOption, lifetimeDetail);
		} else if (clickedView == purchaseButtonA || clickedView == purchaseButtonB) {
			ActivityBillingPurchase.start(this);
		}
	}
}
