/*
 * Binds the two new-password inputs onto FindPayPasswordResetActivity and attaches a debouncing
 * click listener to the confirm button. That listener calls onConfirmClicked. The button itself is
 * not stored in any field, which is why reset only clears the two input references.
 */
package com.weldaza.vfunding.activity.personinfo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class FindPayPasswordResetActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.personinfo.FindPayPasswordResetActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_new_password, "field 'mEditNewPassword'");
    target.mEditNewPassword = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edit_new_password_again, "field 'mEditNewPasswordAgain'");
    target.mEditNewPasswordAgain = (android.widget.EditText) view;
    // The description names only the method, because no field holds this button. The view is used
    // just to attach the listener.
    view = finder.findRequiredView(source, R.id.button_confirm, "method 'onConfirmClicked'");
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
   * Only two fields exist to clear. The button was never assigned to the activity.
   */
  public static void reset(com.weldaza.vfunding.activity.personinfo.FindPayPasswordResetActivity target) {
    target.mEditNewPassword = null;
    target.mEditNewPasswordAgain = null;
  }
}
