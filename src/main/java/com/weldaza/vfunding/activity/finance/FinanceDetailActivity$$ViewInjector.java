/*
 * Binds the detail screen's views. inject looks up each of twenty views by id in the source and
 * casts it into the matching activity field. It attaches debouncing click listeners to four of
 * them: the introduction text, the agreement text, the invest button and the calculator image. All
 * four forward the tapped view to the single onClick handler. reset sets the same twenty fields
 * back to null. Lookups run in a fixed order, and a missing id stops binding at that point.
 */
package com.weldaza.vfunding.activity.finance;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class FinanceDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FinanceDetailActivity target, Object source) {
    View view;
    // Binding starts with the text fields that the detail response fills. Each cast must match the
    // view type in the layout, or a ClassCastException is thrown.
    view = finder.findRequiredView(source, R.id.text_borrow_name, "field 'mTextBorrowName'");
    target.mTextBorrowName = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_annual_rate, "field 'mTextAnnualRate'");
    target.mTextAnnualRate = (TextView) view;
    // The progress bar later receives the purchased share computed in the activity.
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.text_total_money_label, "field 'mTextTotalMoneyLabel'");
    target.mTextTotalMoneyLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_total_money, "field 'mTextTotalMoney'");
    target.mTextTotalMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_left_money_label, "field 'mTextLeftMoneyLabel'");
    target.mTextLeftMoneyLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_left_money, "field 'mTextLeftMoney'");
    target.mTextLeftMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_tender_count, "field 'mTextTenderCount'");
    target.mTextTenderCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_refund_limit, "field 'mTextRefundLimit'");
    target.mTextRefundLimit = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_start_date, "field 'mTextStartDate'");
    target.mTextStartDate = (TextView) view;
    // Every listener passes the clicked view through, so the activity tells the sources apart by
    // view id.
    view = finder.findRequiredView(source, R.id.text_look_introduction, "field 'mTextLookIntroduction' and method 'onClick'");
    target.mTextLookIntroduction = (TextView) view;
    // The debouncing listener ignores further taps until the main thread re-enables clicks after
    // the current one, so a quick double tap does not send two requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.text_look_agreement, "field 'mTextLookAgreement' and method 'onClick'");
    target.mTextLookAgreement = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.text_project_source, "field 'mTextProjectSource'");
    target.mTextProjectSource = (TextView) view;
    // The theory and guard-rules images are only bound here; the activity loads their pictures
    // later by address from the detail reply.
    view = finder.findRequiredView(source, R.id.image_theory, "field 'mImageTheory'");
    target.mImageTheory = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_invest, "field 'mBtnInvest' and method 'onClick'");
    target.mBtnInvest = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_calculator, "field 'mBtnCalculator' and method 'onClick'");
    // The calculator control is cast to ImageView and declared as one in the activity. Its id
    // matches the dialog's button id, but it lives in the detail layout.
    target.mBtnCalculator = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_buttons, "field 'mLayoutButtons'");
    target.mLayoutButtons = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_invest_limit, "field 'mTextInvestLimit'");
    target.mTextInvestLimit = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_guard_rules, "field 'mImageGuardRules'");
    target.mImageGuardRules = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_new_user, "field 'mImageNewUser'");
    target.mImageNewUser = (ImageView) view;
  }

  /**
   * Clears every field bound by inject, including the four clickable ones. The listeners stay
   * attached to the views themselves.
   */
  public static void reset(FinanceDetailActivity target) {
    target.mTextBorrowName = null;
    target.mTextAnnualRate = null;
    target.mProgress = null;
    target.mTextTotalMoneyLabel = null;
    target.mTextTotalMoney = null;
    target.mTextLeftMoneyLabel = null;
    target.mTextLeftMoney = null;
    target.mTextTenderCount = null;
    target.mTextRefundLimit = null;
    target.mTextStartDate = null;
    target.mTextLookIntroduction = null;
    target.mTextLookAgreement = null;
    target.mTextProjectSource = null;
    target.mImageTheory = null;
    target.mBtnInvest = null;
    target.mBtnCalculator = null;
    target.mLayoutButtons = null;
    target.mTextInvestLimit = null;
    target.mImageGuardRules = null;
    target.mImageNewUser = null;
  }
}
