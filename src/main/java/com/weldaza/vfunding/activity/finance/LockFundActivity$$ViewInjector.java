/*
 * Binds LockFundActivity's two header label texts, the rate and amount values, and the XListView
 * of matches to their views; each lookup fails if its id is missing. reset nulls all five fields
 * so the activity holds none of these views.
 */
package com.weldaza.vfunding.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class LockFundActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.finance.LockFundActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_head1_name, "field 'mTextHead1Name'");
    target.mTextHead1Name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_normal_annual_percent, "field 'mTextNormalAnnualPercent'");
    target.mTextNormalAnnualPercent = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_head2_name, "field 'mTextHead2Name'");
    target.mTextHead2Name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_head2_value, "field 'mTextHead2Value'");
    target.mTextHead2Value = (android.widget.TextView) view;
    // This is the same list_history id that InvestHistoryActivity binds, found here in this
    // activity's own layout.
    view = finder.findRequiredView(source, R.id.list_history, "field 'mListHistory'");
    target.mListHistory = (com.weldaza.vfunding.view.XListView) view;
  }

  public static void reset(com.weldaza.vfunding.activity.finance.LockFundActivity target) {
    target.mTextHead1Name = null;
    target.mTextNormalAnnualPercent = null;
    target.mTextHead2Name = null;
    target.mTextHead2Value = null;
    target.mListHistory = null;
  }
}
