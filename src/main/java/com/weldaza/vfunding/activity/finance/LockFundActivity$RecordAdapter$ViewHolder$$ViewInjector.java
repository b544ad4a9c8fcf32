/*
 * Binds one match row's holder to the name and amount texts and the arrow image of a row layout.
 * ButterKnife.inject in the ViewHolder constructor of LockFundActivity's adapter leads here once
 * per inflated row, and each lookup fails if its id is absent. reset nulls the three fields.
 */
package com.weldaza.vfunding.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class LockFundActivity$RecordAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.finance.LockFundActivity.RecordAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_item_name, "field 'mTextItemName'");
    target.mTextItemName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_money, "field 'mTextMoney'");
    target.mTextMoney = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.image_go, "field 'mImageGo'");
    target.mImageGo = (android.widget.ImageView) view;
  }

  public static void reset(com.weldaza.vfunding.activity.finance.LockFundActivity.RecordAdapter.ViewHolder target) {
    target.mTextItemName = null;
    target.mTextMoney = null;
    target.mImageGo = null;
  }
}
