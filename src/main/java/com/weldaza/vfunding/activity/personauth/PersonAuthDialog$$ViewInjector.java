/*
 * Binds PersonAuthDialog's name and ID inputs to its fields and wires the confirm and cancel
 * buttons to onConfirm and onCancel through debouncing click listeners. A missing view stops
 * binding with an error naming the field or method.
 */
package com.weldaza.vfunding.activity.personauth;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class PersonAuthDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonAuthDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_person_name, "field 'mEtPersonName'");
    target.mEtPersonName = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_person_id, "field 'mEtPersonId'");
    target.mEtPersonId = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onConfirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onConfirm();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCancel();
        }
      });
  }

  /**
   * Only the two input fields are cleared; the buttons are not stored, so their listeners stay
   * attached.
   */
  public static void reset(PersonAuthDialog target) {
    target.mEtPersonName = null;
    target.mEtPersonId = null;
  }
}
