/*
 * Fills an ExperienceActivity list row holder's name, validity-period, money and image_yipaixi
 * fields from views inside the row view, and reset nulls all four.
 */
package com.weldaza.vfunding.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class ExperienceActivity$RecordAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.finance.ExperienceActivity.RecordAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_item_name, "field 'mTextItemName'");
    target.mTextItemName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_time_gap, "field 'mTextTimeGap'");
    target.mTextTimeGap = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_money, "field 'mTextMoney'");
    target.mTextMoney = (android.widget.TextView) view;
    // mImageYipaixi is cast to ImageView; the adapter toggles its visibility per row, so it has to
    // be bound before getView first uses the holder.
    view = finder.findRequiredView(source, R.id.image_yipaixi, "field 'mImageYipaixi'");
    target.mImageYipaixi = (android.widget.ImageView) view;
  }

  public static void reset(com.weldaza.vfunding.activity.finance.ExperienceActivity.RecordAdapter.ViewHolder target) {
    target.mTextItemName = null;
    target.mTextTimeGap = null;
    target.mTextMoney = null;
    target.mImageYipaixi = null;
  }
}
