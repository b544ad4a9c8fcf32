/*
 * Fills a GroupViewHolder's date, money and fold-icon fields from views inside a group row view,
 * and reset nulls all three.
 */
package com.weldaza.vfunding.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class AccumEarnActivity$RecordAdapter$GroupViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.finance.AccumEarnActivity.RecordAdapter.GroupViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_date, "field 'mTextDate'");
    target.mTextDate = (android.widget.TextView) view;
    // text_money is also the id the child holder uses; each holder searches only the row view
    // passed as source, so the two lookups don't clash.
    view = finder.findRequiredView(source, R.id.text_money, "field 'mTextMoney'");
    target.mTextMoney = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.image_fold, "field 'mImageFold'");
    target.mImageFold = (android.widget.ImageView) view;
  }

  public static void reset(com.weldaza.vfunding.activity.finance.AccumEarnActivity.RecordAdapter.GroupViewHolder target) {
    target.mTextDate = null;
    target.mTextMoney = null;
    target.mImageFold = null;
  }
}
