/*
 * Subscription screen that shows one of two flipper children according to EqualizerConfig.enabled,
 * refreshing the choice on every BillingStateEvent delivered on the main thread. Below it sit
 * three FAQ entries, each answer toggled by clicks on its question, with each question's selected
 * flag as the only state. The subscribe and premium buttons both open ActivityBillingPurchase.
 */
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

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
	private View subscribeButton;
	private View goPremiumButton;

	private TextView faqQuestion1;
	private TextView faqQuestion2;
	private TextView faqQuestion3;

	private TextView faqAnswer1;
	private TextView faqAnswer2;
	private TextView faqAnswer3;

	private void onNavigationClicked(View view) {
		onBackPressed();
	}

	/**
	 * The answer shows while its question is not selected. Clicks flip the selection first, then
	 * reapply it.
	 */
	private void updateAnswer(TextView questionView, TextView answerView) {
		ViewUtils.setVisible(answerView, !questionView.isSelected());
	}

	@Override
	protected int getLayoutId() {
		return LayoutResources.activitySubscriptionManager;
	}

	@Override
	protected void initViews(View rootView, Bundle savedInstanceState) {
		((Toolbar) rootView.findViewById(IdResources.toolbar)).setNavigationOnClickListener(this::onNavigationClicked);
		stateFlipper = rootView.findViewById(IdResources.subscriptionFlipper);
		// Child 0 when EqualizerConfig.enabled is set, else child 1; onBillingStateChanged applies
		// the same rule later.
		stateFlipper.setDisplayedChild(EqualizerConfig.enabled ? 0 : 1);
		subscribeButton = rootView.findViewById(IdResources.subscribe);
		subscribeButton.setOnClickListener(this);
		goPremiumButton = rootView.findViewById(IdResources.goPremium);
		goPremiumButton.setOnClickListener(this);
		// The subscribe button gets a rounded gradient from the current theme color with a 4 dp
		// radius.
		ViewUtils.applyBackground(subscribeButton, ColorUtils.createRoundedGradient(ThemeManager.getInstance().getCurrentTheme().getThemeColor(), 0x26ffffff, DensityUtil.dpToPx(this, 4.0F)));
		faqQuestion1 = rootView.findViewById(IdResources.faqQuestion1);
		faqQuestion2 = rootView.findViewById(IdResources.faqQuestion2);
		faqQuestion3 = rootView.findViewById(IdResources.faqQuestion3);
		faqAnswer1 = rootView.findViewById(IdResources.faqAnswer1);
		faqAnswer2 = rootView.findViewById(IdResources.faqAnswer2);
		faqAnswer3 = rootView.findViewById(IdResources.faqAnswer3);
		// The second answer is HTML, and LinkMovementMethod makes its links respond to taps.
		faqAnswer2.setText(Html.fromHtml(getResources().getString(StringResources.faqAnswer2)));
		faqAnswer2.setMovementMethod(LinkMovementMethod.getInstance());
		// The third answer is a format string filled with the contact address.
		faqAnswer3.setText(getString(StringResources.faqAnswer3, EqualizerConfig.getContactAddress()));
		// The first question starts selected, so its answer starts hidden while the other two are
		// shown.
		faqQuestion1.setSelected(true);
		updateAnswer(faqQuestion1, faqAnswer1);
		updateAnswer(faqQuestion2, faqAnswer2);
		updateAnswer(faqQuestion3, faqAnswer3);
		faqQuestion1.setOnClickListener(this);
		faqQuestion2.setOnClickListener(this);
		faqQuestion3.setOnClickListener(this);
	}

	/**
	 * Ignored until initViews has assigned the flipper.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBillingStateChanged(BillingStateEvent event) {
		if (stateFlipper != null) {
			stateFlipper.setDisplayedChild(EqualizerConfig.enabled ? 0 : 1);
		}
	}

	@Override
	public void onClick(View clickedView) {
		// Each question flips its own selection, then its answer follows: question 1 starts
		// selected with its answer hidden, so the first click deselects it and shows answer 1.
		if (clickedView == faqQuestion1) {
			faqQuestion1.setSelected(!faqQuestion1.isSelected());
			updateAnswer(faqQuestion1, faqAnswer1);
		} else if (clickedView == faqQuestion2) {
			faqQuestion2.setSelected(!faqQuestion2.isSelected());
			updateAnswer(faqQuestion2, faqAnswer2);
		} else if (clickedView == faqQuestion3) {
			faqQuestion3.setSelected(!faqQuestion3.isSelected());
			updateAnswer(faqQuestion3, faqAnswer3);
		} else if (clickedView == subscribeButton || clickedView == goPremiumButton) {
			ActivityBillingPurchase.start(this);
		}
	}
}
