/*
 * Binds the two view fields of MyBankActivity, the bank list and the empty-state layout. inject
 * looks each one up by id as a required view and casts it, and reset sets both back to null.
 */
package com.weldaza.vfunding.activity.bank;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class MyBankActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyBankActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_bank, "field 'mListBank'");
    target.mListBank = (ListView) view;
    view = finder.findRequiredView(source, R.id.layout_no_bank, "field 'mLayoutNoBank'");
    target.mLayoutNoBank = (LinearLayout) view;
  }

  public static void reset(MyBankActivity target) {
    target.mListBank = null;
    target.mLayoutNoBank = null;
  }
}
