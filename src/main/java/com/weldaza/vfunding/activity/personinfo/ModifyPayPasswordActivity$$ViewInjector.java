/*
 * Attaches a ModifyPayPasswordActivity's old, new and repeat password fields and its confirm
 * Button from the source views, and sends confirm clicks to onConfirmClicked. The layout must
 * already be set when inject runs. reset clears the same four references.
 */
package com.weldaza.vfunding.activity.personinfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class ModifyPayPasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.personinfo.ModifyPayPasswordActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is absent, so all four views
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.edit_old_password, "field 'mEditOldPassword'");
    target.mEditOldPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_new_password, "field 'mEditNewPassword'");
    target.mEditNewPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_new_password_again, "field 'mEditNewPasswordAgain'");
    target.mEditNewPasswordAgain = (EditText) view;
    view = finder.findRequiredView(source, R.id.button_confirm, "field 'mButtonConfirm' and method 'onConfirmClicked'");
    target.mButtonConfirm = (Button) view;
    // Debouncing ignores rapid repeat taps, so one quick double tap sends one request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onConfirmClicked();
        }
      });
  }

  public static void reset(com.weldaza.vfunding.activity.personinfo.ModifyPayPasswordActivity target) {
    target.mEditOldPassword = null;
    target.mEditNewPassword = null;
    target.mEditNewPasswordAgain = null;
    target.mButtonConfirm = null;
  }
}
