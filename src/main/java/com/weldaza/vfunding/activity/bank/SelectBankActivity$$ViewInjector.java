/*
 * Binds the bank ListView of SelectBankActivity as a required view in inject and clears it in
 * reset.
 */
package com.weldaza.vfunding.activity.bank;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class SelectBankActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectBankActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_bank, "field 'mListBank'");
    target.mListBank = (ListView) view;
  }

  public static void reset(SelectBankActivity target) {
    target.mListBank = null;
  }
}
