/*
 * Binds all nine views that RechargeSMSActivity uses and wires its get-code and confirm buttons to
 * onGetSMSCode and onConfirm. Each lookup uses findRequiredView, so a missing id fails with the
 * quoted field or method description. reset nulls all nine fields and leaves the click listeners
 * in place.
 */
package com.weldaza.vfunding.activity.recharge;

import android.view.View;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class RechargeSMSActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.recharge.RechargeSMSActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_cash_value, "field 'mEditCashValue'");
    target.mEditCashValue = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.image_bank_icon, "field 'mImageBankIcon'");
    target.mImageBankIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.text_bank_name, "field 'mTextBankName'");
    target.mTextBankName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_bank_card_NO, "field 'mTextBankCardNO'");
    target.mTextBankCardNO = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.image_open_type, "field 'mImageOpenType'");
    target.mImageOpenType = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.image_go, "field 'mImageGo'");
    target.mImageGo = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.edit_verify_code, "field 'mEditVerifyCode'");
    target.mEditVerifyCode = (android.widget.EditText) view;
    // The get-code button is both stored in a field and given a listener, so the activity can
    // enable, disable and relabel it during the countdown.
    view = finder.findRequiredView(source, R.id.btn_get_sms_code, "field 'mBtnGetSmsCode' and method 'onGetSMSCode'");
    target.mBtnGetSmsCode = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onGetSMSCode();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onConfirm'");
    target.mBtnConfirm = (android.widget.Button) view;
    // Confirm clicks pass through ButterKnife's debouncing listener, which filters rapid repeat
    // clicks before onConfirm runs.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onConfirm();
        }
      });
  }

  public static void reset(com.weldaza.vfunding.activity.recharge.RechargeSMSActivity target) {
    target.mEditCashValue = null;
    target.mImageBankIcon = null;
    target.mTextBankName = null;
    target.mTextBankCardNO = null;
    target.mImageOpenType = null;
    target.mImageGo = null;
    target.mEditVerifyCode = null;
    target.mBtnGetSmsCode = null;
    target.mBtnConfirm = null;
  }
}
