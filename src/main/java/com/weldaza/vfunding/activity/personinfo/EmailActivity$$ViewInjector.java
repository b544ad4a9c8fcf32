/*
 * Binds the email screen's five views onto the activity's fields. inject looks up each id, casts
 * it and assigns it to the field, and only the confirm button gets a debouncing listener, which
 * calls onConfirmClicked. reset sets all five fields back to null.
 */
package com.weldaza.vfunding.activity.personinfo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class EmailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.personinfo.EmailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_original_email, "field 'mEditOriginalEmail'");
    target.mEditOriginalEmail = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.layout_old_email, "field 'mLayoutOldEmail'");
    target.mLayoutOldEmail = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.edit_current_email, "field 'mEditCurrentEmail'");
    target.mEditCurrentEmail = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.text_tip, "field 'mTextTip'");
    target.mTextTip = (android.widget.TextView) view;
    // This description names both the field and the click method, because this one view serves
    // both bindings.
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onConfirmClicked'");
    target.mBtnConfirm = (android.widget.Button) view;
    // Repeated taps while a click is still being handled are dropped, so one tap sends at most one
    // email request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onConfirmClicked();
        }
      });
  }

  /**
   * The button keeps its click listener after reset. Only the references held by the activity are
   * cleared.
   */
  public static void reset(com.weldaza.vfunding.activity.personinfo.EmailActivity target) {
    target.mEditOriginalEmail = null;
    target.mLayoutOldEmail = null;
    target.mEditCurrentEmail = null;
    target.mTextTip = null;
    target.mBtnConfirm = null;
  }
}
