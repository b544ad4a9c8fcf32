/*
 * Binds the calculator dialog's views. inject looks up each view by id in the given source, casts
 * it into the matching field of the dialog, and wires the close text to onClose and the calculate
 * button to onCalculate through debouncing click listeners. reset clears the same fields to null.
 * inject must run after the layout is set, because every lookup is required.
 */
package com.weldaza.vfunding.activity.finance;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class FinanceCalculatorDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FinanceCalculatorDialog target, Object source) {
    View view;
    // A required lookup fails, naming the quoted field and method, when the id is absent from the
    // layout; it does not leave the field null.
    view = finder.findRequiredView(source, R.id.text_close, "field 'mTextClose' and method 'onClose'");
    target.mTextClose = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClose();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_buttons, "field 'mLayoutButtons'");
    target.mLayoutButtons = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.edit_money, "field 'mEditMoney'");
    target.mEditMoney = (EditText) view;
    view = finder.findRequiredView(source, R.id.text_period, "field 'mTextPeriod'");
    target.mTextPeriod = (EditText) view;
    view = finder.findRequiredView(source, R.id.text_result, "field 'mTextResult'");
    target.mTextResult = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_calculator, "field 'mBtnCalculator' and method 'onCalculate'");
    target.mBtnCalculator = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCalculate();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'");
    target.mLayoutContent = (LinearLayout) view;
  }

  /**
   * Nulls all seven view fields so the dialog stops holding the views after unbinding.
   */
  public static void reset(FinanceCalculatorDialog target) {
    target.mTextClose = null;
    target.mLayoutButtons = null;
    target.mEditMoney = null;
    target.mTextPeriod = null;
    target.mTextResult = null;
    target.mBtnCalculator = null;
    target.mLayoutContent = null;
  }
}
