/*
 * Binds the views of a CalculatorDialog to its fields and routes two of them to its click methods.
 * inject looks each view up by id, casts it, and for the close text and the calculate button
 * installs a debouncing listener. reset nulls every bound field afterwards.
 */
package com.weldaza.vfunding.activity.invest;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class CalculatorDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CalculatorDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_close, "field 'mTextClose' and method 'onClose'");
    target.mTextClose = (TextView) view;
    // The debouncing listener drops rapid repeat taps, so a double tap closes the dialog only
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClose();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_buttons, "field 'mLayoutButtons'");
    target.mLayoutButtons = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.edit_money, "field 'mEditMoney'");
    target.mEditMoney = (EditText) view;
    view = finder.findRequiredView(source, R.id.text_period, "field 'mTextPeriod'");
    target.mTextPeriod = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_result, "field 'mTextResult'");
    target.mTextResult = (TextView) view;
    // The calculate button also gets a debounced listener, which limits duplicate calculation
    // requests from quick taps.
    view = finder.findRequiredView(source, R.id.btn_calculator, "field 'mBtnCalculator' and method 'onCalculate'");
    target.mBtnCalculator = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCalculate();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'");
    target.mLayoutContent = (LinearLayout) view;
  }

  /**
   * Nulls all seven fields; the click listeners stay on the views themselves.
   */
  public static void reset(CalculatorDialog target) {
    target.mTextClose = null;
    target.mLayoutButtons = null;
    target.mEditMoney = null;
    target.mTextPeriod = null;
    target.mTextResult = null;
    target.mBtnCalculator = null;
    target.mLayoutContent = null;
  }
}
