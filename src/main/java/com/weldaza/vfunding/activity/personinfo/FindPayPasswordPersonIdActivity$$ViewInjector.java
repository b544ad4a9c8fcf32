/*
 * Binds the ID-number input and the confirm button onto FindPayPasswordPersonIdActivity. The
 * button is also stored as a field and gets a debouncing listener that calls onConfirmClicked.
 * reset clears both fields to null but leaves the listener attached.
 */
package com.weldaza.vfunding.activity.personinfo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class FindPayPasswordPersonIdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.personinfo.FindPayPasswordPersonIdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_person_id, "field 'mEditPersonId'");
    target.mEditPersonId = (android.widget.EditText) view;
    // This one lookup both fills mButtonConfirm and supplies the view that receives the click
    // listener below.
    view = finder.findRequiredView(source, R.id.button_confirm, "field 'mButtonConfirm' and method 'onConfirmClicked'");
    target.mButtonConfirm = (android.widget.Button) view;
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
   * Clears just the two references that inject assigned.
   */
  public static void reset(com.weldaza.vfunding.activity.personinfo.FindPayPasswordPersonIdActivity target) {
    target.mEditPersonId = null;
    target.mButtonConfirm = null;
  }
}
