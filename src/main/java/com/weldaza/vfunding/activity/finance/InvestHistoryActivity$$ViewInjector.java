/*
 * Binds InvestHistoryActivity's accumulated-amount text and its paged XListView to their views,
 * failing when either id is missing from the source; reset nulls both fields so the activity drops
 * its references.
 */
package com.weldaza.vfunding.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class InvestHistoryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.finance.InvestHistoryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_accum_sold_money, "field 'mTextAccumSoldMoney'");
    target.mTextAccumSoldMoney = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.list_history, "field 'mListHistory'");
    target.mListHistory = (com.weldaza.vfunding.view.XListView) view;
  }

  public static void reset(com.weldaza.vfunding.activity.finance.InvestHistoryActivity target) {
    target.mTextAccumSoldMoney = null;
    target.mListHistory = null;
  }
}
