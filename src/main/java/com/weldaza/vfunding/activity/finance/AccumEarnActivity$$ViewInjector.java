/*
 * Binds AccumEarnActivity's three view fields to views found by id in source, and reset sets the
 * same three back to null.
 */
package com.weldaza.vfunding.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class AccumEarnActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.finance.AccumEarnActivity target, Object source) {
    View view;
    // The string names the field in the error findRequiredView raises when the id is missing; the
    // cast that follows fails if the view has another class.
    view = finder.findRequiredView(source, R.id.text_accum_money, "field 'mTextAccumMoney'");
    target.mTextAccumMoney = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.list_history, "field 'mListHistory'");
    target.mListHistory = (android.widget.ExpandableListView) view;
    view = finder.findRequiredView(source, R.id.xrefresh_view, "field 'mXrefreshView'");
    target.mXrefreshView = (com.andview.refreshview.XRefreshView) view;
  }

  public static void reset(com.weldaza.vfunding.activity.finance.AccumEarnActivity target) {
    target.mTextAccumMoney = null;
    target.mListHistory = null;
    target.mXrefreshView = null;
  }
}
