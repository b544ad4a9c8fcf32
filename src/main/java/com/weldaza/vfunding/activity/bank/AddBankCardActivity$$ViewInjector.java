/*
 * Wires AddBankCardActivity to its layout. inject finds each required view in source by id, stores
 * the ones the activity keeps as fields, and routes four clicks to the activity's handlers. reset
 * nulls the stored fields, while the click listeners stay attached to the views.
 */
package com.weldaza.vfunding.activity.bank;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class AddBankCardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.bank.AddBankCardActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_name, "field 'mEditName'");
    target.mEditName = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_person_id, "field 'mEditPersonId'");
    target.mEditPersonId = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_bank_name, "field 'mEditBankName'");
    target.mEditBankName = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_bank_card, "field 'mEditBankCard'");
    target.mEditBankCard = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_bank_area, "field 'mEditBankArea'");
    target.mEditBankArea = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'mEditPhone'");
    target.mEditPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.text_agree_license, "field 'mTextAgreeLicense'");
    target.mTextAgreeLicense = (TextView) view;
    // The button is both stored and given a handler, and the description passed to
    // findRequiredView names both, for the error raised when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.btn_next_step, "field 'mBtnNextStep' and method 'onNextStep'");
    target.mBtnNextStep = (Button) view;
    // Clicks go through DebouncingOnClickListener, which ignores further clicks until the main
    // thread has run its queued re-enable, so a rapid double tap calls onNextStep once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNextStep();
        }
      });
    // These three layouts only get click handlers and are never stored, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.layout_prompt_support_bank, "method 'onSupportBank'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSupportBank();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_select_bank, "method 'onSelectBank'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSelectBank();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_select_area, "method 'onSelectArea'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSelectArea();
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set in inject still hold target.
   */
  public static void reset(com.weldaza.vfunding.activity.bank.AddBankCardActivity target) {
    target.mEditName = null;
    target.mEditPersonId = null;
    target.mEditBankName = null;
    target.mEditBankCard = null;
    target.mEditBankArea = null;
    target.mEditPhone = null;
    target.mTextAgreeLicense = null;
    target.mBtnNextStep = null;
  }
}
