/*
 * Binds the views of the SMS bank-binding screen to AddBankSMSActivity's fields and connects its
 * two buttons to their handlers. inject finds each view by id in source through the finder, casts
 * it to the field's widget type and stores it on target. The resend and confirm buttons also get
 * click listeners that call onGetSMSCode and onConfirm. reset nulls every field that inject sets,
 * so the activity stops holding the views.
 */
package com.weldaza.vfunding.activity.bank;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class AddBankSMSActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddBankSMSActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so the layout must contain every id used in this method.
    view = finder.findRequiredView(source, R.id.edit_name, "field 'mEditName'");
    target.mEditName = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_person_id, "field 'mEditPersonId'");
    target.mEditPersonId = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_bank_name, "field 'mEditBankName'");
    target.mEditBankName = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_bank_area, "field 'mEditBankArea'");
    target.mEditBankArea = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'mEditPhone'");
    target.mEditPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_verify_code, "field 'mEditVerifyCode'");
    target.mEditVerifyCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_get_sms_code, "field 'mBtnGetSmsCode' and method 'onGetSMSCode'");
    target.mBtnGetSmsCode = (Button) view;
    // The debouncing listener filters rapid repeat taps, so one tap gives one handler call and one
    // request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onGetSMSCode();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onConfirm'");
    target.mBtnConfirm = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onConfirm();
        }
      });
  }

  /**
   * Clears the same eight fields that inject assigns. The click listeners stay on the views.
   */
  public static void reset(AddBankSMSActivity target) {
    target.mEditName = null;
    target.mEditPersonId = null;
    target.mEditBankName = null;
    target.mEditBankArea = null;
    target.mEditPhone = null;
    target.mEditVerifyCode = null;
    target.mBtnGetSmsCode = null;
    target.mBtnConfirm = null;
  }
}
