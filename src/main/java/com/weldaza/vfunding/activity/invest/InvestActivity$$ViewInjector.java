/*
 * Binds the investment screen's views to the fields of an InvestActivity and wires three of them
 * to its click handlers. inject looks up each view by id through the ButterKnife finder, casts it
 * to the field's widget type and stores it on the target. reset sets the same twelve fields back
 * to null. The click listeners capture the final target, so they always call back into the
 * activity instance that was injected.
 */
package com.weldaza.vfunding.activity.invest;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kyleduo.switchbutton.SwitchButton;
import com.weldaza.vfunding.R;

public class InvestActivity$$ViewInjector {
  /**
   * source is the object the finder searches, such as the activity itself. Each findRequiredView
   * call gets a description naming the field and, where there is one, the method, which
   * ButterKnife puts into the error it raises when the id is missing from the layout.
   */
  public static void inject(ButterKnife.Finder finder, final InvestActivity target, Object source) {
    View view;
    // The one view variable is reused for every lookup. Each cast must match the widget in the
    // layout, or a ClassCastException is thrown.
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTextTitle'");
    target.mTextTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_total_money, "field 'mTextTotalMoney'");
    target.mTextTotalMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_left_money, "field 'mTextLeftMoney'");
    target.mTextLeftMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_invest_money, "field 'mEditInvestMoney'");
    target.mEditInvestMoney = (EditText) view;
    view = finder.findRequiredView(source, R.id.text_invest_all, "field 'mTextInvestAll' and method 'onInvestAll'");
    target.mTextInvestAll = (TextView) view;
    // DebouncingOnClickListener filters out clicks that come in quick succession before handing
    // one to doClick, so a fast double tap does not fill the amount field twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onInvestAll();
        }
      });
    view = finder.findRequiredView(source, R.id.text_login, "field 'mTextLogin'");
    target.mTextLogin = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_available_money, "field 'mTextAvailableMoney'");
    target.mTextAvailableMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_recharge, "field 'mLayoutRecharge' and method 'onRecharge'");
    target.mLayoutRecharge = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onRecharge();
        }
      });
    view = finder.findRequiredView(source, R.id.text_user_jiaxi_tip, "field 'mTextUserJiaxiTip'");
    target.mTextUserJiaxiTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.toggle_use_jiaxi, "field 'mToggleUseJiaxi'");
    target.mToggleUseJiaxi = (SwitchButton) view;
    // The invest button gets the same debounced listener, so a double tap does not start two
    // confirmation flows at once.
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
    view = finder.findRequiredView(source, R.id.layout_jiaxi, "field 'mLayoutJiaxi'");
    target.mLayoutJiaxi = (RelativeLayout) view;
  }

  /**
   * Clears every injected field so the activity holds no view references; they come back only
   * after another inject call.
   */
  public static void reset(InvestActivity target) {
    target.mTextTitle = null;
    target.mTextTotalMoney = null;
    target.mTextLeftMoney = null;
    target.mEditInvestMoney = null;
    target.mTextInvestAll = null;
    target.mTextLogin = null;
    target.mTextAvailableMoney = null;
    target.mLayoutRecharge = null;
    target.mTextUserJiaxiTip = null;
    target.mToggleUseJiaxi = null;
    target.mBtnInvest = null;
    target.mLayoutJiaxi = null;
  }
}
