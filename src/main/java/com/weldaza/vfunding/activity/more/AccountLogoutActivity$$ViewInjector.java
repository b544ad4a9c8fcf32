/*
 * Binds AccountLogoutActivity's views from a source. It stores the account-name text view in its
 * field and sends logout button clicks to onLogout, while reset clears the stored view.
 */
package com.weldaza.vfunding.activity.more;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class AccountLogoutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AccountLogoutActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_account_name, "field 'mTextAccountName'");
    target.mTextAccountName = (TextView) view;
    // Binding fails with an error naming onLogout if the layout lacks this button, and the
    // debouncing listener drops repeat clicks.
    view = finder.findRequiredView(source, R.id.button_logout, "method 'onLogout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLogout();
        }
      });
  }

  public static void reset(AccountLogoutActivity target) {
    target.mTextAccountName = null;
  }
}
