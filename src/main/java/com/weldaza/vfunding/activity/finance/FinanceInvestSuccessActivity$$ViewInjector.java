/*
 * Binds FinanceInvestSuccessActivity's result text and three buttons to views found in a source,
 * and sends clicks on all three buttons to the activity's one onClick, which tells them apart by
 * view id. inject needs the layout holding these ids to be in place already, and reset clears the
 * four fields again.
 */
package com.weldaza.vfunding.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class FinanceInvestSuccessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.finance.FinanceInvestSuccessActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field in that failure.
    view = finder.findRequiredView(source, R.id.text_invest_result, "field 'mTextInvestResult'");
    target.mTextInvestResult = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_invest, "field 'mBtnInvest' and method 'onClick'");
    target.mBtnInvest = (android.widget.Button) view;
    // ButterKnife's debouncing listener drops a click that follows another too closely, then
    // forwards the rest to the activity's onClick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_more_invest, "field 'mBtnMoreInvest' and method 'onClick'");
    target.mBtnMoreInvest = (mehdi.sakout.fancybuttons.FancyButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_check_finance_account, "field 'mBtnCheckFinanceAccount' and method 'onClick'");
    target.mBtnCheckFinanceAccount = (mehdi.sakout.fancybuttons.FancyButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every bound field so the activity no longer holds these views.
   */
  public static void reset(com.weldaza.vfunding.activity.finance.FinanceInvestSuccessActivity target) {
    target.mTextInvestResult = null;
    target.mBtnInvest = null;
    target.mBtnMoreInvest = null;
    target.mBtnCheckFinanceAccount = null;
  }
}
