/*
 * Binds the withdraw screen's eight view fields to widgets found in a source view tree, and clears
 * them again. inject looks up each widget by resource id through the ButterKnife Finder, casts it
 * to the field's type and stores it on the target. The confirm button also gets a click listener
 * that calls onWithdraw. reset nulls the same eight fields, so inject must run before any field is
 * read.
 */
package com.weldaza.vfunding.activity.withdraw;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kyleduo.switchbutton.SwitchButton;
import com.weldaza.vfunding.R;

public class WithdrawActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final WithdrawActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_withdraw_money, "field 'mEditWithdrawMoney'");
    target.mEditWithdrawMoney = (EditText) view;
    view = finder.findRequiredView(source, R.id.text_balance, "field 'mTextBalance'");
    target.mTextBalance = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_withdraw_fee, "field 'mTextWithdrawFee'");
    target.mTextWithdrawFee = (TextView) view;
    view = finder.findRequiredView(source, R.id.toggle_use, "field 'mToggleUse'");
    target.mToggleUse = (SwitchButton) view;
    view = finder.findRequiredView(source, R.id.text_left_quan, "field 'mTextLeftQuan'");
    target.mTextLeftQuan = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_final_got_money, "field 'mTextFinalGotMoney'");
    target.mTextFinalGotMoney = (TextView) view;
    // The description names both the field and the method because this one view fills the field
    // and also carries the click binding.
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onWithdraw'");
    target.mBtnConfirm = (Button) view;
    // ButterKnife's debouncing listener drops clicks that come right after one it has just passed
    // on, so a quick double tap reaches onWithdraw once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onWithdraw();
        }
      });
    view = finder.findRequiredView(source, R.id.text_frozen, "field 'mTextFrozen'");
    target.mTextFrozen = (TextView) view;
  }

  public static void reset(WithdrawActivity target) {
    target.mEditWithdrawMoney = null;
    target.mTextBalance = null;
    target.mTextWithdrawFee = null;
    target.mToggleUse = null;
    target.mTextLeftQuan = null;
    target.mTextFinalGotMoney = null;
    target.mBtnConfirm = null;
    target.mTextFrozen = null;
  }
}
