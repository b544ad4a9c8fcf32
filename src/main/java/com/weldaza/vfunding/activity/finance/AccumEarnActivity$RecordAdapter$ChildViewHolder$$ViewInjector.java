/*
 * Fills a ChildViewHolder's item-name and money fields from the views with those ids inside a
 * child row view, and reset nulls both.
 */
package com.weldaza.vfunding.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class AccumEarnActivity$RecordAdapter$ChildViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.finance.AccumEarnActivity.RecordAdapter.ChildViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_item_name, "field 'mTextItemName'");
    target.mTextItemName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_money, "field 'mTextMoney'");
    target.mTextMoney = (android.widget.TextView) view;
  }

  /**
   * Only the holder's references are dropped; the views themselves are left as they are.
   */
  public static void reset(com.weldaza.vfunding.activity.finance.AccumEarnActivity.RecordAdapter.ChildViewHolder target) {
    target.mTextItemName = null;
    target.mTextMoney = null;
  }
}
