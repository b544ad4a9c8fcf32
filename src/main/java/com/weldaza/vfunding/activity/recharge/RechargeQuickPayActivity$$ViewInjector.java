/*
 * Binds three text views of RechargeQuickPayActivity from the source view tree. It sends clicks on
 * the recharge button and on the supported-bank link to the activity's single onClick, which tells
 * them apart by view id. findRequiredView fails when an id is absent, and the quoted description
 * names the field or method in that failure. reset clears only the three fields and leaves the
 * click listeners on their views.
 */
package com.weldaza.vfunding.activity.recharge;

import android.view.View;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class RechargeQuickPayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.recharge.RechargeQuickPayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_cash_value, "field 'mEditCashValue'");
    target.mEditCashValue = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_available_money, "field 'mTextAvailableMoney'");
    target.mTextAvailableMoney = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_total_money, "field 'mTextTotalMoney'");
    target.mTextTotalMoney = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_recharge, "method 'onClick'");
    // Each click passes through ButterKnife's debouncing listener, which filters rapid repeat
    // clicks, before onClick runs.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.text_check_support_bank, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.weldaza.vfunding.activity.recharge.RechargeQuickPayActivity target) {
    target.mEditCashValue = null;
    target.mTextAvailableMoney = null;
    target.mTextTotalMoney = null;
  }
}
