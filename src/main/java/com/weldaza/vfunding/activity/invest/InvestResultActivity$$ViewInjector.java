/*
 * Binds the result screen's text and two buttons to InvestResultActivity's fields, with debounced
 * clicks calling onInvest and onAccount. reset nulls all three fields again.
 */
package com.weldaza.vfunding.activity.invest;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class InvestResultActivity$$ViewInjector {
  /**
   * Each lookup must find its id in the layout and cast to the declared type. The listeners hold
   * the final target and so call that same instance.
   */
  public static void inject(ButterKnife.Finder finder, final InvestResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_result, "field 'mTextResult'");
    target.mTextResult = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_invest, "field 'mBtnInvest' and method 'onInvest'");
    target.mBtnInvest = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onInvest();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_account, "field 'mBtnAccount' and method 'onAccount'");
    target.mBtnAccount = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onAccount();
        }
      });
  }

  public static void reset(InvestResultActivity target) {
    target.mTextResult = null;
    target.mBtnInvest = null;
    target.mBtnAccount = null;
  }
}
